/*
 * Backs a ListView of LiquidarClass records, one card per document, each showing the document
 * reference, date, client, NIF, amount paid and total with fixed Portuguese labels. getView
 * inflates the row layout only when no recycled view is offered. The holder is stored in the
 * view's tag, so recycled rows reuse their lookups, and every text is rewritten on each call so no
 * value from a previous position remains.
 */
package pt.bridalin.pos.Main.Vendas;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import java.util.List;

import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.R;

class LiquidarAdapter extends BaseAdapter {

    /**
     * Holds the views found in one inflated row, so a recycled row needs no further findViewById
     * calls.
     */
    private class ViewHolder {
        LinearLayout lv_liquidar;
        CardView cv;
        TextView tv_doc, tv_data, tv_cliente, tv_nif,
                tv_total;
        TextView tv_pago;
    }

    Context mContext;
    LayoutInflater inflater;
    List<LiquidarClass> liquidarList;

    public LiquidarAdapter(Context context, List<LiquidarClass> liquidarList) {
        this.mContext = context;
        this.liquidarList = liquidarList;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return liquidarList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the record; callers needing the LiquidarClass must
        // index liquidarList.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        // A null view means nothing is available for recycling, so a row is inflated and its
        // holder saved as the tag; otherwise the tag's holder is reused.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.lv_liquidar, parent, false);
            holder.tv_cliente = (TextView) view.findViewById(R.id.tv_cliente);
            holder.tv_data = (TextView) view.findViewById(R.id.tv_data);
            holder.tv_doc = (TextView) view.findViewById(R.id.tv_doc);
            holder.tv_nif = (TextView) view.findViewById(R.id.tv_nif);
            holder.tv_pago = (TextView) view.findViewById(R.id.tv_pago);
            holder.tv_total = (TextView) view.findViewById(R.id.tv_total);
            holder.lv_liquidar = (LinearLayout) view.findViewById(R.id.lv_liquidar);
            holder.cv = (CardView) view.findViewById(R.id.cv);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // For example, type "FT", series 1 and number 23 give "Doc: FT 1/23".
        holder.tv_doc.setText("Doc: "+liquidarList.get(position).getTipo()+" "+liquidarList.get(position).getSerie()+"/"+liquidarList.get(position).getNrdoc());
        holder.tv_data.setText("Data: "+liquidarList.get(position).getDataemi());
        holder.tv_cliente.setText("Nome: "+liquidarList.get(position).getCliente());
        holder.tv_nif.setText("NIF: "+liquidarList.get(position).getNif());
        // Both amounts go through DadosApp.formatoTotal, so paid and total share one number
        // format.
        holder.tv_pago.setText("Pago: "+ DadosApp.formatoTotal.format(liquidarList.get(position).getPago()));
        holder.tv_total.setText("Total: "+DadosApp.formatoTotal.format(liquidarList.get(position).getTotal()));

        return view;
    }
}
