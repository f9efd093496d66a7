/*
 * Shows documents as RecyclerView rows with number, status, date, client and formatted total, and
 * passes a tapped row's document to the OnClickDoc callback. filter narrows the rows by search
 * text against a snapshot taken at construction, rewriting the displayed list in place and
 * refreshing the whole view.
 */
package pt.bridalin.pos.Main.Vendas;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.R;

class ImportaDocAdapter extends RecyclerView.Adapter<ImportaDocAdapter.HolderImportaDoc>{

    /**
     * The rows currently shown. This is the caller's own list object, so the clear and add calls
     * in filter also change the caller's list.
     */
    List<ImportaDocClass> list;
    /**
     * Snapshot of every document at construction. filter always rebuilds list from this, so later
     * changes to the caller's list are not seen by filter.
     */
    ArrayList<ImportaDocClass> arrayList;
    OnClickDoc onClickDoc;

    public ImportaDocAdapter(List<ImportaDocClass> list, OnClickDoc onClickDoc) {
        this.list = list;
        arrayList = new ArrayList<>();
        arrayList.addAll(list);
        this.onClickDoc = onClickDoc;
    }

    @NonNull
    @Override
    public HolderImportaDoc onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_docs,parent,false);

        return new HolderImportaDoc(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HolderImportaDoc holder, int position) {
        holder.setData(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class HolderImportaDoc extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Document bound to this row, handed to the callback on click. It is replaced on each bind
         * as the holder is reused.
         */
        ImportaDocClass importaDocClass;

        TextView tv_doc,
                tv_situacao,
                tv_data,
                tv_cliente,
                tv_total;

        public HolderImportaDoc(@NonNull View itemView) {
            super(itemView);

            itemView.setOnClickListener(this::onClick);
            tv_doc = itemView.findViewById(R.id.tv_doc);
            tv_situacao = itemView.findViewById(R.id.tv_situacao);
            tv_data = itemView.findViewById(R.id.tv_data);
            tv_cliente = itemView.findViewById(R.id.tv_cliente);
            tv_total = itemView.findViewById(R.id.tv_total);
        }

        public void setData(ImportaDocClass importaDocClass) {

            this.importaDocClass = importaDocClass;
            tv_total.setText(DadosApp.formatoPreco.format(importaDocClass.getTotal()));
            tv_data.setText(importaDocClass.getData());
            tv_situacao.setText(importaDocClass.getSituacao());
            tv_cliente.setText(importaDocClass.getCliente());
            tv_doc.setText(importaDocClass.getNrDoc());
        }

        @Override
        public void onClick(View view) {
            onClickDoc.onClickListener(importaDocClass);
        }
    }

    /**
     * Lowercases the text and strips its accents, then keeps documents whose number contains it
     * after the same treatment, or whose client name contains it after lowercasing only. For
     * example, "ana" matches client "Ana Silva", and an empty text restores every document.
     */
    public void filter(String text){
        String s = DadosApp.tiraAcentos(text.toLowerCase(Locale.getDefault()));

        list.clear();
        if (s.length() == 0) {
            list.addAll(arrayList);
        } else {
            for (ImportaDocClass importaDocClass : arrayList) {
                if (DadosApp.tiraAcentos(importaDocClass.getNrDoc().toLowerCase(Locale.getDefault())).contains(s) || importaDocClass.getCliente().toLowerCase(Locale.getDefault()).contains(s)) {
                    list.add(importaDocClass);
                }
            }
        }
        // Refreshes the whole list, since any number of rows may have been removed or restored.
        notifyDataSetChanged();
    }

    public interface OnClickDoc{
        void onClickListener(ImportaDocClass importaDocClass);
    }
}
