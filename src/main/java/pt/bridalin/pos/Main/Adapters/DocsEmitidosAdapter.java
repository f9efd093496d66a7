/*
 * Shows issued documents in a RecyclerView and reports a tapped card to the hosting Context, which
 * the constructor casts to FaturaClick. Two copies of the incoming list are taken: the displayed
 * list, which filter rebuilds, and a full copy it searches, so the caller's list is left
 * untouched. Each ViewHolder remembers the FaturasClass it was last bound to, so a click reports
 * the document currently on that card. A card's colour and its visible fields follow from
 * getSituacao, the receipt flag and any unpaid balance.
 */
package pt.bridalin.pos.Main.Adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.Main.Classes.FaturasClass;
import pt.bridalin.pos.R;

public class DocsEmitidosAdapter extends RecyclerView.Adapter<DocsEmitidosAdapter.ViewHolder> {
    /**
     * Displayed rows, a copy of the constructor list that filter clears and refills.
     */
    private final List<FaturasClass> faturasClassList;
    private final FaturaClick faturaClick;
    /**
     * Unfiltered copy that filter always searches; nothing changes it after construction.
     */
    private final ArrayList<FaturasClass> arrayList;
    Context mContext;

    public DocsEmitidosAdapter(Context c, List<FaturasClass> cl) {
        faturasClassList = new ArrayList<FaturasClass>();
        mContext = c;
        faturasClassList.addAll(cl);
        arrayList = new ArrayList<FaturasClass>();
        arrayList.addAll(cl);
        // Throws ClassCastException if the Context does not implement FaturaClick. A null Context
        // leaves this null, which the click listener checks for.
        faturaClick = ((FaturaClick) c);
    }

    @NonNull
    @Override
    public DocsEmitidosAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflates with the parent for layout params but without attaching, because the
        // RecyclerView adds the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_adapter_faturas, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DocsEmitidosAdapter.ViewHolder holder, int position) {
        holder.setData(faturasClassList.get(position));
    }

    @Override
    public int getItemCount() {
        return faturasClassList.size();
    }

    /**
     * A null query leaves the current filtered list unchanged. An empty query restores every
     * document, and any other query rebuilds the list from the full copy.
     */
    public void filter(String charText) {
        if (charText != null) {
            charText = DadosApp.tiraAcentos(charText.toLowerCase(Locale.getDefault()));
            faturasClassList.clear();
            if (charText.length() == 0) {
                faturasClassList.addAll(arrayList);
            } else {
                for (FaturasClass fc : arrayList) {
                    // The document is matched in the same Tipo-Serie/Nrdoc form the card shows,
                    // such as FS-A/15, so the query "fs-a" finds it.
                    String documento = fc.getTipo() + "-" + fc.getSerie() + "/" + fc.getNrdoc();
                    // The client name is compared without accents, like the query. A null NIF is
                    // skipped rather than matched.
                    if (DadosApp.tiraAcentos(fc.getCliente().toLowerCase(Locale.getDefault())).contains(charText)
                            || documento.toLowerCase(Locale.getDefault()).contains(charText)
                            || (fc.getNif() != null && fc.getNif().toLowerCase(Locale.getDefault()).contains(charText)))
                        faturasClassList.add(fc);
                }
            }
        }
        // Runs for a null query too, redrawing the list unchanged.
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_fatura, tv_total, tv_cliente, tv_nif, textView14, textView12, tv_pagou, tv_data;
        CardView cv;
        /**
         * Document last bound by setData, read by the click listener at click time.
         */
        FaturasClass item;

        public ViewHolder(View view) {
            super(view);
            tv_fatura = view.findViewById(R.id.tv_fatura);
            tv_total = view.findViewById(R.id.tv_total);
            tv_cliente = view.findViewById(R.id.tv_cliente);
            tv_nif = view.findViewById(R.id.tv_nif);
            textView14 = view.findViewById(R.id.textView14);
            textView12 = view.findViewById(R.id.textView12);
            tv_pagou = view.findViewById(R.id.tv_pagou);
            tv_data = view.findViewById(R.id.tv_data);
            cv = view.findViewById(R.id.cv_fat);
            // Set once per holder. Because the listener reads item when clicked, a recycled holder
            // reports its current document.
            cv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (faturaClick != null) {
                        faturaClick.onFaturaClick(item);
                    }
                }
            });
        }

        public void setData(FaturasClass item) {
            this.item = item;
            tv_cliente.setText(item.getCliente());
            // A null NIF hides both the value and its label textView14. Any non-null value, even
            // an empty one, shows them.
            if (item.getNif() == null) {
                textView14.setVisibility(View.GONE);
                tv_nif.setVisibility(View.GONE);
            } else {
                textView14.setVisibility(View.VISIBLE);
                tv_nif.setVisibility(View.VISIBLE);
                tv_nif.setText(item.getNif());
            }
            tv_total.setText(DadosApp.formatoTotal.format(item.getTotal()));
            tv_data.setText(item.getData());
            // Receipts add getNrRecibo after the document number, giving text such as "FR-A/7 3".
            if (item.isRecibo()) {
                tv_fatura.setText(item.getTipo() + "-" + item.getSerie() + "/" + item.getNrdoc() + " " + item.getNrRecibo());
            } else {
                tv_fatura.setText(item.getTipo() + "-" + item.getSerie() + "/" + item.getNrdoc());
            }

            // Situation 2 is checked first, so it takes the fatura_anul colour even when the
            // document is a receipt; the unpaid label and amount are hidden.
            if (item.getSituacao() == 2) {
                textView12.setVisibility(View.GONE);
                tv_pagou.setVisibility(View.GONE);
                cv.setCardBackgroundColor(mContext.getResources().getColor(R.color.fatura_anul));
            } else if (item.isRecibo()) {
                textView12.setVisibility(View.GONE);
                tv_pagou.setVisibility(View.GONE);
                cv.setCardBackgroundColor(mContext.getResources().getColor(R.color.recibo));

            } else {
                // The unpaid amount shows only when the whole type equals FAC, FS, FR, NC or ND
                // and the total exceeds the amount paid. For example, a total of 50.00 with 20.00
                // paid shows 30.00.
                if(item.getTotal() > item.getPago() && item.getTipo().matches("FAC|FS|FR|NC|ND")) {
                    textView12.setVisibility(View.VISIBLE);
                    tv_pagou.setVisibility(View.VISIBLE);
                    tv_pagou.setText(DadosApp.formatoTotal.format(item.getTotal()-item.getPago()));
                    cv.setCardBackgroundColor(mContext.getResources().getColor(R.color.fatura_porpagar));
                }else{
                    textView12.setVisibility(View.GONE);
                    tv_pagou.setVisibility(View.GONE);
                    cv.setCardBackgroundColor(Color.WHITE);
                }
            }
            SharedPreferences sharedPreferences = mContext.getSharedPreferences(
                    "mysettings", Context.MODE_PRIVATE);
            // Document number and total get N + 4 and the other labels get N, all in sp, where N
            // is a positive TAM_TEXTO.
            if (sharedPreferences.getInt("TAM_TEXTO", 0) > 0) {
                tv_fatura.setTextSize(sharedPreferences.getInt("TAM_TEXTO", 14) + 4);
                tv_total.setTextSize(sharedPreferences.getInt("TAM_TEXTO", 14) + 4);
                tv_cliente.setTextSize(TypedValue.COMPLEX_UNIT_SP, sharedPreferences.getInt("TAM_TEXTO", 14));
                textView12.setTextSize(TypedValue.COMPLEX_UNIT_SP, sharedPreferences.getInt("TAM_TEXTO", 14));
                tv_pagou.setTextSize(TypedValue.COMPLEX_UNIT_SP, sharedPreferences.getInt("TAM_TEXTO", 14));
                textView14.setTextSize(TypedValue.COMPLEX_UNIT_SP, sharedPreferences.getInt("TAM_TEXTO", 14));
                tv_nif.setTextSize(TypedValue.COMPLEX_UNIT_SP, sharedPreferences.getInt("TAM_TEXTO", 14));
                tv_data.setTextSize(TypedValue.COMPLEX_UNIT_SP, sharedPreferences.getInt("TAM_TEXTO", 14));
            }
        }

    }

    /**
     * Implemented by the Context given to the constructor; it receives the document of the tapped
     * card.
     */
    public interface FaturaClick {
        void onFaturaClick(FaturasClass fatura);
    }
}
