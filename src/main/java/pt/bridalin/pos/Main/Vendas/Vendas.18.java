package pt.bridalin.pos.Main.Vendas;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;
import com.securepreferences.SecurePreferences;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import pt.bridalin.ativacao.AtivacaoUtils;
import pt.bridalin.pos.CriaBD.SQLite.Class.Clientes;
import pt.bridalin.pos.CriaBD.SQLite.Class.Composto;
import pt.bridalin.pos.CriaBD.SQLite.Class.ProFaturar;
import pt.bridalin.pos.CriaBD.SQLite.Class.Propri;
import pt.bridalin.pos.CriaBD.SQLite.Class.Propri1;
import pt.bridalin.pos.CriaBD.SQLite.Class.SerieDocumentos;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ProFaturarTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ProdutosTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.SeriesDocumentosTabela;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.Main.Adapters.LotesAdapter;
import pt.bridalin.pos.Main.Adapters.PropriAdapter;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;

public class Vendas extends AppCompatActivity {

    /**
     * These static fields are shared by every Vendas instance and survive the activity being
     * recreated.
     */
    public static boolean estorna;
    /**
     * -1 marks that no document is selected. The listener resets it when a type change is not
     * preserved.
     */
    public static int idDvenda_estorna=-1;
    public static int idDvendar_rascunho=-1;

    public static boolean importa;

    public static Spinner sp_tipoDoc;
    Button btnPay,btn_preco;

    MyApplication myApplication;

    private double qt;

    public static boolean modo_landscape=false,modoTablet=false;

    private boolean estorna_doc_emitido=false;
    public static Clientes clientes;

    /**
     * This list is replaced, not cleared, on each document type change.
     */
    public static List<ProFaturar> proFaturarList;


    TextView txtNrFs ;



    /**
     * Builds the lot picker without showing it, so the caller creates and shows it. Cancel only
     * dismisses the dialog, and a lot is chosen through propriClick.
     */
    private AlertDialog.Builder retornaJanelaPropri(List<Propri> listaProprietarios, LotesAdapter.PropriClick propriClick){
        AlertDialog.Builder builder=new AlertDialog.Builder(Vendas.this);
        builder.setTitle("Lotes");
        LayoutInflater li=LayoutInflater.from(Vendas.this);
        View custom=li.inflate(R.layout.activity_propri, null);
        RecyclerView rv = (RecyclerView) custom.findViewById(R.id.rv_propri);

        LinearLayoutManager layoutManager = new LinearLayoutManager(Vendas.this, RecyclerView.VERTICAL, false);
        rv.setLayoutManager(layoutManager);

        LotesAdapter adapter=new LotesAdapter(Vendas.this, listaProprietarios, propriClick);
        rv.setAdapter(adapter);
        builder.setView(custom);
        builder.setCancelable(true);
        builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        return builder;
    }

    /**
     * This is the same dialog as retornaJanelaPropri, but it lists properties through
     * PropriAdapter.
     */
    private AlertDialog.Builder retornaJanelaPropri1(List<Propri1> listaProprietarios, PropriAdapter.PropriClick  propriClick){
        AlertDialog.Builder builder=new AlertDialog.Builder(Vendas.this);
        builder.setTitle("Propriedades");
        LayoutInflater li=LayoutInflater.from(Vendas.this);
        View custom=li.inflate(R.layout.activity_propri, null);
        RecyclerView rv = (RecyclerView) custom.findViewById(R.id.rv_propri);

        LinearLayoutManager layoutManager = new LinearLayoutManager(Vendas.this, RecyclerView.VERTICAL, false);
        rv.setLayoutManager(layoutManager);

        PropriAdapter adapter=new PropriAdapter(Vendas.this, listaProprietarios, propriClick);
        rv.setAdapter(adapter);
        builder.setView(custom);
        builder.setCancelable(true);
        builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        return builder;
    }

    /**
     * A grid adapter for product buttons that reports taps through ItemListener.
     */
    public static class ProdutosMenuAdapter extends RecyclerView.Adapter<ProdutosMenuAdapter.ViewHolder> {
        Context context;

        List<Composto> list;

        ItemListener itemListener;

        public ProdutosMenuAdapter(Context context, List<Composto> list, ItemListener itemListener) {
            this.context=context;
            // The items are copied into a new list, so later changes to the caller's list are not
            // shown until a new adapter is set.
            this.list=new ArrayList<>();
            this.list.addAll(list);
            this.itemListener=itemListener;
        }

        @NonNull
        @Override
        public ProdutosMenuAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater li=LayoutInflater.from(context);
            View v=li.inflate(R.layout.gridview_produtos,parent,false);
            ProdutosMenuAdapter.ViewHolder vh=new ProdutosMenuAdapter.ViewHolder(v);
            return vh;
        }

        @Override
        public void onBindViewHolder(@NonNull ProdutosMenuAdapter.ViewHolder holder, int position) {
            Composto item=list.get(position);
            holder.setData(item);
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        private class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
            LinearLayout lv_gridview_prod;
            TextView nmProd,tvRef;
            Composto item;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                // item stays null until setData runs. A tap before binding would pass null to the
                // listener.
                itemView.setOnClickListener(this::onClick);
                lv_gridview_prod=(LinearLayout)itemView.findViewById(R.id.gridview_produtos);
                nmProd=(TextView)itemView.findViewById(R.id.nmProd);
                tvRef=(TextView)itemView.findViewById(R.id.tv_referencia);

                // Shows the product reference instead of its name when enabled in the settings
                SharedPreferences myPrefs = context.getSharedPreferences("mysettings", MODE_PRIVATE);
                if (myPrefs.getBoolean("ATIVA_REFERENCIA", false)==true){
                    nmProd.setVisibility(View.GONE);
                    tvRef.setVisibility(View.VISIBLE);
                }

                else {
                    nmProd.setVisibility(View.VISIBLE);
                    tvRef.setVisibility(View.GONE);
                }

                // The tile height comes from ALTURA_PRODS in dp, defaulting to 150, and is
                // converted to pixels for this device.
                ViewGroup.LayoutParams params= lv_gridview_prod.getLayoutParams();
                params.height=DadosApp.convertDpToPixel(context.getSharedPreferences("mysettings", MODE_PRIVATE).getInt("ALTURA_PRODS",150));
                lv_gridview_prod.setLayoutParams(params);

            }

            public void setData(Composto data){
                this.item=data;
                tvRef.setText(data.getCodigo());
                nmProd.setText(data.getProdutoNome());
            }

            @Override
            public void onClick(View view) {
                // With no listener, taps are ignored.
                if(itemListener!=null)
                    itemListener.itemClick(item);
            }
        }

        public interface ItemListener{
            void itemClick(Composto item);
        }
    }

    private class onItemSelectedListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            // A draft loaded earlier no longer applies once the document type changes, so its id
            // is always cleared here.
            idDvendar_rascunho=-1;
            // estorna_doc_emitido lets exactly one selection change keep estorna, importa and
            // idDvenda_estorna. That one change consumes the flag, and the next change resets all
            // three.
            if (estorna_doc_emitido==false) {
                estorna = false;
                importa = false;
                idDvenda_estorna = -1;
            }else{
                estorna_doc_emitido=false;
            }

            if (modoTablet || modo_landscape==true) atualizaContas();


            // A fresh empty list replaces the shared static one on every type change. Any
            // reference kept to the old list stops seeing new lines.
            proFaturarList=new ArrayList<>();

            // The document number follows the spinner position, so it is regenerated before
            // txtNrFs shows it below.
            DadosApp.geraNrDoc(i,""+myApplication.getSerieDocumentos().getSerie(),myApplication);

            if (modoTablet || modo_landscape==true) {
                txtNrFs.setText(myApplication.getNrDocCompleto());

                // Position 0 shows the pay label and every other position shows the issue label.
                // Reordering the spinner entries changes which type gets which label.
                if (i == 0) {
                    btnPay.setText(R.string.pay);
                } else {
                    btnPay.setText(R.string.emitir);
                }

                if (btn_preco != null) {
                    // The price button appears only for position 7. btn_preco may be absent from
                    // the layout, hence the null check.
                    if (i == 7) {
                        btn_preco.setVisibility(View.VISIBLE);
                    } else {
                        btn_preco.setVisibility(View.GONE);
                    }
                }

                prepareListContas();
            }

            Cursor mycursor = null;
            // Only lines of the current account at the current location are repriced.
            mycursor = new ProFaturarTabela(myApplication.getDb()).getDadosMesa(""+myApplication.getConta().getConta(),myApplication.getLocal().getCodigo());

            // Recalculates the prices of the open account when the document type changes VAT inclusion
            if (mycursor.getCount()>0) {
                while (mycursor.moveToNext()) {

                    // A line stored with VAT (comiva 1) going to a type without VAT gets its VAT
                    // stripped. Its comiva is then rewritten from the spinner's current selection.
                    if (mycursor.getInt(mycursor.getColumnIndexOrThrow("comiva")) == 1 && DadosApp.iva_incluido(i,myApplication) == false) {
                        int iva_codigo = mycursor.getInt(mycursor.getColumnIndexOrThrow("iva_codigo"));
                        double preco_sem_iva = DadosApp.retornaValorSemIva(mycursor.getDouble(mycursor.getColumnIndexOrThrow("preco")),iva_codigo,1.0,0,0,myApplication);

                        ProFaturar pf= new ProFaturar(mycursor.getInt(mycursor.getColumnIndexOrThrow("codigo")) ,
                                mycursor.getString(mycursor.getColumnIndexOrThrow("cod_produto")) ,
                                myApplication.getConta().getConta() ,0 ,0 ,
                                0 ,
                                0 ,0 ,
                                mycursor.getDouble(mycursor.getColumnIndexOrThrow("qt")) ,
                                mycursor.getDouble(mycursor.getColumnIndexOrThrow("desc")) ,
                                DadosApp.round(preco_sem_iva, DadosApp.NR_CASAS_DECIMAIS) ,
                                mycursor.getString(mycursor.getColumnIndexOrThrow("descricao")) ,
                                mycursor.getInt(mycursor.getColumnIndexOrThrow("unidade")) ,
                                mycursor.getInt(mycursor.getColumnIndexOrThrow("iva_codigo")) ,
                                mycursor.getString(mycursor.getColumnIndexOrThrow("propri")) ,
                                myApplication.getLocal().getCodigo() ,
                                "" ,DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(),myApplication)?1:0 ,
                                mycursor.getDouble(mycursor.getColumnIndexOrThrow("irs")) ,
                                mycursor.getString(mycursor.getColumnIndexOrThrow("tipoo")) ,
                                mycursor.getInt(mycursor.getColumnIndexOrThrow("serieo")) ,
                                mycursor.getInt(mycursor.getColumnIndexOrThrow("nrdoco")) );

                        new ProFaturarTabela(myApplication.getDb()).updateProd(pf.getCodigo() + "", pf);
                    } else if (mycursor.getInt(mycursor.getColumnIndexOrThrow("comiva")) == 0 && DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(),myApplication) == true) {

                        int iva_codigo = mycursor.getInt(mycursor.getColumnIndexOrThrow("iva_codigo"));

                        double preco = mycursor.getDouble(mycursor.getColumnIndexOrThrow("preco"));

                        // The VAT rate is used as a fraction. A price of 10.00 with a rate of 0.23
                        // becomes 12.30.
                        preco = preco * (1 + DadosApp.retornaIVA(iva_codigo,myApplication));

                        Cursor mprodutos = new ProdutosTabela(myApplication.getDb()).getProdCod(mycursor.getString(mycursor.getColumnIndexOrThrow("cod_produto")));

                        // When the product row exists, its stored pvp replaces the multiplied
                        // price. The multiplied price survives only when the product is not found,
                        // or when no pvp branch matches.
                        if (mprodutos.getCount()>0) {
                            mprodutos.moveToNext();
                            // With no client, pvp1 is used unless the product asks for its price
                            // (pedepreco not 0). In that case the multiplied price is kept.
                            if (mprodutos.getInt(mprodutos.getColumnIndexOrThrow("pedepreco")) == 0 && clientes == null) {
                                preco = mprodutos.getDouble(mprodutos.getColumnIndexOrThrow("pvp1"));
                            } else {
                                if (clientes != null) {
                                    // The client's price level 0 to 3 picks pvp1 to pvp4. Any
                                    // other value keeps the multiplied price.
                                    int pvp = clientes.getPvp();
                                    if (pvp == 0) {
                                        preco = mprodutos.getDouble(mprodutos.getColumnIndexOrThrow("pvp1"));
                                    } else if (pvp == 1) {
                                        preco = mprodutos.getDouble(mprodutos.getColumnIndexOrThrow("pvp2"));
                                    } else if (pvp == 2) {
                                        preco = mprodutos.getDouble(mprodutos.getColumnIndexOrThrow("pvp3"));
                                    } else if (pvp == 3) {
                                        preco = mprodutos.getDouble(mprodutos.getColumnIndexOrThrow("pvp4"));
                                    }
                                }
                            }
                        }
                        // Quantity, discount, tax codes and origin fields are copied unchanged, so
                        // only the price and comiva differ after the update.
                        ProFaturar pf= new ProFaturar(mycursor.getInt(mycursor.getColumnIndexOrThrow("codigo")) ,
                                mycursor.getString(mycursor.getColumnIndexOrThrow("cod_produto")) ,
                                myApplication.getConta().getConta() ,0 ,0 ,
                                0 ,
                                0 ,0 ,
                                mycursor.getDouble(mycursor.getColumnIndexOrThrow("qt")) ,
                                mycursor.getDouble(mycursor.getColumnIndexOrThrow("desc")) ,
                                DadosApp.round(preco,DadosApp.NR_CASAS_DECIMAIS) ,
                                mycursor.getString(mycursor.getColumnIndexOrThrow("descricao")) ,mycursor.getInt(mycursor.getColumnIndexOrThrow("unidade")) ,
                                mycursor.getInt(mycursor.getColumnIndexOrThrow("iva_codigo")) ,
                                mycursor.getString(mycursor.getColumnIndexOrThrow("propri")) ,
                                myApplication.getLocal().getCodigo() ,
                                "" ,DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(),myApplication)?1:0 ,
                                mycursor.getDouble(mycursor.getColumnIndexOrThrow("irs")) ,
                                mycursor.getString(mycursor.getColumnIndexOrThrow("tipoo")) ,
                                mycursor.getInt(mycursor.getColumnIndexOrThrow("serieo")) ,
                                mycursor.getInt(mycursor.getColumnIndexOrThrow("nrdoco")) );

                        new ProFaturarTabela(myApplication.getDb()).updateProd(pf.getCodigo() + "", pf);
                    }
                }

                // In tablet or landscape mode the account list is refreshed instead of reloading
                // the series.
                if (modo_landscape==true || modoTablet==true) {
                    atualizaContas();
                }else {
                    if (existeSeries() == true) {


                        // The series is reread from the cash register's series id, so the series
                        // set by the user follows that record.
                        Cursor mycursorSD = new SeriesDocumentosTabela(myApplication.getDb()).getSerieID(myApplication.getCaixa().getSerieID());

                        if (mycursorSD.getCount() > 0) {
                            mycursorSD.moveToNext();
                            try {
                                myApplication.setSerieDocumentos(new SerieDocumentos(mycursorSD.getInt(mycursorSD.getColumnIndexOrThrow(SeriesDocumentosTabela.ID)),
                                        mycursorSD.getInt(mycursorSD.getColumnIndexOrThrow(SeriesDocumentosTabela.SERIE)),
                                        mycursorSD.getInt(mycursorSD.getColumnIndexOrThrow(SeriesDocumentosTabela.DOCUMENTO_MANUAL)),
                                        mycursorSD.getInt(mycursorSD.getColumnIndexOrThrow(SeriesDocumentosTabela.IVA_CAIXA)),
                                        DadosApp.FORMATO_DATA_SQLITE.parse(mycursorSD.getString(mycursorSD.getColumnIndexOrThrow(SeriesDocumentosTabela.INICIO))),
                                        DadosApp.FORMATO_DATA_SQLITE.parse(mycursorSD.getString(mycursorSD.getColumnIndexOrThrow(SeriesDocumentosTabela.FIM))),
                                        mycursorSD.getString(mycursorSD.getColumnIndexOrThrow(SeriesDocumentosTabela.OBSERVACOES)),
                                        mycursorSD.getInt(mycursorSD.getColumnIndexOrThrow(SeriesDocumentosTabela.ESTADO)),
                                        mycursorSD.getString(mycursorSD.getColumnIndexOrThrow(SeriesDocumentosTabela.VALIDACAO)),
                                        false));
                            } catch (ParseException e) {
                                // If a start or end date does not parse, the previous series is
                                // kept unchanged.
                                e.printStackTrace();
                            }
                        }


                    }
                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }

    }

    public class ShowAvisoLicensaTask extends AsyncTask<Void,Void,Date> {

        @Override
        protected Date doInBackground(Void... voids) {
            // An expiry of 0 means no date is stored, and the check below then skips the warning.
            SecurePreferences prefs = new SecurePreferences(Vendas.this, "userpassword", "ativacao");
            final Date data=new Date(prefs.getLong("data_expiracao",0));

            MyApplication myApplication=(MyApplication) getApplication();
            // Warns once when the licence expires in less than 60 days
            if (myApplication.isAvisoDataExpiracao()==true
                    && myApplication.getModo()==2
                    && data.getTime()>0){

                // The flag is cleared before the day count. The warning is attempted at most once
                // per flag, even when expiry is more than 60 days away.
                myApplication.setAvisoDataExpiracao(false);

                Date convert_teste= new GregorianCalendar(2018,11,12).getTime();
                // Only a date under 60 days away is returned. Any other outcome returns null and
                // shows nothing.
                if (AtivacaoUtils.daysBetween(new Date(),data)<60) {
                    return data;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Date aDate) {
            super.onPostExecute(aDate);

            // onPostExecute runs on the UI thread, so the dialog is built here and not in
            // doInBackground.
            if (aDate!=null){
                new SweetAlertDialog(Vendas.this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(Vendas.this.getString(R.string.label_aviso)+" !")
                        .setContentText(Vendas.this.getString(R.string.atencao)+"\n"
                                + Vendas.this.getString(R.string.licensa_expira_a)
                                +" "+ DateFormat.getDateInstance().format(aDate)+" !"
                                +"\n"+ Vendas.this.getString(R.string.mensagem_renovar_subscricao)+" "
                                + Vendas.this.getString(R.string.app_name)+".").show();
            }
        }
    }

    class ProdutosTotais {
        String codigo_produto;
        double qt;

        public ProdutosTotais(String codigo_produto, double qt) {
            this.codigo_produto = codigo_produto;
            this.qt = qt;
        }

        public String getCodigo_produto() {
            return codigo_produto;
        }

        public void setCodigo_produto(String codigo_produto) {
            this.codigo_produto = codigo_produto;
        }

        public double getQt() {
            return qt;
        }

        public void setQt(double qt) {
            this.qt = qt;
        }
    }

    // Sums the quantities of the open account per product code
    private ArrayList<ProdutosGuia> getProdutos(){
        // Rows that share a product code merge into one entry. Rows A 2, B 1 and A 3 give A 5 and
        // B 1, in order of first appearance.
        ArrayList<ProdutosGuia> listaProdutos = new ArrayList<>();
        Cursor mycursor = null;

        mycursor = new ProFaturarTabela(myApplication.getDb()).getDadosMesa(""+myApplication.getConta().getConta(),myApplication.getLocal().getCodigo());
        if (mycursor.getCount()>0) {
            while (mycursor.moveToNext()) {

                if (listaProdutos.size()>0) {
                    boolean trocou = false;
                    for (int i = 0; i < listaProdutos.size(); i++) {
                        if (mycursor.getString(mycursor.getColumnIndexOrThrow("cod_produto")).equals(listaProdutos.get(i).getCodigo_produto())) {
                            // ProdutosGuia has no setter, so the entry is replaced with the summed
                            // quantity. Codes are unique in the list, so at most one entry
                            // matches.
                            listaProdutos.set(i,new ProdutosGuia(listaProdutos.get(i).getCodigo_produto(),listaProdutos.get(i).getQt()+ mycursor.getDouble(mycursor.getColumnIndexOrThrow("qt"))));
                            trocou = true;
                        }
                    }
                    if (trocou == false) {
                        listaProdutos.add(new ProdutosGuia(mycursor.getString(mycursor.getColumnIndexOrThrow("cod_produto")),mycursor.getDouble(mycursor.getColumnIndexOrThrow("qt"))));
                    }
                }else {
                    listaProdutos.add(new ProdutosGuia(mycursor.getString(mycursor.getColumnIndexOrThrow("cod_produto")), mycursor.getDouble(mycursor.getColumnIndexOrThrow("qt"))));
                }
            }
        }
        // The cursor is closed even when the account has no lines.
        if (mycursor!=null) mycursor.close();
        return listaProdutos;
    }

    // Reads the daily guide file, one "code-->quantity" per line, summing quantities per product
    private List<ProdutosGuia> leituraGuiaDiaria(){
        List<ProdutosGuia> lista = new ArrayList<>();

        SharedPreferences myPrefs = Vendas.this.getSharedPreferences("mysettings", MODE_PRIVATE);

        // The file sits under the external storage root, and its name is taken from the NR_GUIA
        // setting. A blank setting gives "guia_diaria_.txt".
        File root = new File(Environment.getExternalStorageDirectory() + "/PixPOS/Guias Diarias/");
        File gpxfile = new File(root, "guia_diaria_"+myPrefs.getString(DadosApp.NR_GUIA,"")+".txt");

        String codigo = "";
        try {
            // A missing or unreadable file is caught below and yields an empty or partial list.
            BufferedReader reader = new BufferedReader(new FileReader(gpxfile));
            String mLine;
            while ((mLine = reader.readLine()) != null) {

                // "A12-->2.5" gives code "A12" and quantity 2.5. A line without "-->" makes
                // substring throw StringIndexOutOfBoundsException, which this catch does not
                // handle.
                codigo = mLine.substring(0,mLine.indexOf("-->"));
                // A quantity that is not a number throws NumberFormatException. That is not an
                // IOException, so it leaves this method.
                double qt = Double.valueOf(mLine.substring(mLine.indexOf("-->") + 3));

                // Merges repeated codes the same way as getProdutos, so each code appears once
                // with its total.
                if (lista.size()>0){
                    boolean trocou = false;
                    for (int i=0;i<lista.size();i++){
                        if (lista.get(i).codigo_produto.equals(codigo)){
                            lista.set(i,new ProdutosGuia(codigo,lista.get(i).getQt()+qt));
                            trocou = true;
                        }
                    }
                    if (trocou == false){
                        lista.add(new ProdutosGuia(codigo,qt));
                    }
                }else {
                    lista.add(new ProdutosGuia(codigo,qt));
                }
            }

            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return lista;
    }

    /**
     * An immutable code and quantity pair. Totals change by replacing the entry in its list.
     */
    private class ProdutosGuia {
        String codigo_produto;
        double qt;

        public ProdutosGuia(String codigo_produto, double qt) {
            this.codigo_produto = codigo_produto;
            this.qt = qt;
        }

        public String getCodigo_produto() {
            return codigo_produto;
        }

        public double getQt() {
            return qt;
        }
    }

}
