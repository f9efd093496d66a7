/*
 * Shows IvaData records as ListView rows, one row per list entry, reusing inflated rows through a
 * ViewHolder kept as the row tag. On each bind it reads the shared "mysettings" preferences to
 * enlarge the text when a size is stored. It then fills the code, rate, start and end labels from
 * the entry at that position.
 */
package pt.bridalin.pos.Main.Adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import pt.bridalin.pos.CriaBD.SQLite.Class.IvaData;
import pt.bridalin.pos.R;

public class IvaDataAdapter extends BaseAdapter {

    Context context;
    /**
     * Held by reference, not copied, so edits the caller makes to this list show on the next
     * refresh.
     */
    List<IvaData> list;

    public IvaDataAdapter(Context context, List<IvaData> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an entry's id changes whenever the list order
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View rowView = convertView;
        if(convertView == null){
            holder = new ViewHolder();
            // Inflated only when no recycled row is offered; the holder is attached as the tag so
            // later binds skip the findViewById lookups.
            rowView = LayoutInflater.from(context).inflate(R.layout.lv_iva_adapter, null);
            holder.tv_codigo = rowView.findViewById(R.id.tv_descri);
            holder.tv_taxa = rowView.findViewById(R.id.tv_taxa);
            holder.tv_inicio = rowView.findViewById(R.id.tv_inicio);
            holder.tv_fim = rowView.findViewById(R.id.tv_fim);

            rowView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        SharedPreferences sharedPreferences = context.getSharedPreferences("mysettings", Context.MODE_PRIVATE);
        // An unset or zero TAM_TEXTO keeps the layout's own sizes. Otherwise, for example, a
        // stored 14 gives 16sp for the dates and 18sp for the code and rate. The 14 default below
        // is never reached, because this branch runs only when a positive value is stored.
        if (sharedPreferences.getInt("TAM_TEXTO", 0) > 0) {
            holder.tv_inicio.setTextSize(sharedPreferences.getInt("TAM_TEXTO", 14) + 2);
            holder.tv_codigo.setTextSize(sharedPreferences.getInt("TAM_TEXTO", 14) + 4);
            holder.tv_taxa.setTextSize(sharedPreferences.getInt("TAM_TEXTO", 14) + 4);
            holder.tv_fim.setTextSize(sharedPreferences.getInt("TAM_TEXTO", 14) + 2);
        }


        holder.tv_taxa.setText("Taxa: " + list.get(position).getTaxa() + "%");
        holder.tv_codigo.setText("Código: " + list.get(position).getCodigo());
        holder.tv_fim.setText("Fim: " + list.get(position).getFim());
        holder.tv_inicio.setText("Inicio: " + list.get(position).getInicio());

        return rowView;
    }

    private class ViewHolder{
        TextView tv_taxa;
        TextView tv_codigo;
        TextView tv_inicio;
        TextView tv_fim;
    }
}
