/*
 * Binds a list of sales documents to card rows showing client, optional NIF, total, date and a
 * document reference. Card colour and the outstanding-amount row are chosen by the document state.
 * Row clicks go to the Context given to the constructor, which is cast to FaturaClick. Each bind
 * rereads the TAM_TEXTO preference to scale the text.
 */
package pt.bridalin.pos.Main.Vendas;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.Main.Classes.FaturasClass;
import pt.bridalin.pos.R;

class DocsAdapter extends RecyclerView.Adapter<DocsAdapter.DocsViewHolder> {

FaturaClick faturaClick;
    List<FaturasClass> faturasClassList;
Context mContext;

/**
 * The list is held by reference, so later changes show only after the usual RecyclerView notify
 * calls. The Context must implement FaturaClick, or the cast throws ClassCastException.
 */
public DocsAdapter(Context mContext, List<FaturasClass> faturasClassList) {
    this.faturasClassList = faturasClassList;
    this.mContext=mContext;
    this.faturaClick = (FaturaClick) mContext;
}

    @Override
    public DocsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

    // attachToRoot is false because RecyclerView attaches the row itself.
    View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_adapter_faturas,parent,false);
        return new DocsViewHolder(v);
    }

    @Override
    public void onBindViewHolder(DocsViewHolder holder, final int position) {
    holder.tv_cliente.setText(faturasClassList.get(position).getCliente());
    // A null NIF hides both its label and its value. Because holders are recycled, a row with a
    // NIF sets them visible again.
    if (faturasClassList.get(position).getNif()==null){
        holder.textView14.setVisibility(View.GONE);
        holder.tv_nif.setVisibility(View.GONE);
    }else{
        holder.textView14.setVisibility(View.VISIBLE);
        holder.tv_nif.setVisibility(View.VISIBLE);
        holder.tv_nif.setText(faturasClassList.get(position).getNif());
    }
    holder.tv_total.setText(DadosApp.formatoPreco.format(faturasClassList.get(position).getTotal()));
    holder.tv_data.setText(faturasClassList.get(position).getData());
    // Reference format: tipo FT, serie 1, nrdoc 23 gives "FT-1/23"; a receipt appends a space and
    // its receipt number, e.g. "FT-1/23 5".
    if(faturasClassList.get(position).isRecibo()){

        holder.tv_fatura.setText(faturasClassList.get(position).getTipo()+"-"+faturasClassList.get(position).getSerie()+"/"+faturasClassList.get(position).getNrdoc()+" "+faturasClassList.get(position).getNrRecibo());}
    else{
        holder.tv_fatura.setText(faturasClassList.get(position).getTipo()+"-"+faturasClassList.get(position).getSerie()+"/"+faturasClassList.get(position).getNrdoc());}

       // Checks situacao 2 first, then receipt, then unpaid, else white. Every branch sets both
       // visibilities, because holders are recycled. Unpaid shows total minus paid: total 50 and
       // pago 30 shows 20.
       if (faturasClassList.get(position).getSituacao()==2) {
           holder.textView12.setVisibility(View.GONE);
           holder.tv_pagou.setVisibility(View.GONE);
            holder.cv.setCardBackgroundColor(mContext.getResources().getColor(R.color.fatura_anul));}

            else if(faturasClassList.get(position).isRecibo()) {
           holder.textView12.setVisibility(View.GONE);
           holder.tv_pagou.setVisibility(View.GONE);
           holder.cv.setCardBackgroundColor(mContext.getResources().getColor(R.color.recibo));
        }
        else if (faturasClassList.get(position).getTotal()>faturasClassList.get(position).getPago()) {
            holder.textView12.setVisibility(View.VISIBLE);
            holder.tv_pagou.setVisibility(View.VISIBLE);
            holder.tv_pagou.setText(DadosApp.formatoPreco.format((faturasClassList.get(position).getTotal())-faturasClassList.get(position).getPago()));

            holder.cv.setCardBackgroundColor(mContext.getResources().getColor(R.color.fatura_porpagar));
        } else {
           holder.textView12.setVisibility(View.GONE);
           holder.tv_pagou.setVisibility(View.GONE);
            holder.cv.setCardBackgroundColor(Color.WHITE);
        }
        // Only the reference and total get the +4 size increase; the other text views use
        // TAM_TEXTO as is.
        SharedPreferences prefs = mContext.getSharedPreferences("mysettings", Context.MODE_PRIVATE);
        if (prefs.getInt("TAM_TEXTO",0)>0){
            holder.tv_fatura.setTextSize(prefs.getInt("TAM_TEXTO",14)+4);
            holder.tv_total.setTextSize(prefs.getInt("TAM_TEXTO",14)+4);
            holder.tv_cliente.setTextSize(prefs.getInt("TAM_TEXTO",14));
            holder.textView12.setTextSize(prefs.getInt("TAM_TEXTO",14));
            holder.tv_pagou.setTextSize(prefs.getInt("TAM_TEXTO",14));
            holder.textView14.setTextSize(prefs.getInt("TAM_TEXTO",14));
            holder.tv_nif.setTextSize(prefs.getInt("TAM_TEXTO",14));
            holder.tv_data.setTextSize(prefs.getInt("TAM_TEXTO",14));
        }


    // A fresh listener is set on every bind, capturing the position it was bound with.
    holder.cv.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (faturaClick != null) {
                faturaClick.onFaturaClick(faturasClassList.get(position));
            }
        }
    });
    }

    @Override
    public int getItemCount() {
        // A null list yields an empty list rather than an exception.
        if(faturasClassList!=null){
        return faturasClassList.size();
        }else return 0;

    }
    /**
     * Looks up each row's views once so onBindViewHolder only sets their content.
     */
    class DocsViewHolder extends  RecyclerView.ViewHolder{
    TextView tv_fatura,tv_total,tv_cliente,tv_nif,textView14,textView12,tv_pagou,tv_data;
        CardView cv;

    public DocsViewHolder(View itemView) {
        super(itemView);
        tv_fatura = (TextView) itemView.findViewById(R.id.tv_fatura);
        tv_total = (TextView) itemView.findViewById(R.id.tv_total);
        tv_cliente = (TextView) itemView.findViewById(R.id.tv_cliente);
        tv_nif = (TextView) itemView.findViewById(R.id.tv_nif);
        textView14 = (TextView) itemView.findViewById(R.id.textView14);
        textView12 = (TextView) itemView.findViewById(R.id.textView12);
        tv_pagou = (TextView) itemView.findViewById(R.id.tv_pagou);
        tv_data = (TextView) itemView.findViewById(R.id.tv_data);
        cv=(CardView) itemView.findViewById(R.id.cv_fat);

    }
}
/**
 * Implemented by the Context passed to the adapter, which receives the tapped document.
 */
public interface FaturaClick {

    public void onFaturaClick(FaturasClass f);

}

}
