/*
 * A ListView adapter that shows a list of name strings, one per row, and returns the String itself
 * from getItem. The list is held by reference, so a caller that changes it must call
 * notifyDataSetChanged.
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

import pt.bridalin.pos.R;

public class SelectCaixasAdapter extends BaseAdapter{
    Context mContext;
    LayoutInflater inflater;
    ArrayList<String> alNomeCaixa;

    public SelectCaixasAdapter(Context context, ArrayList<String> arrayList) {
        alNomeCaixa = arrayList;
        mContext = context;
        inflater = LayoutInflater.from(mContext);
    }

    private class ViewHolder {
        TextView tv_nomeCaixa;
    }

    @Override
    public int getCount() {
        return alNomeCaixa.size();
    }

    @Override
    public Object getItem(int position) {
        return alNomeCaixa.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.caixa_adapter, null);
            holder.tv_nomeCaixa = (TextView) view.findViewById(R.id.tv_caixa);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // The text is bound first, and the font size from shared preferences is applied
        // afterwards.
        holder.tv_nomeCaixa.setText(alNomeCaixa.get(position));

        SharedPreferences settings;
        settings = mContext.getSharedPreferences("mysettings", Context.MODE_PRIVATE);
        // A positive TAM_TEXTO sets the size to that value plus 4; for example, 14 gives 18. A
        // zero or absent value keeps the layout size.
        if (settings.getInt("TAM_TEXTO",0)>0) {
            holder.tv_nomeCaixa.setTextSize(settings.getInt("TAM_TEXTO",14)+4);
        }
        return view;
    }

}
