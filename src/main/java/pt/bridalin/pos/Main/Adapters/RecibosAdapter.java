/*
 * A ListView adapter for receipts. Each row shows the document reference, issue date, total and
 * payment state, plus the client's name and NIF looked up in the app database. The constructor
 * takes that database from MyApplication and wraps it in one ClientesTabela that every row reuses.
 * Each getView runs one client query for the row being bound and closes the cursor before
 * returning.
 */
package pt.bridalin.pos.Main.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ClientesTabela;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.Main.Classes.RecibosClass;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;

public class RecibosAdapter extends BaseAdapter {

    Activity mContext;
    LayoutInflater inflater;
    List<RecibosClass> recibosClassList;
    ArrayList<RecibosClass> arrayList;
    ClientesTabela clientesTabela;
    MyApplication myApplication;

    public RecibosAdapter(Activity context, List<RecibosClass> recibosClasses) {
        mContext = context;
        // The cast throws ClassCastException unless the activity's application object is a
        // MyApplication.
        myApplication = (MyApplication) context.getApplicationContext();
        this.recibosClassList = recibosClasses;
        inflater = LayoutInflater.from(mContext);
        this.arrayList = new ArrayList<>();
        this.arrayList.addAll(recibosClasses);
        clientesTabela = new ClientesTabela(myApplication.getDb());
    }

    private class ViewHolder {
        TextView tv_doc;
        TextView tv_total;
        TextView tv_falta;
        TextView tv_data;
        TextView tv_nome;
        TextView tv_nif;
    }

    @Override
    public int getCount() {
        return recibosClassList.size();
    }

    @Override
    public Object getItem(int position) {
        return recibosClassList.get(position);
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
            view = inflater.inflate(R.layout.lv_recibos_adapter, null);
            holder.tv_doc = (TextView) view.findViewById(R.id.tv_doc);
            holder.tv_total = (TextView) view.findViewById(R.id.tv_total);
            holder.tv_falta = (TextView) view.findViewById(R.id.tv_falta);
            holder.tv_data = (TextView) view.findViewById(R.id.tv_data);
            holder.tv_nome = (TextView) view.findViewById(R.id.tv_nome);
            holder.tv_nif = (TextView) view.findViewById(R.id.tv_nif);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        /////////////////definir tamanho da fonte
        SharedPreferences settings;
        settings = mContext.getSharedPreferences("mysettings", Context.MODE_PRIVATE);
        // When TAM_TEXTO is positive, all six fields get that size plus 4; for example, 12 gives
        // 16. Otherwise the layout sizes stay.
        if (settings.getInt("TAM_TEXTO", 0) > 0) {
            holder.tv_doc.setTextSize(settings.getInt("TAM_TEXTO", 14) + 4);
            holder.tv_total.setTextSize(settings.getInt("TAM_TEXTO", 14) + 4);
            holder.tv_falta.setTextSize(settings.getInt("TAM_TEXTO", 14) + 4);
            holder.tv_data.setTextSize(settings.getInt("TAM_TEXTO", 14) + 4);
            holder.tv_nome.setTextSize(settings.getInt("TAM_TEXTO", 14) + 4);
            holder.tv_nif.setTextSize(settings.getInt("TAM_TEXTO", 14) + 4);
        }
        // The reference is built as tipo-serie/nrdoc. For example, tipo "FT", serie "A" and number
        // 15 give "FT-A/15".
        holder.tv_doc.setText(recibosClassList.get(position).getTipo() + "-" + recibosClassList.get(position).getSerie() + "/" + recibosClassList.get(position).getNrdocFat());
        holder.tv_data.setText(recibosClassList.get(position).getDataemi());
        // If the total minus the amount paid is zero or less, the row shows "Pago"; this also
        // covers overpayment. For example, total 10 and paid 10 gives 0, so "Pago". Total 10 and
        // paid 4 shows "Total pago: " followed by 4 formatted with formatoTotal.
        if (((recibosClassList.get(position).getTotal()) - (recibosClassList.get(position).getPago())) <= 0) {
            holder.tv_falta.setText("Pago");
        } else {
            holder.tv_falta.setText("Total pago: " + DadosApp.formatoTotal.format(recibosClassList.get(position).getPago()));
        }
        holder.tv_total.setText("Total: " + DadosApp.formatoTotal.format(recibosClassList.get(position).getTotal()));
        // This query runs every time a row is bound, including while the list scrolls.
        Cursor c = clientesTabela.getDadosCliente(recibosClassList.get(position).getIdCliente());
        // Only the first matching client row is read. Both fields are made visible again in this
        // branch because a recycled row may have been hidden for a receipt with no client.
        if (c.getCount() > 0) {
            c.moveToNext();
            holder.tv_nome.setVisibility(View.VISIBLE);
            holder.tv_nif.setVisibility(View.VISIBLE);
            holder.tv_nome.setText("Cliente: " + c.getString(c.getColumnIndexOrThrow(ClientesTabela.NOME)));
            holder.tv_nif.setText("NIF: " + c.getString(c.getColumnIndexOrThrow(ClientesTabela.CONTRIB)));
        } else {
            holder.tv_nome.setVisibility(View.GONE);
            holder.tv_nif.setVisibility(View.GONE);
        }
        // The cursor is closed in both cases, found or not, before the row is returned.
        c.close();
        return view;
    }
}
