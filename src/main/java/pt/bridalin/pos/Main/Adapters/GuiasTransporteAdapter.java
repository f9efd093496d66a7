/*
 * Lists transport guides (GuiasTransporteClass) in a ListView, one type-series/number label per
 * row, and filters them by that same label. Rows are reused through a holder in the view tag. The
 * displayed list is the caller's object, and filter refills it from a copy taken in the
 * constructor.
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
import pt.bridalin.pos.Main.Classes.GuiasTransporteClass;
import pt.bridalin.pos.R;

public class GuiasTransporteAdapter extends BaseAdapter {
    // Declare Variables
    Context mContext;
    LayoutInflater inflater;
    private List<GuiasTransporteClass> guiasTransporteClassList = null;
    /**
     * A snapshot of all guides taken at construction; filter reads only from it, so a narrow
     * search never loses records for later ones.
     */
    private final ArrayList<GuiasTransporteClass> arrayList;

    public GuiasTransporteAdapter(Context context, List<GuiasTransporteClass> guiastTransporteClassList) {
        mContext = context;
        this.guiasTransporteClassList = guiastTransporteClassList;
        inflater = LayoutInflater.from(mContext);
        this.arrayList = new ArrayList<>();
        this.arrayList.addAll(guiastTransporteClassList);
    }

    private class ViewHolder {
        TextView tv_NRDOC;
    }

    @Override
    public int getCount() {
        return guiasTransporteClassList.size();
    }

    @Override
    public Object getItem(int position) {
        return guiasTransporteClassList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final GuiasTransporteAdapter.ViewHolder holder;
        if (view == null) {
            holder = new GuiasTransporteAdapter.ViewHolder();
            view = inflater.inflate(R.layout.lv_guias_transporte, null);

            // Locate the TextViews in lv_guias_transporte.xml
            holder.tv_NRDOC = view.findViewById(R.id.tv_nrdoc);

            view.setTag(holder);
        } else {
            holder = (GuiasTransporteAdapter.ViewHolder) view.getTag();
        }

        SharedPreferences sharedPreferences = mContext.getSharedPreferences("mysettings", Context.MODE_PRIVATE);

        // With a positive TAM_TEXTO the label is 4 larger, so 14 gives 18.
        if(sharedPreferences.getInt("TAM_TEXTO", 0) > 0) {
            holder.tv_NRDOC.setTextSize(sharedPreferences.getInt("TAM_TEXTO", 14) +4);
        }

        // Set the results into TextViews
        holder.tv_NRDOC.setText(guiasTransporteClassList.get(position).getTipo() + "-" + guiasTransporteClassList.get(position).getSerie() + "/" + guiasTransporteClassList.get(position).getNrdoc());

        return view;
    }

    // Filter by document number
    public void filter(String charText) {
        charText = DadosApp.tiraAcentos(charText.toLowerCase(Locale.getDefault()));
        // Clears the caller's list object in place before refilling it.
        guiasTransporteClassList.clear();
        // An empty query puts every guide back.
        if (charText.length() == 0) {
            guiasTransporteClassList.addAll(arrayList);
        } else {
            for (GuiasTransporteClass guiasTransporte : arrayList) {
                // Rebuilds the text shown in the row, so a search matches what the user sees: type
                // GT, series A, number 15 becomes "gt-a/15" after lowercasing, and the query "a/1"
                // matches it.
                String texto = guiasTransporte.getTipo() + "-" + guiasTransporte.getSerie() + "/" + guiasTransporte.getNrdoc();
                texto = DadosApp.tiraAcentos(texto.toLowerCase(Locale.getDefault()));
                if (texto.contains(charText)) {
                    guiasTransporteClassList.add(guiasTransporte);
                }
            }
        }
        // Redraws the list after it is rebuilt.
        notifyDataSetChanged();
    }
}
