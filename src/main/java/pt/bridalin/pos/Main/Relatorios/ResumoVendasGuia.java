/*
 * Shows a summary of today's transport-guide stock as an expandable list and can print or export
 * it. On creation the activity publishes a database connection on the application object, then
 * builds the list from the guide whose number and date are stored in preferences. Each product
 * code appears once as a group header, with four child lines: initial stock, available stock,
 * quantity sold and guide value. The guide and sold totals, plus a document code read from the
 * sales table, go into static fields and the two total views. The print menu item sends the header
 * list either to a printing task or to a PDF builder.
 */
package pt.bridalin.pos.Main.Relatorios;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import pt.bridalin.pos.CriaBD.SQLite.Class.CPostal;
import pt.bridalin.pos.CriaBD.SQLite.Class.Empresa;
import pt.bridalin.pos.CriaBD.SQLite.Class.StockGuiaTransporte;
import pt.bridalin.pos.CriaBD.SQLite.DatabaseHelper;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.DvendaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.EmpresaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.StockGuiaTransporteTabela;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.Main.Adapters.ExpandableListAdapterProdsGuias;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;
import pt.bridalin.pos.Utilitarios.Imprime.ImprimeRelatorioTask;
import pt.bridalin.pos.Utilitarios.PDF.CriaPDF;

/**
 * Screen for the daily guide summary; the list and the map must be filled by initData before the
 * child-click listener or imprimeDoc use them.
 */
public class ResumoVendasGuia extends AppCompatActivity {
    /**
     * Group headers in display order; at most one entry per product code, kept in the order first
     * met in the query result.
     */
    private List<StockGuiaTransporte> listDataHeader;
    /**
     * Child lines for each header, keyed by the same object instances stored in listDataHeader, so
     * a lookup with listDataHeader.get(i) always finds its entry.
     */
    private HashMap<StockGuiaTransporte, List<String>> listHash;
    private ExpandableListView listView;
    private ExpandableListAdapterProdsGuias listAdapter;
    private MyApplication myApplication;
    /**
     * Static so the total views can be reached without an instance reference; each onCreate
     * rebinds them to the current layout.
     */
    public static TextView tv_total,tv_vendido;
    /**
     * Value of all initial guide stock and value already sold, overwritten on every successful
     * initData run.
     */
    public static double totalGuia,totalVend=0;
    /**
     * Document code of the guide's sales header; it keeps its previous value when the sales query
     * returns no row.
     */
    public static String atCode="";
    /**
     * Report type key passed to the printing task so it knows which layout to produce.
     */
    public static String RESUMOGUIA = "RESUMO_GUIA";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resumo_vendas_guia);
        myApplication = (MyApplication) getApplicationContext();
        // The connection must be on the application object before initData, because every table
        // helper here is built from myApplication.getDb().
        final DatabaseHelper databaseHelper=new DatabaseHelper(ResumoVendasGuia.this,null);
        myApplication.setDb(databaseHelper.getConnection());
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.voltar_65);
        }

        tv_total = findViewById(R.id.tv_total);
        tv_vendido = findViewById(R.id.tv_vendido);
        listView = findViewById(R.id.lv_list_prods_guia);

        // Must run after the views are bound, since it writes the totals and sets the adapter on
        // listView.
        initData();

        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
                // The header object is also the map key, so this two-step lookup returns the child
                // lines built for that group.
                StockGuiaTransporte header = listDataHeader.get(groupPosition);
                String child = listHash.get(header).get(childPosition);

                new SweetAlertDialog(ResumoVendasGuia.this,SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText(child)
                        .setContentText("")
                        .setConfirmText("Ok")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.cancel();
                            }
                        })
                        .show();
                // Returning false leaves the click unconsumed by this listener after the dialog
                // has been shown.
                return false;
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (tv_total != null && tv_total == findViewById(R.id.tv_total)) {
            tv_total = null;
        }
        if (tv_vendido != null && tv_vendido == findViewById(R.id.tv_vendido)) {
            tv_vendido = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_resumo_guiasd, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the activity and imprime prints; both cases still fall through to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        if (item.getItemId() == R.id.imprime) {
            imprimeDoc();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Loads the guide only when the stored guide date equals today's date formatted with
     * FORMATO_DATA; an empty or older date shows an error dialog that closes the screen. If the
     * stored guide number is empty, nothing is loaded, no adapter is set and no dialog appears.
     */
    private void initData(){
        SharedPreferences prefs = getSharedPreferences("mysettings", MODE_PRIVATE);
        Date d = new Date();
        if(!prefs.getString(DadosApp.DATA_GUIA,"").equals("")){
            if(prefs.getString(DadosApp.DATA_GUIA,"").equals(DadosApp.FORMATO_DATA.format(d))){
                listDataHeader = new ArrayList<>();
                listHash = new HashMap<>();

                if(!prefs.getString(DadosApp.NR_GUIA, "").equals("")){
                    StockGuiaTransporteTabela stockGuiaTransporteTabela = new StockGuiaTransporteTabela(myApplication.getDb());
                    // Asks for all stock lines of document type GT in the till's current series
                    // with the stored guide number; the parse fails with an exception if the
                    // stored number is not an integer.
                    List<StockGuiaTransporte> dados = stockGuiaTransporteTabela.getDados("GT", myApplication.getCaixa().getSerieDocumentos().getSerie(),
                            Integer.parseInt(prefs.getString(DadosApp.NR_GUIA,"-1")));
                    // No stock lines for today's guide is treated like having no guide: the
                    // dialog's confirm button finishes the activity.
                    if(dados.size() == 0){
                        new SweetAlertDialog(ResumoVendasGuia.this,SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Ocorreu um erro!")
                                .setContentText("Sem Guias Diárias associadas ao dia de hoje!")
                                .setConfirmText("Ok")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.cancel();
                                        finish();
                                    }
                                })
                                .show();
                    } else {
                        double total_guia = 0,total_vend = 0;
                        // iPos is the index of the last header added, so it always equals
                        // listDataHeader.size() - 1 after an insert.
                        int iPos=-1;
                        boolean existe = false;
                        for(StockGuiaTransporte art : dados){
                            String cod = art.getCodigo();
                            double valoru= art.getValoru();
                            double qt_in = art.getQt_inicio();

                            // Linear scan for an earlier header with the same code; existe is
                            // reset for every row, so only a matching code blocks the insert.
                            if(listDataHeader.size()>0) {
                                existe = false;
                                for (int i = 0; i < listDataHeader.size(); i++) {
                                    if (cod.equals(listDataHeader.get(i).getCodigo())) {
                                        existe=true;//coloca o flag a sim para nao adicionar outra vez
                                    }
                                }
                            }

                            // Only the first row for a code counts; later rows with the same code
                            // add nothing to the list or to the totals.
                            if (!existe || listDataHeader.size()==0) { //insere o registo apos verificar se o registo ja nao foi lá colocado anteriormente
                                List<String> suby = new ArrayList<>();
                                listDataHeader.add(art);
                                // Sold quantity is initial minus available stock; for example
                                // valoru 2.5, qt_in 10 and qt_st 4 give 6 sold, a guide value of
                                // 25 and 15 added to the sold total.
                                double qt_st = art.getQt_stock();
                                suby.add("Stock da Guia D. --> " + DadosApp.formaterQt.format(qt_in) + " " + DadosApp.retornaUnidade(art.getUnidade()));
                                suby.add("Stock disponível --> " + DadosApp.formaterQt.format(qt_st) + " " + DadosApp.retornaUnidade(art.getUnidade()));
                                suby.add("Quant. vendida --> " + DadosApp.formaterQt.format(qt_in - qt_st) + " " + DadosApp.retornaUnidade(art.getUnidade()));
                                suby.add("Total em Guia --> " + DadosApp.formatoPreco.format(valoru * qt_in));
                                total_guia = total_guia + (valoru * qt_in);
                                total_vend = total_vend + (valoru * (qt_in - qt_st));
                                iPos = iPos + 1;
                                // Uses the header just added as the key, tying these four lines to
                                // that group.
                                listHash.put(listDataHeader.get(iPos), suby);
                            }
                        }

                        DvendaTabela dvendaTabela=new DvendaTabela(myApplication.getDb());
                        // Reads the sales header for the same GT series and guide number to get
                        // its document code; the number here defaults to "0" instead of "-1".
                        Cursor c=dvendaTabela.getFaturaNr("GT",myApplication.getCaixa().getSerieDocumentos().getSerie(),Integer.valueOf(getSharedPreferences("mysettings",MODE_PRIVATE).getString(DadosApp.NR_GUIA, "0")));
                        // Only the first row is used; if there is none, atCode is left unchanged.
                        if(c.getCount()>0){
                            c.moveToNext();
                            atCode=c.getString(c.getColumnIndexOrThrow(DvendaTabela.atdoccode));
                        }
                        c.close();
                        tv_total.setText(DadosApp.formatoPreco.format(total_guia));
                        tv_vendido.setText(DadosApp.formatoPreco.format(total_vend));
                        // Copies the totals into the static fields after the views are updated, so
                        // outside readers see the same values the screen shows.
                        totalGuia=total_guia;
                        totalVend=total_vend;
                        listAdapter = new ExpandableListAdapterProdsGuias(this, listDataHeader, listHash);

                        listView.setAdapter(listAdapter);
                    }
                }
            } else {
                new SweetAlertDialog(ResumoVendasGuia.this,SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Ocorreu um erro!")
                        .setContentText("Sem Guias Diárias associadas ao dia de hoje!")
                        .setConfirmText("Ok")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.cancel();
                                finish();
                            }
                        })
                        .show();
            }
        } else {
            // Same error dialog as above, reached when no guide date has ever been stored.
            new SweetAlertDialog(ResumoVendasGuia.this,SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Ocorreu um erro!")
                    .setContentText("Sem Guias Diárias associadas ao dia de hoje!")
                    .setConfirmText("Ok")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.cancel();
                            finish();
                        }
                    })
                    .show();
        }
    }

    /**
     * Builds the company record from the first row of the company table, then prints through the
     * till's print zone or, when the till has no zone, writes a PDF of the same header list.
     */
    private void imprimeDoc(){
        EmpresaTabela empresaTabela = new EmpresaTabela(myApplication.getDb());
        Cursor empresa = empresaTabela.getDados();
        if(empresa.getCount()>0){
            empresa.moveToNext();
            // Fields not read from the table are passed as empty strings, zeros and false; the
            // column names must match the company table or getColumnIndexOrThrow throws.
            Empresa emp = new Empresa(
                    empresa.getInt(empresa.getColumnIndexOrThrow("_id")),
                    empresa.getString(empresa.getColumnIndexOrThrow("nome")),
                    empresa.getString(empresa.getColumnIndexOrThrow("Atividade")),
                    empresa.getString(empresa.getColumnIndexOrThrow("Morada")),
                    empresa.getString(empresa.getColumnIndexOrThrow("Localizacao")),
                    empresa.getString(empresa.getColumnIndexOrThrow("CP")),
                    "","","","","","","",
                    empresa.getString(empresa.getColumnIndexOrThrow("Telefone")),
                    empresa.getString(empresa.getColumnIndexOrThrow("telemovel")),
                    empresa.getString(empresa.getColumnIndexOrThrow("FAX")),
                    empresa.getInt(empresa.getColumnIndexOrThrow("Contribuinte")),
                    "","",0,0,
                    empresa.getString(empresa.getColumnIndexOrThrow("userat")),
                    empresa.getString(empresa.getColumnIndexOrThrow("passat")),
                    empresa.getString(empresa.getColumnIndexOrThrow("iban")),
                    empresa.getString(empresa.getColumnIndexOrThrow("swift")),
                    false
            );

            // The postal code object pairs the company's stored code with the locality column from
            // the same row.
            CPostal cPostal = new CPostal(emp.getCp(),empresa.getString(
                    empresa.getColumnIndexOrThrow("locali")),
                    null,
                    false);
            emp.setCodigoPostal(cPostal);

            // A print zone ID above zero selects the background print task; zero or below falls
            // back to the PDF for the stored guide number.
            if(myApplication.getCaixa().getZonaImpressaoID()>0){
                ImprimeRelatorioTask task = new ImprimeRelatorioTask(emp,RESUMOGUIA,listDataHeader,"",ResumoVendasGuia.this);
                task.execute();
            } else {
                CriaPDF criaPDF=new CriaPDF(this, emp);
                criaPDF.criaPDFResumoGuia(myApplication.getDb(),myApplication.getCaixa().getSerieDocumentos().getSerie(),
                        getSharedPreferences("mysettings",MODE_PRIVATE).getString(DadosApp.NR_GUIA, ""),
                        listDataHeader);
            }
        } else {
            // Without a company row nothing is printed or exported.
            Toast.makeText(ResumoVendasGuia.this, "Para imprimir Fatura insira os dados da empresa!", Toast.LENGTH_LONG).show();
        }
        empresa.close();
    }

    /**
     * Inner holder of a product code and description with plain getters and setters; being
     * non-static, each instance is tied to an activity instance.
     */
    public class ProdutosGuias {
        String codigo, descri;
        public ProdutosGuias(String codigo,String descri){
            this.codigo=codigo;
            this.descri=descri;
        }
        public String getCodigo(){
            return codigo;
        }
        public void setCodigo(String codigo){
            this.codigo=codigo;
        }
        public String getDescri(){
            return descri;
        }
        public void setDescri(String descri){
            this.descri=descri;
        }
    }
}
