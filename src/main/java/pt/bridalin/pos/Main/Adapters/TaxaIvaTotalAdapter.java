/*
 * Shows summary rows of VAT totals in a ListView, using the same row layout as the per-document
 * breakdown with the document and customer fields blanked. getView reuses row holders and applies
 * the TAM_TEXTO text size from mysettings. For every row it queries the IVA table for the RED, INT
 * and NOR codes and uses them to label the three VAT amounts. The exempt line is hidden, and no
 * ISE code is looked up.
 */
package pt.bridalin.pos.Main.Adapters;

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

import pt.bridalin.pos.CriaBD.SQLite.Tabelas.IvaTabela;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.Main.Classes.VendasTaxaClass;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;

public class TaxaIvaTotalAdapter extends BaseAdapter {

    /**
     * The list read by the count, item and view lookups; it is kept by reference.
     */
    List<VendasTaxaClass> vendasTaxaClassList;

    //we need a LayoutInflater to inflate our layout
    LayoutInflater inflater;
    /**
     * Copy of the list contents taken at construction; later changes to the passed list do not
     * reach it.
     */
    ArrayList<VendasTaxaClass> arrayList;

    /**
     * Supplies the database for the rate lookups and is passed to DadosApp.retornaEscalao.
     */
    MyApplication myApplication;
    Context mContext;

    public TaxaIvaTotalAdapter(Context context, List<VendasTaxaClass> vendaClassList, MyApplication myApp) {
        mContext=context;
        this.vendasTaxaClassList = vendaClassList;
        inflater = LayoutInflater.from(context);

        arrayList=new ArrayList<>();
        arrayList.addAll(vendasTaxaClassList);

        myApplication = myApp;
    }

    @Override
    public int getCount() {
        return vendasTaxaClassList.size();
    }

    @Override
    public Object getItem(int i) {
        return vendasTaxaClassList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        // Only a fresh row inflates the layout and finds its views; a recycled row reuses the
        // holder stored in its tag.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.listview_taxa_iva_det, null);
            // Locate the TextViews in listview_taxa_iva_det.xml
            holder.tv_doc = (TextView) view.findViewById(R.id.tv_doc);
            holder.tv_data = (TextView) view.findViewById(R.id.tv_data);
            holder.tv_cliente = (TextView) view.findViewById(R.id.tv_cliente);
            holder.tv_total = (TextView) view.findViewById(R.id.tv_total);
            holder.tv_iva0 = (TextView) view.findViewById(R.id.tv_iva0);
            holder.tv_iva1 = (TextView) view.findViewById(R.id.tv_iva1);
            holder.tv_iva2 = (TextView) view.findViewById(R.id.tv_iva2);
            holder.tv_iva3 = (TextView) view.findViewById(R.id.tv_iva3);
            holder.tv80 = (TextView) view.findViewById(R.id.textView80);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Cria o shared preferences
        SharedPreferences prefs = mContext.getSharedPreferences("mysettings", Context.MODE_PRIVATE);
        // When TAM_TEXTO is above 0, the headings are four larger, the VAT lines match it, and
        // textView80 is two smaller. For example, 10 gives 14, 10 and 8.
        if (prefs.getInt("TAM_TEXTO", 0) > 0){
            holder.tv_doc.setTextSize(prefs.getInt("TAM_TEXTO", 14)+4);
            holder.tv_data.setTextSize(prefs.getInt("TAM_TEXTO", 14)+4);
            holder.tv_cliente.setTextSize(prefs.getInt("TAM_TEXTO", 14)+4);
            holder.tv_total.setTextSize(prefs.getInt("TAM_TEXTO", 14)+4);
            holder.tv_iva0.setTextSize(prefs.getInt("TAM_TEXTO", 14));
            holder.tv_iva1.setTextSize(prefs.getInt("TAM_TEXTO", 14));
            holder.tv_iva2.setTextSize(prefs.getInt("TAM_TEXTO", 14));
            holder.tv_iva3.setTextSize(prefs.getInt("TAM_TEXTO", 14));
            holder.tv80.setTextSize(prefs.getInt("TAM_TEXTO", 14)-2);
        }

        // Set the results into TextViews
        holder.tv_data.setText(vendasTaxaClassList.get(i).getData());
        // Document and customer are set to empty text because these rows carry no such values,
        // while the shared layout still contains those views.
        holder.tv_doc.setText("");
        holder.tv_cliente.setText("");
        holder.tv_total.setText("Total: " + DadosApp.formatoTotal.format(vendasTaxaClassList.get(i).getTotal()));

        // Carrega os escalões de iva
        int NOR=-1, INT=-1, RED=-1;

         // The exempt line is hidden on every row, and no exempt amount is set here.
         holder.tv_iva0.setVisibility(View.GONE);

        // Only the first matching row's codigo is read, and each cursor is closed before the next
        // query. The three queries repeat for every row drawn.
        Cursor cursorIva = new IvaTabela(myApplication.getDb()).getTipo("RED");
        if (cursorIva.getCount() > 0) {
            cursorIva.moveToNext();
            RED = cursorIva.getInt(cursorIva.getColumnIndexOrThrow(IvaTabela.codigo));
        }
        cursorIva.close();
        cursorIva = new IvaTabela(myApplication.getDb()).getTipo("INT");
        if (cursorIva.getCount() > 0) {
            cursorIva.moveToNext();
            INT = cursorIva.getInt(cursorIva.getColumnIndexOrThrow(IvaTabela.codigo));
        }
        cursorIva.close();
        cursorIva = new IvaTabela(myApplication.getDb()).getTipo("NOR");
        if (cursorIva.getCount() > 0) {
            cursorIva.moveToNext();
            NOR = cursorIva.getInt(cursorIva.getColumnIndexOrThrow(IvaTabela.codigo));
        }
        cursorIva.close();
        // RED labels getIva6, INT labels getIva13 and NOR labels getIva23.
        holder.tv_iva1.setText("Total IVA "+ DadosApp.retornaEscalao(RED, myApplication).getDescri()+" "+DadosApp.formatoTotal.format(vendasTaxaClassList.get(i).getIva6()));
        holder.tv_iva2.setText("Total IVA "+DadosApp.retornaEscalao(INT, myApplication).getDescri()+" "+DadosApp.formatoTotal.format(vendasTaxaClassList.get(i).getIva13()));
        holder.tv_iva3.setText("Total IVA "+DadosApp.retornaEscalao(NOR, myApplication).getDescri()+" "+DadosApp.formatoTotal.format(vendasTaxaClassList.get(i).getIva23()));

        return view;
    }

    /**
     * Holds the row's text views so recycled rows skip the findViewById lookups.
     */
    private class ViewHolder {
        TextView tv_doc, tv_data, tv_cliente, tv_total, tv_iva0, tv_iva1, tv_iva2, tv_iva3, tv80;
    }
}
