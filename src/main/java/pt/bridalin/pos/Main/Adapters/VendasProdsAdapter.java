/*
 * Feeds an AdapterView with one row per VendasProdsClass, showing the product line, quantity with
 * unit, discount, total and IRS amount. getView inflates lv_vendas_prods_adapter only when no
 * recycled row is handed in, and keeps that row's five TextViews in a ViewHolder stored as the
 * view tag. On every bind it reads TAM_TEXTO from the "mysettings" preferences to size the text,
 * then fills the fields from the list entry at that position.
 */
package pt.bridalin.pos.Main.Adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.Main.Classes.VendasProdsClass;
import pt.bridalin.pos.R;

public class VendasProdsAdapter extends BaseAdapter {

    Context mContext;
    LayoutInflater inflater;
    private List<VendasProdsClass> vendasProdsClassList = null;
    /**
     * Holds its own copy of the elements present at construction; getCount, getItem and getView
     * read vendasProdsClassList instead, so later changes to the caller's list reach the rows but
     * not this copy.
     */
    private final ArrayList<VendasProdsClass> arrayList;

    public VendasProdsAdapter(Context context, List<VendasProdsClass> vendasProdsClassList) {
        mContext = context;
        this.vendasProdsClassList = vendasProdsClassList;
        inflater = LayoutInflater.from(mContext);
        this.arrayList = new ArrayList<>();
        this.arrayList.addAll(vendasProdsClassList);
    }

    private class ViewHolder {
        TextView tv_prod, tv_qt, tv_desc, tv_total, tv_irs;
    }

    @Override
    public int getCount() {
        return vendasProdsClassList.size();
    }

    @Override
    public Object getItem(int position) {
        return vendasProdsClassList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so an item's id changes if the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.lv_vendas_prods_adapter, null);
            holder.tv_prod = view.findViewById(R.id.tv_prod);
            holder.tv_qt = view.findViewById(R.id.tv_qt);
            holder.tv_desc = view.findViewById(R.id.tv_desc);
            holder.tv_total = view.findViewById(R.id.tv_total);
            holder.tv_irs = view.findViewById(R.id.tv_irs);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        SharedPreferences sharedPreferences = mContext.getSharedPreferences("mysettings", Context.MODE_PRIVATE);
        if(sharedPreferences.getInt("TAM_TEXTO",0)>0){
            holder.tv_prod.setTextSize(sharedPreferences.getInt("TAM_TEXTO",14)+4);
            holder.tv_qt.setTextSize(sharedPreferences.getInt("TAM_TEXTO",14)+2);
            holder.tv_desc.setTextSize(sharedPreferences.getInt("TAM_TEXTO",14)+2);
            holder.tv_total.setTextSize(sharedPreferences.getInt("TAM_TEXTO",14)+2);
            holder.tv_irs.setTextSize(sharedPreferences.getInt("TAM_TEXTO",14)+2);
        }

        // cod must not be null. A code "A1" with product "Bread" shows "A1 - Bread"; an empty code
        // shows just "Bread".
        if(!vendasProdsClassList.get(position).getCod().isEmpty()){
            holder.tv_prod.setText(vendasProdsClassList.get(position).getCod() + " - " + vendasProdsClassList.get(position).getProd());
        }else{
            holder.tv_prod.setText(vendasProdsClassList.get(position).getProd());
        }

        // getUnidade must hold a decimal integer string, because Integer.valueOf throws
        // NumberFormatException otherwise.
        holder.tv_qt.setText( "Quantidades: "+ DadosApp.FORMATO_NUMERO.format(vendasProdsClassList.get(position).getQt()) +" "+ DadosApp.retornaUnidade(Integer.valueOf(vendasProdsClassList.get(position).getUnidade())));
        holder.tv_desc.setText("Descontos: "+DadosApp.formatoTotal.format(vendasProdsClassList.get(position).getDesc()));
        holder.tv_total.setText("Total: "+DadosApp.formatoTotal.format(vendasProdsClassList.get(position).getTotal()));
        holder.tv_irs.setText("Suj. IRS: "+DadosApp.formatoTotal.format(vendasProdsClassList.get(position).getIrs()));

        return view;
    }


}
