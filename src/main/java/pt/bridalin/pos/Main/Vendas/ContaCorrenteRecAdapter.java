/*
 * Shows a list of ContaCorrenteRec in a RecyclerView, with one item_contacorrente_rec row per
 * entry. Each row gives the client, issue date, document label and formatted total, and the other
 * fields are not displayed.
 */
package pt.bridalin.pos.Main.Vendas;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.R;

class ContaCorrenteRecAdapter extends RecyclerView.Adapter<ContaCorrenteRecAdapter.ViewHolder> {
    ArrayList<ContaCorrenteRec> arrayList;

    /**
     * The adapter keeps the caller's list reference, so the caller has to notify the adapter after
     * changing that list.
     */
    public ContaCorrenteRecAdapter(ArrayList<ContaCorrenteRec> arrayList) {
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contacorrente_rec, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.setData(arrayList.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never reached with a null list.
        return arrayList == null ? 0 : arrayList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView tv_cliente, tv_data, tv_doc, tv_total;
        ContaCorrenteRec item;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            tv_cliente = itemView.findViewById(R.id.tv_cliente);
            tv_data = itemView.findViewById(R.id.tv_data);
            tv_doc = itemView.findViewById(R.id.tv_doc);
            tv_total = itemView.findViewById(R.id.tv_total);
        }

        public void setData(ContaCorrenteRec item) {
            this.item = item;

            tv_cliente.setText(item.getCliente());
            tv_data.setText(item.getDataemi());
            // Same label shape as in CarregaDocs; for example, tipo "FT", serie 1 and nrdoc 25
            // show "FT 1/25".
            tv_doc.setText(item.getTipo() + " " + item.getSerie() + "/" + item.getNrdoc());
            // Only total is shown, formatted with DadosApp.formatoTotal; liquido and aliquidar do
            // not reach the row.
            tv_total.setText(DadosApp.formatoTotal.format(item.getTotal()));
        }
    }
}
