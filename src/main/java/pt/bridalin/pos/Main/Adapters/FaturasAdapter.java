/*
 * Binds invoice records (FaturasClass) into ListView rows and reuses inflated rows through a
 * holder kept in the view's tag. Each bind reads the mysettings preferences to scale text and
 * builds the document label from type, series and number. It shows the NIF and the outstanding
 * amount only when they apply. The row background is picked from the record's state, and a
 * cancelled state overrides the others.
 */
package pt.bridalin.pos.Main.Adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.Main.Classes.FaturasClass;
import pt.bridalin.pos.R;

public class FaturasAdapter extends BaseAdapter {
    Context mContext;
    LayoutInflater inflater;
    /**
     * Read directly by getCount, getItem and getView, so changes the caller makes to this list
     * show on the next redraw.
     */
    private List<FaturasClass> faturasClassList = null;
    private final ArrayList<FaturasClass> arrayList;

    public FaturasAdapter(Context context, List<FaturasClass> faturasClassList) {
        mContext = context;
        this.faturasClassList = faturasClassList;
        inflater = LayoutInflater.from(mContext);
        this.arrayList = new ArrayList<>();
        this.arrayList.addAll(faturasClassList);
    }

    private class ViewHolder {
        TextView tv_fatura;
        TextView tv_total;
        TextView tv_cliente;
        TextView tv_nif;
        TextView textView14;
        TextView textView12;
        TextView tv_pagou;
        TextView tv_data;
        /**
         * The background of the freshly inflated row, kept so a reused row that got a state
         * background can be put back to its original look.
         */
        Drawable fundo;
    }

    @Override
    public int getCount() {
        return faturasClassList.size();
    }

    @Override
    public Object getItem(int position) {
        return faturasClassList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        // Inflation and view lookups happen only for new rows; recycled rows bring their holder
        // back through the tag.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.list_adapter_faturas, null);

            // Locate the TextViews in list_adapter_faturas.xml
            holder.tv_fatura = view.findViewById(R.id.tv_fatura);
            holder.tv_total = view.findViewById(R.id.tv_total);
            holder.tv_cliente = view.findViewById(R.id.tv_cliente);
            holder.tv_nif = view.findViewById(R.id.tv_nif);
            holder.textView14 = view.findViewById(R.id.textView14);
            holder.textView12 = view.findViewById(R.id.textView12);
            holder.tv_pagou = view.findViewById(R.id.tv_pagou);
            holder.tv_data = view.findViewById(R.id.tv_data);
            // Captured before any state background is applied, since this is the view's first
            // bind.
            holder.fundo = view.getBackground();
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

       // The tag of tv_fatura is read as is and may be null; a
       // toast is shown on every bind.
       Object tagFatura = holder.tv_fatura.getTag();
        Toast.makeText(mContext, tagFatura +" - "+faturasClassList.get(position).getTipo()+"-"+faturasClassList.get(position).getSerie()+"/"+faturasClassList.get(position).getNrdoc(),Toast.LENGTH_SHORT).show();

        SharedPreferences sharedPreferences = mContext.getSharedPreferences("mysettings", Context.MODE_PRIVATE);

        // Only a positive TAM_TEXTO changes sizes; the label and total are 4 larger than the rest,
        // so 14 gives 18 for those two and 14 for the others.
        if(sharedPreferences.getInt("TAM_TEXTO", 0) > 0) {
            holder.tv_fatura.setTextSize(sharedPreferences.getInt("TAM_TEXTO", 14) + 4 );
            holder.tv_total.setTextSize(sharedPreferences.getInt("TAM_TEXTO", 14) + 4);
            holder.tv_cliente.setTextSize(sharedPreferences.getInt("TAM_TEXTO", 14));
            holder.tv_nif.setTextSize(sharedPreferences.getInt("TAM_TEXTO", 14));
            holder.tv_pagou.setTextSize(sharedPreferences.getInt("TAM_TEXTO", 14) );
            holder.tv_data.setTextSize(sharedPreferences.getInt("TAM_TEXTO", 14));
            holder.textView12.setTextSize(sharedPreferences.getInt("TAM_TEXTO", 14));
            holder.textView14.setTextSize(sharedPreferences.getInt("TAM_TEXTO", 14));
        }

        // Set the results into TextViews
        holder.tv_cliente.setText(faturasClassList.get(position).getCliente());
        // The NIF label and value are hidden when there is no NIF and shown otherwise.
        if(faturasClassList.get(position).getNif()==null){
            holder.textView14.setVisibility(View.GONE);
            holder.tv_nif.setVisibility(View.GONE);
        }else {
            // Both branches set visibility because a recycled row may still carry the previous
            // record's state.
            holder.textView14.setVisibility(View.VISIBLE);
            holder.tv_nif.setVisibility(View.VISIBLE);
            holder.tv_nif.setText(faturasClassList.get(position).getNif());
        }

        // The total uses the app's shared price format.
        holder.tv_total.setText(DadosApp.formatoPreco.format(faturasClassList.get(position).getTotal()));

        holder.tv_data.setText(faturasClassList.get(position).getData());

        // For receipts the receipt number follows after a space, so type FR, series A, number 12
        // and receipt 3 give "FR-A/12 3".
        if(faturasClassList.get(position).isRecibo())
            holder.tv_fatura.setText(faturasClassList.get(position).getTipo() + "-" + faturasClassList.get(position).getSerie() + "/" + faturasClassList.get(position).getNrdoc()+" "+faturasClassList.get(position).getNrRecibo());
        else
            holder.tv_fatura.setText(faturasClassList.get(position).getTipo() + "-" + faturasClassList.get(position).getSerie() + "/" + faturasClassList.get(position).getNrdoc());

        // Exactly one of the three background branches runs, and each sets the pending-amount
        // views so a reused row does not show an old amount.
        if(faturasClassList.get(position).isRecibo()) {
            holder.textView12.setVisibility(View.GONE);
            holder.tv_pagou.setVisibility(View.GONE);
            //se for fatura recibo
            view.setBackgroundResource(R.drawable.btn_recibo);

        } else if (faturasClassList.get(position).getTotal() > faturasClassList.get(position).getPago()) {
            holder.textView12.setVisibility(View.VISIBLE);
            holder.tv_pagou.setVisibility(View.VISIBLE);
            // Shows what is still owed, total minus paid: a total of 50 with 20 paid shows 30.
            holder.tv_pagou.setText(DadosApp.formatoPreco.format((faturasClassList.get(position).getTotal()-faturasClassList.get(position).getPago())));
            //se estiver por pagar
            view.setBackgroundResource(R.drawable.btn_fat_porpagar);
        } else {
            holder.textView12.setVisibility(View.GONE);
            holder.tv_pagou.setVisibility(View.GONE);
            // Restores the original background captured at inflation.
            view.setBackground(holder.fundo);
        }

        //se estiver anulada
        if (faturasClassList.get(position).getSituacao()!=1) {
            view.setBackgroundResource(R.drawable.btn_fat_anulada);
        }

        return view;
    }
 }
