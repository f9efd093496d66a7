/*
 * A ListView adapter that shows products by description and code and narrows the rows with a text
 * filter. The constructor keeps the caller's list as the shown list and copies its contents into a
 * second list. filter() clears the shown list, refills it from that copy and notifies the view, so
 * getCount, getItem and getView all read the new contents. Because the shown list is the same
 * object the caller passed in, filtering also changes the caller's list. The font size is read
 * from shared preferences each time a row is bound.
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
import pt.bridalin.pos.Main.Classes.ProdutosClass;
import pt.bridalin.pos.R;

public class ProdutosSearchAdapter extends BaseAdapter {

    Context mContext;
    LayoutInflater inflater;
    /**
     * The rows on screen. This is the caller's own list object, and filter() clears and refills it
     * in place.
     */
    private List<ProdutosClass> produtosClassList = null;
    private final ArrayList<ProdutosClass> arrayList;

    public ProdutosSearchAdapter(Context context, List<ProdutosClass> produtosClassList) {
        mContext = context;
        this.produtosClassList = produtosClassList;
        inflater = LayoutInflater.from(mContext);
        this.arrayList = new ArrayList<>();
        // The snapshot must be taken here, before any filter() call clears the shared list;
        // otherwise the full product set would be lost. Products added to the caller's list later
        // never reach this copy.
        this.arrayList.addAll(produtosClassList);
    }

    /**
     * Caches the four row TextViews so that findViewById runs only when a new row view is
     * inflated, not when a recycled row is reused.
     */
    private class ViewHolder {
        TextView descri;   //descri
        TextView barras;   //barras --cod
        TextView nome;     //nome --descri
        TextView nif;      //nif --cod
    }

    @Override
    public int getCount() {
        return produtosClassList.size();
    }

    @Override
    public Object getItem(int position) {
        return produtosClassList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position in the current filtered list, so the same product can get a
        // different id after filtering.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.listview_clientes_adapter, null);
            holder.descri = (TextView) view.findViewById(R.id.ranklabel);
            holder.barras = (TextView) view.findViewById(R.id.countrylabel);
            holder.nome = (TextView) view.findViewById(R.id.tv_nome);
            holder.nif = (TextView) view.findViewById(R.id.tv_nif);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        /////////////////definir tamanho da fonte
        SharedPreferences settings;
        settings = mContext.getSharedPreferences("mysettings", Context.MODE_PRIVATE);
        // A TAM_TEXTO of 0 or an absent key keeps the layout sizes. For example, TAM_TEXTO 12
        // gives the code and value fields size 12 and the two description fields size 14.
        if (settings.getInt("TAM_TEXTO",0)>0) {
            holder.barras.setTextSize(settings.getInt("TAM_TEXTO",14));
            holder.nif.setTextSize(settings.getInt("TAM_TEXTO",14));
            holder.descri.setTextSize(settings.getInt("TAM_TEXTO",14)+2);
            holder.nome.setTextSize(settings.getInt("TAM_TEXTO",14)+2);
        }

        //definir texto para aparecer definido
        holder.descri.setText(R.string.descri);
        // The label is set from the string resource first and ": " is appended after it. Resetting
        // it this way on each bind keeps a recycled row from collecting repeated colons.
        holder.descri.setText(holder.descri.getText()+": ");
        holder.barras.setText(R.string.barras);
        holder.barras.setText(holder.barras.getText()+": ");

        //definir valor na view
        holder.nome.setText(produtosClassList.get(position).getDescri());
        holder.nif.setText(produtosClassList.get(position).getCod());

        return view;
    }

    // Filtra por descricao (sem acentos) ou codigo
    public void filter(String charText) {
        // The query is lowercased with the default locale and then passed through
        // DadosApp.tiraAcentos. Descriptions get the same two steps in the same order, so both
        // sides are compared in the same form.
        charText = charText.toLowerCase(Locale.getDefault());
        charText= DadosApp.tiraAcentos(charText);
        produtosClassList.clear();
        // An empty query puts back every product from the snapshot.
        if (charText.length() == 0) {
            produtosClassList.addAll(arrayList);
        } else {
            for (ProdutosClass wp : arrayList) {
                // A product matches if the query is a substring of either field. For example,
                // query "ab" matches code "XAB12" once the code is lowercased. Codes are only
                // lowercased and do not go through tiraAcentos.
                if (DadosApp.tiraAcentos(wp.getDescri().toLowerCase(Locale.getDefault())).contains(charText) ||
                        wp.getCod().toLowerCase(Locale.getDefault()).contains(charText)) {
                    produtosClassList.add(wp);
                }
            }
        }
        // Without this call the ListView is not told that the list size and contents changed.
        notifyDataSetChanged();
    }
}
