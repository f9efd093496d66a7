/*
 * A ListView adapter for document series. Each row shows the series, whether it is manual, its IVA
 * regime flag, start and end dates, description, and a marker shown only for state 2. Dates are
 * formatted with DadosApp.FORMATO_DATA, and a missing date leaves only the label. Unlike a
 * position-based id, getItemId returns each series' own id. The font size from shared preferences
 * is applied on each bind.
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

import pt.bridalin.pos.CriaBD.SQLite.Class.SerieDocumentos;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.R;

public class SeriesAdapter extends BaseAdapter {

    Context mContext;
    LayoutInflater inflater;
    ArrayList<SerieDocumentos> arrayList;

    public SeriesAdapter(Context context, ArrayList<SerieDocumentos> list) {
        mContext = context;
        arrayList = list;
        inflater = LayoutInflater.from(mContext);
    }

    private class ViewHolder {
        TextView tv_serie;
        TextView tv_doc_man;
        TextView tv_iva;
        TextView tv_inicio;
        TextView tv_fim;
        TextView tv_obs;
        TextView tv_estado;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so an adapter built before the series are loaded shows
        // an empty list.
        return (arrayList!=null?arrayList.size():0);
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id comes from the record, so a row keeps its id if the list is reordered.
        return arrayList.get(position).getId();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.lv_series_adapter, null);
            holder.tv_serie = (TextView) view.findViewById(R.id.tv_serie);
            holder.tv_doc_man = (TextView) view.findViewById(R.id.tv_doc_man);
            holder.tv_iva = (TextView) view.findViewById(R.id.tv_iva);
            holder.tv_inicio = (TextView) view.findViewById(R.id.tv_inicio);
            holder.tv_fim = (TextView) view.findViewById(R.id.tv_fim);
            holder.tv_obs = (TextView) view.findViewById(R.id.tv_obs);
            holder.tv_estado = (TextView) view.findViewById(R.id.tv_estado);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        /////////////////tamanho das letras
        SharedPreferences settings;
        settings = mContext.getSharedPreferences("mysettings", Context.MODE_PRIVATE);
        // The series field gets TAM_TEXTO plus 4 and the detail fields get plus 2; tv_estado keeps
        // its layout size. For example, TAM_TEXTO 12 gives 16 and 14.
        if (settings.getInt("TAM_TEXTO",0)>0) {
            holder.tv_serie.setTextSize(settings.getInt("TAM_TEXTO",14)+4);
            holder.tv_doc_man.setTextSize(settings.getInt("TAM_TEXTO",14)+2);
            holder.tv_iva.setTextSize(settings.getInt("TAM_TEXTO",14)+2);
            holder.tv_inicio.setTextSize(settings.getInt("TAM_TEXTO",14)+2);
            holder.tv_fim.setTextSize(settings.getInt("TAM_TEXTO",14)+2);
            holder.tv_obs.setTextSize(settings.getInt("TAM_TEXTO",14)+2);
        }

        //definir valor na view
        holder.tv_serie.setText(""+arrayList.get(position).getSerie());
        // A missing start date shows the label with an empty value.
        if (arrayList.get(position).getInicio()!=null) {
            holder.tv_inicio.setText("Data Inicio: " + (arrayList.get(position).getInicio() != null ? DadosApp.FORMATO_DATA.format(arrayList.get(position).getInicio()) : ""));
        } else {
            holder.tv_inicio.setText("Data Inicio: ");
        }
        // A null end date gives just "Data Fim: ".
        holder.tv_fim.setText("Data Fim: " + (arrayList.get(position).getFim() != null ? DadosApp.FORMATO_DATA.format(arrayList.get(position).getFim()) : ""));
        // Only the value 1 counts as true here; any other value, 0 or otherwise, shows Falso. The
        // IVA flag below follows the same rule.
        if (arrayList.get(position).getDocumentoManual()==1)
            holder.tv_doc_man.setText("Documento Manual: Verdadeiro");
        else
            holder.tv_doc_man.setText("Documento Manual: Falso");
        if (arrayList.get(position).getIvaCaixa()==1)
            holder.tv_iva.setText("Regime Iva Tabela Caixa: Verdadeiro");
        else
            holder.tv_iva.setText("Regime Iva Tabela Caixa: Falso");
        // A null description is shown as the text "null", since Java string concatenation turns
        // null into that word.
        holder.tv_obs.setText("Descrição: "+arrayList.get(position).getObservacoes());
        // estado 2: serie desativada
        if (arrayList.get(position).getEstado()==2
        )
            holder.tv_estado.setVisibility(View.VISIBLE);
        else
            holder.tv_estado.setVisibility(View.GONE);

        // The state marker is shown only for disabled series and hidden otherwise.
        return view;
    }
}
