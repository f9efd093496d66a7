/*
 * Builds a sales report for a date range, grouped by product family, by sub-family or by product,
 * and shows it on screen, prints it or exports it as a PDF. onCreate fills the document, grouping
 * and IVA spinners and the two date fields. Changing any of these spinners runs CarregaDados with
 * firstRun true, which only clears the list and totals. The update menu action runs it with
 * firstRun false, so doInBackground calls prepareListFam for grouping positions 0 and 1, or
 * prepareListProds for position 2. Both builders read sale lines through DdvendaTabela, keep only
 * lines whose document passes a type and state filter, sum the kept lines into groups, refill the
 * shared arrayList and post the adapter and totals to the UI thread. The print and PDF actions
 * read that same arrayList together with the first company row, so their output matches the last
 * load.
 */
package pt.bridalin.pos.Main.Relatorios;

import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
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
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.FamiliasTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ProdutosTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.SubFamiliasTabela;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.Main.Adapters.VendasProdsAdapter;
import pt.bridalin.pos.Main.Classes.VendasProdsClass;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;
import pt.bridalin.ativacao.DateDialog;
import pt.bridalin.pos.Utilitarios.Imprime.ImprimeRelatorioTask;
import pt.bridalin.pos.Utilitarios.ListViewUtils;
import pt.bridalin.pos.Utilitarios.PDF.CriaPDF;

/**
 * Report screen. The date fields are plain text that every load reads again, so the
 * DateDialog.SelectData callback below has nothing to do.
 */
public class VendasProdFam2 extends AppCompatActivity implements DateDialog.SelectData {
    /**
     * Report title handed to ImprimeRelatorioTask when the report is sent to a print zone.
     */
    private static final String NOME = "Vendas Por Produto/Familia";

    /**
     * sp_docs position 0 means every cash register and any other position filters by one register.
     * sp_tipo positions 0, 1 and 2 select family, sub-family or product grouping. sp_iva position
     * 0 makes totals include IVA.
     */
    Spinner sp_docs, sp_tipo, sp_iva, sp_utilizador;
    /**
     * Backing lists for the document and grouping spinners. Their order fixes the meaning of each
     * spinner position checked elsewhere in this class.
     */
    ArrayList<String> al_docs, al_tipo;
    /**
     * tv_de and tv_ate hold the range as text in FORMATO_DATA_SQLITE form. The query receives that
     * text as is, and the print path parses it back into dates.
     */
    TextView tv_de, tv_ate, tv_total, tv_qt;
    /**
     * Application object that holds the shared database connection set by getConnection. Every
     * table helper in this class is built from myApplication.getDb().
     */
    MyApplication myApplication;
    ListView lv_vendas;
    VendasProdsAdapter vendasProdsAdapter;
    /**
     * Rows of the last load. The builders write it on the background thread, and the adapter,
     * print and PDF actions read it. An empty list blocks printing and PDF export.
     */
    ArrayList<VendasProdsClass> arrayList = new ArrayList<>();
    /**
     * When true, the next CarregaDados only clears the screen. The spinner listeners set it to
     * true and the update action sets it to false. Each task copies the value when it is
     * constructed, so later changes don't affect a running task.
     */
    boolean firstRun;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vendas_prod_fam);
        firstRun=true;
        Toolbar  toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.voltar_65);
        }


        // Must come before getConnection and before any table helper, because all of them go
        // through myApplication.getDb().
        myApplication = (MyApplication) getApplicationContext();
        getConnection();
        sp_docs = (Spinner) findViewById(R.id.sp_docs);
        sp_tipo = (Spinner) findViewById(R.id.sp_tipo);
        sp_iva = (Spinner) findViewById(R.id.sp_iva);
        sp_utilizador = (Spinner) findViewById(R.id.sp_utilizador);
        tv_de = (TextView) findViewById(R.id.tv_de);
        tv_ate = (TextView) findViewById(R.id.tv_ate);
        lv_vendas = (ListView) findViewById(R.id.lv_vendas);
        tv_total = (TextView) findViewById(R.id.tv_total);
        tv_qt = (TextView) findViewById(R.id.tv_qt);

        //Obtenho a data atual para colocar no componente da data
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so 1 is added to get months 1 to 12.
        int ano = calendar.get(Calendar.YEAR);
        String mes = (calendar.get(Calendar.MONTH) + 1) + "";

        if (mes.equals("13")) {
            mes = "1";
        }
        // Pads the month to two digits, so month 3 becomes "03". The start field then shows the
        // first day of the current month in year-MM-dd form, which matches the SQLite date text
        // the query expects.
        if ((mes.length()) == 1) {
            mes = "0" + mes;
        } //Fim obter a data atual

        // Same view as the earlier lookup, cast again as an EditText. The text set here is what
        // the query reads unless the user picks another date.
        tv_de = (EditText) findViewById(R.id.tv_de);
        tv_de.setText(ano + "-" + mes + "-01");
        tv_de.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.requestFocus();
                // The tapped field is handed to DateDialog. No load starts from here, so a new
                // date only takes effect at the next update.
                DateDialog dateDialog = new DateDialog(view, 0);
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                dateDialog.show(ft, "DatePicker");
            }
        });
        tv_ate = (EditText) findViewById(R.id.tv_ate);
        // The end date defaults to today, formatted with the same FORMATO_DATA_SQLITE that the
        // print path later uses to parse it.
        tv_ate.setText(DadosApp.FORMATO_DATA_SQLITE.format(new Date()));
        tv_ate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.requestFocus();
                DateDialog dateDialog = new DateDialog(view, 0);
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                dateDialog.show(ft, "DatePicker");
            }
        });
        sp_docs.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // A new register filter does not run the query. firstRun true makes CarregaDados
                // only empty the list and zero the totals, so the user must press update to see
                // data for the new filter.
                firstRun=true;

                // Passes the current grouping position, because this listener belongs to the
                // document spinner and its own position means something else.
                new CarregaDados(VendasProdFam2.this,sp_tipo.getSelectedItemPosition(),firstRun).execute();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        sp_tipo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // A grouping change also only clears the view. The newly selected grouping
                // position is passed directly.
                firstRun=true;

                new CarregaDados(VendasProdFam2.this,position,firstRun).execute();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        sp_iva.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // An IVA mode change clears the view as well, because totals built in the other
                // mode would no longer match the selection.
                firstRun=true;

                new CarregaDados(VendasProdFam2.this,sp_tipo.getSelectedItemPosition(),firstRun).execute();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // A stored TAM_TEXTO above 0 enlarges both date fields to that size plus 4 sp, so a stored
        // 14 gives 18. With no stored value, the sizes from the layout stay.
        SharedPreferences uiState = getSharedPreferences("mysettings", MODE_PRIVATE);
        if (uiState.getInt("TAM_TEXTO", 0) > 0) {

            tv_ate.setTextSize(uiState.getInt("TAM_TEXTO", 14)+4);
            tv_de.setTextSize(uiState.getInt("TAM_TEXTO", 14) + 4);


        }
        // The adapters are set after the listeners exist, so any selection events they cause reach
        // the listeners, which only clear the view.
        carregaDocs();
        carregaTipo();
        carregaIva();
    }

    /**
     * Opens the database through DatabaseHelper and stores the connection on the application,
     * where every table helper in this screen picks it up.
     */
    private void getConnection() {
        DatabaseHelper helper = new DatabaseHelper(this, null);
        myApplication.setDb(helper.getConnection());
    }

    /**
     * The inflated menu provides btn_update, btn_imprime and btn_pdf, which onOptionsItemSelected
     * handles.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_vendas_taxa,menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        // finish() does not return early. The remaining id checks simply don't match, and the call
        // reaches super.
        if (id==android.R.id.home){
            finish();
        }


        if(id==R.id.btn_update){
            // Switches the task into build mode. Positions 0, 1 and 2 all start the same task, and
            // doInBackground chooses the builder from the position.
            firstRun=false;
            if (sp_tipo.getSelectedItemPosition()==0||sp_tipo.getSelectedItemPosition()==1) {

                new CarregaDados(VendasProdFam2.this,sp_tipo.getSelectedItemPosition(),firstRun).execute();

            }else if (sp_tipo.getSelectedItemPosition()==2){
                new CarregaDados(VendasProdFam2.this,sp_tipo.getSelectedItemPosition(),firstRun).execute();
            }else{
                // Any other position, such as -1 when nothing is selected, shows an error dialog
                // instead of loading.
                new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Erro")
                        .setContentText("Ocorreu um erro ao carregar a listagem")
                        .setConfirmText("Ok")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        })
                        .show();
            }
        }
        //region IMPRIME
        if(id==R.id.btn_imprime){

            // Printing needs rows from a previous update. With none, only a toast appears.
            if (arrayList.size()==0){
                Toast.makeText(VendasProdFam2.this, R.string.erro_sem_resultados, Toast.LENGTH_LONG).show();
            }else {
                // Company data comes from the first row of EmpresaTabela. The cursor is closed
                // after the branch whether or not a row was found.
                Cursor cursor = new EmpresaTabela(myApplication.getDb()).getDados();
                if (cursor.getCount() > 0) {
                    cursor.moveToNext();
                    //A obter dados da empresa
                    final int id_empresa = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                    final String nome = cursor.getString(cursor.getColumnIndexOrThrow("nome"));
                    final String atividade = cursor.getString(cursor.getColumnIndexOrThrow("Atividade"));
                    final String morada = cursor.getString(cursor.getColumnIndexOrThrow("Morada"));
                    final String s_localizacao = cursor.getString(cursor.getColumnIndexOrThrow("Localizacao"));
                    final String cp = cursor.getString(cursor.getColumnIndexOrThrow("CP"));
                    final String telefone = cursor.getString(cursor.getColumnIndexOrThrow("Telefone"));
                    final String telemovel = cursor.getString(cursor.getColumnIndexOrThrow("telemovel"));
                    final String fax = cursor.getString(cursor.getColumnIndexOrThrow("FAX"));
                    final int contribuinte = cursor.getInt(cursor.getColumnIndexOrThrow("Contribuinte"));
                    final String user_webservice = cursor.getString(cursor.getColumnIndexOrThrow("userat"));
                    final String pass_webservice = cursor.getString(cursor.getColumnIndexOrThrow("passat"));
                    final String iban = cursor.getString(cursor.getColumnIndexOrThrow("iban"));
                    final String swift = cursor.getString(cursor.getColumnIndexOrThrow("swift"));

                    //Criar objeto da empresa
                    Empresa empresa = new Empresa(id_empresa, nome, atividade, morada, s_localizacao, cp, "", "", "", "", "", "", "", telefone, telemovel, fax, contribuinte, "", "", 0, 0, user_webservice, pass_webservice, iban, swift, false);
                    //Fim de obter dados da empresa


                    CPostal cPostal = new CPostal(empresa.getCp(), cursor.getString(cursor.getColumnIndexOrThrow("locali")), null, false);
                    empresa.setCodigoPostal(cPostal);

                    // Sends the report to the print task when the current cash register has a
                    // print zone id above 0, and otherwise builds a PDF.
                    if (myApplication.getCaixa().getZonaImpressaoID() > 0) {
                        try {
                            boolean comIva = false;
                            // comIva is true only when the IVA spinner is at position 0, which is the
                            // gross-total mode used by the list.
                            if (sp_iva.getSelectedItemPosition() == 0) {
                                comIva = true;
                            }

                            // Parses the date fields back from text. Text not in
                            // FORMATO_DATA_SQLITE throws ParseException, which the catch turns
                            // into a generic toast, and nothing is printed.
                            Date data[] = {DadosApp.FORMATO_DATA_SQLITE.parse(tv_de.getText().toString()), DadosApp.FORMATO_DATA_SQLITE.parse(tv_ate.getText().toString())};
                            // The task receives the company, both dates, the title, the IVA flag,
                            // the grouping position and the current rows.
                            new ImprimeRelatorioTask(empresa, VendasProdFam2.this, data, null,
                                    NOME, comIva, sp_tipo.getSelectedItemPosition(), arrayList).execute();
                        } catch (ParseException e) {
                            Toast.makeText(VendasProdFam2.this, R.string.erro_geral, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // The PDF path receives the raw date text and the IVA spinner's label
                        // instead of a boolean.
                        CriaPDF criaPDF = new CriaPDF(VendasProdFam2.this, empresa);
                        criaPDF.criaPDFVendasProds(tv_de.getText().toString(), tv_ate.getText().toString(), sp_iva.getSelectedItem().toString(), sp_tipo.getSelectedItemPosition(),
                                arrayList, myApplication.getDb());
                    }

                    //FIM IMPRIME
                } else {
                    // Without a company row nothing is printed.
                    Toast.makeText(VendasProdFam2.this, "Para imprimir Fatura insira os dados da empresa!", Toast.LENGTH_LONG).show();
                }
                cursor.close();
            }
        }
        // PDF export uses the same company lookup as printing but always creates a PDF, whatever
        // the print zone.
        if (item.getItemId() == R.id.btn_pdf) {
            if (arrayList.size()==0){
                Toast.makeText(VendasProdFam2.this, R.string.erro_sem_resultados, Toast.LENGTH_LONG).show();
            }else {
                Cursor cursor = new EmpresaTabela(myApplication.getDb()).getDados();
                if (cursor.getCount() > 0) {
                    cursor.moveToNext();
                    //A obter dados da empresa
                    final int id_empresa = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                    final String nome = cursor.getString(cursor.getColumnIndexOrThrow("nome"));
                    final String atividade = cursor.getString(cursor.getColumnIndexOrThrow("Atividade"));
                    final String morada = cursor.getString(cursor.getColumnIndexOrThrow("Morada"));
                    final String s_localizacao = cursor.getString(cursor.getColumnIndexOrThrow("Localizacao"));
                    final String cp = cursor.getString(cursor.getColumnIndexOrThrow("CP"));
                    final String telefone = cursor.getString(cursor.getColumnIndexOrThrow("Telefone"));
                    final String telemovel = cursor.getString(cursor.getColumnIndexOrThrow("telemovel"));
                    final String fax = cursor.getString(cursor.getColumnIndexOrThrow("FAX"));
                    final int contribuinte = cursor.getInt(cursor.getColumnIndexOrThrow("Contribuinte"));
                    final String user_webservice = cursor.getString(cursor.getColumnIndexOrThrow("userat"));
                    final String pass_webservice = cursor.getString(cursor.getColumnIndexOrThrow("passat"));
                    final String iban = cursor.getString(cursor.getColumnIndexOrThrow("iban"));
                    final String swift = cursor.getString(cursor.getColumnIndexOrThrow("swift"));

                    //Criar objeto da empresa
                    Empresa empresa = new Empresa(id_empresa, nome, atividade, morada, s_localizacao, cp, "", "", "", "", "", "", "", telefone, telemovel, fax, contribuinte, "", "", 0, 0, user_webservice, pass_webservice, iban, swift, false);
                    //Fim de obter dados da empresa

                    CPostal cPostal = new CPostal(empresa.getCp(), cursor.getString(cursor.getColumnIndexOrThrow("locali")), null, false);
                    empresa.setCodigoPostal(cPostal);

                        CriaPDF criaPDF = new CriaPDF(VendasProdFam2.this, empresa);
                        criaPDF.criaPDFVendasProds(tv_de.getText().toString(), tv_ate.getText().toString(), sp_iva.getSelectedItem().toString(), sp_tipo.getSelectedItemPosition(),
                                arrayList, myApplication.getDb());

                } else {
                    Toast.makeText(VendasProdFam2.this, "Para imprimir Fatura insira os dados da empresa!", Toast.LENGTH_LONG).show();
                }
                cursor.close();
            }

        }
        if (item.getItemId() == R.id.btn_pdf) {
            if (arrayList.size()==0){
                Toast.makeText(VendasProdFam2.this, R.string.erro_sem_resultados, Toast.LENGTH_LONG).show();
            }else {

                Cursor cursor = new EmpresaTabela(myApplication.getDb()).getDados();
                if (cursor.getCount() > 0) {
                    cursor.moveToNext();
                    //A obter dados da empresa
                    final int id_empresa = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                    final String nome = cursor.getString(cursor.getColumnIndexOrThrow("nome"));
                    final String atividade = cursor.getString(cursor.getColumnIndexOrThrow("Atividade"));
                    final String morada = cursor.getString(cursor.getColumnIndexOrThrow("Morada"));
                    final String s_localizacao = cursor.getString(cursor.getColumnIndexOrThrow("Localizacao"));
                    final String cp = cursor.getString(cursor.getColumnIndexOrThrow("CP"));
                    final String telefone = cursor.getString(cursor.getColumnIndexOrThrow("Telefone"));
                    final String telemovel = cursor.getString(cursor.getColumnIndexOrThrow("telemovel"));
                    final String fax = cursor.getString(cursor.getColumnIndexOrThrow("FAX"));
                    final int contribuinte = cursor.getInt(cursor.getColumnIndexOrThrow("Contribuinte"));
                    final String user_webservice = cursor.getString(cursor.getColumnIndexOrThrow("userat"));
                    final String pass_webservice = cursor.getString(cursor.getColumnIndexOrThrow("passat"));
                    final String iban = cursor.getString(cursor.getColumnIndexOrThrow("iban"));
                    final String swift = cursor.getString(cursor.getColumnIndexOrThrow("swift"));

                    //Criar objeto da empresa
                    Empresa empresa = new Empresa(id_empresa, nome, atividade, morada, s_localizacao, cp, "", "", "", "", "", "", "", telefone, telemovel, fax, contribuinte, "", "", 0, 0, user_webservice, pass_webservice, iban, swift, false);
                    //Fim de obter dados da empresa


                    CPostal cPostal = new CPostal(empresa.getCp(), cursor.getString(cursor.getColumnIndexOrThrow("locali")), null, false);
                    empresa.setCodigoPostal(cPostal);

                    CriaPDF criaPDF = new CriaPDF(VendasProdFam2.this, empresa);
                    criaPDF.criaPDFVendasProds(tv_de.getText().toString(), tv_ate.getText().toString(), sp_iva.getSelectedItem().toString(), sp_tipo.getSelectedItemPosition(),
                            arrayList, myApplication.getDb());

                } else {
                    Toast.makeText(VendasProdFam2.this, "Para imprimir Fatura insira os dados da empresa!", Toast.LENGTH_LONG).show();
                }
                cursor.close();
            }

        }
        //endregion

        return super.onOptionsItemSelected(item);
    }

    private void carregaDocs() {
        al_docs = new ArrayList<>();
        al_docs.add("Todos os Documentos");
        CaixasTabela caixasTabela = new CaixasTabela(myApplication.getDb());

        Cursor cursor = caixasTabela.getCaixa("");
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {

                al_docs.add(cursor.getString(1) + " - " + cursor.getString(0));
            }
        }
        cursor.close();
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, al_docs);
        sp_docs.setAdapter(adapter);
    }

    /**
     * The order here is the contract: 0 is family, 1 is sub-family and 2 is product.
     * onOptionsItemSelected, CarregaDados and the builders compare against these positions.
     */
    private void carregaTipo() {
        al_tipo = new ArrayList<>();
        al_tipo.add("Por Familia");
        al_tipo.add("Por Sub-Familia");
        al_tipo.add("Por Produto");
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, al_tipo);
        sp_tipo.setAdapter(adapter);
    }

    /**
     * Entries come from R.array.tipo_iva. Position 0 selects totals with IVA, and the selected
     * label text is passed to the PDF.
     */
    private void carregaIva() {
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.tipo_iva, android.R.layout.simple_dropdown_item_1line);
        sp_iva.setAdapter(adapter);
    }

    /**
     * Left empty. Picking a date does not reload the report.
     */
    @Override
    public void onSelectData() {

    }

    /**
     * Accumulator for one family or sub-family group. A merge replaces the entry with a new
     * instance that holds summed total, irs, qt and desconto, while the codes, descriptions and
     * unit come from the latest merged line.
     */
    private class FamiliasClass{
        String cod_fam,cod_subfam,descri_fam,descri_subfam;
        String unidade;
        double total;
        double irs,desconto,qt;

        /**
         * Parameter order is irs, then qt, then desconto, which differs from the order of the
         * fields. Callers must follow the parameter order.
         */
        public FamiliasClass(String cod_fam, String cod_subfam, String descri_fam, String descri_subfam,String unidade, double total, double irs,double qt, double desconto) {
            this.cod_fam = cod_fam;
            this.cod_subfam = cod_subfam;
            this.descri_fam = descri_fam;
            this.descri_subfam = descri_subfam;
            this.unidade=unidade;
            this.total = total;
            this.irs = irs;
            this.desconto=desconto;
            this.qt=qt;
        }

        /**
         * Family code used as the grouping key, and also as the row code in both family and
         * sub-family modes.
         */
        public String getCod_fam() {
            return cod_fam;
        }

        public String getCod_subfam() {
            return cod_subfam;
        }

        public String getDescri_fam() {
            return descri_fam;
        }

        public String getDescri_subfam() {
            return descri_subfam;
        }

        public String getUnidade() {
            return unidade;
        }

        public double getTotal() {
            return total;
        }

        public double getIrs() {
            return irs;
        }

        public double getDesconto(){return desconto;}

        public double getQt() {
            return qt;
        }
    }

    /**
     * Accumulator for one product, keyed by ref, which holds the line's codigo_produto. A merge
     * replaces the entry with summed total, irs, qt and desconto, and takes descri and unidade
     * from the latest line.
     */
    private class ProdutosClass{
        String ref, descri;
        double total;
        String unidade;
        double irs,qt, desconto;

        /**
         * unidade comes before total in the parameters but after it in the fields.
         */
        public ProdutosClass(String ref, String descri, String unidade, double total,double irs, double qt, double desconto) {
            this.ref = ref;
            this.descri = descri;
            this.total = total;
            this.unidade = unidade;
            this.irs = irs;
            this.qt = qt;
            this.desconto=desconto;
        }

        public String getRef() {
            return ref;
        }

        public String getDescri() {
            return descri;
        }

        public String getUnidade() {
            return unidade;
        }

        public double getTotal() {
            return total;
        }

        public double getIrs() {
            return irs;
        }

        public double getQt(){return qt;}

        public double getDesconto() {
            return desconto;
        }
    }

    /**
     * Runs on the CarregaDados background thread and reads the spinners and date fields directly.
     * It groups kept lines by family code and, in sub-family mode, also by sub-family code and
     * description. At the end it refills arrayList and posts the adapter and totals to the UI
     * thread.
     */
    private void prepareListFam(){
        ArrayList<FamiliasClass> familias=new ArrayList<FamiliasClass>();

        Cursor cursor;
        //region QUERY
        if (sp_docs.getSelectedItemPosition()>0) {
            //Fica só com o texto antes do " - "
            String s_caixa=String.valueOf(sp_docs.getSelectedItem());
            // indexOf finds the first hyphen in the label. With "CX1 - 5" the length is 7 and the
            // index is 4, so lenghEspaco is 4 and substring(0, 3) keeps "CX1", dropping the space
            // before the hyphen.
            int index=s_caixa.indexOf("-");
            int lenghEspaco=(s_caixa.length()-index)+1;
            s_caixa=s_caixa.substring(0,s_caixa.length()-lenghEspaco);
            // Sale lines between the two date texts for one register. The empty-string call below,
            // used at position 0, covers every register.
            cursor = new DdvendaTabela(myApplication.getDb()).getProdutosFatDatas(tv_de.getText().toString(), tv_ate.getText().toString(), s_caixa);
        }else{
            cursor = new DdvendaTabela(myApplication.getDb()).getProdutosFatDatas(tv_de.getText().toString(), tv_ate.getText().toString(), "");
        }
        //endregion QUERY

        if (cursor.getCount()>0){
            // Each sale line is joined to its document through id_dvenda. That document supplies
            // situacao, tipo and the document discount descfp.
            while (cursor.moveToNext()){
                Cursor cursorFatura = new DvendaTabela(myApplication.getDb())
                        .getCursorFatura(cursor.getInt(cursor.getColumnIndexOrThrow("id_dvenda")));
                if (cursorFatura.getCount()>0){
                cursorFatura.moveToNext();
                // Keeps lines only when situacao is not 2, the document type is FS, FAC or FR, and
                // the line description does not contain "Produtos relacionados com a ".
                if (cursorFatura.getInt(cursorFatura.getColumnIndexOrThrow(DvendaTabela.situacao))!=2
                        && (cursorFatura.getString(cursorFatura.getColumnIndexOrThrow(DvendaTabela.tipo)).equals("FS")
                        || cursorFatura.getString(cursorFatura.getColumnIndexOrThrow(DvendaTabela.tipo)).equals("FAC")
                        || cursorFatura.getString(cursorFatura.getColumnIndexOrThrow(DvendaTabela.tipo)).equals("FR"))
                        && !cursor.getString(cursor.getColumnIndexOrThrow("descri")).contains("Produtos relacionados com a ")

                        ){
                    //Categoria
                    if (familias.size()==0){

                        // The first kept line always starts a group, without searching, because
                        // there is nothing to compare against.
                        Cursor cursorProduto=new ProdutosTabela(myApplication.getDb()).getDadosPorCodigo(cursor.getString(cursor.getColumnIndexOrThrow("codigo_produto")));
                        // Defaults when no product row is found: empty family code and
                        // "Desconhecido". Such lines group together under code "". A product whose
                        // family has no row keeps its code but gets "Desconhecido" as the
                        // description.
                        String cod_fam="";
                        String descri_fam="Desconhecido";
                        String cod_subfam="";
                        String descri_subfam="";

                        if (cursorProduto.getCount()>0){
                            cursorProduto.moveToNext();
                            cod_fam=cursorProduto.getString(cursorProduto.getColumnIndexOrThrow("Familia"));
                            Cursor cursorCat=new FamiliasTabela(myApplication.getDb()).getFamilia(cursorProduto.getString(cursorProduto.getColumnIndexOrThrow("Familia")));
                            if (cursorCat.getCount()>0){
                                cursorCat.moveToNext();
                                descri_fam=cursorCat.getString(cursorCat.getColumnIndexOrThrow("descri"));

                                // Sub-family fields are filled only in mode 1. In mode 0 they stay
                                // "", so the sub-family comparison below always matches and groups
                                // reduce to family code alone.
                                if (sp_tipo.getSelectedItemPosition()==1){
                                    // Both arguments are the product's tipo column.
                                    Cursor cursorSub=new SubFamiliasTabela(myApplication.getDb()).getSubFamilia(
                                            cursorProduto.getString(cursorProduto.getColumnIndexOrThrow("tipo")),
                                            cursorProduto.getString(cursorProduto.getColumnIndexOrThrow("tipo")));
                                    // Only the first sub-family row is read. With no row both
                                    // sub-family fields stay "".
                                    if (cursorSub.moveToNext()) {
                                        descri_subfam=cursorSub.getString(cursorSub.getColumnIndexOrThrow("descri"));
                                        cod_subfam=cursorSub.getString(cursorSub.getColumnIndexOrThrow("codigo"));
                                    }
                                    cursorSub.close();
                                }
                            }
                            cursorCat.close();
                        }
                        cursorProduto.close();

                        double valor_total;
                        // Unit price for the line. When comiva is 0 the price is stored without
                        // IVA, and it is grossed up by the retornaIVA rate plus 1. If that rate
                        // were 0.23, a price of 10 would become 12.3.
                        double valorComIva= cursor.getDouble(cursor.getColumnIndexOrThrow("valoru"));
                        if (cursor.getDouble(cursor.getColumnIndexOrThrow("comiva"))==0) {
                            valorComIva *= DadosApp.retornaIVA(cursor.getInt(cursor.getColumnIndexOrThrow("IVA_CODIGO")),myApplication) + 1;
                        }
                        // Position 0 totals are retornaValorSemIva plus retornaValorIva for the
                        // line. Other positions keep only retornaValorSemIva. In both cases the
                        // document discount passes in as desc, which is descfp applied to one
                        // unit.
                        if (sp_iva.getSelectedItemPosition()==0){
                            double desc=DadosApp.retornaValorDesconto(valorComIva,1,cursorFatura.getDouble(cursorFatura.getColumnIndexOrThrow(DvendaTabela.descfp)));
                            valor_total=(DadosApp.retornaValorSemIva(valorComIva,cursor.getInt(cursor.getColumnIndexOrThrow("IVA_CODIGO")),cursor.getDouble(cursor.getColumnIndexOrThrow("qt")),cursor.getDouble(cursor.getColumnIndexOrThrow("desconto")),desc,myApplication)
                            +DadosApp.retornaValorIva(valorComIva,cursor.getInt(cursor.getColumnIndexOrThrow("IVA_CODIGO")),cursor.getDouble(cursor.getColumnIndexOrThrow("qt")),cursor.getDouble(cursor.getColumnIndexOrThrow("desconto")),desc,myApplication));
                        }else{
                            double desc=DadosApp.retornaValorDesconto(valorComIva,1,cursorFatura.getDouble(cursorFatura.getColumnIndexOrThrow(DvendaTabela.descfp)));
                            valor_total=DadosApp.retornaValorSemIva(valorComIva,cursor.getInt(cursor.getColumnIndexOrThrow("IVA_CODIGO")),cursor.getDouble(cursor.getColumnIndexOrThrow("qt")),cursor.getDouble(cursor.getColumnIndexOrThrow("desconto")),desc,myApplication);

                        }
                        // The line discount amount comes from the line's desconto over its qt,
                        // accumulated separately from the total.
                        double desconto = DadosApp.retornaValorDesconto(valorComIva,cursor.getDouble(cursor.getColumnIndexOrThrow("qt")),cursor.getDouble(cursor.getColumnIndexOrThrow("desconto")));

                        // Arguments follow the constructor order: codes, descriptions, unit,
                        // total, irs, qt, desconto. The unit is prefixed with "" so a null column
                        // becomes the text "null" instead of a null reference.
                        FamiliasClass classe=new FamiliasClass(cod_fam,cod_subfam,descri_fam,
                                descri_subfam,""+cursor.getString(cursor.getColumnIndexOrThrow("unidade")),
                                valor_total,cursor.getDouble(cursor.getColumnIndexOrThrow("irs")),cursor.getDouble(cursor.getColumnIndexOrThrow("qt")),desconto);
                        familias.add(classe);
                    }else{

                        // Set when the line merges into an existing group. If it stays false, a
                        // new group is appended after the loop.
                        boolean flag=false;
                        // Groups are keyed by family code and, in sub-family mode, also by
                        // sub-family code and description (sub-families made in the app have
                        // no code).
                        for (int i = 0; i<familias.size(); i++) {

                            // The product is looked up again for every group compared, so each
                            // kept line can cost one product query per existing group.
                            Cursor cursorProduto=new ProdutosTabela(myApplication.getDb()).getDadosPorCodigo(cursor.getString(cursor.getColumnIndexOrThrow("codigo_produto")));
                            String cod_fam="";
                            if (cursorProduto.getCount()>0){
                                cursorProduto.moveToNext();
                                cod_fam=cursorProduto.getString(cursorProduto.getColumnIndexOrThrow("Familia"));
                            }
                            // Sub-family data is loaded only after the family code matches, since
                            // only then does the sub-family decide the group.
                            if (cod_fam.equals(familias.get(i).getCod_fam())){
                                String descri_fam,cod_subfam,descri_subfam;
                                descri_fam="Desconhecido";
                                cod_subfam= "";
                                descri_subfam="";
                                if (cursorProduto.getCount()>0){
                                    cursorProduto.moveToFirst();
                                    cod_fam=cursorProduto.getString(cursorProduto.getColumnIndexOrThrow("Familia"));
                                    Cursor cursorCat=new FamiliasTabela(myApplication.getDb()).getFamilia(cursorProduto.getString(cursorProduto.getColumnIndexOrThrow("Familia")));
                                    if (cursorCat.getCount()>0){
                                        cursorCat.moveToNext();
                                        descri_fam=cursorCat.getString(cursorCat.getColumnIndexOrThrow("descri"));

                                        if (sp_tipo.getSelectedItemPosition()==1){
                                            Cursor cursorSub=new SubFamiliasTabela(myApplication.getDb()).getSubFamilia(
                                                    cursorProduto.getString(cursorProduto.getColumnIndexOrThrow("tipo")),
                                                    cursorProduto.getString(cursorProduto.getColumnIndexOrThrow("tipo")));
                                            if (cursorSub.moveToNext()) {
                                                descri_subfam=cursorSub.getString(cursorSub.getColumnIndexOrThrow("descri"));
                                                cod_subfam=cursorSub.getString(cursorSub.getColumnIndexOrThrow("codigo"));
                                            }
                                            cursorSub.close();
                                        }
                                    }
                                    cursorCat.close();
                                }
                                // A different sub-family code or description means another group,
                                // so the search moves on. TextUtils.equals treats two nulls as
                                // equal and doesn't throw on null.
                                if (!TextUtils.equals(cod_subfam, familias.get(i).getCod_subfam())
                                        || !TextUtils.equals(descri_subfam, familias.get(i).getDescri_subfam())){
                                    cursorProduto.close();
                                    continue;
                                }
                                double valor_total;
                                double valorComIva= cursor.getDouble(cursor.getColumnIndexOrThrow("valoru"));
                                if (cursor.getDouble(cursor.getColumnIndexOrThrow("comiva"))==0) {
                                    valorComIva *= DadosApp.retornaIVA(cursor.getInt(cursor.getColumnIndexOrThrow("IVA_CODIGO")), myApplication) + 1;
                                }
                                if (sp_iva.getSelectedItemPosition()==0){
                                    double desc=DadosApp.retornaValorDesconto(valorComIva,1,cursorFatura.getDouble(cursorFatura.getColumnIndexOrThrow(DvendaTabela.descfp)));
                                    valor_total=(DadosApp.retornaValorSemIva(valorComIva,cursor.getInt(cursor.getColumnIndexOrThrow("IVA_CODIGO")),cursor.getDouble(cursor.getColumnIndexOrThrow("qt")),cursor.getDouble(cursor.getColumnIndexOrThrow("desconto")),desc,myApplication)
                                            +DadosApp.retornaValorIva(valorComIva,cursor.getInt(cursor.getColumnIndexOrThrow("IVA_CODIGO")),cursor.getDouble(cursor.getColumnIndexOrThrow("qt")),cursor.getDouble(cursor.getColumnIndexOrThrow("desconto")),desc,myApplication));
                                }else{
                                    double desc=DadosApp.retornaValorDesconto(valorComIva,1,cursorFatura.getDouble(cursorFatura.getColumnIndexOrThrow(DvendaTabela.descfp)));
                                    valor_total=DadosApp.retornaValorSemIva(valorComIva,cursor.getInt(cursor.getColumnIndexOrThrow("IVA_CODIGO")),cursor.getDouble(cursor.getColumnIndexOrThrow("qt")),cursor.getDouble(cursor.getColumnIndexOrThrow("desconto")),desc,myApplication);

                                }

                                // Merges by summing. A group with qt 2 and total 20 plus a line
                                // with qt 1 and valor_total 12.3 becomes qt 3 and total 32.3. irs
                                // and the discount amount add up the same way.
                                double qt=cursor.getDouble(cursor.getColumnIndexOrThrow("qt"))+familias.get(i).getQt();
                                double irs=familias.get(i).getIrs()+cursor.getDouble(cursor.getColumnIndexOrThrow("irs"));
                                double total=valor_total+familias.get(i).getTotal();
                                double descOriginal = DadosApp.retornaValorDesconto(valorComIva,cursor.getDouble(cursor.getColumnIndexOrThrow("qt")),cursor.getDouble(cursor.getColumnIndexOrThrow("desconto")));
                                double desconto = descOriginal + familias.get(i).getDesconto();
                                FamiliasClass classe=new FamiliasClass(cod_fam,cod_subfam,descri_fam,
                                        descri_subfam,""+cursor.getString(cursor.getColumnIndexOrThrow("unidade")),
                                        total,irs,qt,desconto);
                                // Replaces the group in place. The unit and descriptions now come
                                // from this line.
                                familias.set(i,classe);

                                flag=true;
                                // Setting i to the size ends the for loop after the first matching
                                // group.
                                i=familias.size();
                            }
                            cursorProduto.close();

                        }if (!flag){
                            // No group matched, so a new group is built with the same lookups and
                            // value rules as the first-line case.
                            String descri_fam,cod_fam,cod_subfam,descri_subfam;
                            descri_fam="Desconhecido";
                            cod_fam="";
                            cod_subfam= "";
                            descri_subfam="";
                            Cursor cursorProduto=new ProdutosTabela(myApplication.getDb()).getDadosPorCodigo(cursor.getString(cursor.getColumnIndexOrThrow("codigo_produto")));
                            if (cursorProduto.getCount()>0){
                                cursorProduto.moveToNext();
                                cod_fam=cursorProduto.getString(cursorProduto.getColumnIndexOrThrow("Familia"));
                                Cursor cursorCat=new FamiliasTabela(myApplication.getDb()).getFamilia(cursorProduto.getString(cursorProduto.getColumnIndexOrThrow("Familia")));
                                if (cursorCat.getCount()>0){
                                    cursorCat.moveToNext();
                                    descri_fam=cursorCat.getString(cursorCat.getColumnIndexOrThrow("descri"));

                                    if (sp_tipo.getSelectedItemPosition()==1){
                                        Cursor cursorSub=new SubFamiliasTabela(myApplication.getDb()).getSubFamilia(
                                                cursorProduto.getString(cursorProduto.getColumnIndexOrThrow("tipo")),
                                                cursorProduto.getString(cursorProduto.getColumnIndexOrThrow("tipo")));
                                        if (cursorSub.moveToNext()) {
                                            descri_subfam=cursorSub.getString(cursorSub.getColumnIndexOrThrow("descri"));
                                            cod_subfam=cursorSub.getString(cursorSub.getColumnIndexOrThrow("codigo"));
                                        }
                                        cursorSub.close();
                                    }
                                }
                                cursorCat.close();
                            }
                            cursorProduto.close();
                            double valor_total;
                            double valorComIva= cursor.getDouble(cursor.getColumnIndexOrThrow("valoru"));
                            if (cursor.getDouble(cursor.getColumnIndexOrThrow("comiva"))==0) {
                                valorComIva *= DadosApp.retornaIVA(cursor.getInt(cursor.getColumnIndexOrThrow("IVA_CODIGO")), myApplication) + 1;
                            }
                            if (sp_iva.getSelectedItemPosition()==0){
                                double desc=DadosApp.retornaValorDesconto(valorComIva,1,cursorFatura.getDouble(cursorFatura.getColumnIndexOrThrow(DvendaTabela.descfp)));
                                valor_total=(DadosApp.retornaValorSemIva(valorComIva,cursor.getInt(cursor.getColumnIndexOrThrow("IVA_CODIGO")),cursor.getDouble(cursor.getColumnIndexOrThrow("qt")),cursor.getDouble(cursor.getColumnIndexOrThrow("desconto")),desc,myApplication)
                                        +DadosApp.retornaValorIva(valorComIva,cursor.getInt(cursor.getColumnIndexOrThrow("IVA_CODIGO")),cursor.getDouble(cursor.getColumnIndexOrThrow("qt")),cursor.getDouble(cursor.getColumnIndexOrThrow("desconto")),desc,myApplication));
                            }else{
                                double desc=DadosApp.retornaValorDesconto(valorComIva,1,cursorFatura.getDouble(cursorFatura.getColumnIndexOrThrow(DvendaTabela.descfp)));
                                valor_total=DadosApp.retornaValorSemIva(valorComIva,cursor.getInt(cursor.getColumnIndexOrThrow("IVA_CODIGO")),cursor.getDouble(cursor.getColumnIndexOrThrow("qt")),cursor.getDouble(cursor.getColumnIndexOrThrow("desconto")),desc,myApplication);

                            }

                            double desconto = DadosApp.retornaValorDesconto(valorComIva,cursor.getDouble(cursor.getColumnIndexOrThrow("qt")),cursor.getDouble(cursor.getColumnIndexOrThrow("desconto")));

                            FamiliasClass classe=new FamiliasClass(cod_fam,cod_subfam,descri_fam,
                                    descri_subfam,""+cursor.getString(cursor.getColumnIndexOrThrow("unidade")),
                                    valor_total,cursor.getDouble(cursor.getColumnIndexOrThrow("irs")),cursor.getDouble(cursor.getColumnIndexOrThrow("qt")),desconto);
                            familias.add(classe);
                        }

                    }
                }
                }
                // The document cursor is closed per line, as are the product, family and
                // sub-family cursors opened in the loop.
                cursorFatura.close();
            }
        }
        cursor.close();
        // Emptied only after the loop, so the query runs against a fresh list that CarregaDados
        // has just assigned.
        arrayList.clear();
        double total=0,qt=0;
        //region adicionar itens da familia a lista
        if (sp_tipo.getSelectedItemPosition()==0){
            // Family mode labels each row with the family description.
            if (familias.size()>0){
                for (int j = 0; j < familias.size(); j++) {
                    arrayList.add(new VendasProdsClass(
                            familias.get(j).getCod_fam(),
                            familias.get(j).getDescri_fam(),
                            familias.get(j).getUnidade(),
                            familias.get(j).getQt(),
                            familias.get(j).getDesconto(),
                            familias.get(j).getTotal(),
                            familias.get(j).getIrs()));
                    // Screen totals are the sums of the group totals and quantities.
                    total+=familias.get(j).getTotal();
                    qt+=familias.get(j).getQt();
                    double desconto=familias.get(j).getDesconto();

                }
            }
        }
        //endregion
        //region adicionar itens da sub-familia a lista
        else{
            // Sub-family mode labels each row with the sub-family description but still uses the
            // family code as the row code.
            if (familias.size()>0){
                for (int j = 0; j < familias.size(); j++) {
                    arrayList.add(new VendasProdsClass(
                            familias.get(j).getCod_fam(),
                            familias.get(j).getDescri_subfam(),
                            familias.get(j).getUnidade(),
                            familias.get(j).getQt(),
                            familias.get(j).getDesconto(),
                            familias.get(j).getTotal(),
                            familias.get(j).getIrs()));
                    total+=familias.get(j).getTotal();
                    qt+=familias.get(j).getQt();
                    double desconto=familias.get(j).getDesconto();

                }
            }
        }
        //endregion
        vendasProdsAdapter=new VendasProdsAdapter(VendasProdFam2.this,arrayList);
        // Effectively final copies so the Runnable can read the totals.
        double finalTotal = total;
        double finalQt = qt;
        // View updates are posted to the UI thread because this method runs inside doInBackground.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tv_total.setText(DadosApp.formatoTotal.format(finalTotal));
                tv_qt.setText(DadosApp.FORMATO_NUMERO.format(finalQt));
                lv_vendas.setAdapter(vendasProdsAdapter);
                // Called after setAdapter so it works on the newly set rows.
                ListViewUtils.setListViewHeightBasedOnChildren(lv_vendas);
            }
        });

    }

    /**
     * Product-mode builder. It uses the same register cut, query, document filter and value rules
     * as prepareListFam, but groups only by codigo_produto. It runs on the background thread and
     * posts results the same way.
     */
    private void prepareListProds(){
        ArrayList<ProdutosClass> produtos=new ArrayList<ProdutosClass>();

        Cursor cursor;
        //region QUERY
        if (sp_docs.getSelectedItemPosition()>0) {
            //Fica só com o texto antes do " - "
            String s_caixa=String.valueOf(sp_docs.getSelectedItem());
            // Same cut as in prepareListFam: the label text before " - " selects the register.
            int index=s_caixa.indexOf("-");
            int lenghEspaco=(s_caixa.length()-index)+1;
            s_caixa=s_caixa.substring(0,s_caixa.length()-lenghEspaco);
            cursor = new DdvendaTabela(myApplication.getDb()).getProdutosFatDatas(tv_de.getText().toString(), tv_ate.getText().toString(), s_caixa);
        }else{
            cursor = new DdvendaTabela(myApplication.getDb()).getProdutosFatDatas(tv_de.getText().toString(), tv_ate.getText().toString(), "");
        }
        //endregion QUERY
        if (cursor.getCount()>0){
            // One document lookup per sale line, closed at the end of each iteration.
            while (cursor.moveToNext()){
                Cursor cursorFatura = new DvendaTabela(myApplication.getDb())
                        .getCursorFatura(cursor.getInt(cursor.getColumnIndexOrThrow("id_dvenda")));
                // Only the first document row is read. A line whose document row is missing is
                // skipped, as in prepareListFam.
                // Same filter as in prepareListFam: situacao not 2, type FS, FAC or FR, and not a
                // "Produtos relacionados com a " line.
                if (cursorFatura.moveToNext() && cursorFatura.getInt(cursorFatura.getColumnIndexOrThrow(DvendaTabela.situacao))!=2
                        && (cursorFatura.getString(cursorFatura.getColumnIndexOrThrow(DvendaTabela.tipo)).equals("FS")
                        || cursorFatura.getString(cursorFatura.getColumnIndexOrThrow(DvendaTabela.tipo)).equals("FAC")
                        || cursorFatura.getString(cursorFatura.getColumnIndexOrThrow(DvendaTabela.tipo)).equals("FR"))
                        && !cursor.getString(cursor.getColumnIndexOrThrow("descri")).contains("Produtos relacionados com a ")

                        ){
                    //Categoria
                    boolean flag=false;
                    Cursor cursorProduto=new ProdutosTabela(myApplication.getDb()).getDadosPorCodigo(cursor.getString(cursor.getColumnIndexOrThrow("codigo_produto")));

                    if (cursorProduto.getCount()>0){
                        cursorProduto.moveToNext();
                        String cod_fam=cursorProduto.getString(cursorProduto.getColumnIndexOrThrow("Familia"));
                        Cursor cursorCat=new FamiliasTabela(myApplication.getDb()).getFamilia(cursorProduto.getString(cursorProduto.getColumnIndexOrThrow("Familia")));
                        if (cursorCat.getCount()>0){
                            cursorCat.moveToNext();
                            String descri_fam=cursorCat.getString(cursorCat.getColumnIndexOrThrow("descri"));
                            String cod_subfam="",descri_subfam="";

                            if (sp_tipo.getSelectedItemPosition()==1){
                                Cursor cursorSub=new SubFamiliasTabela(myApplication.getDb()).getSubFamilia(
                                        cursorProduto.getString(cursorProduto.getColumnIndexOrThrow("tipo")),
                                        cursorProduto.getString(cursorProduto.getColumnIndexOrThrow("tipo")));
                                if (cursorSub.moveToNext()) {
                                    descri_subfam=cursorSub.getString(cursorSub.getColumnIndexOrThrow("descri"));
                                    cod_subfam=cursorSub.getString(cursorSub.getColumnIndexOrThrow("codigo"));
                                }
                                cursorSub.close();
                            }

                        }
                        cursorCat.close();
                    }
                    cursorProduto.close();

                    //Produto
                    double valor_total;
                    // Gross-up rule is the same as for families: a comiva of 0 multiplies the unit
                    // price by the retornaIVA rate plus 1.
                    double valorComIva= cursor.getDouble(cursor.getColumnIndexOrThrow("valoru"));
                    if (cursor.getInt(cursor.getColumnIndexOrThrow("comiva"))==0) {
                        valorComIva *= DadosApp.retornaIVA(cursor.getInt(cursor.getColumnIndexOrThrow("IVA_CODIGO")),myApplication) + 1;
                    }
                    // The document discount is computed once per line, on one unit, and used by
                    // both IVA modes.
                    double desc=DadosApp.retornaValorDesconto(valorComIva,1,cursorFatura.getDouble(cursorFatura.getColumnIndexOrThrow(DvendaTabela.descfp)));
                    if (sp_iva.getSelectedItemPosition()==0){

                        valor_total=(DadosApp.retornaValorSemIva(valorComIva,cursor.getInt(cursor.getColumnIndexOrThrow("IVA_CODIGO")),cursor.getDouble(cursor.getColumnIndexOrThrow("qt")),cursor.getDouble(cursor.getColumnIndexOrThrow("desconto")),desc,myApplication)
                                +DadosApp.retornaValorIva(valorComIva,cursor.getInt(cursor.getColumnIndexOrThrow("IVA_CODIGO")),cursor.getDouble(cursor.getColumnIndexOrThrow("qt")),cursor.getDouble(cursor.getColumnIndexOrThrow("desconto")),desc,myApplication));
                    }else{
                        valor_total=DadosApp.retornaValorSemIva(valorComIva,cursor.getInt(cursor.getColumnIndexOrThrow("IVA_CODIGO")),cursor.getDouble(cursor.getColumnIndexOrThrow("qt")),cursor.getDouble(cursor.getColumnIndexOrThrow("desconto")),desc,myApplication);

                    }
                    // Line discount amount over the line quantity, summed per product.
                    double desconto = DadosApp.retornaValorDesconto(valorComIva,cursor.getDouble(cursor.getColumnIndexOrThrow("qt")),cursor.getDouble(cursor.getColumnIndexOrThrow("desconto")));

                    // Linear search for the product code among the groups built so far. Repeated
                    // codes merge into the first match.
                    for (int i = 0; i<produtos.size(); i++) {
                        if (cursor.getString(cursor.getColumnIndexOrThrow("codigo_produto")).equals(produtos.get(i).getRef())){
                            double total=valor_total+produtos.get(i).getTotal();
                            double irs=cursor.getDouble(cursor.getColumnIndexOrThrow("irs"))+produtos.get(i).getIrs();
                            double qt=cursor.getDouble(cursor.getColumnIndexOrThrow("qt"))+produtos.get(i).getQt();
                            double desconto2 = desconto +produtos.get(i).getDesconto();
                            // Rebuilds the entry with summed values, taking descri and unidade
                            // from the current line.
                            ProdutosClass classe=new ProdutosClass(cursor.getString(cursor.getColumnIndexOrThrow("codigo_produto"))
                                    ,cursor.getString(cursor.getColumnIndexOrThrow("descri")),
                                    cursor.getString(cursor.getColumnIndexOrThrow("unidade")),total,irs,qt,desconto2);
                            produtos.set(i,classe);
                            flag=true;
                            i=produtos.size();
                        }
                    }
                    // First occurrence of this product code in the kept lines.
                    if (!flag){
                        ProdutosClass classe=new ProdutosClass(cursor.getString(cursor.getColumnIndexOrThrow("codigo_produto")),
                                cursor.getString(cursor.getColumnIndexOrThrow("descri")),
                                cursor.getString(cursor.getColumnIndexOrThrow("unidade")),valor_total,cursor.getDouble(cursor.getColumnIndexOrThrow("irs"))
                                ,cursor.getDouble(cursor.getColumnIndexOrThrow("qt")),desconto);
                        produtos.add(classe);
                    }
                    //Fim produto
                }
                cursorFatura.close();
            }
        }
        cursor.close();
        // Emptied after the query loop, then refilled with one row per product.
        arrayList.clear();
        // Screen totals: the sum of product totals and of quantities.
        double total=0;
        double qt=0;
        if (produtos.size()>0){
            for (int j = 0; j < produtos.size(); j++) {
                arrayList.add(new VendasProdsClass(
                        produtos.get(j).getRef(),
                        produtos.get(j).getDescri(),
                        produtos.get(j).getUnidade(),
                        produtos.get(j).getQt(),
                        produtos.get(j).getDesconto(),
                        produtos.get(j).getTotal(),
                        produtos.get(j).getIrs()));
                total+=produtos.get(j).getTotal();
                qt+=produtos.get(j).getQt();

            }
        }
        // The adapter is built here and attached on the UI thread below.
        vendasProdsAdapter=new VendasProdsAdapter(VendasProdFam2.this,arrayList);
        double finalQt = qt;
        double finalTotal = total;
        // View updates are posted to the UI thread because this method runs on the background
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tv_qt.setText(DadosApp.FORMATO_NUMERO.format(finalQt));
                tv_total.setText(DadosApp.formatoTotal.format(finalTotal));
                lv_vendas.setAdapter(vendasProdsAdapter);
                ListViewUtils.setListViewHeightBasedOnChildren(lv_vendas);
            }
        });
    }
    /**
     * Loads or clears the report off the UI thread, showing a progress dialog meanwhile. Its
     * fields come from the constructor arguments.
     */
    private class CarregaDados extends AsyncTask<String,Void,String> {
        Context context;
        /**
         * Grouping position at construction: below 2 selects prepareListFam, 2 selects
         * prepareListProds, and any other value builds nothing.
         */
        int tipoDados;
        ProgressDialog progressDialog;
        boolean firstRun;
        public CarregaDados(Context context, int tipoDados,boolean firstRun) {
            this.context = context;
            this.tipoDados=tipoDados;
            this.firstRun=firstRun;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown on the UI thread before doInBackground starts, using the activity as context.
            progressDialog = ProgressDialog.show(context, "A carregar", "Por favor aguarde...");

        }

        @Override
        protected String doInBackground(String... strings) {
            // Build mode only when the task was created with firstRun false, which is the update
            // action's case.
            if (!firstRun){

                if (tipoDados<2){
                    // The outer arrayList gets a new list before the builder runs, and the builder
                    // clears and fills that list.
                    arrayList = new ArrayList<>();
                    prepareListFam();
                }else if (tipoDados==2){
                    arrayList = new ArrayList<>();
                    prepareListProds();
                }

            }else{
                //Limpa a listagem e os totais
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Clear mode. The list, the row data and both totals are reset on the UI
                        // thread, since views cannot be touched from doInBackground.
                        lv_vendas.setAdapter(null);
                        ListViewUtils.setListViewHeightBasedOnChildren(lv_vendas);
                        arrayList.clear();
                        tv_qt.setText(DadosApp.FORMATO_NUMERO.format(0));
                        tv_total.setText(DadosApp.formatoTotal.format(0));
                    }
                });
            }
            // The result string is always null, and onPostExecute does not use it.
            return null;
        }
        @Override
        protected void onPostExecute(String error){
            super.onPostExecute(error);
            // Closes the progress dialog once doInBackground returns, on both the build and clear
            // paths.
            progressDialog.dismiss();

        }
    }
}
