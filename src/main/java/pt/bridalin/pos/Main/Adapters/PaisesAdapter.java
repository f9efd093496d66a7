/*
 * Lists PaisesClass countries by name and code in a ListView and narrows them through filter. The
 * constructor keeps a full copy in arrayList. filter empties the displayed list, which is the
 * caller's own list, refills it from that copy with the entries that match the query, and
 * refreshes the view. Rows are reused through a ViewHolder tag and sized from the TAM_TEXTO
 * preference when one is stored.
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
import java.util.Locale;

import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.Main.Classes.PaisesClass;
import pt.bridalin.pos.R;

public class PaisesAdapter extends BaseAdapter {

    Context mContext;
    List<PaisesClass> paisesClassList;
    LayoutInflater inflater;
    /**
     * Master copy that every filter call reads from, while the displayed list is emptied and
     * rebuilt.
     */
    ArrayList<PaisesClass> arrayList;

    public PaisesAdapter(Context mContext, List<PaisesClass> paisesClassList) {
        this.mContext = mContext;
        this.paisesClassList = paisesClassList;
        inflater = LayoutInflater.from(mContext);
        this.arrayList = new ArrayList<>();
        arrayList.addAll(paisesClassList);
    }

    @Override
    public int getCount() {
        return paisesClassList.size();
    }

    @Override
    public Object getItem(int position) {
        return paisesClassList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View rowView = convertView;
        if (convertView == null) {
            holder = new ViewHolder();
            rowView = inflater.inflate(R.layout.listview_paises_adapter, null);
            holder.tv_cod = rowView.findViewById(R.id.tv_cod);
            holder.tv_nome = rowView.findViewById(R.id.tv_nome);

            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        SharedPreferences prefs = mContext.getSharedPreferences("mysettings", Context.MODE_PRIVATE);

        if (prefs.getInt("TAM_TEXTO", 0) > 0) {
            // An unset or zero size keeps the layout's own sizes. A stored 14, for example, makes
            // the name 20sp and the code 16sp.
            holder.tv_nome.setTextSize(prefs.getInt("TAM_TEXTO", 14) + 6);
            holder.tv_cod.setTextSize(prefs.getInt("TAM_TEXTO", 14) + 2);
        }

        holder.tv_nome.setText(paisesClassList.get(position).getNome());
        holder.tv_cod.setText(paisesClassList.get(position).getCod());

        return rowView;
    }

    public void filter(String charText) {
        // The query is lowercased with the default locale and passed through DadosApp.tiraAcentos,
        // the same treatment the names get below.
        charText = DadosApp.tiraAcentos(charText.toLowerCase(Locale.getDefault()));
        // Clears the caller's own list, since the adapter holds that reference rather than a copy.
        paisesClassList.clear();
        // An empty query restores every entry from the master copy.
        if (charText.length() == 0) {
            paisesClassList.addAll(arrayList);
        } else{
            for (PaisesClass paisesClass: arrayList){
                // Codes are only lowercased and not passed through tiraAcentos. For example, the
                // query "pt" matches code "PT" as well as any name containing "pt".
                if(DadosApp.tiraAcentos(paisesClass.getNome().toLowerCase(Locale.getDefault())).contains(charText) ||
                    paisesClass.getCod().toLowerCase(Locale.getDefault()).contains(charText)){
                    paisesClassList.add(paisesClass);
                }
            }
        }
        notifyDataSetChanged();
    }

    private class ViewHolder {
        TextView tv_nome;
        TextView tv_cod;
    }
}
