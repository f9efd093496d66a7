/*
 * Shows, for one sale document or one receipt, the documents related to it, and offers actions on
 * each one: products, reprint, PDF, issuing a receipt, preview, reversal, transport-guide preset
 * and opening that document's own related list. onCreate reads the intent extras and fills rv_docs
 * through one of two loaders. prepareListFaturas builds FaturasClass rows from Dvenda, plus
 * receipt rows for FAC and FS invoices. prepareListCorrente builds ContaCorrenteRec rows from a
 * receipt's lines. A row tap reaches onFaturaClick, whose popup buttons lead to the private
 * helpers, and the helpers that change data (receipt issue through onActivityResult, cancellation)
 * reload the list with the arguments onCreate used. The fields tipo, serie and nrdoc keep those
 * launch arguments, while arrayListProdsFaturas, produtosGuiaArrayList and data carry state from a
 * helper into the dialog callbacks it sets up.
 */
package pt.bridalin.pos.Main.Vendas;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;

import pt.bridalin.pos.CriaBD.SQLite.Class.CPostal;
import pt.bridalin.pos.CriaBD.SQLite.Class.DRecibos2;
import pt.bridalin.pos.CriaBD.SQLite.Class.Ddvenda;
import pt.bridalin.pos.CriaBD.SQLite.Class.Dvenda;
import pt.bridalin.pos.CriaBD.SQLite.Class.Empresa;
import pt.bridalin.pos.CriaBD.SQLite.Class.Recibos;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.DRecibos2Tabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.DdvendaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.DvendaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.EmpresaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ProdutosTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.RecibosTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.UtilizadorDocsTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.UtilizadoresTabela;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.Main.Adapters.ProdsFaturasAdapter;
import pt.bridalin.pos.Main.Classes.FaturasClass;
import pt.bridalin.pos.Main.Classes.ProdsFaturasClass;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;
import pt.bridalin.pos.Utilitarios.Imprime.ImprimeDocumentoTask;
import pt.bridalin.pos.Utilitarios.PDF.CriaPDF;

/**
 * Activity that receives row taps from DocsAdapter through the FaturaClick callback, so each
 * adapter it creates is handed this instance as the listener.
 */
public class DocsRelacionados extends AppCompatActivity implements DocsAdapter.FaturaClick {

    /**
     * Request code for the Emite launch in emiteRecibo. onActivityResult matches on it to decide
     * whether to reload the list.
     */
    private final int RECIBOS_RESULT = 1;
    /**
     * Product lines of the document whose products popup is open. prepareListProdsFaturas clears
     * and refills it, ProdsFaturasAdapter shows it, and the offer-print button reads each item's
     * getImprime flag from it. One list is shared by every popup opened from this activity.
     */
    ArrayList<ProdsFaturasClass> arrayListProdsFaturas = new ArrayList<>();

    /**
     * Launch arguments from the intent, kept so that onActivityResult and anulaFat can reload with
     * the same values. tipo defaults to an empty string, and serie and nrdoc default to -1, when
     * the extra is absent.
     */
    String tipo;
    int serie;
    int nrdoc;

    RecyclerView rv_docs;
    EditText txt_procurar;
    MyApplication myApplication;
    /**
     * Passed on to Emite and to the CriaPDF calls as the user identifier.
     */
    String userid;

    //LV Produtos Fatura
    ProdsFaturasAdapter prodsFaturasAdapter;
    /**
     * Set in mostraProdsFatura from the inflated popup before prepareListProdsFaturas runs,
     * because that method attaches its adapter to this view.
     */
    ListView lv_ProdsFaturas;

    /**
     * Rows shown in rv_docs. Each call of prepareListFaturas replaces the list with a new one
     * before the adapter is rebuilt.
     */
    List<FaturasClass> faturasClassList;

    /**
     * Filled by carregaProds and then written to the daily guide file by guardaGuiaDiaria. It is a
     * field because the file may be written later, from a dialog callback.
     */
    ArrayList<DocsEmitidos.ProdutosGuia> produtosGuiaArrayList;

    /**
     * Unloading date and time of the guide being preset. predefineGuia parses it and the confirm
     * callback reads it. A failed parse leaves whatever value an earlier call stored, and the
     * field is null only until some parse succeeds.
     */
    Date data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_docs_relacionados);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // getSupportActionBar can be null when the theme provides no action bar, so the toolbar
        // setup is skipped in that case.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.voltar_65);
            getSupportActionBar().setTitle("Documentos Relacionados");
        }

        myApplication = (MyApplication) getApplicationContext();

        rv_docs = findViewById(R.id.rv_docs);
        txt_procurar = findViewById(R.id.txt_procura);

        // Each extra is checked with hasExtra, so a missing tipo becomes an empty string rather
        // than null. Missing serie or nrdoc become -1, which the related-documents query receives
        // unchanged.
        if (getIntent().hasExtra("tipo")) {
            tipo = getIntent().getStringExtra("tipo");
        } else {
            tipo = "";
        }

        if (getIntent().hasExtra("serie")) {
            serie = getIntent().getIntExtra("serie", -1);
        } else {
            serie = -1;
        }

        if (getIntent().hasExtra("nrdoc")) {
            nrdoc = getIntent().getIntExtra("nrdoc", -1);
        } else {
            nrdoc = -1;
        }

        rv_docs.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        // Picks one of three loaders. Without "conta_corrente", documents are found by
        // tipo/serie/nrdoc. With it but without "recibo", they are found through the sale id in
        // "id". With both extras, "id" is read as a receipt id and its lines are listed as
        // current-account rows.
        if (!getIntent().getBooleanExtra("conta_corrente", false)) {
            prepareListFaturas(tipo, serie, nrdoc, false, -1);
        } else {
            if (!getIntent().getBooleanExtra("recibo", false)) {
                prepareListFaturas(tipo, serie, nrdoc, true, getIntent().getIntExtra("id", -1));
            } else {
                prepareListCorrente(getIntent().getIntExtra("id", -1));
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow only finishes the activity. The call still goes to super, so other menu
        // items keep the default handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Returning from Emite with data reloads the list the way onCreate loaded it: by id when opened
     * with "conta_corrente", otherwise by tipo/serie/nrdoc, so a new receipt shows up. A null data,
     * for example after a back press, leaves the list as it is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RECIBOS_RESULT) {
            if (data != null) {
                prepareListFaturas(tipo, serie, nrdoc, getIntent().getBooleanExtra("conta_corrente", false), getIntent().getIntExtra("id", -1));
            }
        }
    }

    /**
     * Builds current-account rows, one per invoice settled by the receipt idRecibo. Each row also
     * carries that receipt's situation, code and name. The three amounts are running sums, so each
     * row shows the totals up to and including its own invoice. For example, invoices with total
     * 100 and paid 40, then total 50 and paid 50, give rows (100, 40, 60) and then (150, 90, 60).
     */
    private void prepareListCorrente(int idRecibo) {
        //Vai a tabela Recibos buscar o recibo para ser usado depois na criação da Lista
        RecibosTabela recibosTabela = new RecibosTabela(myApplication.getDb());
        Recibos recibos = recibosTabela.getReciboID(idRecibo);

        //Vai a Tabela DRecibos2 e preenche a lista com todas as linhas do recibo
        DRecibos2Tabela dRecibos2Tabela = new DRecibos2Tabela(myApplication.getDb());
        ArrayList<DRecibos2> lista = dRecibos2Tabela.getAllRecibos(idRecibo + "");

        ArrayList<ContaCorrenteRec> contaCorrenteRecs = new ArrayList<>();

        double valor = 0.0;
        double valor_pago = 0.0;
        double em_divida = 0.0;

        //Preeche a lista com Faturas
        for (int i = 0; i < lista.size(); i++) {
            // Loads the invoice a receipt line points to through the line's tipo, serie and nrdoc.
            // A ParseException from getFatura skips that line before the sums change, so later
            // rows leave it out of their totals.
            DvendaTabela dvendaTabela = new DvendaTabela(myApplication.getDb());
            try {
                Dvenda dvenda = dvendaTabela.getFatura(lista.get(i).getTipo(), lista.get(i).getSerie(), lista.get(i).getNrdoc());
                valor = valor + dvenda.getTotal();
                valor_pago = valor_pago + dvenda.getPago();
                em_divida = em_divida + (dvenda.getTotal() - dvenda.getPago());
                contaCorrenteRecs.add(new ContaCorrenteRec(lista.get(i).getTipo(),
                        lista.get(i).getSerie(),
                        lista.get(i).getNrdoc(),
                        recibos.getSituacao(),
                        DadosApp.formatoDataFat.format(lista.get(i).getDataemi()),
                        recibos.getCodigo(),
                        recibos.getNome(),
                        valor,
                        valor_pago,
                        em_divida));

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // Replaces the layout manager set in onCreate. setHasFixedSize tells RecyclerView that
        // adapter changes won't resize the view.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        rv_docs.setHasFixedSize(true);
        rv_docs.setLayoutManager(layoutManager);

        RecyclerView.Adapter adapter = new ContaCorrenteRecAdapter(contaCorrenteRecs);
        rv_docs.setAdapter(adapter);
    }

    /**
     * Fills faturasClassList and sets a new DocsAdapter on rv_docs. When porId is true, id is a
     * Dvenda id: its first Ddvenda row gives id_dvenda, and every document related to it is listed
     * without permission checks or receipt rows. Otherwise each row of getDocsRelacionados(tipo,
     * serie, nrdoc) gives an id_dvenda whose related documents are listed. Those are filtered by
     * the user's document permissions, and receipt rows are added for FAC and FS invoices. An
     * empty first cursor leaves the list empty, but the adapter is still set.
     */
    private void prepareListFaturas(String tipo, int serie, int nrdoc, boolean porId, int id) {
        faturasClassList = new ArrayList<>();
        FaturasClass faturasClass;
        faturasClassList.clear();

        Cursor cursor;
        if (porId) {
            Dvenda d = new Dvenda();
            d.setId(id);
            DdvendaTabela ddvendaTabela = new DdvendaTabela(myApplication.getDb());
            // Only the id field of this Dvenda is set, which is all getDados is handed here to
            // find the document's lines.
            cursor = ddvendaTabela.getDados(d);
        } else {
            DdvendaTabela ddvendaTabela = new DdvendaTabela(myApplication.getDb());
            cursor = ddvendaTabela.getDocsRelacionados(tipo, serie, nrdoc);
        }

        if (cursor.getCount() > 0) {
            if (porId) {
                //Basta a primeira linha para obter o idDvenda
                cursor.moveToNext();
                int idDvenda = cursor.getInt(cursor.getColumnIndexOrThrow("id_dvenda"));
                //Ir buscar todos os documentos com este idDvenda
                DvendaTabela dvendaTabela = new DvendaTabela(myApplication.getDb());
                Cursor c = dvendaTabela.getFaturasRelacionadas(idDvenda);
                //Percorrer os Documentos e colocar na lista
                if (c.getCount() > 0) {
                    while (c.moveToNext()) {
                        // Invoice rows: the flag after the id is false because they are not
                        // receipts. The nrRecibo text is empty, and the last three fields are
                        // empty text and zeros because the row points back to no other document.
                        faturasClass = new FaturasClass(c.getString(c.getColumnIndexOrThrow(DvendaTabela.tipo)),
                                c.getString(c.getColumnIndexOrThrow(DvendaTabela.nome)),
                                c.getString(c.getColumnIndexOrThrow(DvendaTabela.contrib)),
                                c.getInt(c.getColumnIndexOrThrow(DvendaTabela.serie)),
                                c.getInt(c.getColumnIndexOrThrow((DvendaTabela.nrdoc))),
                                c.getDouble(c.getColumnIndexOrThrow(DvendaTabela.total)),
                                c.getDouble(c.getColumnIndexOrThrow(DvendaTabela.descfpv)),
                                c.getInt(c.getColumnIndexOrThrow(DvendaTabela.situacao)),
                                c.getInt(c.getColumnIndexOrThrow(DvendaTabela.ID)),
                                false,
                                "",
                                c.getDouble(c.getColumnIndexOrThrow(DvendaTabela.pago)),
                                c.getString(c.getColumnIndexOrThrow(DvendaTabela.dataemi)),
                                c.getString(c.getColumnIndexOrThrow(DvendaTabela.atdoccode)),
                                c.getString(c.getColumnIndexOrThrow(DvendaTabela.datac)),
                                c.getString(c.getColumnIndexOrThrow(DvendaTabela.horas)),
                                c.getString(c.getColumnIndexOrThrow(DvendaTabela.datad)),
                                c.getString(c.getColumnIndexOrThrow(DvendaTabela.horac)),
                                "",
                                0,
                                0);
                        faturasClassList.add(faturasClass);
                    }
                }
            } else {
                while (cursor.moveToNext()) {
                    // Each row of the related-documents cursor is expanded into all documents that
                    // share its id_dvenda, by running a second query per row.
                    int idDvenda = cursor.getInt(cursor.getColumnIndexOrThrow("id_dvenda"));
                    //Ir buscar todos os documentos com este idDvenda
                    DvendaTabela dvendaTabela = new DvendaTabela(myApplication.getDb());
                    Cursor c = dvendaTabela.getFaturasRelacionadas(idDvenda);
                    //Percorrer os Documentos e colocar na lista
                    if (c.getCount() > 0) {
                        while (c.moveToNext()) {
                            faturasClass = new FaturasClass(c.getString(c.getColumnIndexOrThrow(DvendaTabela.tipo)),
                                    c.getString(c.getColumnIndexOrThrow(DvendaTabela.nome)),
                                    c.getString(c.getColumnIndexOrThrow(DvendaTabela.contrib)),
                                    c.getInt(c.getColumnIndexOrThrow(DvendaTabela.serie)),
                                    c.getInt(c.getColumnIndexOrThrow((DvendaTabela.nrdoc))),
                                    c.getDouble(c.getColumnIndexOrThrow(DvendaTabela.total)),
                                    c.getDouble(c.getColumnIndexOrThrow(DvendaTabela.descfpv)),
                                    c.getInt(c.getColumnIndexOrThrow(DvendaTabela.situacao)),
                                    c.getInt(c.getColumnIndexOrThrow(DvendaTabela.ID)),
                                    false,
                                    "",
                                    c.getDouble(c.getColumnIndexOrThrow(DvendaTabela.pago)),
                                    c.getString(c.getColumnIndexOrThrow(DvendaTabela.dataemi)),
                                    c.getString(c.getColumnIndexOrThrow(DvendaTabela.atdoccode)),
                                    c.getString(c.getColumnIndexOrThrow(DvendaTabela.datac)),
                                    c.getString(c.getColumnIndexOrThrow(DvendaTabela.horas)),
                                    c.getString(c.getColumnIndexOrThrow(DvendaTabela.datad)),
                                    c.getString(c.getColumnIndexOrThrow(DvendaTabela.horac)),
                                    "",
                                    0,
                                    0);
                            // Only the add is gated by permission. The receipt lookup below runs
                            // for FAC and FS whether or not the invoice itself was added, so the
                            // receipts of a hidden invoice can still be listed.
                            UtilizadorDocsTabela utilizadorDocsTabela = new UtilizadorDocsTabela(myApplication.getDb());
                            if (utilizadorDocsTabela.permiteDoc(faturasClass.getTipo(), myApplication.getUtilizador().getUserid())) {
                                faturasClassList.add(faturasClass);
                            }
                            // Only FAC and FS documents are checked for receipts. Other types
                            // never produce REC rows here.
                            if (faturasClass.getTipo().equals("FAC") || faturasClass.getTipo().equals("FS")) {
                                //Verificar se existe recibos associados a esta fatura
                                DRecibos2Tabela dRecibos2Tabela = new DRecibos2Tabela(myApplication.getDb());
                                // One cursor row per receipt line that settles this invoice. Each
                                // line becomes a separate REC row, so a receipt that covers the
                                // invoice twice appears twice.
                                Cursor cursor1 = dRecibos2Tabela.getReciboFatura(faturasClass.getTipo(), faturasClass.getSerie(), faturasClass.getNrdoc());
                                if (cursor1.getCount() > 0) {
                                    while (cursor1.moveToNext()) {
                                        RecibosTabela recibosTabela = new RecibosTabela(myApplication.getDb());
                                        // Loads the receipt header for its name, tax number and
                                        // situation. The line's own columns supply the series,
                                        // number, amount and date.
                                        Recibos recibos = recibosTabela.getReciboID(cursor1.getInt(cursor1.getColumnIndexOrThrow("reciboID")));
                                        // REC rows: total and paid are both the receipt
                                        // line's "valor", cents kept. The id is the receipt's
                                        // own id ("reciboID"), not a Dvenda id, so the row's
                                        // actions open, print and preview that receipt. nrRecibo
                                        // is the "nrdoc" column as text. The last three fields
                                        // point back to the settled invoice through "tipo",
                                        // "serie" and "fatura".
                                        faturasClass = new FaturasClass("REC",
                                                recibos.getNome(),
                                                recibos.getContrib(),
                                                cursor1.getInt(cursor1.getColumnIndexOrThrow("srdoc")),
                                                cursor1.getInt(cursor1.getColumnIndexOrThrow("nrdoc")),
                                                cursor1.getDouble(cursor1.getColumnIndexOrThrow("valor")),
                                                0.0,
                                                recibos.getSituacao(),
                                                cursor1.getInt(cursor1.getColumnIndexOrThrow("reciboID")),
                                                true,
                                                cursor1.getString(cursor1.getColumnIndexOrThrow("nrdoc")),
                                                cursor1.getDouble(cursor1.getColumnIndexOrThrow("valor")),
                                                cursor1.getString(cursor1.getColumnIndexOrThrow("dataemi")),
                                                "",
                                                "",
                                                "",
                                                "",
                                                "",
                                                cursor1.getString(cursor1.getColumnIndexOrThrow("tipo")),
                                                cursor1.getInt(cursor1.getColumnIndexOrThrow("serie")),
                                                cursor1.getInt(cursor1.getColumnIndexOrThrow("fatura")));
                                        faturasClassList.add(faturasClass);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // A new adapter is created on every load instead of notifying the old one. It gets this
        // activity as the click listener.
        rv_docs.setAdapter(new DocsAdapter(this, faturasClassList));
    }

    /**
     * Builds and shows the action popup for the tapped row. Which buttons can be seen depends on
     * the row type (receipt or not), on whether the till has a print zone, on the type GT, and on
     * the outstanding amount of the document. Each button either closes this popup and calls a
     * helper, or starts another activity.
     */
    @Override
    public void onFaturaClick(FaturasClass faturasClass) {
        View v = LayoutInflater.from(this).inflate(R.layout.popup_faturas_emitidas, null);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

        // Only the guide types GT, GD and GR show their AT code in the popup title.
        if (faturasClass.getTipo().equals("GT") || faturasClass.getTipo().equals("GD") || faturasClass.getTipo().equals("GR")) {
            dialogBuilder.setTitle("Código AT: " + faturasClass.getAtCode());
        }

        dialogBuilder.setView(v);

        Button btn_Produtos = v.findViewById(R.id.btn_Produtos);
        Button btn_PDF = v.findViewById(R.id.btn_PDF);
        Button btn_emitirRecibo = v.findViewById(R.id.btn_emitirRecibo);
        Button btn_PDF_Recibo = v.findViewById(R.id.btn_PDF_Recibo);
        Button btn_Anular = v.findViewById(R.id.btn_Anular);
        Button btnImprimirFatura = v.findViewById(R.id.botaoImprimirFatura);
        Button btnImprimirRecibo = v.findViewById(R.id.botaoImprimirRecibo);
        Button btn_pred_guia = v.findViewById(R.id.btn_pred_guia);
        Button btn_preview = v.findViewById(R.id.btn_preview);
        Button btn_Estornar = v.findViewById(R.id.btn_Estornar);
        Button btn_docs = v.findViewById(R.id.btn_docs);

        // Hidden at first. The check on type GT further down decides its final visibility.
        btn_pred_guia.setVisibility(View.GONE);

        //Tamanho dos Botões
        SharedPreferences sharedPreferences = getSharedPreferences("mysettings", Context.MODE_PRIVATE);
        // TAM_TEXTO is read with default 0 only to test whether a size was saved. When it is above
        // 0, the later reads return that saved size, so their default of 14 is never used. Every
        // popup button then gets the same text size.
        int tam = sharedPreferences.getInt("TAM_TEXTO", 0);

        if (tam > 0) {
            btnImprimirFatura.setTextSize(sharedPreferences.getInt("TAM_TEXTO", 14));
            btnImprimirRecibo.setTextSize(sharedPreferences.getInt("TAM_TEXTO", 14));
            btn_Produtos.setTextSize(sharedPreferences.getInt("TAM_TEXTO", 14));
            btn_PDF.setTextSize(sharedPreferences.getInt("TAM_TEXTO", 14));
            btn_PDF_Recibo.setTextSize(sharedPreferences.getInt("TAM_TEXTO", 14));
            btn_emitirRecibo.setTextSize(sharedPreferences.getInt("TAM_TEXTO", 14));
            btn_Anular.setTextSize(sharedPreferences.getInt("TAM_TEXTO", 14));
            btn_pred_guia.setTextSize(sharedPreferences.getInt("TAM_TEXTO", 14));
            btn_preview.setTextSize(sharedPreferences.getInt("TAM_TEXTO", 14));
            btn_Estornar.setTextSize(sharedPreferences.getInt("TAM_TEXTO", 14));
            btn_docs.setTextSize(sharedPreferences.getInt("TAM_TEXTO", 14));
        }

        // The dialog is created before the listeners are attached so that each listener can
        // capture it and dismiss it.
        AlertDialog dialog = dialogBuilder.create();

        btn_Produtos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mostraProdsFatura(dialog, faturasClass);
            }
        });

        // Opens a second dialog that asks whether to print a duplicate (index 0) or the original
        // (index 1). The original requires a reason, which guardaLogMotivo writes to a file before
        // printing. Only the action popup is dismissed on print. The reprint dialog comes from
        // builder.show() and is not stored, so it closes through its Cancelar button.
        btnImprimirFatura.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(DocsRelacionados.this);
                View v1 = LayoutInflater.from(DocsRelacionados.this).inflate(R.layout.popup_reimpressao, null);
                final EditText txt_motivo = v1.findViewById(R.id.txt_motivo);
                final Spinner sp_tipo_impress = v1.findViewById(R.id.sp_tipo_impress);
                final Button btn_imprime = v1.findViewById(R.id.btn_imprime);

                //Esta lista gere a exibição de "2ª Via" ou "Original"
                final ArrayList<String> list = new ArrayList<>();
                list.add("2ª Via");
                list.add("Original");
                sp_tipo_impress.setAdapter(new ArrayAdapter<>(DocsRelacionados.this, android.R.layout.simple_spinner_dropdown_item, list));
                sp_tipo_impress.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        // 0 --> 2ª Via
                        // 1 --> Original
                        if (i == 0) {
                            txt_motivo.setVisibility(View.GONE);
                            txt_motivo.setText("");
                        } else {
                            txt_motivo.setVisibility(View.VISIBLE);
                            txt_motivo.setText("");
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });

                btn_imprime.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Checks the position, not the label text, so the order of the list above
                        // decides which choice needs a reason.
                        if(sp_tipo_impress.getSelectedItemPosition() == 1){

                            // Para imprimir o Original é necessário indicar o motivo
                            if (txt_motivo.getText().toString().isEmpty()){
                                new SweetAlertDialog(DocsRelacionados.this, SweetAlertDialog.ERROR_TYPE)
                                        .setTitleText("Erro")
                                        .setContentText("Insira o motivo")
                                        .setConfirmText("Ok")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                sweetAlertDialog.dismissWithAnimation();
                                            }
                                        })
                                        .show();
                            }else {
                                // The reason is written before the print starts, so the log exists
                                // even when imprimeDocumento then fails with a ParseException.
                                guardaLogMotivo(txt_motivo.getText().toString(), faturasClass);
                                try {
                                    dialog.dismiss();
                                    imprimeDocumento(view, faturasClass);
                                } catch (ParseException e) {
                                    Log.e(DocsRelacionados.this.getPackageName(), Log.getStackTraceString(e));
                                    Toast.makeText(DocsRelacionados.this, R.string.erro_geral, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }else{
                            try {
                                dialog.dismiss();
                                imprimeDocumento(view, faturasClass);
                            } catch (ParseException e) {
                                Log.e(DocsRelacionados.this.getPackageName(), Log.getStackTraceString(e));
                                Toast.makeText(DocsRelacionados.this, R.string.erro_geral, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
                builder.setView(v1);
                builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                builder.show();
            }
        });

        // For receipts, the print-receipt button prints the receipt of the row, or makes its PDF
        // when the till has no print zone, as the receipts list does.
        btnImprimirRecibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // A receipt row's id is the receipt id, as set in prepareListFaturas, so it can be
                // passed straight to getReciboID.
                Recibos recibo = new RecibosTabela(myApplication.getDb()).getReciboID(faturasClass.getId());
                if (myApplication.getCaixa().getZonaImpressaoID() < 1) {
                    new CriaPDF(DocsRelacionados.this, DadosApp.getEmpresa(myApplication.getDb())).criaPDFRecibo(recibo);
                } else {
                    new ImprimeDocumentoTask(DocsRelacionados.this, recibo, recibo.getDetalhes(), DadosApp.getEmpresa(myApplication.getDb())).execute();
                }
            }
        });

        // Opens the document's PDF from storage, or offers to create it. See abrePDF.
        btn_PDF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                abrePDF(dialog, faturasClass);
            }
        });

        // Launches Emite for the outstanding amount and reloads the list when it returns with
        // data. See emiteRecibo.
        btn_emitirRecibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                emiteRecibo(dialog, faturasClass);
            }
        });

        // Opens the receipt PDF built from the row's nrRecibo. See abrePDFRecibo.
        btn_PDF_Recibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                abrePDFRecibo(dialog, faturasClass);
            }
        });

        // The cancel button is hidden for every row. Its listener below holds the full checks: no
        // documents issued from this one, no more than three days of age, and a confirmation
        // before anulaFat.
        btn_Anular.setVisibility(View.GONE);

        btn_Anular.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Anular fatura
                //Verificar se existe algum documento associado
                if (existeDocsEmitidos(faturasClass)) {
                    new SweetAlertDialog(DocsRelacionados.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Erro")
                            .setContentText("O documento já\ntem outros\ndocumentos emitidos")
                            .setConfirmText("Ok")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            })
                            .show();
                } else {
                    // verificaDataDoc returns true when cancellation is refused, so true shows the
                    // error here.
                    if (verificaDataDoc(faturasClass)) {
                        new SweetAlertDialog(DocsRelacionados.this, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Erro")
                                .setContentText("Anulação não permitida")
                                .setConfirmText("Ok")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismissWithAnimation();
                                    }
                                })
                                .show();
                    } else {
                        SweetAlertDialog sweetAlertDialog1 = new SweetAlertDialog(DocsRelacionados.this, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText("Deseja Anular o Documento?")
                                .setContentText("")
                                .setConfirmText("Sim")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog1) {
                                        sweetAlertDialog1.cancel();
                                        anulaFat(dialog, faturasClass);
                                    }
                                });
                        sweetAlertDialog1.setCancelText("Não")
                                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.cancel();
                                    }
                                })
                                .show();
                    }
                }
            }
        });

        btn_preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DocsRelacionados.this, PreVisualizarDoc.class);
                // A receipt row's id is a receipt id, which the preview reads as "recibo".
                intent.putExtra(faturasClass.isRecibo() ? "recibo" : "idDvenda", faturasClass.getId());
                startActivity(intent);
            }
        });

        // Returns to the caller with result code 102. The intent data is a Uri made from the row's
        // id as text, for example "57" for id 57, and the caller parses it back.
        btn_Estornar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent();
                i.setData(Uri.parse(String.valueOf(faturasClass.getId())));
                setResult(102, i);
                finish();
            }
        });

        btn_pred_guia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                predefineGuia(faturasClass);
            }
        });

        // Starts a new instance of this activity with the row's tipo, serie and nrdoc and without
        // "conta_corrente", so it loads through getDocsRelacionados. Going back returns to this
        // list.
        btn_docs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DocsRelacionados.this, DocsRelacionados.class);
                intent.putExtra("tipo", faturasClass.getTipo());
                intent.putExtra("serie", faturasClass.getSerie());
                intent.putExtra("nrdoc", faturasClass.getNrdoc());
                startActivity(intent);
            }
        });

        //Caso a zona de impressao estiver vazia, ou seja, a caixa não estiver definida com uma zona de impressão
        if (myApplication.getCaixa().getZonaImpressaoID() < 1) {
            btnImprimirRecibo.setVisibility(View.GONE);
            btnImprimirFatura.setVisibility(View.GONE);
        }

        // Receipts cannot be cancelled, and only receipts print through the receipt button. A
        // receipt's id is no sale document id, so the sale document actions are hidden for it.
        if (faturasClass.isRecibo()) {
            btnImprimirRecibo.setVisibility(View.VISIBLE);
            btn_Anular.setEnabled(false);
            btnImprimirFatura.setVisibility(View.GONE);
            btn_Produtos.setVisibility(View.GONE);
            btn_PDF.setVisibility(View.GONE);
            btn_Estornar.setVisibility(View.GONE);
        } else {
            btnImprimirRecibo.setVisibility(View.GONE);
        }

        // The guide preset applies only to transport guides, type GT.
        if (faturasClass.getTipo().equals("GT")) {
            btn_pred_guia.setVisibility(View.VISIBLE);
        } else {
            btn_pred_guia.setVisibility(View.GONE);
        }

        DvendaTabela dvendaTabela = new DvendaTabela(myApplication.getDb());
        // Reads total and paid of the document with this id to decide whether a receipt can still
        // be issued. For receipt rows the id is a receipt id, and the result is not used because
        // the button is hidden anyway.
        Cursor cursor1 = dvendaTabela.getCursorFatura(faturasClass.getId());

        double total = 0.0;
        double pago = 0.0;

        if (cursor1.getCount() > 0) {
            cursor1.moveToNext();
            total = cursor1.getDouble(cursor1.getColumnIndexOrThrow(DvendaTabela.total));
            pago = cursor1.getDouble(cursor1.getColumnIndexOrThrow(DvendaTabela.pago));
        }

        if (!faturasClass.isRecibo()) {
            // The receipt button appears only while something is owed. Total 100 and paid 60 shows
            // it. Total 100 and paid 100 hides it. When no row is found, both stay 0.0 and the
            // button is hidden.
            if (total <= pago) {
                btn_emitirRecibo.setVisibility(View.GONE);
            } else {
                btn_emitirRecibo.setVisibility(View.VISIBLE);
            }
        } else {
            btn_emitirRecibo.setVisibility(View.GONE);
        }

        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Closes the action popup and opens a list of the document's product lines. From it, the
     * selected lines can be printed as an offer PDF through CriaPDF.criaPDFOferta. The list comes
     * from prepareListProdsFaturas, which must run after lv_ProdsFaturas is bound to the new view.
     */
    private void mostraProdsFatura(AlertDialog b, FaturasClass faturasClass) {
        b.dismiss();

        View v = LayoutInflater.from(this).inflate(R.layout.lv_prods_faturas, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(v);

        Button btn_imprime = v.findViewById(R.id.btn_impri_oferta);

        //Tamanho dos Botões
        SharedPreferences sharedPreferences = getSharedPreferences("mysettings", Context.MODE_PRIVATE);
        int tam = sharedPreferences.getInt("TAM_TEXTO", 0);
        if (tam > 0) {
            btn_imprime.setTextSize(sharedPreferences.getInt("TAM_TEXTO", 14));
        }

        // Situation 2 is the value anulaFat writes when it cancels, so cancelled documents cannot
        // print offers.
        if (faturasClass.getSituacao() == 2) {
            btn_imprime.setVisibility(View.GONE);
        }

        AlertDialog dialog = builder.create();

        btn_imprime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Percorrer a lista
                boolean variosProds = false;
                // The loop only checks whether at least one line is marked for printing. It keeps
                // going after the first match, but the result is the same.
                for (int i = 0; i < arrayListProdsFaturas.size(); i++) {
                    if (arrayListProdsFaturas.get(i).getImprime()) {
                        variosProds = true;
                    }
                }

                if (variosProds) {
                    //Carregar Dados da Empresa
                    EmpresaTabela empresaTabela = new EmpresaTabela(myApplication.getDb());
                    Cursor c = empresaTabela.getDados();

                    Empresa empresa;
                    // The company row is needed for the PDF header. Without it the method shows a
                    // toast and returns early, and the popup stays open. With no line selected,
                    // the popup is closed after the toast.
                    if (c.getCount() > 0) {
                        c.moveToNext();
                        empresa = new Empresa(c.getInt(c.getColumnIndexOrThrow("_id")),
                                c.getString(c.getColumnIndexOrThrow("nome")),
                                c.getString(c.getColumnIndexOrThrow("Atividade")),
                                c.getString(c.getColumnIndexOrThrow("Morada")),
                                c.getString(c.getColumnIndexOrThrow("Localizacao")),
                                c.getString(c.getColumnIndexOrThrow("CP")),
                                "", "", "", "",
                                "", "", "",
                                c.getString(c.getColumnIndexOrThrow("Telefone")),
                                c.getString(c.getColumnIndexOrThrow("telemovel")),
                                c.getString(c.getColumnIndexOrThrow("FAX")),
                                c.getInt(c.getColumnIndexOrThrow("Contribuinte")),
                                "", "", 0, 0,
                                c.getString(c.getColumnIndexOrThrow("userat")),
                                c.getString(c.getColumnIndexOrThrow("passat")),
                                c.getString(c.getColumnIndexOrThrow("iban")),
                                c.getString(c.getColumnIndexOrThrow("swift")),
                                false);

                        CriaPDF criaPDF = new CriaPDF(DocsRelacionados.this, empresa);
                        criaPDF.criaPDFOferta(userid, faturasClass.getId(), myApplication.getDb(), arrayListProdsFaturas);
                    } else {
                        Toast.makeText(DocsRelacionados.this, "Ocorreu um erro ao carregar os listDados da empresa.", Toast.LENGTH_LONG).show();
                        return;
                    }
                } else {
                    Toast.makeText(DocsRelacionados.this, "Selecione pelo menos um artigo.", Toast.LENGTH_LONG).show();
                }
                dialog.dismiss();
            }
        });

        // Must be assigned before prepareListProdsFaturas, which sets the adapter on this field.
        lv_ProdsFaturas = v.findViewById(R.id.lv_prods_faturas);
        prepareListProdsFaturas(faturasClass);

        // The item click listener does nothing, so taps on a row have no effect here. Selection
        // happens inside the adapter.
        lv_ProdsFaturas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            }
        });

        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Refills arrayListProdsFaturas from getProdutosFat2 for the document id. Cursor columns are
     * read by position: 0 is the product code, 1 the description, 2 an int, 3 and 4 the factors of
     * the line value, and 6 a percentage. For example, column 3 = 10, column 4 = 2 and column 6 =
     * 50 give total = 10 × 2 − 2 × 0.5 = 19. The percentage is passed on divided by 100.
     */
    private void prepareListProdsFaturas(FaturasClass faturasClass) {
        ProdsFaturasClass prodsFaturasClass;
        arrayListProdsFaturas.clear();
        double total = 0.0;

        DdvendaTabela ddvendaTabela = new DdvendaTabela(myApplication.getDb());
        Cursor c = ddvendaTabela.getProdutosFat2(faturasClass.getId());

        if (c.getCount() > 0) {
            while (c.moveToNext()) {
                total = (c.getDouble(3) * c.getDouble(4)) - (c.getDouble(4) * (c.getDouble(6) / 100));
                ProdutosTabela produtosTabela = new ProdutosTabela(myApplication.getDb());
                // When the code is found in the products table, the row shows its Barras value.
                // Otherwise it shows the raw code from column 0.
                Cursor prodCod = produtosTabela.getProdCod(c.getString(0));
                if (prodCod.getCount() > 0) {
                    prodCod.moveToNext();
                    Toast.makeText(this, "" + c.getString(0), Toast.LENGTH_LONG).show();
                    prodsFaturasClass = new ProdsFaturasClass(c.getString(1),
                            c.getDouble(3),
                            c.getDouble(6) / 100,
                            total,
                            c.getInt(2),
                            false,
                            prodCod.getString(prodCod.getColumnIndexOrThrow("Barras")));
                } else {
                    prodsFaturasClass = new ProdsFaturasClass(c.getString(1),
                            c.getDouble(3),
                            c.getDouble(6) / 100,
                            total,
                            c.getInt(2),
                            false,
                            c.getString(0));
                }
                arrayListProdsFaturas.add(prodsFaturasClass);
            }
        } else {
            Toast.makeText(this, "Ocorreu um erro ao carregar os Produtos da Fatura.", Toast.LENGTH_LONG).show();
        }

        // A new adapter over the same shared list is set each time the popup opens.
        prodsFaturasAdapter = new ProdsFaturasAdapter(this, arrayListProdsFaturas);
        lv_ProdsFaturas.setAdapter(prodsFaturasAdapter);
    }

    /**
     * Builds the guide's unloading date and asks before making this guide the default for future
     * documents. With hours present, the text is datac + " " + horas + ":00", for example hours
     * "14:30" become "14:30:00", and FORMATO_DATA_HORA parses it. Without hours, only datac is
     * parsed with FORMATO_DATA, so the time is midnight of that day. A date before now is refused.
     * A null date asks once more and then presets the guide with no end date.
     */
    private void predefineGuia(FaturasClass faturasClass) {
        if (faturasClass.getHoras() != null) {
            if (!faturasClass.getHoras().equals("")) {
                try {
                    data = DadosApp.FORMATO_DATA_HORA.parse(faturasClass.getDatac() + " " + faturasClass.getHoras() + ":00");
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    data = DadosApp.FORMATO_DATA.parse(faturasClass.getDatac());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        } else {
            try {
                data = DadosApp.FORMATO_DATA.parse(faturasClass.getDatac());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(getString(R.string.warning))
                .setContentText("Ao continuar irá associar esta guia de transporte a futuros documentos!\nDeseja continuar?")
                .setConfirmText(getString(R.string.sim))
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.cancel();
                        if (data != null) {
                            // A date-only guide is compared from midnight, so it is already before
                            // now on its own day and is refused then.
                            if (data.before(new Date())) {
                                //Nao Pode ser predefinida, a data ja passou!
                                new SweetAlertDialog(DocsRelacionados.this, SweetAlertDialog.ERROR_TYPE)
                                        .setTitleText("ERRO!")
                                        .setContentText("Data de Descarga inferior à data actual!\nNão é possivel usar este documento!")
                                        .setConfirmText("Ok")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                sweetAlertDialog.cancel();
                                            }
                                        })
                                        .show();
                            } else {
                                // predefinirGuia may open its own dialog to ask about replacing
                                // today's guide. The success alert is shown right away anyway, so
                                // both can appear together.
                                predefinirGuia(faturasClass);
                                new SweetAlertDialog(DocsRelacionados.this, SweetAlertDialog.SUCCESS_TYPE)
                                        .setTitleText("Predefinido com sucesso!")
                                        .setContentText("")
                                        .setConfirmText("Ok")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                sweetAlertDialog.cancel();
                                            }
                                        })
                                        .show();
                            }
                        } else {
                            //Nao tem a data de descarga, deseja usar ou deseja sugerir outra?
                            SweetAlertDialog sweetAlertDialog1 = new SweetAlertDialog(DocsRelacionados.this, SweetAlertDialog.WARNING_TYPE)
                                    .setTitleText(DocsRelacionados.this.getString(R.string.warning))
                                    .setContentText("Documento sem data de Chegada!\nO Documento irá ficar predefinido até escolher outra Guia de Transporte!")
                                    .setConfirmText("Continuar")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.cancel();
                                            predefinirGuia(faturasClass);
                                            new SweetAlertDialog(DocsRelacionados.this, SweetAlertDialog.SUCCESS_TYPE)
                                                    .setTitleText("Predefinido com sucesso!")
                                                    .setContentText("")
                                                    .setConfirmText("Ok")
                                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                        @Override
                                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                            sweetAlertDialog.cancel();
                                                        }
                                                    })
                                                    .show();
                                        }
                                    });
                            sweetAlertDialog1.setCancelText("Cancelar")
                                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.cancel();
                                        }
                                    })
                                    .show();
                        }
                    }
                })
                .setCancelText(getString(R.string.nao))
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.cancel();
                    }
                })
                .show();
    }

    /*  Carrega Produtos apartir do Doc nrdoc   */
    private void carregaProds(int nrdoc, int serie, String tipo) {
        //Vai buscar o idDvenda com base no doc que foi selecionado
        DvendaTabela dvendaTabela = new DvendaTabela(myApplication.getDb());
        int idDvenda = 0;
        Cursor c = dvendaTabela.getFaturaNr(tipo, serie, nrdoc);
        if (c.getCount() > 0) {
            c.moveToNext();
            idDvenda = c.getInt(c.getColumnIndexOrThrow(DvendaTabela.ID));
        }

        //Vai procurar na Tabela Ddvenda todos os produtos com o idDvenda e coloca-los na lista
        DdvendaTabela ddvendaTabela = new DdvendaTabela(myApplication.getDb());
        Cursor cursor = ddvendaTabela.getProdutos(idDvenda);

        produtosGuiaArrayList = new ArrayList<>();
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                // Only the product code and the quantity are kept, which is all guardaGuiaDiaria
                // writes.
                produtosGuiaArrayList.add(new DocsEmitidos.ProdutosGuia(cursor.getString(cursor.getColumnIndexOrThrow("codigo_produto")),
                        cursor.getDouble(cursor.getColumnIndexOrThrow("qt"))));
            }
        }
    }

    /**
     * Records the guide as today's default in the "mysettings" preferences (DATA_GUIA = today,
     * NR_GUIA = the guide number) and writes its product file. Products are loaded first, so the
     * list is ready even when the write happens later inside the confirm callback. An empty
     * DATA_GUIA or a date other than today is overwritten at once. A guide already set today is
     * replaced only after the user agrees.
     */
    private void predefinirGuia(FaturasClass faturasClass) {
        //vai buscar todos os produtos do doc a ser predefinido
        carregaProds(faturasClass.getNrdoc(), faturasClass.getSerie(), faturasClass.getTipo());

        //Preferencias
        SharedPreferences sharedPreferences = getSharedPreferences("mysettings", Context.MODE_PRIVATE);

        if (sharedPreferences.getString(DadosApp.DATA_GUIA, "").equals("")) {
            SharedPreferences.Editor editor = sharedPreferences.edit();

            // Each put is followed by its own apply, so the date and the number are saved as two
            // separate asynchronous commits.
            editor.putString(DadosApp.DATA_GUIA, DadosApp.FORMATO_DATA.format(new Date())).apply();
            editor.putString(DadosApp.NR_GUIA, "" + faturasClass.getNrdoc()).apply();

            //Vai criar um ficheiro txt com o nrguia e guarda-lo em SD
            guardaGuiaDiaria("" + faturasClass.getNrdoc(), produtosGuiaArrayList);
        } else {
            /*  Existe */
            if (sharedPreferences.getString(DadosApp.DATA_GUIA, "").equals(DadosApp.FORMATO_DATA.format(new Date()))) {
                new SweetAlertDialog(DocsRelacionados.this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Erro")
                        .setContentText("Já existe uma guia para o dia de hoje!\nDeseja substituir a guia?")
                        .setConfirmText("Sim")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.cancel();
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                editor.putString(DadosApp.DATA_GUIA, DadosApp.FORMATO_DATA.format(new Date())).apply();
                                editor.putString(DadosApp.NR_GUIA, "" + faturasClass.getNrdoc()).apply();

                                guardaGuiaDiaria("" + faturasClass.getNrdoc(), produtosGuiaArrayList);
                            }
                        })
                        .setCancelText("Não")
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.cancel();
                            }
                        })
                        .show();
            } else {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString(DadosApp.DATA_GUIA, DadosApp.FORMATO_DATA.format(new Date())).apply();
                editor.putString(DadosApp.NR_GUIA, "" + faturasClass.getNrdoc()).apply();

                guardaGuiaDiaria("" + faturasClass.getNrdoc(), produtosGuiaArrayList);
            }
        }
    }

    /**
     * Writes the reprint reason to PixPOS/Log on external storage. When the folder exists its
     * content is cleared first, so only the latest reason file remains. The file name joins type,
     * series and number, for example log_motivo_FAC_1_23.txt. I/O errors are only printed, and
     * printing goes on.
     */
    private void guardaLogMotivo(String motivo, FaturasClass docAImprimir) {
        try {
            //Criar o ficheiro de log com o motivo e guardá-lo em SD
            File file = new File(Environment.getExternalStorageDirectory() + "/PixPOS/Log/");

            if (!file.exists()) {
                file.mkdirs();
            } else {
                FileUtils.cleanDirectory(file);
            }

            File file1 = new File(file, "log_motivo_" + docAImprimir.getTipo() + "_" + docAImprimir.getSerie() + "_" + docAImprimir.getNrdoc() + ".txt");

            FileOutputStream fileOutputStream = new FileOutputStream(file1);
            PrintWriter printWriter = new PrintWriter(fileOutputStream);

            printWriter.println(motivo);
            printWriter.close();
            fileOutputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the preset guide's product list to PixPOS/Guias Diarias, one line per product as
     * code-->quantity, for example "A10-->2.0". The folder is cleared first, so only the current
     * guide's file is kept. Errors are only printed, while the preferences have already been
     * updated by the caller.
     */
    private void guardaGuiaDiaria(String nrguia, ArrayList<DocsEmitidos.ProdutosGuia> produtos) {
        try {
            //Criar o ficheiro com o nrguia e guardá-lo em SD
            File file = new File(Environment.getExternalStorageDirectory() + "/PixPOS/Guias Diarias/");

            if (!file.exists()) {
                file.mkdirs();
            } else {
                FileUtils.cleanDirectory(file);
            }

            File file1 = new File(file, "guia_diaria_" + nrguia + ".txt");

            FileOutputStream fileOutputStream = new FileOutputStream(file1);
            PrintWriter printWriter = new PrintWriter(fileOutputStream);

            for (int i = 0; i < produtos.size(); i++) {
                printWriter.println(produtos.get(i).getCodigo_produto() + "-->" + produtos.get(i).getQt());
            }
            printWriter.flush();
            printWriter.close();
            fileOutputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reprints a sale document. It loads the company (with its postal code), then the Dvenda by id
     * with its lines and their VAT brackets, and queues one ImprimeDocumentoTask for the first
     * copy and one per extra copy from getNrVias. Without company data it only shows a toast. A
     * ParseException from getFatura goes to the caller, which logs it and shows a general error.
     */
    private void imprimeDocumento(View view, FaturasClass docAImprimir) throws ParseException {
        //Carregar Dados da Empresa
        EmpresaTabela empresaTabela = new EmpresaTabela(myApplication.getDb());
        Cursor cursor = empresaTabela.getDados();

        Empresa empresa;
        Dvenda dvenda;
        Ddvenda ddvenda;

        if (cursor.getCount() > 0) {
            cursor.moveToNext();
            empresa = new Empresa(cursor.getInt(cursor.getColumnIndexOrThrow("_id")),
                    cursor.getString(cursor.getColumnIndexOrThrow("nome")),
                    cursor.getString(cursor.getColumnIndexOrThrow("Atividade")),
                    cursor.getString(cursor.getColumnIndexOrThrow("Morada")),
                    cursor.getString(cursor.getColumnIndexOrThrow("Localizacao")),
                    cursor.getString(cursor.getColumnIndexOrThrow("CP")),
                    "", "", "", "",
                    "", "", "",
                    cursor.getString(cursor.getColumnIndexOrThrow("Telefone")),
                    cursor.getString(cursor.getColumnIndexOrThrow("telemovel")),
                    cursor.getString(cursor.getColumnIndexOrThrow("FAX")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("Contribuinte")),
                    "", "", 0, 0,
                    cursor.getString(cursor.getColumnIndexOrThrow("userat")),
                    cursor.getString(cursor.getColumnIndexOrThrow("passat")),
                    cursor.getString(cursor.getColumnIndexOrThrow("iban")),
                    cursor.getString(cursor.getColumnIndexOrThrow("swift")),
                    false);
            //Carrega o código postal da empresa
            empresa.setCodigoPostal(new CPostal(empresa.getCp(), cursor.getString(cursor.getColumnIndexOrThrow("locali")), null, false));

            //Vai carregar os dados da fatura preenchidos e enviar para impressão
            DvendaTabela dvendaTabela = new DvendaTabela(myApplication.getDb());
            dvenda = dvendaTabela.getFatura(docAImprimir.getId());
            // The id is set again on the loaded Dvenda because getDados below looks up the lines
            // through it.
            dvenda.setId(docAImprimir.getId());

            //Numero do utilizador contido no nrordem
            String numUserNrOrdem = StringUtils.substring(dvenda.getNrordeme(), 16, StringUtils.indexOf(dvenda.getNrordeme(), "#"));

            UtilizadoresTabela utilizadoresTabela = new UtilizadoresTabela(myApplication.getDb());
            utilizadoresTabela.getUtilizador(Integer.parseInt(numUserNrOrdem));

            // Copies the document's postal code onto its client before the print task reads the
            // client.
            dvenda.getCliente().setCodigoPostal(dvenda.getCodigoPostal());

            cursor = new DdvendaTabela(myApplication.getDb()).getDados(dvenda);
            ArrayList<Ddvenda> ddvendaArrayList = new ArrayList<>();
            while (cursor.moveToNext()) {
                ddvenda = new Ddvenda(cursor.getDouble(cursor.getColumnIndexOrThrow("qt")),
                        cursor.getDouble(cursor.getColumnIndexOrThrow("valoru")),
                        cursor.getDouble(cursor.getColumnIndexOrThrow("desconto")),
                        cursor.getDouble(cursor.getColumnIndexOrThrow("IVA_CODIGO")),
                        cursor.getDouble(cursor.getColumnIndexOrThrow("irs")),
                        cursor.getString(cursor.getColumnIndexOrThrow("ref_menu")),
                        cursor.getString(cursor.getColumnIndexOrThrow("descri")),
                        cursor.getString(cursor.getColumnIndexOrThrow("propri")),
                        cursor.getString(cursor.getColumnIndexOrThrow("menu")),
                        cursor.getString(cursor.getColumnIndexOrThrow("motivo")),
                        false
                );
                // The line's VAT code is turned into a rate bracket by DadosApp.retornaEscalao and
                // stored on the line.
                ddvenda.setIva(DadosApp.retornaEscalao(cursor.getInt(cursor.getColumnIndexOrThrow("IVA_CODIGO")), myApplication));
                ddvendaArrayList.add(ddvenda);
            }
            dvenda.setdDvendaLista(ddvendaArrayList);
            // The first copy is queued with index 0 and its first boolean flag true. The extra
            // copies below pass false and their index i.
            new ImprimeDocumentoTask(empresa, dvenda, null, null, this, true, true, 0, true).execute();
            if (getNrVias(dvenda.getTipo()) > 1) {
                // Copies 1 to n−1 are sent 5 s apart. The sleep is queued on the serial executor
                // the print tasks run on, so it waits between sends without blocking the main
                // thread. For example, 3 copies take about 10 s of waiting.
                for (int i = 1; i < getNrVias(dvenda.getTipo()); i++) {
                    AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(5000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    new ImprimeDocumentoTask(empresa, dvenda, null, null, this, false, true, i, true).execute();
                }
            }
        } else {
            Toast.makeText(this, R.string.introduzir_dados_empresa, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Number of copies configured in MyApplication for each document type. Types that are not
     * listed, such as REC, return 1, so imprimeDocumento sends no extra copies for them.
     */
    private int getNrVias(String tipo) {
        if (tipo.equals("FAC")) {
            return myApplication.getNrvias_fatura();
        } else if (tipo.equals("FS")) {
            return myApplication.getNrvias_fatura_simpl();
        } else if (tipo.equals("GT")) {
            return myApplication.getNrvias_guia_transporte();
        } else if (tipo.equals("GR")) {
            return myApplication.getNrvias_guia_remessa();
        } else if (tipo.equals("ENC")) {
            return myApplication.getNrvias_encomenda();
        } else if (tipo.equals("NC")) {
            return myApplication.getNrvias_nota_credito();
        } else if (tipo.equals("ND")) {
            return myApplication.getNrvias_nota_debito();
        } else if (tipo.equals("GD")) {
            return myApplication.getNrvias_guia_devolucao();
        } else if (tipo.equals("ORC")) {
            return myApplication.getNrvias_orcamento();
        } else if (tipo.equals("FR")) {
            return myApplication.getNrvias_fatura_recibo();
        } else {
            return 1;
        }
    }

    /**
     * Launches Emite to issue a receipt for the outstanding amount. The amount is total − paid
     * read from Dvenda, for example 100 − 60 sends 40. A missing row sends 0.0. The source
     * document goes out twice: as "doc"/"serie" text and as "_Rec" ints. The request code makes
     * onActivityResult reload the list when Emite returns data.
     */
    private void emiteRecibo(AlertDialog b, FaturasClass faturasClass) {
        DvendaTabela dvendaTabela = new DvendaTabela(myApplication.getDb());
        Cursor cursor1 = dvendaTabela.getCursorFatura(faturasClass.getId());

        double total = 0.0;
        double pago = 0.0;

        if (cursor1.getCount() > 0) {
            cursor1.moveToNext();
            total = cursor1.getDouble(cursor1.getColumnIndexOrThrow(DvendaTabela.total));
            pago = cursor1.getDouble(cursor1.getColumnIndexOrThrow(DvendaTabela.pago));
        }

        Intent intent = new Intent(this, Emite.class);
        intent.putExtra("tipo", faturasClass.getTipo());
        intent.putExtra("doc", String.valueOf(faturasClass.getNrdoc()));
        intent.putExtra("serie", String.valueOf(faturasClass.getSerie()));
        intent.putExtra("total", total - pago);
        intent.putExtra("userid", userid);
        intent.putExtra("recibo", true);
        intent.putExtra("tipo_Rec", faturasClass.getTipo());
        intent.putExtra("serie_Rec", faturasClass.getSerie());
        intent.putExtra("nrDoc_Rec", faturasClass.getNrdoc());

        startActivityForResult(intent, RECIBOS_RESULT);
        // The action popup closes after the launch call returns, and Emite opens on top.
        b.dismiss();
    }

    private void abrePDF(AlertDialog b, FaturasClass faturasClass) {
        String local = Environment.getExternalStorageDirectory() + "/PixPOS/POS Faturas/" + faturasClass.getTipo() + " " + faturasClass.getSerie() + "-" + faturasClass.getNrdoc() + "" + (faturasClass.getSituacao() == 2 ? "(anulado)" : "") + ".pdf";
        File file = new File(local);

        if (file.exists()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri uri = Uri.parse("content:///" + local);
                File file1 = new File(uri.getPath());

                if (file1.exists()) {
                    Uri uri1 = FileProvider.getUriForFile(this,
                            this.getPackageName() + ".provider",
                            file1);
                    intent.setDataAndType(uri1, "application/pdf");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    startActivity(intent);
                }
            } else {
                Uri uri = Uri.parse("file:///" + local);
                String mimeType = MimeTypeMap.getSingleton()
                        .getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()));
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, mimeType);
                startActivity(intent);
            }
        } else {
            new SweetAlertDialog(DocsRelacionados.this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("PDF não existe!")
                    .setContentText("Deseja criar um novo apartir do documento?")
                    .setConfirmText("Sim")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.cancel();
                            //Carregar Dados da Empresa
                            EmpresaTabela empresaTabela = new EmpresaTabela(myApplication.getDb());
                            Cursor c = empresaTabela.getDados();

                            Empresa empresa;
                            if (c.getCount() > 0) {
                                c.moveToNext();
                                empresa = new Empresa(c.getInt(c.getColumnIndexOrThrow("_id")),
                                        c.getString(c.getColumnIndexOrThrow("nome")),
                                        c.getString(c.getColumnIndexOrThrow("Atividade")),
                                        c.getString(c.getColumnIndexOrThrow("Morada")),
                                        c.getString(c.getColumnIndexOrThrow("Localizacao")),
                                        c.getString(c.getColumnIndexOrThrow("CP")),
                                        "", "", "", "",
                                        "", "", "",
                                        c.getString(c.getColumnIndexOrThrow("Telefone")),
                                        c.getString(c.getColumnIndexOrThrow("telemovel")),
                                        c.getString(c.getColumnIndexOrThrow("FAX")),
                                        c.getInt(c.getColumnIndexOrThrow("Contribuinte")),
                                        "", "", 0, 0,
                                        c.getString(c.getColumnIndexOrThrow("userat")),
                                        c.getString(c.getColumnIndexOrThrow("passat")),
                                        c.getString(c.getColumnIndexOrThrow("iban")),
                                        c.getString(c.getColumnIndexOrThrow("swift")),
                                        false);

                                CriaPDF criaPDF = new CriaPDF(DocsRelacionados.this, empresa);
                                // DadosApp.REPORT_A4 chooses the A4 layout instead of the other
                                // fatura layout. Both receive the document id and the same flags.
                                if (DadosApp.REPORT_A4) {
                                    criaPDF.criaPDFFaturaA4(faturasClass.getId(), userid, true, myApplication.getDb(), true);
                                } else {
                                    criaPDF.criaPDFFatura(faturasClass.getId(), userid, true, myApplication.getDb(), true);
                                }
                            } else {
                                new SweetAlertDialog(DocsRelacionados.this, SweetAlertDialog.ERROR_TYPE)
                                        .setTitleText("")
                                        .setContentText("Ocorreu um erro ao carregar os listDados da empresa.")
                                        .setConfirmText("Ok")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                sweetAlertDialog.cancel();
                                            }
                                        })
                                        .show();
                            }
                        }
                    })
                    .setCancelText("Não")
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.cancel();
                        }
                    })
                    .show();
        }
        // Runs right after the alert is shown, since SweetAlertDialog does not block. So the
        // action popup closes in every branch, before the user answers.
        b.dismiss();
    }

    /**
     * Same flow as abrePDF, for the receipt PDF at PixPOS/POS Recibos/<tipo>
     * <serie>-<nrRecibo>(Recibo).pdf. For a REC row, that is the REC type, the receipt line's
     * srdoc and its nrdoc text, for example "REC 2-5(Recibo).pdf". Regeneration passes the row's
     * id, total, paid, receipt number and nrdoc to criaPDFRecibo.
     */
    private void abrePDFRecibo(AlertDialog b, FaturasClass faturasClass) {
        String local = Environment.getExternalStorageDirectory() + "/PixPOS/POS Recibos/" + faturasClass.getTipo() + " " + faturasClass.getSerie() + "-" + faturasClass.getNrRecibo() + "(Recibo).pdf";
        File file = new File(local);

        if (file.exists()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri uri = Uri.parse("content:///" + local);
                File file1 = new File(uri.getPath());

                if (file1.exists()) {
                    Uri uri1 = FileProvider.getUriForFile(this,
                            this.getPackageName() + ".provider",
                            file1);
                    intent.setDataAndType(uri1, "application/pdf");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    startActivity(intent);
                }
            } else {
                Uri uri = Uri.parse("file:///" + local);
                String mimeType = MimeTypeMap.getSingleton()
                        .getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()));
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, mimeType);
                startActivity(intent);
            }
        } else {
            new SweetAlertDialog(DocsRelacionados.this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("PDF não existe!")
                    .setContentText("Deseja criar um novo apartir do documento?")
                    .setConfirmText("Sim")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.cancel();
                            //Carregar Dados da Empresa
                            EmpresaTabela empresaTabela = new EmpresaTabela(myApplication.getDb());
                            Cursor c = empresaTabela.getDados();

                            Empresa empresa;
                            if (c.getCount() > 0) {
                                c.moveToNext();
                                empresa = new Empresa(c.getInt(c.getColumnIndexOrThrow("_id")),
                                        c.getString(c.getColumnIndexOrThrow("nome")),
                                        c.getString(c.getColumnIndexOrThrow("Atividade")),
                                        c.getString(c.getColumnIndexOrThrow("Morada")),
                                        c.getString(c.getColumnIndexOrThrow("Localizacao")),
                                        c.getString(c.getColumnIndexOrThrow("CP")),
                                        "", "", "", "",
                                        "", "", "",
                                        c.getString(c.getColumnIndexOrThrow("Telefone")),
                                        c.getString(c.getColumnIndexOrThrow("telemovel")),
                                        c.getString(c.getColumnIndexOrThrow("FAX")),
                                        c.getInt(c.getColumnIndexOrThrow("Contribuinte")),
                                        "", "", 0, 0,
                                        c.getString(c.getColumnIndexOrThrow("userat")),
                                        c.getString(c.getColumnIndexOrThrow("passat")),
                                        c.getString(c.getColumnIndexOrThrow("iban")),
                                        c.getString(c.getColumnIndexOrThrow("swift")),
                                        false);

                                CriaPDF criaPDF = new CriaPDF(DocsRelacionados.this, empresa);
                                criaPDF.criaPDFRecibo(userid, faturasClass.getId(), faturasClass.getTotal(), faturasClass.getPago(), myApplication.getDb(), faturasClass.getNrRecibo(), faturasClass.getNrdoc());
                            } else {
                                new SweetAlertDialog(DocsRelacionados.this, SweetAlertDialog.ERROR_TYPE)
                                        .setTitleText("")
                                        .setContentText("Ocorreu um erro ao carregar os listDados da empresa.")
                                        .setConfirmText("Ok")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                sweetAlertDialog.cancel();
                                            }
                                        })
                                        .show();
                            }
                        }
                    })
                    .setCancelText("Não")
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.cancel();
                        }
                    })
                    .show();
        }
        b.dismiss();
    }

    /**
     * Cancels a document by setting its situation to "2" with a newly generated order number,
     * matched by tipo, serie and nrdoc. A document already in situation 2 is refused, and the
     * popup is closed. After a successful change the list reloads so the new situation shows. On
     * failure only the error alert is shown, and the popup stays open.
     */
    private void anulaFat(AlertDialog b, FaturasClass faturasClass) {
        //Caso a fatura ja esteja anulado
        if (faturasClass.getSituacao() == 2) {
            new SweetAlertDialog(DocsRelacionados.this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Documento já anulado")
                    .setContentText("")
                    .setConfirmText("Ok")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.cancel();
                        }
                    })
                    .show();
            b.dismiss();
            return;
        }

        //Processo
        DvendaTabela dvendaTabela = new DvendaTabela(myApplication.getDb());
        if (dvendaTabela.alteraSituacaoFat("2", DadosApp.generateNrOrdem(myApplication), faturasClass.getTipo(), faturasClass.getSerie(), faturasClass.getNrdoc())) {
            new SweetAlertDialog(DocsRelacionados.this, SweetAlertDialog.SUCCESS_TYPE)
                    .setTitleText("Documento anulado com Sucesso.")
                    .setContentText("")
                    .setConfirmText("Ok")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.cancel();
                        }
                    })
                    .show();
            // Reloads the way onCreate loaded the list: by id when opened with "conta_corrente".
            prepareListFaturas(tipo, serie, nrdoc, getIntent().getBooleanExtra("conta_corrente", false), getIntent().getIntExtra("id", -1));
            b.dismiss();
        } else {
            new SweetAlertDialog(DocsRelacionados.this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("")
                    .setContentText("Ocorreu um erro ao tentar anular o documento.")
                    .setConfirmText("Ok")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.cancel();
                        }
                    })
                    .show();
        }
    }

    /**
     * True when getCount is above zero, meaning that at least one issued document is linked to
     * this tipo/serie/nrdoc, which blocks cancellation.
     */
    private boolean existeDocsEmitidos(FaturasClass faturasClass) {
        /*  Verificar se existe docs emitidos associados    */
        DdvendaTabela ddvendaTabela = new DdvendaTabela(myApplication.getDb());
        Cursor cursor = ddvendaTabela.existeDocsAssociado(faturasClass.getTipo(), faturasClass.getSerie(), faturasClass.getNrdoc());
        return cursor.getCount() > 0;
    }

    /**
     * Returns true, meaning cancellation is refused, when today's date is more than 3 ahead of the
     * document's date. Both are compared as integers of year, month and day digits. The document
     * date comes from field 0 of its nrordemc with '/' removed. Within one month, day 9 against
     * day 5 gives 4 and is refused, and day 8 gives 3 and is allowed. A ParseException leaves
     * false, so cancellation is allowed.
     */
    private boolean verificaDataDoc(FaturasClass faturasClass) {
        boolean naoPermite = false;

        //Verificação da Data da fatura
        try {
            DvendaTabela dvendaTabela = new DvendaTabela(myApplication.getDb());
            Dvenda dvenda = dvendaTabela.getFatura(faturasClass.getTipo(), faturasClass.getSerie(), faturasClass.getNrdoc());
            int data_fat = Integer.valueOf(DadosApp.getNrOrdemInfo(this, dvenda.getNrordemc(), 0).replaceAll("/", ""));

            Calendar c = Calendar.getInstance();
            String ano = String.valueOf(c.get(Calendar.YEAR));
            String mes = String.valueOf(c.get(Calendar.MONTH) + 1);
            String dia = String.valueOf(c.get(Calendar.DAY_OF_MONTH));

            // Month and day are padded to two digits so that the number keeps a fixed width.
            // Without it, month 3, day 7 would give year+"37" instead of year+"0307".
            if (mes.length() == 1) {
                mes = "0" + mes;
            }

            if (dia.length() == 1) {
                dia = "0" + dia;
            }

            int date_now = Integer.valueOf(ano + mes + dia);

            if ((date_now - data_fat) > 3) {
                naoPermite = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return naoPermite;
    }
}
