/*
 * Lists suppliers (ForneceClass) by name and NIF in a ListView and narrows the list as the search
 * text changes. The displayed list is the caller's own list object. arrayList is a copy taken at
 * construction, and filter rebuilds the display from it, so each search runs against the full
 * starting set. getView reuses rows through a holder in the view tag and scales text from the
 * mysettings preferences.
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
import pt.bridalin.pos.Main.Classes.ForneceClass;
import pt.bridalin.pos.R;

public class ForneceAdapter extends BaseAdapter {
    // Declare Variables
    Context mContext;
    LayoutInflater inflater;
    private List<ForneceClass> forneceClassList = null;
    /**
     * The full set is captured once in the constructor and filter never changes it, so suppliers
     * added to the caller's list later are not searched.
     */
    private final ArrayList<ForneceClass> arrayList;

    public ForneceAdapter(Context context, List<ForneceClass> forneceClassList) {
        mContext = context;
        this.forneceClassList = forneceClassList;
        inflater = LayoutInflater.from(mContext);
        this.arrayList = new ArrayList<>();
        this.arrayList.addAll(forneceClassList);
    }

    private class ViewHolder {
        TextView txtnome;
        TextView txtNif;
        TextView rankLabel;
        TextView countryLabel;
    }

    @Override
    public int getCount() {
        return forneceClassList.size();
    }

    @Override
    public Object getItem(int position) {
        return forneceClassList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.listview_clientes_adapter, null);

            // Locate the TextViews in listview_clientes_adapter.xml
            holder.txtnome = view.findViewById(R.id.tv_nome);
            holder.txtNif = view.findViewById(R.id.tv_nif);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        SharedPreferences sharedPreferences = mContext.getSharedPreferences("mysettings", Context.MODE_PRIVATE);

        // With a positive TAM_TEXTO the name is 2 larger than the NIF, so 12 gives 14 and 12.
        if(sharedPreferences.getInt("TAM_TEXTO", 0) > 0) {
            holder.txtNif.setTextSize(sharedPreferences.getInt("TAM_TEXTO", 14));
            holder.txtnome.setTextSize(sharedPreferences.getInt("TAM_TEXTO", 14)+2);
            if (holder.rankLabel != null) {
                holder.rankLabel.setTextSize(sharedPreferences.getInt("TAM_TEXTO", 14) +2 );
            }
            if (holder.countryLabel != null) {
                holder.countryLabel.setTextSize(sharedPreferences.getInt("TAM_TEXTO", 14) );
            }
        }

        // Set the results into TextViews
        holder.txtnome.setText(forneceClassList.get(position).getNome());
        holder.txtNif.setText(forneceClassList.get(position).getNif());

        return view;
    }

    // Filter by name or NIF
    public void filter(String charText) {
        // The query is lowercased and passed through tiraAcentos, and the name gets the same
        // treatment below, so both are compared in one form.
        charText = DadosApp.tiraAcentos(charText.toLowerCase(Locale.getDefault()));
        // Clears the caller's list in place, so the caller sees the filtered contents in that same
        // object.
        forneceClassList.clear();
        // An empty query restores every supplier from the snapshot.
        if (charText.length() == 0) {
            forneceClassList.addAll(arrayList);
        } else {
            for (ForneceClass fornece : arrayList) {
                String forneceNome = DadosApp.tiraAcentos(fornece.getNome().toLowerCase(Locale.getDefault()));
                if (forneceNome.contains(charText)
                        || fornece.getNif().toLowerCase(Locale.getDefault()).contains(charText)) {
                    forneceClassList.add(fornece);
                }
            }
        }
        // Redraws the ListView with the rebuilt contents.
        notifyDataSetChanged();
    }
}
