/*
 * Lists document series in a ListView, one row per SerieClass showing its doc, description, number
 * and validation code. The list passed in is held directly, so changes the caller makes appear
 * once the adapter is notified. Rows are recycled through a ViewHolder kept in each view's tag. A
 * positive TAM_TEXTO setting enlarges all four labels.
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

import pt.bridalin.pos.Main.Classes.SerieClass;
import pt.bridalin.pos.R;

public class DocsSeriesAdapter extends BaseAdapter {
    Context mContext;
    ArrayList<SerieClass> arrayList;
    LayoutInflater inflater;

    public DocsSeriesAdapter(Context context, ArrayList<SerieClass> seriesClassesList) {
        mContext = context;
        // Not copied: the adapter reads the caller's list on every count and bind.
        this.arrayList = seriesClassesList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids follow list order rather than the series itself.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;

        // With no view to recycle, the layout is inflated and its TextViews are cached in the tag;
        // otherwise the cached holder is reused.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.lv_docs_series_adapter, null);
            viewHolder.tv_doc = (TextView) view.findViewById(R.id.tv_doc);
            viewHolder.tv_descri = (TextView) view.findViewById(R.id.tv_descri);
            viewHolder.tv_num = (TextView) view.findViewById(R.id.tv_numero);
            viewHolder.tv_validacao = (TextView) view.findViewById(R.id.tv_validacao);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        SharedPreferences sharedPreferences = mContext.getSharedPreferences(
                "mysettings", Context.MODE_PRIVATE);
        // All four labels get N + 4 for a positive TAM_TEXTO N, so 14 gives 18; otherwise the
        // layout sizes stay.
        if (sharedPreferences.getInt("TAM_TEXTO", 0) > 0) {
            viewHolder.tv_doc.setTextSize(sharedPreferences.getInt("TAM_TEXTO", 14) + 4);
            viewHolder.tv_num.setTextSize(sharedPreferences.getInt("TAM_TEXTO", 14)+4);
            viewHolder.tv_descri.setTextSize(sharedPreferences.getInt("TAM_TEXTO", 14) + 4);
            viewHolder.tv_validacao.setTextSize(sharedPreferences.getInt("TAM_TEXTO", 14)+4);
        }

        // Concatenating with an empty string turns a null doc or description into the text "null"
        // instead of failing.
        viewHolder.tv_doc.setText("" + arrayList.get(position).getDoc());
        viewHolder.tv_descri.setText("" + arrayList.get(position).getDescri());
        // Number and validation code are shown after fixed Portuguese labels written in code.
        viewHolder.tv_num.setText("Número: " + arrayList.get(position).getNumero());
        viewHolder.tv_validacao.setText("Validação: " + arrayList.get(position).getCod_validacao());
        return view;
    }

    private class ViewHolder {
        TextView tv_doc;
        TextView tv_descri;
        TextView tv_num;
        TextView tv_validacao;
    }
}
