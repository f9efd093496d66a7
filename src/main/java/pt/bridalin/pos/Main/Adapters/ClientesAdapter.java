/*
 * Feeds a ListView with client rows and narrows those rows to a text query. Each row shows getNome
 * and getContrib. The constructor keeps the caller's list as the live list and takes a separate
 * snapshot of its starting contents. filter clears the live list and refills it from that
 * snapshot, so the caller's list object is changed in place. getView reads the text-size setting
 * from shared preferences on every bind.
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

import pt.bridalin.pos.CriaBD.SQLite.Class.Clientes;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.R;

public class ClientesAdapter extends BaseAdapter {
    /**
     * Live list the adapter counts and draws. It is the same object the caller passed in, so
     * filter empties and refills the caller's list as well.
     */
    private List<Clientes> clientesClassList;
    Context mContext;
    LayoutInflater inflater;
    /**
     * Snapshot of the rows at construction that every filter run draws from. Rows added to the
     * live list afterwards are not in it, so the next filter drops them.
     */
    private final ArrayList<Clientes> arrayList;

    public ClientesAdapter(Context context, List<Clientes> cl) {
        mContext = context;
        this.clientesClassList = cl;
        inflater = LayoutInflater.from(context);
        this.arrayList = new ArrayList<Clientes>();
        this.arrayList.addAll(clientesClassList);
    }

    public int getCount() {
        return clientesClassList.size();
    }

    public Object getItem(int position) {
        return clientesClassList.get(position);
    }

    public long getItemId(int position) {
        // The position is used as the id, so a row's id changes whenever filter rebuilds the list.
        return position;
    }

    public View getView(final int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        // A null view means there is no row to recycle. The layout is inflated and its TextViews
        // are cached in a holder stored as the tag; otherwise the cached holder is reused.
        if (view == null) {

            holder = new ViewHolder();

            view = inflater.inflate(R.layout.listview_clientes_adapter, null);
            holder.nome = (TextView) view.findViewById(R.id.tv_nome);
            holder.nif = (TextView) view.findViewById(R.id.tv_nif);
            holder.rankLabel = (TextView) view.findViewById(R.id.ranklabel);
            holder.countryLabel = (TextView) view.findViewById(R.id.countrylabel);

            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }


        SharedPreferences sharedPreferences = mContext.getSharedPreferences(
                "mysettings", Context.MODE_PRIVATE);

        // Nothing is resized when TAM_TEXTO is absent or not positive. A positive value N sets
        // every label to N + 2, so 14 gives 16.
        if (sharedPreferences.getInt("TAM_TEXTO", 0) > 0) {
            holder.countryLabel.setTextSize(sharedPreferences.getInt("TAM_TEXTO", 14) + 2);
            holder.rankLabel.setTextSize(sharedPreferences.getInt("TAM_TEXTO", 14) + 2);
            holder.nome.setTextSize(sharedPreferences.getInt("TAM_TEXTO", 14) + 2);
            holder.nif.setTextSize(sharedPreferences.getInt("TAM_TEXTO", 14) + 2);

        }
        holder.nome.setText(clientesClassList.get(position).getNome());
        holder.nif.setText(clientesClassList.get(position).getContrib());
        return view;
    }

    public void filter(String charText) {
        // The query goes through the same lower-casing and DadosApp.tiraAcentos as the names
        // below, so both sides are compared in one form.
        charText = DadosApp.tiraAcentos(charText.toLowerCase(Locale.getDefault()));

        clientesClassList.clear();
        if (charText.length() == 0) {
            clientesClassList.addAll(arrayList);
        } else {
            for (Clientes ct : arrayList) {

                // A row matches if the query occurs in the treated name, in getContrib
                // (lower-cased only), or in the decimal text of getCodigo or getId. For example,
                // the query "12" matches codigo 312.
                if (DadosApp.tiraAcentos(ct.getNome().toLowerCase(Locale.getDefault())).contains(charText) ||
                        ct.getContrib().toLowerCase(Locale.getDefault()).contains(charText) ||
                        String.valueOf(ct.getCodigo()).contains(charText) ||
                        String.valueOf(ct.getId()).contains(charText))
                    clientesClassList.add(ct);

            }
        }
        notifyDataSetChanged();
    }

    /**
     * Caches the four row TextViews; rankLabel and countryLabel only ever receive a text size,
     * never text.
     */
    private class ViewHolder {
        TextView nome;
        TextView nif;
        TextView rankLabel;
        TextView countryLabel;
    }
}
