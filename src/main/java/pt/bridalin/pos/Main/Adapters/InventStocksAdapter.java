/*
 * Shows stock-count lines (InventStocksClass) in a ListView with code, description, quantity and
 * unit, and each row has an edit button. Edit taps go to the hosting Activity through the
 * EditClick interface, carrying the row's position in the displayed list. filter narrows that
 * displayed list, which is the caller's own object, using a copy of the full set taken in the
 * constructor.
 */
package pt.bridalin.pos.Main.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.Main.Classes.InventStocksClass;
import pt.bridalin.pos.R;

public class InventStocksAdapter extends BaseAdapter {
    // Declare Variables
    Context mContext;
    LayoutInflater inflater;
    private List<InventStocksClass> inventStocksClassList = null;
    private final ArrayList<InventStocksClass> arrayList;
    EditClick editClick;
    Activity mActivity;

    /**
     * Implemented by the hosting Activity; pos indexes the list as currently shown, which after
     * filtering can differ from the original index.
     */
    public interface EditClick{
        void onEditClick(int pos);
    }

    public InventStocksAdapter(Activity activity, List<InventStocksClass> inventStocksClassList) {
        mContext = activity;
        mActivity = activity;
        this.inventStocksClassList = inventStocksClassList;

        this.arrayList = new ArrayList<>();
        this.arrayList.addAll(inventStocksClassList);

        inflater = LayoutInflater.from(mContext);
        // The Activity passed in must implement EditClick, or this cast throws ClassCastException
        // when the adapter is built.
        editClick = (EditClick) mActivity;


    }

    private class ViewHolder {
        TextView tv_prod;
        TextView tv_qt;
        TextView tv39;
        ImageView btn_edit;
    }

    @Override
    public int getCount() {
        return inventStocksClassList.size();
    }

    @Override
    public Object getItem(int i) {
        return inventStocksClassList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.lv_invent_stocks_adapter, null);

            // Locate the views in lv_invent_stocks_adapter.xml
            holder.tv_prod = view.findViewById(R.id.tv_prod);
            holder.tv_qt = view.findViewById(R.id.tv_qt);
            holder.btn_edit = view.findViewById(R.id.btn_edit);
            holder.tv39 = view.findViewById(R.id.textView39);
            view.setTag(holder);
        } else {
            holder = (InventStocksAdapter.ViewHolder) view.getTag();
        }

        SharedPreferences sharedPreferences = mContext.getSharedPreferences("mysettings", Context.MODE_PRIVATE);

        // With a positive TAM_TEXTO all three texts are 4 larger, so 12 gives 16.
        if(sharedPreferences.getInt("TAM_TEXTO", 0) > 0) {
            holder.tv39.setTextSize(sharedPreferences.getInt("TAM_TEXTO", 14)+4);
            holder.tv_prod.setTextSize(sharedPreferences.getInt("TAM_TEXTO", 14)+4);
            holder.tv_qt.setTextSize(sharedPreferences.getInt("TAM_TEXTO", 14)+4);
        }

        // Set the results into TextViews
        holder.tv_prod.setText(inventStocksClassList.get(i).getBarras()+" - "+inventStocksClassList.get(i).getDescri());

        // The quantity uses the shared number format, with a tab before it and the text
        // retornaUnidade gives for the stored unit after it.
        holder.tv_qt.setText("\t"+DadosApp.FORMATO_NUMERO.format(inventStocksClassList.get(i).getQt())+" "+DadosApp.retornaUnidade(inventStocksClassList.get(i).getUni()));

        // A new listener is set on each bind to capture the current i, so a recycled row's button
        // reports the row it now shows.
        holder.btn_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(editClick != null)
                    editClick.onEditClick(i);
            }
        });

        return view;
    }

    // Filter by description or code
    public void filter(String charText) {
        charText = DadosApp.tiraAcentos(charText.toLowerCase(Locale.getDefault()));
        // Clears the caller's list in place.
        inventStocksClassList.clear();
        if (charText.length() == 0) {
            inventStocksClassList.addAll(arrayList);
        } else {
            for (InventStocksClass inventStocks : arrayList) {
                // The description is lowercased and passed through tiraAcentos like the query,
                // while the code is only lowercased; rows display getBarras, but the search checks
                // getCodigo.
                if (DadosApp.tiraAcentos(inventStocks.getDescri().toLowerCase(Locale.getDefault())).contains(charText) || inventStocks.getCodigo().toLowerCase(Locale.getDefault()).contains(charText)) {
                    inventStocksClassList.add(inventStocks);
                }
            }
        }
        // Refreshes the list; positions sent to onEditClick from here on refer to the filtered
        // list.
        notifyDataSetChanged();
    }


}
