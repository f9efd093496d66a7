/*
 * Shows a sales report of FS, FAC, NC and FR documents, with amounts split by IVA code, in three
 * modes chosen on sp_tipo: one row per document, one row per key of the daily products query, or
 * one row for a chosen month. A spinner change only clears the results through CarregaDados. The
 * refresh menu item runs CarregaDados with first set to false, which calls the matching
 * prepareList method on the worker thread. That method fills arrayList or arrayList1 and posts the
 * adapter, the totals and a summary dialog to the UI thread. The print and PDF items send the list
 * of the current mode to ImprimeRelatorioTask or CriaPDF.
 */
package pt.bridalin.pos.Main.Relatorios;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import pt.bridalin.pos.CriaBD.SQLite.Class.CPostal;
import pt.bridalin.pos.CriaBD.SQLite.Class.Empresa;
import pt.bridalin.pos.CriaBD.SQLite.DatabaseHelper;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.CaixasTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.DdvendaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.DvendaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.EmpresaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.IvaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.UtilizadoresTabela;
import pt.bridalin.pos.Main.Adapters.TaxaIvaDetAdapter;
import pt.bridalin.pos.Main.Adapters.TaxaIvaTotalAdapter;
import pt.bridalin.pos.Main.Classes.VendasTaxaClass;
import pt.bridalin.pos.Main.Classes.VendasTaxaClass1;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;
import pt.bridalin.ativacao.DateDialog;
import pt.bridalin.pos.Utilitarios.Imprime.ImprimeRelatorioTask;
import pt.bridalin.pos.Utilitarios.PDF.CriaPDF;

import static pt.bridalin.pos.DadosApp.FORMATO_DATA_SQLITE;
import static pt.bridalin.pos.DadosApp.formatoPreco;
import static pt.bridalin.pos.DadosApp.formatoTotal;
import static pt.bridalin.pos.DadosApp.getNrOrdemInfo;
import static pt.bridalin.pos.DadosApp.retornaEscalao;
import static pt.bridalin.pos.DadosApp.retornaIVA;
import static pt.bridalin.pos.DadosApp.retornaMes;
import static pt.bridalin.pos.DadosApp.retornaNrMes;
import static pt.bridalin.pos.DadosApp.retornaValorDesconto;

/**
 * Activity that also implements DateDialog.SelectData; its callback is empty, so a new date takes
 * effect only on the next refresh. The two result lists and the spinner fields are read and
 * written both by the worker thread of CarregaDados and by the UI thread. The adapters on screen
 * hold the lists they were built with, so every prepare method attaches a new adapter once its
 * list is ready.
 */
public class VendasTaxaIVA extends AppCompatActivity implements DateDialog.SelectData {
    /**
     * Report titles passed to ImprimeRelatorioTask, one per mode: detailed for sp_tipo position 0,
     * daily totals for position 1 and monthly for position 2.
     */
    public static final String NOMEDETALHADO="Resumo de Vendas Por Taxa de IVA. Detalhado";
    public static final String NOMETOTAL="Resumo de Vendas Por Taxa de IVA. Total";
    public static final String NOMEMES="Resumo de Vendas Por Taxa de IVA. Mens";
    /**
     * Holds the shared database connection, which onCreate and onResume store on it. Every table
     * helper in this class is built from myApplication.getDb(), so that call must not run before
     * the connection is set.
     */
    MyApplication myApplication;
    Spinner sp_docs,sp_tipo,sp_meses,sp_utilizador;
    ArrayList<String> al_docs;
    ArrayList<String> al_users;
    ListView lv_vendas;
    /**
     * Rows of the daily-totals mode (sp_tipo position 1), built by prepareListTotais as a new list
     * on each run. The row popup, printing and the PDF read this list only while sp_tipo is at
     * position 1.
     */
    ArrayList<VendasTaxaClass> arrayList = new ArrayList<>();
    /**
     * Rows of the detailed and monthly modes (positions 0 and 2). prepareListDetalhes and
     * prepareListMes replace it on each run. The row popup indexes it with the clicked position,
     * so it has to be the same list that the adapter on screen shows.
     */
    ArrayList<VendasTaxaClass1> arrayList1 = new ArrayList<>();
    TextView tv_de,tv_ate,tv_total,tv_total_iva;
    /**
     * Adapter over arrayList1, created by the detailed and monthly UI steps. The clearing path of
     * CarregaDados attaches it again after emptying arrayList1, so the list then shows no rows;
     * before any such run it is null and the list gets no adapter.
     */
    TaxaIvaDetAdapter taxaIvaDetAdapter;
    /**
     * Last position seen on each spinner. The listeners reload only when the new position differs
     * from the stored one, so the callback Android fires with the initial selection after an
     * adapter is set does not clear anything. onCreate fills them right after the adapters are
     * loaded.
     */
    int sp_tipo_pos = 0;
    int sp_docs_pos = 0;
    int sp_utilizador_pos =0;
    int sp_meses_pos = 0;
    /**
     * Passed to CarregaDados as its first flag. True means empty both lists and zero the totals;
     * false means run the query of the chosen mode. The spinner listeners set it to true and the
     * refresh menu item sets it to false.
     */
    boolean firstRun =true;
    /**
     * Positions in sp_tipo. The monthly mode has no constant and is compared as the literal 2
     * throughout the class.
     */
    public static final int CONSULTA_DETALHADA = 0;
    public static final int CONSULTA_TOTAIS_POR_DIA = 1;
    CaixasTabela caixasTabela;

    /**
     * Sets the ListView height to the sum of all its rows, so the list takes the height of every
     * row instead of its layout height. Each row is built through the adapter, measured at the
     * list's current width with unspecified modes, and the dividers are then added. For three rows
     * of 50 px and a 2 px divider the height becomes 150 + 2 × 2 = 154. It must run after
     * setAdapter, because it reads whichever adapter is in place.
     */
    private void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        // With no adapter the height stays as laid out; this is the path taken when the clearing
        // step attaches a still null taxaIvaDetAdapter.
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // getView gets no convertView, so each row is built afresh just for measuring; the
            // cost grows with the number of rows.
            View view = listAdapter.getView(i, null, listView);
            view.measure(View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += view.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // There are count-1 dividers between count rows, and none for an empty adapter.
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        // requestLayout makes the new height apply on the next layout pass.
        listView.setLayoutParams(params);
        listView.requestLayout();
    }
    /**
     * Builds the screen: opens the database connection, sets the default date range, wires the row
     * popup and the spinner listeners and fills the four spinners. No query runs here; both totals
     * start at zero and rows appear only after the refresh menu item.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vendas_taxa);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.voltar_65);
        }
        myApplication = (MyApplication) getApplicationContext();
        // The connection is stored on the application object so that every table helper below uses
        // the same database; onResume stores a fresh one again.
        DatabaseHelper databaseHelper = new DatabaseHelper(this, null);
        myApplication.setDb(databaseHelper.getConnection());
        sp_docs = findViewById(R.id.sp_docs);
        sp_tipo = findViewById(R.id.sp_tipo);
        sp_meses = findViewById(R.id.sp_meses);
        sp_utilizador = findViewById(R.id.sp_utilizador);
        tv_de = findViewById(R.id.tv_de);
        tv_ate = findViewById(R.id.tv_ate);
        lv_vendas = findViewById(R.id.lv_vendas);
        tv_total = findViewById(R.id.tv_total);
        tv_total_iva = findViewById(R.id.tv_total_iva);
        /**
         * Obtem a data atual
         */
        Calendar cal = Calendar.getInstance();
        // Calendar.MONTH is zero based, so one is added and a one-digit month is padded, for
        // instance index 2 becomes 3 and then "03". The start field defaults to day 01 of the
        // current month, in the year-month-day form that prepareListMes also builds.
        int ano, mes;
        ano=cal.get(Calendar.YEAR);
        mes=cal.get(Calendar.MONTH);
        mes++;
        String mesAux="";
        mesAux=""+mes;
        if(mesAux.equals("13")){
            mesAux="1";
        }
        if(mesAux.length()==1){
            mesAux="0"+mesAux;
        }
        // The layout must declare these views as EditText, since they are cast here. Their text is
        // the range given to every prepare query and is parsed with FORMATO_DATA_SQLITE when
        // printing, so it must keep that format.
        tv_de = (EditText) findViewById(R.id.tv_de);
        tv_de.setText(ano+"-"+mesAux+"-01");
        tv_de.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.requestFocus();
                // The picker receives the tapped view, with 0 as the second argument for both
                // fields.
                DateDialog datePick = new DateDialog(view,0);
                // Show the date picker dialog fragment
                datePick.show(getFragmentManager().beginTransaction(), "DatePicker");
            }
        });
        tv_ate = (EditText) findViewById(R.id.tv_ate);
        // The end field defaults to today, formatted with the same FORMATO_DATA_SQLITE that parses
        // it back when printing.
        tv_ate.setText(FORMATO_DATA_SQLITE.format(new Date()));
        tv_ate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.requestFocus();
                DateDialog datePick = new DateDialog(view,0);
                // Show the date picker dialog fragment
                datePick.show(getFragmentManager().beginTransaction(), "DatePicker");
            }
        });
        // Tapping a row opens a popup with that row's amounts, including the incidence and IVA of
        // each code. The tapped position indexes arrayList or arrayList1 as chosen by the current
        // sp_tipo position, so the list shown must belong to the mode now selected.
        lv_vendas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int pos, long l) {
                final LayoutInflater factory = LayoutInflater.from(VendasTaxaIVA.this);
                  final View v = factory.inflate(R.layout.popup_detalhes_vendas_taxa, null);
                final AlertDialog.Builder viewBuilder = new AlertDialog.Builder(VendasTaxaIVA.this);

                viewBuilder.setView(v);
                /**
                 * Nao permite fechar a janela quando se clica fora da caixa de dialogo
                 */
                viewBuilder.setCancelable(false);
                final TextView tv_doc =  v.findViewById(R.id.tv_doc);
                final TextView tv_data =  v.findViewById(R.id.tv_data);
                final TextView tv_cliente =  v.findViewById(R.id.tv_cliente);
                final TextView tv_user =  v.findViewById(R.id.tv_user);
                final TextView tv_iliquido =  v.findViewById(R.id.tv_iliquido);
                final TextView tv_desc =  v.findViewById(R.id.tv_desc);
                final TextView tv_liquido =  v.findViewById(R.id.tv_liquido);
                final TextView tv_total =  v.findViewById(R.id.tv_total);
                final TextView tv_inci =  v.findViewById(R.id.tv_inci);
                final TextView tv_iva =  v.findViewById(R.id.tv_iva);
                final TextView tv_valor_iva =  v.findViewById(R.id.tv_valor_iva);
                final TextView textView41 =  v.findViewById(R.id.textView41);
                // The single-rate label and value are hidden; the per-code lines ll1 to ll4 and
                // their labels are shown in their place.
                textView41.setVisibility(View.GONE);
                tv_iva.setVisibility(View.GONE);
                  final LinearLayout ll1 =  v.findViewById(R.id.ll1);
                  final LinearLayout ll2 =  v.findViewById(R.id.ll2);
                final LinearLayout ll3 =  v.findViewById(R.id.ll3);
                final LinearLayout ll4 =  v.findViewById(R.id.ll4);

                ll1.setVisibility(View.VISIBLE);
                ll2.setVisibility(View.VISIBLE);
                ll3.setVisibility(View.VISIBLE);
                ll4.setVisibility(View.VISIBLE);

                  TextView ln1 =  v.findViewById(R.id.ln1);
                  TextView ln2 =  v.findViewById(R.id.ln2);
                TextView ln3 =  v.findViewById(R.id.ln3);
                TextView ln4 =  v.findViewById(R.id.ln4);
                ln1.setVisibility(View.VISIBLE);
                ln2.setVisibility(View.VISIBLE);
                ln3.setVisibility(View.VISIBLE);
                ln4.setVisibility(View.VISIBLE);
                TextView tv_0 =  v.findViewById(R.id.tv_0);
                tv_0.setVisibility(View.VISIBLE);
                TextView tv_6 =  v.findViewById(R.id.tv_6);
                tv_6.setVisibility(View.VISIBLE);
                TextView tv_13 =  v.findViewById(R.id.tv_13);
                tv_13.setVisibility(View.VISIBLE);
                TextView tv_23 =  v.findViewById(R.id.tv_23);
                tv_23.setVisibility(View.VISIBLE);
                TextView tv_in0 =  v.findViewById(R.id.tv_in0);
                tv_in0.setVisibility(View.VISIBLE);
                TextView tv_in6 =  v.findViewById(R.id.tv_in6);
                tv_in6.setVisibility(View.VISIBLE);
                TextView tv_in13 =  v.findViewById(R.id.tv_in13);
                tv_in13.setVisibility(View.VISIBLE);
                TextView tv_in23 =  v.findViewById(R.id.tv_in23);
                tv_in23.setVisibility(View.VISIBLE);
                TextView tv_iva0 =  v.findViewById(R.id.tv_iva0);
                tv_iva0.setVisibility(View.VISIBLE);
                TextView tv_iva6 =  v.findViewById(R.id.tv_iva6);
                tv_iva6.setVisibility(View.VISIBLE);
                TextView tv_iva13 =  v.findViewById(R.id.tv_iva13);
                tv_iva13.setVisibility(View.VISIBLE);
                TextView tv_iva23 =  v.findViewById(R.id.tv_iva23);
                tv_iva23.setVisibility(View.VISIBLE);
                SharedPreferences preference = getSharedPreferences("mysettings", Context.MODE_PRIVATE);
                // A stored TAM_TEXTO above zero sets every popup text to that value plus 4, so a
                // stored 14 gives 18. With the key missing or zero the sizes from the layout stay.
                if (preference.getInt("TAM_TEXTO", 0) > 0) {
                    tv_doc.setTextSize(preference.getInt("TAM_TEXTO", 14) + 4);
                    tv_data.setTextSize(preference.getInt("TAM_TEXTO", 14) + 4);
                    tv_cliente.setTextSize(preference.getInt("TAM_TEXTO", 14) + 4);
                    tv_user.setTextSize(preference.getInt("TAM_TEXTO", 14) + 4);
                    tv_iliquido.setTextSize(preference.getInt("TAM_TEXTO", 14) + 4);
                    tv_desc.setTextSize(preference.getInt("TAM_TEXTO", 14) + 4);
                    tv_liquido.setTextSize(preference.getInt("TAM_TEXTO", 14) + 4);
                    tv_total.setTextSize(preference.getInt("TAM_TEXTO", 14) + 4);
                    tv_inci.setTextSize(preference.getInt("TAM_TEXTO", 14) + 4);
                    tv_iva.setTextSize(preference.getInt("TAM_TEXTO", 14) + 4);
                    tv_valor_iva.setTextSize(preference.getInt("TAM_TEXTO", 14) + 4);
                    textView41.setTextSize(preference.getInt("TAM_TEXTO", 14) + 4);
                    ln1.setTextSize(preference.getInt("TAM_TEXTO", 14) + 4);
                    ln2.setTextSize(preference.getInt("TAM_TEXTO", 14) + 4);
                    ln3.setTextSize(preference.getInt("TAM_TEXTO", 14) + 4);
                    ln4.setTextSize(preference.getInt("TAM_TEXTO", 14) + 4);
                    tv_0.setTextSize(preference.getInt("TAM_TEXTO", 14) + 4);
                    tv_6.setTextSize(preference.getInt("TAM_TEXTO", 14) + 4);
                    tv_13.setTextSize(preference.getInt("TAM_TEXTO", 14) + 4);
                    tv_23.setTextSize(preference.getInt("TAM_TEXTO", 14) + 4);
                    tv_in0.setTextSize(preference.getInt("TAM_TEXTO", 14) + 4);
                    tv_in6.setTextSize(preference.getInt("TAM_TEXTO", 14) + 4);
                    tv_in13.setTextSize(preference.getInt("TAM_TEXTO", 14) + 4);
                    tv_in23.setTextSize(preference.getInt("TAM_TEXTO", 14) + 4);
                    tv_iva0.setTextSize(preference.getInt("TAM_TEXTO", 14) + 4);
                    tv_iva6.setTextSize(preference.getInt("TAM_TEXTO", 14) + 4);
                    tv_iva13.setTextSize(preference.getInt("TAM_TEXTO", 14) + 4);
                    tv_iva23.setTextSize(preference.getInt("TAM_TEXTO", 14) + 4);
                }
                    // Position 1 (daily totals) reads VendasTaxaClass rows from arrayList;
                    // positions 0 and 2 read VendasTaxaClass1 rows from arrayList1. The two
                    // classes name the per-code incidence getters differently (getInc0 against
                    // getInci0).
                    if(sp_tipo.getSelectedItemPosition()!=CONSULTA_DETALHADA&&sp_tipo.getSelectedItemPosition()!=2){
                    tv_doc.setText(arrayList.get(pos).getDocumento());
                    tv_cliente.setText(arrayList.get(pos).getCliente());
                    tv_user.setText(arrayList.get(pos).getUtilizador());
                    tv_data.setText(arrayList.get(pos).getData());
                    tv_iliquido.setText(formatoPreco.format(arrayList.get(pos).getIliquido()));
                    tv_desc.setText(formatoPreco.format(arrayList.get(pos).getDesconto()));
                    tv_liquido.setText(formatoPreco.format(arrayList.get(pos).getLiquido()));
                    tv_total.setText(formatoTotal.format(arrayList.get(pos).getTotal()));
                        tv_inci.setText(formatoPreco.format(arrayList.get(pos).getInicidencia()));
                        tv_valor_iva.setText(formatoPreco.format(arrayList.get(pos).getValoriva()));

                        tv_in0.setText(formatoPreco.format(arrayList.get(pos).getInc0()));
                        tv_in6.setText(formatoPreco.format(arrayList.get(pos).getInc6()));
                        tv_in13.setText(formatoPreco.format(arrayList.get(pos).getInc13()));
                        tv_in23.setText(formatoPreco.format(arrayList.get(pos).getInc23()));
                        // VendasTaxaClass rows are built with IVA amounts for codes 2 to 4 only,
                        // so the first code's IVA is shown as zero directly.
                        tv_iva0.setText(formatoPreco.format(0));
                        tv_iva6.setText(formatoPreco.format(arrayList.get(pos).getIva6()));
                        tv_iva13.setText(formatoPreco.format(arrayList.get(pos).getIva13()));
                        tv_iva23.setText(formatoPreco.format(arrayList.get(pos).getIva23()));
                  }else{
                    tv_doc.setText(arrayList1.get(pos).getDocumento());
                    tv_cliente.setText(arrayList1.get(pos).getCliente());
                    tv_user.setText(arrayList1.get(pos).getUtilizador());
                    tv_data.setText(arrayList1.get(pos).getData());
                    tv_iliquido.setText(formatoPreco.format(arrayList1.get(pos).getIliquido()));
                    tv_desc.setText(formatoPreco.format(arrayList1.get(pos).getDesconto()));
                    tv_liquido.setText(formatoPreco.format(arrayList1.get(pos).getLiquido()));
                    tv_total.setText(formatoTotal.format(arrayList1.get(pos).getTotal()));
                        tv_inci.setText(formatoPreco.format(arrayList1.get(pos).getInicidencia()));
                        tv_valor_iva.setText(formatoPreco.format(arrayList1.get(pos).getValoriva()));
                        tv_in0.setText(formatoPreco.format(arrayList1.get(pos).getInci0()));
                        tv_in6.setText(formatoPreco.format(arrayList1.get(pos).getInci6()));
                        tv_in13.setText(formatoPreco.format(arrayList1.get(pos).getInci13()));
                        tv_in23.setText(formatoPreco.format(arrayList1.get(pos).getInci23()));
                        tv_iva0.setText(formatoPreco.format(arrayList1.get(pos).getIva0()));
                        tv_iva6.setText(formatoPreco.format(arrayList1.get(pos).getIva6()));
                        tv_iva13.setText(formatoPreco.format(arrayList1.get(pos).getIva13()));
                        tv_iva23.setText(formatoPreco.format(arrayList1.get(pos).getIva23()));
                  }


                // The exit button has an empty handler; the dialog closes after the button press,
                // and since cancel on outside touch is off this button is the only way to close
                // it.
                viewBuilder.setPositiveButton(R.string.exit,new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int posicao) {

                    }
                });
                AlertDialog alert = viewBuilder.create();
                alert.show();

            }
        });
        // The adapters are loaded before the positions are stored, so the stored values match the
        // first selections and the first selection callbacks do not clear anything.
        carregaDocs();
        carregaTipo();
        carregaIva();
        carregaUsers();
        sp_docs_pos=sp_docs.getSelectedItemPosition();
        sp_tipo_pos=sp_tipo.getSelectedItemPosition();
        sp_utilizador_pos=sp_utilizador.getSelectedItemPosition();
        sp_meses_pos=sp_meses.getSelectedItemPosition();
        // Changing the mode clears the results (first is true, so the tipo argument is not used)
        // and swaps the filter controls: the date fields for positions 0 and 1, the month spinner
        // for position 2.
        sp_tipo.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            public void onItemSelected(AdapterView parent, View v, int p,long id) {
                if(p!=sp_tipo_pos){
                    firstRun=true;
                    new CarregaDados(VendasTaxaIVA.this,p,firstRun).execute();
                    if(p==CONSULTA_DETALHADA){
                        tv_ate.setVisibility(View.VISIBLE);
                        tv_de.setVisibility(View.VISIBLE);
                        sp_meses.setVisibility(View.GONE);
                    }else if(p==CONSULTA_TOTAIS_POR_DIA){
                        tv_ate.setVisibility(View.VISIBLE);
                        tv_de.setVisibility(View.VISIBLE);
                        sp_meses.setVisibility(View.GONE);
                    }else  if(p==2){
                        tv_ate.setVisibility(View.GONE);
                        tv_de.setVisibility(View.GONE);
                        sp_meses.setVisibility(View.VISIBLE);
                    }
                    sp_tipo_pos=p;
                }
            }

            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        // Choosing another register also only clears the results; the position passed as tipo is
        // not read on this clearing path.
        sp_docs.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            public void onItemSelected(AdapterView parent, View v, int p,long id) {
                if(p!=sp_docs_pos){
                    firstRun=true;
                    new CarregaDados(VendasTaxaIVA.this,p,firstRun).execute();
                    sp_docs_pos=p;
                }
            }
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        sp_meses.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            public void onItemSelected(AdapterView parent, View v, int p,long id) {
                // The month spinner keeps its own stored position, separate from the documents
                // spinner.
                if(p!=sp_meses_pos){
                    firstRun=true;
                    new CarregaDados(VendasTaxaIVA.this,p,firstRun).execute();
                    sp_meses_pos=p;
                }

            }
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        // Choosing another user also only clears the results. Of the three prepare methods, only
        // prepareListTotais filters rows by this spinner.
        sp_utilizador.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            public void onItemSelected(AdapterView parent, View v, int p,long id) {
                if(p!=sp_utilizador_pos){
                    firstRun=true;
                    new CarregaDados(VendasTaxaIVA.this,p,firstRun).execute();
                    sp_utilizador_pos=p;
                }

            }
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        /**
         * TAMANHO DO TEXTO
         */
        SharedPreferences preference = getSharedPreferences("mysettings", Context.MODE_PRIVATE);
        // Same size rule as in the popup: the stored value plus 4 for both date fields.
        if(preference.getInt("TAM_TEXTO",0)>0){
            tv_ate.setTextSize(preference.getInt("TAM_TEXTO",14)+4);tv_de.setTextSize(preference.getInt("TAM_TEXTO",14)+4);
        }
        if(myApplication.getCaixa()!=null&&myApplication.getCaixa().getZonaImpressao()!=null){
         myApplication.getCaixa().getZonaImpressao().getInterfaceImpressora();
        }
        // Totals read zero until a query runs.
        tv_total.setText(formatoTotal.format(0));
        tv_total_iva.setText(formatoTotal.format(0));


        }

    /**
     * Opens a new connection each time the screen returns to the foreground and stores it on the
     * application, replacing the one set in onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();
        /**
         * Acede a BD
         */
        DatabaseHelper databaseHelper = new DatabaseHelper(this, null);
        myApplication.setDb(databaseHelper.getConnection());
    }
    /**
     * Date-picker callback, left empty: nothing is recomputed when a date changes, so the new
     * range applies on the next refresh.
     */
    @Override
    public void onSelectData() {

    }
    /**
     * Inflates the report menu; onOptionsItemSelected handles its btn_update, btn_imprime and
     * btn_pdf items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_vendas_taxa, menu);
        return true;
    }
        /**
         * Runs one report load behind a progress dialog. tipo is an sp_tipo position and first
         * chooses between clearing and querying. The prepare methods it calls read views and
         * spinners and replace the shared lists on the worker thread, then post their screen
         * updates with runOnUiThread.
         */
        private class CarregaDados extends AsyncTask<String, Integer, String> {
            private ProgressDialog progressDialog;
            Context c;
            int tipo;
            boolean first;
            public CarregaDados(Context context,int tipo,boolean first) {
                super();
                this.c = context;
                this.tipo = tipo;
                this.first = first;
            }
            protected void onPreExecute() {
                super.onPreExecute();
                // The dialog is shown on the UI thread before doInBackground starts and is
                // dismissed in onPostExecute, so it stays up for the whole query.
                progressDialog = ProgressDialog.show(c, "A carregar", "Por favor aguarde...");

            }

            // Call after onPreExecute method
            protected String doInBackground(String... urls) {
                // Querying path: each mode calls its own prepare method; a tipo other than 0, 1 or
                // 2 does nothing.
                if(!first) {
                    if (tipo == CONSULTA_DETALHADA) {
                        prepareListDetalhes();
                    } else if (tipo == CONSULTA_TOTAIS_POR_DIA) {
                        prepareListTotais();
                    }else if (tipo == 2) {
                        prepareListMes();
                    }
                }else{
                    // Clearing path, run on the UI thread: empties arrayList1, attaches
                    // taxaIvaDetAdapter again (null before any detailed or monthly run, so the
                    // height helper returns early), zeroes both totals and empties arrayList.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            arrayList1.clear();
                            lv_vendas.setAdapter(taxaIvaDetAdapter);
                            setListViewHeightBasedOnChildren( lv_vendas);
                            tv_total.setText(formatoTotal.format(0));
                            // arrayList is cleared here as well, so neither list keeps an earlier
                            // result.
                            arrayList.clear();
                            tv_total_iva.setText(formatoTotal.format(0));
                        }
                    });
                }
                // The result is not used; onPostExecute only dismisses the progress dialog.
                return null;
            }

            // Called once the background activity has completed
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                progressDialog.dismiss();
            }
        }
    /**
     * Handles up navigation, refresh, print and PDF. The ids are tested one after another without
     * an early return, and every path ends in the superclass call.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                break;
        }


        // Refresh: runs the query of the current sp_tipo position with first set to false. The
        // register, user and month filters are read by the prepare methods themselves when they
        // run.
        if (id == R.id.btn_update) {
            firstRun=false;
            int p;
                p=sp_tipo.getSelectedItemPosition();
            new CarregaDados(VendasTaxaIVA.this,p,firstRun).execute();
        }

        if (id == R.id.btn_imprime) {
            // Nothing to print while both lists are empty, which is the state after any spinner
            // change until the next refresh.
            if(arrayList1.size()==0&&arrayList.size()==0){
                Toast.makeText(VendasTaxaIVA.this, R.string.erro_sem_resultados, Toast.LENGTH_LONG).show();
            }else {
                EmpresaTabela empresaTabela = new EmpresaTabela(myApplication.getDb());
                // The company data comes from the first row of getDados. Only some columns feed
                // the Empresa constructor and the rest get empty strings, 0 or false. Without a
                // row the user is asked to enter the company data instead.
                Cursor cursor = empresaTabela.getDados();
                if (cursor.getCount() > 0) {
                    cursor.moveToNext();
                    /**
                     * Cria o objeto da classe Empresa
                     */
                    Empresa empresa = new Empresa(cursor.getInt(cursor.getColumnIndexOrThrow("_id")),
                            cursor.getString(cursor.getColumnIndexOrThrow("nome")),
                            cursor.getString(cursor.getColumnIndexOrThrow("Atividade")),
                            cursor.getString(cursor.getColumnIndexOrThrow("Morada")),
                            cursor.getString(cursor.getColumnIndexOrThrow("Localizacao")),
                            cursor.getString(cursor.getColumnIndexOrThrow("CP")), "", "", "",
                            "", "", "", "", cursor.getString(cursor.getColumnIndexOrThrow("Telefone")), cursor.getString(cursor.getColumnIndexOrThrow("telemovel"))
                            , cursor.getString(cursor.getColumnIndexOrThrow("FAX")), cursor.getInt(cursor.getColumnIndexOrThrow("Contribuinte"))
                            , "", "", 0.00, 0, cursor.getString(cursor.getColumnIndexOrThrow("userat")), cursor.getString(cursor.getColumnIndexOrThrow("passat")),
                            cursor.getString(cursor.getColumnIndexOrThrow("iban")), cursor.getString(cursor.getColumnIndexOrThrow("swift")), false);

                    // The postal code object pairs the company's CP with the locali column of the
                    // same row.
                    CPostal cPostal = new CPostal(empresa.getCp(), cursor.getString(cursor.getColumnIndexOrThrow("locali"))
                            , null, false);

                    empresa.setCodigoPostal(cPostal);
                    // When the current register has a print zone with a positive ID the report
                    // goes to ImprimeRelatorioTask; otherwise a PDF is built instead.
                    if(myApplication.getCaixa()!=null&&myApplication.getCaixa().getZonaImpressaoID()>0){
                        try {
                            // Each mode parses both date fields into a two-element range and
                            // passes the user spinner text, the mode position, its title and its
                            // list: arrayList1 for positions 0 and 2, arrayList for position 1. In
                            // the monthly mode the fields hold the month range that prepareListMes
                            // wrote.
                            if(sp_tipo.getSelectedItemPosition()==CONSULTA_DETALHADA){
                            Date[] datas = new Date[2];

                            datas[0] = FORMATO_DATA_SQLITE.parse(tv_de.getText().toString());
                            datas[1] = FORMATO_DATA_SQLITE.parse(tv_ate.getText().toString());
                                String utilizador=sp_utilizador.getSelectedItem().toString();
                                int tipo=sp_tipo.getSelectedItemPosition();
                            ImprimeRelatorioTask ti = new ImprimeRelatorioTask(empresa, VendasTaxaIVA.this,
                                    datas, utilizador, NOMEDETALHADO, false,tipo,arrayList1);
                            ti.execute();
                                }else   if(sp_tipo.getSelectedItemPosition()==CONSULTA_TOTAIS_POR_DIA){
                                Date[] datas = new Date[2];

                                datas[0] = FORMATO_DATA_SQLITE.parse(tv_de.getText().toString());
                                datas[1] = FORMATO_DATA_SQLITE.parse(tv_ate.getText().toString());
                                String utilizador=sp_utilizador.getSelectedItem().toString();
                                int tipo=sp_tipo.getSelectedItemPosition();
                                ImprimeRelatorioTask ti = new ImprimeRelatorioTask(empresa, VendasTaxaIVA.this,
                                        datas, utilizador, NOMETOTAL, false,tipo,arrayList);
                                ti.execute();

                            }else   if(sp_tipo.getSelectedItemPosition()==2){
                                Date[] datas = new Date[2];

                                datas[0] = FORMATO_DATA_SQLITE.parse(tv_de.getText().toString());
                                datas[1] = FORMATO_DATA_SQLITE.parse(tv_ate.getText().toString());
                                String utilizador=sp_utilizador.getSelectedItem().toString();
                                int tipo=sp_tipo.getSelectedItemPosition();
                                ImprimeRelatorioTask ti = new ImprimeRelatorioTask(empresa, VendasTaxaIVA.this,
                                        datas, utilizador, NOMEMES, false,tipo,arrayList1);
                                ti.execute();

                            }
                        } catch (ParseException e) {
                            // A date field that FORMATO_DATA_SQLITE cannot parse stops printing
                            // with a general error toast.
                            Toast.makeText(VendasTaxaIVA.this, R.string.erro_geral, Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        // The PDF uses the same list per mode. Its third branch runs when sp_tipo
                        // is at neither 0 nor 1 and the month spinner has a selection;
                        // getSelectedItemPosition returns -1 when nothing is selected.
                        CriaPDF pdf = new CriaPDF(VendasTaxaIVA.this, empresa);
                        if (sp_tipo.getSelectedItemPosition() == CONSULTA_DETALHADA) {
                            pdf.criaPDFVendasTaxaDetalhado(tv_de.getText().toString(), tv_ate.getText().toString(),
                                    sp_utilizador.getSelectedItem().toString(), arrayList1, myApplication.getDb());
                        } else if (sp_tipo.getSelectedItemPosition() == CONSULTA_TOTAIS_POR_DIA) {
                            pdf.criaPDFVendasTaxaTotais(tv_de.getText().toString(), tv_ate.getText().toString(),
                                    sp_utilizador.getSelectedItem().toString(), arrayList,
                                    myApplication.getDb());
                        } else if (sp_meses.getSelectedItemPosition() > -1) {
                            pdf.criaPDFVendasTaxaMes(tv_de.getText().toString(), tv_ate.getText().toString(),
                                    sp_utilizador.getSelectedItem().toString(), arrayList1,
                                    myApplication.getDb());
                        }
                    }
                } else {
                    Toast.makeText(VendasTaxaIVA.this, "Para imprimir Fatura insira os dados da empresa!", Toast.LENGTH_LONG).show();
                }
                // The company cursor is closed whether or not a row was found.
                cursor.close();

            }
        }
            // PDF item: the same empty check and company row as printing, but it always builds the
            // PDF, with or without a print zone.
            if (item.getItemId() == R.id.btn_pdf) {
                if(arrayList1.size()==0&&arrayList.size()==0){
                    Toast.makeText(VendasTaxaIVA.this, R.string.erro_sem_resultados, Toast.LENGTH_LONG).show();
                }else {
            EmpresaTabela empresaTabela = new EmpresaTabela(myApplication.getDb());
            Cursor cursor = empresaTabela.getDados();
            if (cursor.getCount() > 0) {
                cursor.moveToNext();
                /**
                 * Cria o objeto da classe Empresa
                 */
                Empresa empresa = new Empresa(cursor.getInt(cursor.getColumnIndexOrThrow("_id")),
                        cursor.getString(cursor.getColumnIndexOrThrow("nome")),
                        cursor.getString(cursor.getColumnIndexOrThrow("Atividade")),
                        cursor.getString(cursor.getColumnIndexOrThrow("Morada")),
                        cursor.getString(cursor.getColumnIndexOrThrow("Localizacao")),
                        cursor.getString(cursor.getColumnIndexOrThrow("CP")), "", "", "",
                        "", "", "", "", cursor.getString(cursor.getColumnIndexOrThrow("Telefone")), cursor.getString(cursor.getColumnIndexOrThrow("telemovel"))
                        , cursor.getString(cursor.getColumnIndexOrThrow("FAX")), cursor.getInt(cursor.getColumnIndexOrThrow("Contribuinte"))
                        , "", "", 0.00, 0, cursor.getString(cursor.getColumnIndexOrThrow("userat")), cursor.getString(cursor.getColumnIndexOrThrow("passat")),
                        cursor.getString(cursor.getColumnIndexOrThrow("iban")), cursor.getString(cursor.getColumnIndexOrThrow("swift")), false);

                CPostal cPostal = new CPostal(empresa.getCp(), cursor.getString(cursor.getColumnIndexOrThrow("locali"))
                        , null, false);

                empresa.setCodigoPostal(cPostal);
                CriaPDF pdf = new CriaPDF(VendasTaxaIVA.this, empresa);
                if(sp_tipo.getSelectedItemPosition()==CONSULTA_DETALHADA){
                    pdf.criaPDFVendasTaxaDetalhado(tv_de.getText().toString(), tv_ate.getText().toString(),
                            sp_utilizador.getSelectedItem().toString(), arrayList1, myApplication.getDb());
                }else   if(sp_tipo.getSelectedItemPosition()==CONSULTA_TOTAIS_POR_DIA){
                    pdf.criaPDFVendasTaxaTotais(tv_de.getText().toString(), tv_ate.getText().toString(),
                            sp_utilizador.getSelectedItem().toString(), arrayList,
                            myApplication.getDb());
                }
                else   if(sp_meses.getSelectedItemPosition()>-1){
                    pdf.criaPDFVendasTaxaMes(tv_de.getText().toString(), tv_ate.getText().toString(),
                            sp_utilizador.getSelectedItem().toString(), arrayList1,
                            myApplication.getDb());
                }
            } else {
                Toast.makeText(VendasTaxaIVA.this, "Para imprimir Fatura insira os dados da empresa!", Toast.LENGTH_LONG).show();
            }
            cursor.close();
                }

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fills the register spinner. Position 0 is the all-documents entry and each later entry is
     * "ID - NOME" from getCaixa(""). The prepare methods depend on both: position 0 means no
     * register filter, and the ID is recovered as the text before " - ".
     */
    private void carregaDocs() {
        al_docs = new ArrayList<>();
        al_docs.add("Todos os Documentos");
        CaixasTabela caixasTabela = new CaixasTabela(myApplication.getDb());
        Cursor cursor = caixasTabela.getCaixa("");
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                al_docs.add(cursor.getString(cursor.getColumnIndexOrThrow(CaixasTabela.ID)) + " - "
                        + cursor.getString(cursor.getColumnIndexOrThrow(CaixasTabela.NOME)));

            }
        }
        cursor.close();
        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, al_docs);
        sp_docs.setAdapter(adapter);
    }
    /**
     * Loads the report modes from the sp_tipo array. Its order must match CONSULTA_DETALHADA at 0,
     * CONSULTA_TOTAIS_POR_DIA at 1 and the monthly mode at 2, since every mode check compares
     * positions. The selection starts at the detailed mode.
     */
    private void carregaTipo() {
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.sp_tipo,
                android.R.layout.simple_dropdown_item_1line);
        // Apply the adapter to the spinner
        sp_tipo.setAdapter(adapter);
        sp_tipo.setSelection(0);
    }
    /**
     * Fills the month spinner with one "month-name year" entry per calendar month, from the month
     * of the last invoice row back to the month of the first, newest first. With no invoices the
     * spinner gets no adapter, which prepareListMes checks before reading it.
     */
    private void carregaIva() {
        DvendaTabela dvendaTabela = new DvendaTabela(myApplication.getDb());
        Cursor cursor = dvendaTabela.getFaturas();
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            String mesInicial = cursor.getString(cursor.getColumnIndexOrThrow(DvendaTabela.dataemi));
            cursor.moveToLast();
            String mesFinal = cursor.getString(cursor.getColumnIndexOrThrow(DvendaTabela.dataemi));
            ArrayList<String> arrayList = new ArrayList<>();
            int mes, mes1, ano, ano1;
            // dataemi is read as year-month-day text: for a ten-character value, the substrings
            // keep characters 5 and 6 as the month and 0 to 3 as the year.
            mes = Integer.valueOf(mesInicial.substring(5, mesInicial.length() - 3));
            mes1 = Integer.valueOf(mesFinal.substring(5, mesFinal.length() - 3));
            ano = Integer.valueOf(mesInicial.substring(0, mesInicial.length() - 6));
            ano1 = Integer.valueOf(mesFinal.substring(0, mesFinal.length() - 6));
            boolean sai = false;
            // Steps back one month per pass, wrapping month 1 to 12 of the previous year, and
            // stops only on an exact match with the first row's month. From month 2 of year Y+1
            // back to month 11 of year Y it adds 2, 1, 12 and 11. The loop relies on the first
            // cursor row being the earliest, since it never stops when moving away from it.
            do {
                String mes_ano = retornaMes(mes1) + " " + ano1;
                arrayList.add(mes_ano);
                if (ano1 == ano && mes1 == mes) {
                    sai = true;
                } else {
                    mes1 = mes1 - 1;
                    if (mes1 == 0) {
                        mes1 = 12;
                        ano1 = ano1 - 1;
                    }
                    sai = false;
                }

            } while (!sai);
            ArrayAdapter mes_ano = new ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, arrayList);
                // Apply the adapter to the spinner
            sp_meses.setAdapter(mes_ano);
        }
        cursor.close();
    }
    /**
     * Fills the user spinner. Position 0 is the all-users entry and the rest are "username - _id".
     * prepareListTotais checks whether this text contains a line's username, and position 0 turns
     * that check off.
     */
    private void carregaUsers() {
        al_users = new ArrayList<>();
        al_users.add("Todos");
        UtilizadoresTabela utilizadoresTabela = new UtilizadoresTabela(myApplication.getDb());
        Cursor cursor = utilizadoresTabela.getUtilizadores();
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                al_users.add(cursor.getString(cursor.getColumnIndexOrThrow("username")) + " - "
                        + cursor.getString(cursor.getColumnIndexOrThrow("_id")));

            }
        }
        cursor.close();
        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, al_users);
        sp_utilizador.setAdapter(adapter);
    }
    /**
     * Builds one VendasTaxaClass row per key from getProdutosDistData in the date range,
     * optionally limited to the selected register and user. For each key it reads the lines from
     * getProdsFaturaData, checks each line's document header and user, and adds the line's amounts
     * to the accumulators of its IVA code. It runs on the worker thread and posts the adapter, the
     * totals and the summary dialog to the UI thread.
     */
    private void prepareListTotais() {
        // A new list instead of clear, so the adapter still on screen keeps its own list until the
        // UI step attaches a new one. arrayList1 is emptied so the popup and printing see only
        // this mode's rows.
        arrayList=new ArrayList<>();
        arrayList1.clear();
        String ide="";
        String data="";
        Cursor cursor;
        // Register filter: the ID is the text before " - ". For "12 - A", indexOf gives 3,
        // position becomes 6 - 3 + 1 = 4 and the substring keeps characters 0 and 1, "12". At
        // position 0, ide stays empty and both queries get it that way.
        if(sp_docs.getSelectedItemPosition()>0){

            ide=String.valueOf(sp_docs.getSelectedItem());
            int position=ide.indexOf("-");
            position = ide.length()-position+1;
            ide=ide.substring(0,ide.length()-position);
            DdvendaTabela ddvendaTabela=new DdvendaTabela(myApplication.getDb());
            cursor=ddvendaTabela.getProdutosDistData(tv_de.getText().toString(),
                    tv_ate.getText().toString(),ide);
        }else {
            DdvendaTabela ddvendaTabela = new DdvendaTabela(myApplication.getDb());
            cursor = ddvendaTabela.getProdutosDistData(tv_de.getText().toString(),
                    tv_ate.getText().toString(),ide);
        }
        if(cursor.getCount()>0){
            boolean adicionar=true;
            while (cursor.moveToNext()) {
                // Column 0 of the distinct query is the grouping key. It becomes the row's first
                // field and goes back to getProdsFaturaData together with the same register
                // filter.
                data=cursor.getString(0);
                DdvendaTabela ddvendaTabela=new DdvendaTabela(myApplication.getDb());
                Cursor cursor1=ddvendaTabela.getProdsFaturaData(data,ide);
                // The accumulators are reset for each key, so a row holds only the lines of its
                // own key.
                double incidencia=0;
                double desconto_cabecalho=0;
                double desconto=0;
                double desconto1=0;
                double incid_desconto=0;
                double t_liquido=0;
                double iva6=0;
                double iva13=0;
                double iva23=0;
                double inc6=0;
                double inc13=0;
                double inc23=0;
                double iva=0;
                double iva_linha=0;
                double inc0=0;
                double valor_unitario=0;
                double t_liquido_linha=0;
                double iliquido=0;
                // With all users selected the row is always kept; otherwise it starts excluded,
                // and the first accepted line of the selected user includes it.
                boolean linhaUtilizador=sp_utilizador.getSelectedItemPosition()==0;
                if(cursor1.getCount()>0){
                    while (cursor1.moveToNext()){
                        DvendaTabela vendaTabela=new DvendaTabela(myApplication.getDb());
                        // Header of the line's document, looked up by id_dvenda. It supplies the
                        // situacao and the document type checked below, and the descfp value used
                        // in the discount.
                        Cursor cursor2=vendaTabela.getCursorFatura(cursor1.getInt(cursor1.getColumnIndexOrThrow("id_dvenda")));
                        // Only documents of type FS, FAC, NC or FR whose situacao is not 2 are
                        // counted. A line whose document row is missing is skipped.
                        if(cursor2.moveToNext()&&(cursor2.getInt(cursor2.getColumnIndexOrThrow(DvendaTabela.situacao))!=2)&&
                                (cursor2.getString(cursor2.getColumnIndexOrThrow(DvendaTabela.tipo)).equals("FS")||
                                        cursor2.getString(cursor2.getColumnIndexOrThrow(DvendaTabela.tipo)).equals("FAC")||
                                        cursor2.getString(cursor2.getColumnIndexOrThrow(DvendaTabela.tipo)).equals("NC")||
                                        cursor2.getString(cursor2.getColumnIndexOrThrow(DvendaTabela.tipo)).equals("FR"))) {
                            // User filter: getNrOrdemInfo (mode 2) turns the line's nrordem into a
                            // value that is looked up as a username, and the username replaces it
                            // when found. The line is kept when the selected spinner text contains
                            // that value, which is a substring test. A null column 4 excludes the
                            // line.
                            if (sp_utilizador.getSelectedItemPosition() > 0) {
                                if (cursor1.getString(4) != null) {
                                    String nrordem = cursor1.getString(cursor1.getColumnIndexOrThrow("nrordem"));
                                    nrordem = getNrOrdemInfo(VendasTaxaIVA.this, nrordem, 2);
                                    UtilizadoresTabela utilizadoresTabela = new UtilizadoresTabela(myApplication.getDb());
                                    Cursor c = utilizadoresTabela.getUsername(nrordem);
                                    if (c.getCount() > 0) {
                                        c.moveToNext();
                                        nrordem = c.getString(0);
                                    }
                                    c.close();
                                    String sp = sp_utilizador.getSelectedItem().toString();
                                    adicionar = sp.contains(nrordem);
                                } else {
                                    adicionar = false;
                                }
                            } else {
                                adicionar = true;
                            }
                            if (adicionar) {
                                linhaUtilizador=true;
                                // Lines whose tipo column is NC add nothing to any amount.
                                if (!cursor1.getString(cursor1.getColumnIndexOrThrow("tipo")).equals("NC")) {
                                    // IVA code 1: no tax is split out. retornaValorDesconto gives
                                    // a per-unit discount from valoru and the header's descfp; the
                                    // discounted unit price times qt is the gross, the line's
                                    // desconto percent comes off it, and the whole net counts as
                                    // incidence and as inc0.
                                    if(cursor1.getInt(cursor1.getColumnIndexOrThrow("IVA_CODIGO"))==1){
                                        valor_unitario=cursor1.getDouble(cursor1.getColumnIndexOrThrow("valoru"));
                                        desconto1=retornaValorDesconto(valor_unitario,1,
                                                cursor2.getDouble(cursor2.getColumnIndexOrThrow(DvendaTabela.descfp)));
                                        valor_unitario=(valor_unitario-desconto1)*cursor1.getDouble(cursor1.getColumnIndexOrThrow("qt"));
                                        desconto_cabecalho=cursor1.getDouble(cursor1.getColumnIndexOrThrow("desconto"))/100*valor_unitario;
                                        t_liquido_linha=valor_unitario-desconto_cabecalho;
                                        if(!cursor1.getString(cursor1.getColumnIndexOrThrow("tipo")).equals("NC")){
                                            inc0+=t_liquido_linha;
                                            iliquido+=valor_unitario;
                                            desconto+=desconto_cabecalho+desconto1;
                                            t_liquido+=t_liquido_linha;
                                            incidencia+=t_liquido_linha;
                                        }}
                                    else  if(cursor1.getInt(cursor1.getColumnIndexOrThrow("IVA_CODIGO"))==2){
                                        // Codes 2 to 4 share one formula and differ only in which
                                        // accumulators they feed. A price stored without tax
                                        // (comiva 0) is raised by the rate from retornaIVA, then
                                        // the descfp discount, qt and the line percent apply, and
                                        // the tax is taken back out of the net. With a rate of
                                        // 0.25, valoru 10, comiva 0, qt 2, desconto 10 and a zero
                                        // descfp discount: 12.5, then 25, then 22.5 net, of which
                                        // 18 is incidence and 4.5 IVA.
                                        valor_unitario=cursor1.getDouble(cursor1.getColumnIndexOrThrow("valoru"));
                                        if(cursor1.getDouble(cursor1.getColumnIndexOrThrow("comiva"))==0){
                                            valor_unitario=valor_unitario*(retornaIVA(cursor1.getInt(cursor1.getColumnIndexOrThrow("IVA_CODIGO")),myApplication)+1);
                                        }
                                        desconto1=retornaValorDesconto(valor_unitario,1,
                                                cursor2.getDouble(cursor2.getColumnIndexOrThrow(DvendaTabela.descfp)));
                                        valor_unitario=(valor_unitario-desconto1)*cursor1.getDouble(cursor1.getColumnIndexOrThrow("qt"));
                                        desconto_cabecalho=cursor1.getDouble(cursor1.getColumnIndexOrThrow("desconto"))/100*valor_unitario;
                                        t_liquido_linha=valor_unitario-desconto_cabecalho;
                                        iva_linha=retornaIVA(cursor1.getInt(cursor1.getColumnIndexOrThrow("IVA_CODIGO")),myApplication);
                                        iva_linha=t_liquido_linha-(t_liquido_linha/(iva_linha+1));
                                        // Incidence is the net without tax. For codes 2 to 4,
                                        // t_liquido and incidencia grow by this value, while for
                                        // code 1 they grow by the whole net.
                                        incid_desconto=(t_liquido_linha/(retornaIVA(cursor1.getInt(cursor1.getColumnIndexOrThrow("IVA_CODIGO")),myApplication)+1));
                                        if(!cursor1.getString(cursor1.getColumnIndexOrThrow("tipo")).equals("NC")){
                                            iva6+=iva_linha;
                                            inc6+=incid_desconto;}
                                        // For every code iliquido accumulates the gross amount
                                        // after descfp, before the line discount.
                                        iliquido+=valor_unitario;
                                        desconto+=desconto_cabecalho+desconto1;
                                        t_liquido+=incid_desconto;
                                        incidencia+=incid_desconto;
                                        iva+=iva_linha;
                                    }else  if(cursor1.getInt(cursor1.getColumnIndexOrThrow("IVA_CODIGO"))==3){
                                        valor_unitario=cursor1.getDouble(cursor1.getColumnIndexOrThrow("valoru"));
                                        if(cursor1.getDouble(cursor1.getColumnIndexOrThrow("comiva"))==0){
                                            valor_unitario=valor_unitario*(retornaIVA(cursor1.getInt(cursor1.getColumnIndexOrThrow("IVA_CODIGO")),myApplication)+1);
                                        }
                                        desconto1=retornaValorDesconto(valor_unitario,1,cursor2.getDouble(cursor2.getColumnIndexOrThrow(DvendaTabela.descfp)));
                                        valor_unitario=(valor_unitario-desconto1)*cursor1.getDouble(cursor1.getColumnIndexOrThrow("qt"));
                                        desconto_cabecalho=cursor1.getDouble(cursor1.getColumnIndexOrThrow("desconto"))/100*valor_unitario;
                                        t_liquido_linha=valor_unitario-desconto_cabecalho;
                                        iva_linha=retornaIVA(cursor1.getInt(cursor1.getColumnIndexOrThrow("IVA_CODIGO")),myApplication);
                                        iva_linha=t_liquido_linha-(t_liquido_linha/(iva_linha+1));
                                        incid_desconto=(t_liquido_linha/(retornaIVA(cursor1.getInt(cursor1.getColumnIndexOrThrow("IVA_CODIGO")),myApplication)+1));
                                        if(!cursor1.getString(cursor1.getColumnIndexOrThrow("tipo")).equals("NC")){
                                            iva13+=iva_linha;
                                            inc13+=incid_desconto;}
                                        iliquido+=valor_unitario;
                                        desconto+=desconto_cabecalho+desconto1;
                                        t_liquido+=incid_desconto;
                                        incidencia+=incid_desconto;
                                        iva+=iva_linha;
                                    }else if(cursor1.getInt(cursor1.getColumnIndexOrThrow("IVA_CODIGO"))==4){

                                        valor_unitario=cursor1.getDouble(cursor1.getColumnIndexOrThrow("valoru"));
                                        if(cursor1.getDouble(cursor1.getColumnIndexOrThrow("comiva"))==0){
                                            valor_unitario=valor_unitario*(retornaIVA(cursor1.getInt(cursor1.getColumnIndexOrThrow("IVA_CODIGO")),myApplication)+1);
                                        }
                                        desconto1=retornaValorDesconto(valor_unitario,1,cursor2.getDouble(cursor2.getColumnIndexOrThrow(DvendaTabela.descfp)));
                                        valor_unitario=(valor_unitario-desconto1)*cursor1.getDouble(cursor1.getColumnIndexOrThrow("qt"));
                                        desconto_cabecalho=cursor1.getDouble(cursor1.getColumnIndexOrThrow("desconto"))/100*valor_unitario;
                                        t_liquido_linha=valor_unitario-desconto_cabecalho;
                                        iva_linha=retornaIVA(cursor1.getInt(cursor1.getColumnIndexOrThrow("IVA_CODIGO")),myApplication);
                                        iva_linha=t_liquido_linha-(t_liquido_linha/(iva_linha+1));
                                        incid_desconto=(t_liquido_linha/(retornaIVA(cursor1.getInt(cursor1.getColumnIndexOrThrow("IVA_CODIGO")),myApplication)+1));
                                        if(!cursor1.getString(cursor1.getColumnIndexOrThrow("tipo")).equals("NC")){
                                            iva23+=iva_linha;
                                            inc23+=incid_desconto;}
                                        iliquido+=valor_unitario;
                                        desconto+=desconto_cabecalho+desconto1;
                                        t_liquido+=incid_desconto;
                                        incidencia+=incid_desconto;
                                        iva+=iva_linha;
                                    }

                                }
                            }
                        }
                        // Each header cursor is closed per line, whether or not the line was
                        // accepted.
                        cursor2.close();

                    }
                }
                cursor1.close();

                // The row is kept when no user is selected or when at least one of this key's
                // lines belongs to the selected user.
                if(linhaUtilizador) {
                    // The row total is incidence plus IVA. The document, client and user fields
                    // are empty strings, so the UI step's NC check never excludes these rows.
                    arrayList.add(new VendasTaxaClass(data, "", "", "", "", iliquido,
                            desconto, t_liquido, incidencia + iva, incidencia, iva, inc0, inc6,
                            inc13,inc23,iva6,iva13,iva23));
                }
            }

        }

        // UI step: attaches a new TaxaIvaTotalAdapter and sizes the list, then sums the IVA per
        // code, the total IVA and the total over the rows whose document text does not contain NC,
        // and shows these in a dialog.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tv_ate.setVisibility(View.VISIBLE);
                tv_de.setVisibility(View.VISIBLE);
                sp_meses.setVisibility(View.GONE);
                lv_vendas.setAdapter(new TaxaIvaTotalAdapter(VendasTaxaIVA.this, arrayList,myApplication));
                setListViewHeightBasedOnChildren( lv_vendas);
                double iva6=0,iva23=0,iva13=0,iva=0,total=0;
                for(int i=0;i<arrayList.size();i++) {
                    if(!arrayList.get(i).getDocumento().contains("NC")) {
                        iva6+=arrayList.get(i).getIva6();
                        iva13+=arrayList.get(i).getIva13();
                        iva23+=arrayList.get(i).getIva23();
                        iva+= arrayList.get(i).getValoriva();
                        total+=arrayList.get(i).getTotal();
                    }
                }

                // The dialog labels come from retornaEscalao for the codes found under the types
                // RED, INT and NOR; a type with no row keeps -1. iva6, iva13 and iva23 are printed
                // against these three labels in that order.
                int codigo_iva=-1,codigo_iva2=-1,codigo_iva3=-1;
                IvaTabela ivaTabela=new IvaTabela(myApplication.getDb());
                Cursor cursor=ivaTabela.getTipo("RED");
                if(cursor.getCount()>0){
                    cursor.moveToNext();
                    codigo_iva=cursor.getInt(cursor.getColumnIndexOrThrow(IvaTabela.codigo));
                }
                IvaTabela ivaTabela1=new IvaTabela(myApplication.getDb());
                Cursor cursor1=ivaTabela1.getTipo("INT");
                if(cursor1.getCount()>0){
                    cursor1.moveToNext();
                    codigo_iva2=cursor1.getInt(cursor1.getColumnIndexOrThrow(IvaTabela.codigo));
                }
                IvaTabela ivaTabela2=new IvaTabela(myApplication.getDb());
                Cursor cursor2=ivaTabela2.getTipo("NOR");
                if(cursor2.getCount()>0){
                    cursor2.moveToNext();
                    codigo_iva3=cursor2.getInt(cursor2.getColumnIndexOrThrow(IvaTabela.codigo));
                }
                cursor.close();
                cursor1.close();
                cursor2.close();

                // The on-screen totals are the same sums shown in the dialog.
                tv_total_iva.setText(formatoTotal.format(iva));
                tv_total.setText(formatoTotal.format(total));
                SweetAlertDialog pDialog = new SweetAlertDialog(VendasTaxaIVA.this, SweetAlertDialog.SUCCESS_TYPE);
                pDialog.setTitleText("")
                        .setContentText("Total Taxa IVA "+retornaEscalao(codigo_iva,myApplication).getDescri()+": "+formatoTotal.format(iva6)+"\n"+
                                "Total Taxa IVA "+retornaEscalao(codigo_iva2,myApplication).getDescri()+": "
                                +formatoTotal.format(iva13)+"\n"+"Total Taxa IVA "+retornaEscalao(codigo_iva3,myApplication).getDescri()+": "
                                +formatoTotal.format(iva23)
                                +"\nTotal IvaTabela: "+formatoTotal.format(iva)+"\nTotal Faturado: "+formatoTotal.format(total)
                        ).setConfirmText("Ok")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.cancel();
                            }

                        })
                        .show();

            }
        });
        // Only the outer cursor is closed here. The rate-type cursors opened on the UI thread are
        // closed there.
        cursor.close();
    }

    /**
     * Builds one VendasTaxaClass1 row per FS, FAC, NC or FR document in the date range (of the
     * selected register, when one is selected). Each row
     * holds its values split by IVA code, and the document total is read from the header. Runs on
     * the worker thread.
     */
    private void prepareListDetalhes() {
        // Both lists are replaced, so rows from the other modes are gone after this run.
        arrayList=new ArrayList<>();
        arrayList1=new ArrayList<>();
        DvendaTabela dvendaTabela=new DvendaTabela(myApplication.getDb());
        // Every header in the range comes from getFaturasData; only the types FS, FAC, NC and FR
        // get a row, and the rest are skipped.
        Cursor e_cursor=dvendaTabela.getFaturasData(tv_de.getText().toString(),tv_ate.getText().toString());
        if(e_cursor.getCount()>0){
            while (e_cursor.moveToNext()){
                int id_dvend=e_cursor.getInt(e_cursor.getColumnIndexOrThrow(DvendaTabela.ID));
                String tipo=e_cursor.getString(e_cursor.getColumnIndexOrThrow(DvendaTabela.tipo));
                String serie=e_cursor.getString(e_cursor.getColumnIndexOrThrow(DvendaTabela.serie));
                String nrdoc=e_cursor.getString(e_cursor.getColumnIndexOrThrow(DvendaTabela.nrdoc));
                String data=e_cursor.getString(e_cursor.getColumnIndexOrThrow(DvendaTabela.dataemi));
                String cliente=e_cursor.getString(e_cursor.getColumnIndexOrThrow(DvendaTabela.nome));
                if(tipo.equals("FS")||tipo.equals("FAC")||tipo.equals("NC")||tipo.equals("FR")){
                    Cursor cursor;
                    // Both branches differ in the query. With a register selected, a document
                    // with no line of that register is left out.
                    if(sp_docs.getSelectedItemPosition()==0){
                        // Without a register, getProdutosFat lists the document's lines. With a
                        // register, getProdutosFat2 is used after lineCountFat has confirmed the
                        // document has a line of that register.
                        DdvendaTabela ddvendaTabela=new DdvendaTabela(myApplication.getDb());
                        cursor=ddvendaTabela.getProdutosFat(id_dvend);
                    }else{
                        String ide=String.valueOf(sp_docs.getSelectedItem());
                        int position=ide.indexOf("-");
                        position = ide.length()-position+1;
                        ide=ide.substring(0,ide.length()-position);
                        DdvendaTabela ddvendaTabela=new DdvendaTabela(myApplication.getDb());
                        if(ddvendaTabela.lineCountFat(id_dvend,ide)==0){
                            continue;
                        }
                        cursor=ddvendaTabela.getProdutosFat2(id_dvend);
                    }
                    double incidencia=0;
                    double desconto_cabecalho=0;
                    double desconto=0;
                    double desconto1=0;
                    double total=0;
                    double incid_desconto=0;
                    double t_liquido=0;
                    double iva6=0;
                    double iva13=0;
                    double iva23=0;
                    double inc6=0;
                    double inc13=0;
                    double inc23=0;
                    double iva=0;
                    double iva_linha=0;
                    double inc0=0;
                    double t_liquido_linha=0;
                    double iliquido=0;
                    double valor_unitario=0;
                    // The row total is read from the header, not summed from the lines, so it does
                    // not depend on the per-code sums below.
                    total=e_cursor.getDouble(e_cursor.getColumnIndexOrThrow(DvendaTabela.total));
                    if(cursor.getCount()>0){
                        while (cursor.moveToNext()){
                            // Lines whose tipo column is NC add nothing; the code 1 and code 2 to
                            // 4 formulas are the same as in prepareListTotais, with descfp read
                            // from e_cursor.
                            if (!cursor.getString(cursor.getColumnIndexOrThrow("tipo")).equals("NC")) {
                                if(cursor.getInt(cursor.getColumnIndexOrThrow("IVA_CODIGO"))==1){
                                    valor_unitario=cursor.getDouble(cursor.getColumnIndexOrThrow("valoru"));
                                    desconto1=retornaValorDesconto(valor_unitario,1,e_cursor.getDouble(e_cursor.getColumnIndexOrThrow(DvendaTabela.descfp)));
                                    valor_unitario=(valor_unitario-desconto1)*cursor.getDouble(cursor.getColumnIndexOrThrow("qt"));
                                    desconto_cabecalho=cursor.getDouble(cursor.getColumnIndexOrThrow("desconto"))/100*valor_unitario;
                                    t_liquido_linha=valor_unitario-desconto_cabecalho;
                                    inc0+=t_liquido_linha;
                                    iliquido+=valor_unitario;
                                    desconto+=desconto_cabecalho+desconto1;
                                    t_liquido+=t_liquido_linha;
                                    incidencia+=t_liquido_linha;
                                }else  if(cursor.getInt(cursor.getColumnIndexOrThrow("IVA_CODIGO"))==2){
                                    valor_unitario=cursor.getDouble(cursor.getColumnIndexOrThrow("valoru"));
                                    if(cursor.getInt(cursor.getColumnIndexOrThrow("comiva"))==0){
                                        valor_unitario=valor_unitario*(retornaIVA(cursor.getInt(cursor.getColumnIndexOrThrow("IVA_CODIGO")),myApplication)+1);
                                    }
                                    desconto1=retornaValorDesconto(valor_unitario,1,e_cursor.getDouble(e_cursor.getColumnIndexOrThrow(DvendaTabela.descfp)));
                                    valor_unitario=(valor_unitario-desconto1)*cursor.getDouble(cursor.getColumnIndexOrThrow("qt"));
                                    desconto_cabecalho=cursor.getDouble(cursor.getColumnIndexOrThrow("desconto"))/100*valor_unitario;
                                    t_liquido_linha=valor_unitario-desconto_cabecalho;
                                    iva_linha=retornaIVA(cursor.getInt(cursor.getColumnIndexOrThrow("IVA_CODIGO")),myApplication);
                                    iva_linha=t_liquido_linha-(t_liquido_linha/(iva_linha+1));
                                    incid_desconto=(t_liquido_linha/(retornaIVA(cursor.getInt(cursor.getColumnIndexOrThrow("IVA_CODIGO")),myApplication)+1));
                                    iva6+=iva_linha;
                                    inc6+=incid_desconto;
                                    iliquido+=valor_unitario;
                                    desconto+=desconto_cabecalho+desconto1;
                                    t_liquido+=incid_desconto;
                                    incidencia+=incid_desconto;
                                    iva+=iva_linha;
                                }else  if(cursor.getInt(cursor.getColumnIndexOrThrow("IVA_CODIGO"))==3){
                                    valor_unitario=cursor.getDouble(cursor.getColumnIndexOrThrow("valoru"));
                                    if(cursor.getInt(cursor.getColumnIndexOrThrow("comiva"))==0){
                                        valor_unitario=valor_unitario*(retornaIVA(cursor.getInt(cursor.getColumnIndexOrThrow("IVA_CODIGO")),myApplication)+1);
                                    }
                                    desconto1=retornaValorDesconto(valor_unitario,1,e_cursor.getDouble(e_cursor.getColumnIndexOrThrow(DvendaTabela.descfp)));
                                    valor_unitario=(valor_unitario-desconto1)*cursor.getDouble(cursor.getColumnIndexOrThrow("qt"));
                                    desconto_cabecalho=cursor.getDouble(cursor.getColumnIndexOrThrow("desconto"))/100*valor_unitario;
                                    t_liquido_linha=valor_unitario-desconto_cabecalho;
                                    iva_linha=retornaIVA(cursor.getInt(cursor.getColumnIndexOrThrow("IVA_CODIGO")),myApplication);
                                    iva_linha=t_liquido_linha-(t_liquido_linha/(iva_linha+1));
                                    incid_desconto=(t_liquido_linha/(retornaIVA(cursor.getInt(cursor.getColumnIndexOrThrow("IVA_CODIGO")),myApplication)+1));

                                    iva13+=iva_linha;
                                    inc13+=incid_desconto;
                                    iliquido+=valor_unitario;
                                    desconto+=desconto_cabecalho+desconto1;
                                    t_liquido+=incid_desconto;
                                    incidencia+=incid_desconto;
                                    iva+=iva_linha;
                                }else if(cursor.getInt(cursor.getColumnIndexOrThrow("IVA_CODIGO"))==4){
                                    valor_unitario=cursor.getDouble(cursor.getColumnIndexOrThrow("valoru"));
                                    if(cursor.getInt(cursor.getColumnIndexOrThrow("comiva"))==0){
                                        valor_unitario=valor_unitario*(retornaIVA(cursor.getInt(cursor.getColumnIndexOrThrow("IVA_CODIGO")),myApplication)+1);
                                    }
                                    desconto1=retornaValorDesconto(valor_unitario,1,e_cursor.getDouble(e_cursor.getColumnIndexOrThrow(DvendaTabela.descfp)));
                                    valor_unitario=(valor_unitario-desconto1)*cursor.getDouble(cursor.getColumnIndexOrThrow("qt"));
                                    desconto_cabecalho=cursor.getDouble(cursor.getColumnIndexOrThrow("desconto"))/100*valor_unitario;
                                    t_liquido_linha=valor_unitario-desconto_cabecalho;
                                    iva_linha=retornaIVA(cursor.getInt(cursor.getColumnIndexOrThrow("IVA_CODIGO")),myApplication);
                                    iva_linha=t_liquido_linha-(t_liquido_linha/(iva_linha+1));
                                    incid_desconto=(t_liquido_linha/(retornaIVA(cursor.getInt(cursor.getColumnIndexOrThrow("IVA_CODIGO")),myApplication)+1));
                                    iva23+=iva_linha;
                                    inc23+=incid_desconto;
                                    iliquido+=valor_unitario;
                                    desconto+=desconto_cabecalho+desconto1;
                                    t_liquido+=incid_desconto;
                                    incidencia+=incid_desconto;
                                    iva+=iva_linha;
                                }

                            }
                        }
                    }
                    cursor.close();
                    // The document label is tipo-serie/nrdoc, so a credit note's label starts with
                    // NC and the UI totals skip it. The per-code incidences go in from code 4 down
                    // to code 1, then the IVA of codes 4, 3 and 2, and 0 as the last value.
                    arrayList1.add(new VendasTaxaClass1(data,tipo+"-"+serie+"/"+nrdoc,
                            cliente,"", iliquido, desconto,
                            t_liquido, total, incidencia, iva, inc23, inc13, inc6,
                            inc0,iva23,iva13,iva6,0));
                }
            }

        }
        // UI step: the new TaxaIvaDetAdapter is kept in the field so the clearing path can attach
        // it again. The totals and the dialog follow the same rule as in prepareListTotais and
        // skip rows whose label contains NC.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tv_ate.setVisibility(View.VISIBLE);
                tv_de.setVisibility(View.VISIBLE);
                sp_meses.setVisibility(View.GONE);
                   taxaIvaDetAdapter= new TaxaIvaDetAdapter(VendasTaxaIVA.this, arrayList1,myApplication);
                   lv_vendas.setAdapter(taxaIvaDetAdapter);
                   setListViewHeightBasedOnChildren(lv_vendas);
                double iva23=0,total=0,iva6=0,iva13=0,iva=0;
                for(int i=0;i<arrayList1.size();i++) {
                    if(!arrayList1.get(i).getDocumento().contains("NC")) {
                        iva6+=arrayList1.get(i).getIva6();
                        iva13+=arrayList1.get(i).getIva13();
                        iva23+=arrayList1.get(i).getIva23();
                        iva+= arrayList1.get(i).getValoriva();
                        total+=arrayList1.get(i).getTotal();
                    }
                }
                tv_total_iva.setText(formatoTotal.format(iva));
                tv_total.setText(formatoTotal.format(total));
                // Same lookup of the RED, INT and NOR codes as in prepareListTotais; a missing
                // type keeps -1.
                int codigo_iva=-1,codigo_iva2=-1,codigo_iva3=-1;
                IvaTabela ivaTabela=new IvaTabela(myApplication.getDb());
                Cursor cursor=ivaTabela.getTipo("RED");
                if(cursor.getCount()>0){
                    cursor.moveToNext();
                    codigo_iva=cursor.getInt(cursor.getColumnIndexOrThrow(IvaTabela.codigo));
                }
                IvaTabela ivaTabela1=new IvaTabela(myApplication.getDb());
                Cursor cursor1=ivaTabela1.getTipo("INT");
                if(cursor1.getCount()>0){
                    cursor1.moveToNext();
                    codigo_iva2=cursor1.getInt(cursor1.getColumnIndexOrThrow(IvaTabela.codigo));
                }
                IvaTabela ivaTabela2=new IvaTabela(myApplication.getDb());
                Cursor cursor2=ivaTabela2.getTipo("NOR");
                if(cursor2.getCount()>0){
                    cursor2.moveToNext();
                    codigo_iva3=cursor2.getInt(cursor2.getColumnIndexOrThrow(IvaTabela.codigo));
                }
                cursor.close();
                cursor1.close();
                cursor2.close();
                SweetAlertDialog pDialog = new SweetAlertDialog(VendasTaxaIVA.this, SweetAlertDialog.SUCCESS_TYPE);
                pDialog.setTitleText("")
                        .setContentText("Total Taxa IVA "+retornaEscalao(codigo_iva,myApplication).getDescri()+": "+formatoTotal.format(iva6)+"\n"+
                                "Total Taxa IVA "+retornaEscalao(codigo_iva2,myApplication).getDescri()+": "+formatoTotal.format(iva13)+"\n"+"Total Taxa IVA "+retornaEscalao(codigo_iva3,myApplication).getDescri()+": "
                                +formatoTotal.format(iva23)
                                +"\nTotal IvaTabela: "+formatoTotal.format(iva)+"\nTotal Faturado: "+formatoTotal.format(total)
                        ).setConfirmText("Ok")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.cancel();

                            }

                        })
                        .show();
            }
        });
        // The header cursor closes after the UI step is posted; the posted runnable does not read
        // it.
        e_cursor.close();
    }

    /**
     * Aggregates every document of the selected month (and register, when one is selected) into
     * a single VendasTaxaClass1 row labelled
     * with the month text. It also rewrites the date fields to cover that month. Runs on the
     * worker thread.
     */
    private void prepareListMes() {
        // arrayList is emptied and arrayList1 replaced, so only this month's single row remains
        // afterwards.
        arrayList.clear();
        arrayList1=new ArrayList<>();
        // No month entries (no adapter, or an empty one) means no query, and the lists stay empty.
        if(sp_meses.getAdapter()!=null && !sp_meses.getAdapter().isEmpty()) {
            // An entry reads "month-name year": dropping the last five characters leaves the name,
            // which retornaNrMes turns into a number, and the last four characters are the year. A
            // one-digit month is padded, for instance 3 becomes "03".
            String mes = ""+retornaNrMes(sp_meses.getSelectedItem().toString().substring(0, sp_meses.getSelectedItem().toString().length() - 5));
            String ano = sp_meses.getSelectedItem().toString().substring(sp_meses.getSelectedItem().toString().length() - 4);
            if (mes.length() == 1) {
                mes = "0" + mes;
            }
            final String de = ano + "-" + mes + "-01";
            String ate = "";
            // Last day of the month: 31 or 30 by month and, for month 02, the Gregorian leap rule.
            // 29 days when the year divides by 400, or by 4 but not by 100, otherwise 28; so a
            // year divisible by 100 but not by 400 gets 28.
            if (mes.equals("01") || mes.equals("03") || mes.equals("05") || mes.equals("07") || mes.equals("08") || mes.equals("10") || mes.equals("12")) {
                ate = ano+"-" + mes + "-" + 31;
            } else if (mes.equals("04") || mes.equals("06") || mes.equals("09") || mes.equals("11")) {
                ate = ano+"-" + mes + "-" + 30;
            } else if (mes.equals("02")) {
                if (Integer.valueOf(ano) % 400 == 0) {
                    ate = ano+"-" + mes + "-" + 29;
                } else if (Integer.valueOf(ano) % 4 == 0 && Integer.valueOf(ano) % 100 != 0) {
                    ate = ano+"-" + mes + "-" + 29;
                } else {
                    ate = ano+"-" + mes + "-" + 28;
                }
            }
            final String ateFinal = ate;

            // The month range is written to the date fields so that printing and the PDF use this
            // month. The query below uses the local strings, so it does not wait for this UI
            // update.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tv_ate.setVisibility(View.GONE);
                    tv_de.setVisibility(View.GONE);
                    sp_meses.setVisibility(View.VISIBLE);
                    tv_de.setText(de);
                    tv_ate.setText(ateFinal);
                }
            });
            final DvendaTabela dvendaTabela = new DvendaTabela(myApplication.getDb());
            Cursor e_cursor = dvendaTabela.getFaturasData(de,ate);
            // The accumulators are declared outside the document loop, so they sum the whole month
            // into one row instead of one per document.
            double incidencia = 0;
            double desconto_cabecalho = 0;
            double desconto = 0;
            double desconto1 = 0;
            double total = 0;
            double incid_desconto = 0;
            double t_liquido = 0;
            double iva6 = 0;
            double iva13 = 0;
            double iva23 = 0;
            double inc6 = 0;
            double inc13 = 0;
            double inc23 = 0;
            double iva = 0;
            double iva_linha = 0;
            double inc0 = 0;
            double t_liquido_linha = 0;
            double iliquido = 0;
            double valor_unitario = 0;
            if (e_cursor.getCount() > 0) {
                while (e_cursor.moveToNext()) {
                    int id_dvend = e_cursor.getInt(e_cursor.getColumnIndexOrThrow(DvendaTabela.ID));
                    String tipo = e_cursor.getString(e_cursor.getColumnIndexOrThrow(DvendaTabela.tipo));
                    String serie = e_cursor.getString(e_cursor.getColumnIndexOrThrow(DvendaTabela.serie));
                    String nrdoc = e_cursor.getString(e_cursor.getColumnIndexOrThrow(DvendaTabela.nrdoc));
                    String data = e_cursor.getString(e_cursor.getColumnIndexOrThrow(DvendaTabela.dataemi));
                    String cliente = e_cursor.getString(e_cursor.getColumnIndexOrThrow(DvendaTabela.nome));
                    if (tipo.equals("FS") || tipo.equals("FAC") || tipo.equals("NC")||tipo.equals("FR")) {
                        Cursor cursor;
                        // Both branches use getProdutosFat2; with a register selected, a document
                        // is first checked with lineCountFat.
                        if (sp_docs.getSelectedItemPosition() == 0) {
                            DdvendaTabela ddvendaTabela = new DdvendaTabela(myApplication.getDb());
                            cursor = ddvendaTabela.getProdutosFat2(id_dvend);
                        } else {
                            String ide = String.valueOf(sp_docs.getSelectedItem());
                            int position = ide.indexOf("-");
                            position = ide.length() - position + 1;
                            ide = ide.substring(0, ide.length() - position);
                            DdvendaTabela ddvendaTabela = new DdvendaTabela(myApplication.getDb());
                            // A document with no line of the selected register is left out.
                            if (ddvendaTabela.lineCountFat(id_dvend, ide) == 0) {
                                continue;
                            }
                            cursor = ddvendaTabela.getProdutosFat2(id_dvend);
                        }
                        // The header total is added only for documents whose type is not NC, while
                        // the line amounts skip lines whose tipo column is NC.
                        if (!e_cursor.getString(e_cursor.getColumnIndexOrThrow(DvendaTabela.tipo)).equals("NC")) {
                            total += e_cursor.getDouble(e_cursor.getColumnIndexOrThrow(DvendaTabela.total));
                        }
                        if (cursor.getCount() > 0) {
                            while (cursor.moveToNext()) {
                                if (!cursor.getString(cursor.getColumnIndexOrThrow("tipo")).equals("NC")) {
                                    if (cursor.getInt(cursor.getColumnIndexOrThrow("IVA_CODIGO")) == 1) {
                                        valor_unitario = cursor.getDouble(cursor.getColumnIndexOrThrow("valoru"));
                                        desconto1 = retornaValorDesconto(valor_unitario, 1, e_cursor.getDouble(e_cursor.getColumnIndexOrThrow(DvendaTabela.descfp)));
                                        valor_unitario = (valor_unitario - desconto1) * cursor.getDouble(cursor.getColumnIndexOrThrow("qt"));
                                        desconto_cabecalho = cursor.getDouble(cursor.getColumnIndexOrThrow("desconto")) / 100 * valor_unitario;
                                        t_liquido_linha = valor_unitario - desconto_cabecalho;
                                        inc0 += t_liquido_linha;
                                        iliquido += valor_unitario;
                                        desconto += desconto_cabecalho + desconto1;
                                        t_liquido += t_liquido_linha;
                                        incidencia += t_liquido_linha;
                                    } else if (cursor.getInt(cursor.getColumnIndexOrThrow("IVA_CODIGO")) == 2) {
                                        valor_unitario = cursor.getDouble(cursor.getColumnIndexOrThrow("valoru"));
                                        if (cursor.getDouble(cursor.getColumnIndexOrThrow("comiva")) == 0) {
                                            valor_unitario = valor_unitario * (retornaIVA(cursor.getInt(cursor.getColumnIndexOrThrow("IVA_CODIGO")), myApplication) + 1);
                                        }
                                        desconto1 = retornaValorDesconto(valor_unitario, 1, e_cursor.getDouble(e_cursor.getColumnIndexOrThrow(DvendaTabela.descfp)));
                                        valor_unitario = (valor_unitario - desconto1) * cursor.getDouble(cursor.getColumnIndexOrThrow("qt"));
                                        desconto_cabecalho = cursor.getDouble(cursor.getColumnIndexOrThrow("desconto")) / 100 * valor_unitario;
                                        t_liquido_linha = valor_unitario - desconto_cabecalho;
                                        iva_linha = retornaIVA(cursor.getInt(cursor.getColumnIndexOrThrow("IVA_CODIGO")), myApplication);
                                        iva_linha = t_liquido_linha - (t_liquido_linha / (iva_linha + 1));
                                        incid_desconto = (t_liquido_linha / (retornaIVA(cursor.getInt(cursor.getColumnIndexOrThrow("IVA_CODIGO")), myApplication) + 1));
                                        iva6 += iva_linha;
                                        inc6 += incid_desconto;
                                        iliquido += valor_unitario;
                                        desconto += desconto_cabecalho + desconto1;
                                        t_liquido += incid_desconto;
                                        incidencia += incid_desconto;
                                        iva += iva_linha;
                                    } else if (cursor.getInt(cursor.getColumnIndexOrThrow("IVA_CODIGO")) == 3) {
                                        valor_unitario = cursor.getDouble(cursor.getColumnIndexOrThrow("valoru"));
                                        if (cursor.getDouble(cursor.getColumnIndexOrThrow("comiva")) == 0) {
                                            valor_unitario = valor_unitario * (retornaIVA(cursor.getInt(cursor.getColumnIndexOrThrow("IVA_CODIGO")), myApplication) + 1);
                                        }
                                        desconto1 = retornaValorDesconto(valor_unitario, 1, e_cursor.getDouble(e_cursor.getColumnIndexOrThrow(DvendaTabela.descfp)));
                                        valor_unitario = (valor_unitario - desconto1) * cursor.getDouble(cursor.getColumnIndexOrThrow("qt"));
                                        desconto_cabecalho = cursor.getDouble(cursor.getColumnIndexOrThrow("desconto")) / 100 * valor_unitario;
                                        t_liquido_linha = valor_unitario - desconto_cabecalho;
                                        iva_linha = retornaIVA(cursor.getInt(cursor.getColumnIndexOrThrow("IVA_CODIGO")), myApplication);
                                        iva_linha = t_liquido_linha - (t_liquido_linha / (iva_linha + 1));
                                        incid_desconto = (t_liquido_linha / (retornaIVA(cursor.getInt(cursor.getColumnIndexOrThrow("IVA_CODIGO")), myApplication) + 1));

                                        iva13 += iva_linha;
                                        inc13 += incid_desconto;
                                        iliquido += valor_unitario;
                                        desconto += desconto_cabecalho + desconto1;
                                        t_liquido += incid_desconto;
                                        incidencia += incid_desconto;
                                        iva += iva_linha;
                                    } else if (cursor.getInt(cursor.getColumnIndexOrThrow("IVA_CODIGO")) == 4) {

                                        valor_unitario = cursor.getDouble(cursor.getColumnIndexOrThrow("valoru"));
                                        if (cursor.getDouble(cursor.getColumnIndexOrThrow("comiva")) == 0) {
                                            valor_unitario = valor_unitario * (retornaIVA(cursor.getInt(cursor.getColumnIndexOrThrow("IVA_CODIGO")), myApplication) + 1);
                                        }
                                        desconto1 = retornaValorDesconto(valor_unitario, 1, e_cursor.getDouble(e_cursor.getColumnIndexOrThrow(DvendaTabela.descfp)));
                                        valor_unitario = (valor_unitario - desconto1) * cursor.getDouble(cursor.getColumnIndexOrThrow("qt"));
                                        desconto_cabecalho = cursor.getDouble(cursor.getColumnIndexOrThrow("desconto")) / 100 * valor_unitario;
                                        t_liquido_linha = valor_unitario - desconto_cabecalho;
                                        iva_linha = retornaIVA(cursor.getInt(cursor.getColumnIndexOrThrow("IVA_CODIGO")), myApplication);
                                        iva_linha = t_liquido_linha - (t_liquido_linha / (iva_linha + 1));
                                        incid_desconto = (t_liquido_linha / (retornaIVA(cursor.getInt(cursor.getColumnIndexOrThrow("IVA_CODIGO")), myApplication) + 1));
                                        iva23 += iva_linha;
                                        inc23 += incid_desconto;
                                        iliquido += valor_unitario;
                                        desconto += desconto_cabecalho + desconto1;
                                        t_liquido += incid_desconto;
                                        incidencia += incid_desconto;
                                        iva += iva_linha;
                                    }

                                }
                            }
                        }
                        cursor.close();
                    }
                }
            }
            // The single row uses the month entry text as its document label, with empty date,
            // client and user; the value order matches the detailed rows.
            arrayList1.add(new VendasTaxaClass1("", sp_meses.getSelectedItem().toString(),
                    "", "", iliquido, desconto,
                    t_liquido, total, incidencia, iva, inc23, inc13, inc6,
                    inc0, iva23,iva13,iva6,0));
            // total is copied into a final local for the runnable. The UI step shows it first,
            // then sums again over the single row for the IVA field and the dialog.
            final double finalTotal = total;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tv_total.setText(formatoTotal.format(finalTotal));
                    double iva23=0,total=0,iva6=0,iva13=0,iva=0;
                    for(int i=0;i<arrayList1.size();i++) {
                        if(!arrayList1.get(i).getDocumento().contains("NC")) {
                            iva6+=arrayList1.get(i).getIva6();
                            iva13+=arrayList1.get(i).getIva13();
                            iva23+=arrayList1.get(i).getIva23();
                            iva+= arrayList1.get(i).getValoriva();
                            total+=arrayList1.get(i).getTotal();
                        }
                    }
                   // Same lookup of the RED, INT and NOR codes as in the other modes; a missing
                   // type keeps -1.
                   int codigo_iva=-1,codigo_iva2=-1,codigo_iva3=-1;
                    IvaTabela ivaTabela=new IvaTabela(myApplication.getDb());
                   Cursor cursor=ivaTabela.getTipo("RED");
                   if(cursor.getCount()>0){
                       cursor.moveToNext();
                       codigo_iva=cursor.getInt(cursor.getColumnIndexOrThrow(IvaTabela.codigo));
                    }
                   IvaTabela ivaTabela1=new IvaTabela(myApplication.getDb());
                   Cursor cursor1=ivaTabela1.getTipo("INT");
                   if(cursor1.getCount()>0){
                       cursor1.moveToNext();
                       codigo_iva2=cursor1.getInt(cursor1.getColumnIndexOrThrow(IvaTabela.codigo));
                    }
                   IvaTabela ivaTabela2=new IvaTabela(myApplication.getDb());
                   Cursor cursor2=ivaTabela2.getTipo("NOR");
                   if(cursor2.getCount()>0){
                       cursor2.moveToNext();
                       codigo_iva3=cursor2.getInt(cursor2.getColumnIndexOrThrow(IvaTabela.codigo));
                    }
                    cursor.close();
                    cursor1.close();
                    cursor2.close();
                    tv_total_iva.setText(formatoTotal.format(iva));
                    // The new adapter is kept in the field so that the clearing path of
                    // CarregaDados can attach it again.
                    taxaIvaDetAdapter= new TaxaIvaDetAdapter(VendasTaxaIVA.this, arrayList1,myApplication);
                    lv_vendas.setAdapter(taxaIvaDetAdapter);
                    setListViewHeightBasedOnChildren(lv_vendas);
                    SweetAlertDialog pDialog = new SweetAlertDialog(VendasTaxaIVA.this, SweetAlertDialog.SUCCESS_TYPE);
                    pDialog.setTitleText("")
                            .setContentText("Total Taxa IVA "+retornaEscalao(codigo_iva,myApplication).getDescri()+" "+formatoTotal.format(iva6)+"\n"+
                                    "Total Taxa IVA "+retornaEscalao(codigo_iva2,myApplication).getDescri()+" "+formatoTotal.format(iva13)+"\n"+
                                    "Total Taxa IVA "+retornaEscalao(codigo_iva3,myApplication).getDescri()+" "+formatoTotal.format(iva23)
                                    +"\nTotal IvaTabela: "+formatoTotal.format(iva)+"\nTotal Faturado: "+formatoTotal.format(total)
                            ).setConfirmText("Ok")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.cancel();

                                }

                            })
                            .show();

                }
            });
            // The header cursor is closed here only, since it is opened only when the month
            // spinner had entries.
            e_cursor.close();
        }
    }
}
