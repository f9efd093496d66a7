/*
 * Shows a customer's current account: each ledger row with its debit, credit and balance, plus the
 * latest balance in a header label. The client id comes from the launching Intent, and
 * carregaContaCorrente2 loads the rows from ContaCTabela into the shared list, the RecyclerView
 * adapter and the saldo field. That saldo decides whether the options menu may open
 * LiquidarDocsActivity; the list is reloaded when that screen returns and on every resume. The
 * extrato dialog filters the same ledger by a date range, and optionally to unpaid documents, then
 * prints it through ImprimeRelatorioTask or writes a PDF through CriaPDF.
 */
package pt.bridalin.pos.Main.Vendas;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import pt.bridalin.pos.CriaBD.SQLite.Class.Clientes;
import pt.bridalin.pos.CriaBD.SQLite.Class.ContaC;
import pt.bridalin.pos.CriaBD.SQLite.Class.Dvenda;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ClientesTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ContaCTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.DRecibos2Tabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.DdvendaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.DvendaTabela;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;
import pt.bridalin.pos.Utilitarios.Imprime.ImprimeRelatorioTask;
import pt.bridalin.pos.Utilitarios.PDF.CriaPDF;

/**
 * Activity holding the on-screen state for one customer. The inner ContaCorrenteClass rows feed
 * the static ContaCorrenteAdapter, and row clicks open DocsRelacionados.
 */
public class ContaCorrente extends AppCompatActivity {

    RecyclerView rv_ccorrente;
    TextView tv_saldo;
    MyApplication myApplication;
    /**
     * Customer key read from the "CLIENTE" extra. Here it is only forwarded to
     * LiquidarDocsActivity and used by the cursor-based loader.
     */
    String nif;
    /**
     * Client id from the "ID_CLIENTE" extra, -1 when absent. Both the list loader and the extrato
     * queries use it.
     */
    int id;
    /**
     * Replaced by a new list on every load, so the adapter built in that load keeps its own list.
     */
    List<ContaCorrenteClass> list = new ArrayList<>();
    /**
     * Shared by both date fields. Each click builds a new picker and overwrites this reference.
     */
    DatePickerDialog datePicker;
    /**
     * Balance of the last load. Only a negative value lets the btn_docs menu item open the
     * settlement screen.
     */
    double saldo;
    /**
     * Extra key under which the customer's nif is handed to LiquidarDocsActivity.
     */
    public static final String CODCLIENTE = "codCliente";

    /**
     * Request code for LiquidarDocsActivity. onActivityResult matches it to know the ledger must
     * be reloaded.
     */
    private static final int RESULT_LIQUIDAR = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conta_corrente);

        // The application object gives access to the shared database and to the logged-in user
        // used in the queries below.
        myApplication = (MyApplication) getApplicationContext();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The support action bar can be null if the theme provides none, so the back arrow and
        // title are only set when it exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.voltar_65);
            getSupportActionBar().setTitle("Conta Corrente");
        }

        nif = getIntent().getStringExtra("CLIENTE");
        // A default of -1 marks a missing id; carregaContaCorrente2 turns it into -2 before
        // querying.
        id = getIntent().getIntExtra("ID_CLIENTE", -1);
        rv_ccorrente = findViewById(R.id.rv_ccorrente);
        tv_saldo = findViewById(R.id.tv_saldo);
        // The layout manager is attached before the first load so the adapter set by
        // carregaContaCorrente2 can lay out its rows immediately.
        LinearLayoutManager llm = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        rv_ccorrente.setLayoutManager(llm);

        carregaContaCorrente2(id);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_contacorrente, menu);

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The three item checks are separate ifs rather than else-ifs, and every path still reaches
     * super.onOptionsItemSelected. Home finishes the activity.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.btn_docs) {
            // A negative balance is taken to mean there are documents to settle. Zero or positive
            // only shows an error dialog.
            if (saldo < 0) {

                Intent intent = new Intent(ContaCorrente.this, LiquidarDocsActivity.class);
                intent.putExtra(CODCLIENTE, nif);
                // The result is handled in onActivityResult, which reloads the ledger whatever
                // result code comes back.
                startActivityForResult(intent, RESULT_LIQUIDAR);
            } else {
                new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Erro")
                        .setContentText("Sem documentos para liquidar")
                        .setConfirmText("Ok")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                            }
                        }).show();
            }
        }

        // Builds the extrato dialog: a date range plus an "only missing" checkbox, with buttons to
        // print, emit a PDF or cancel.
        if (item.getItemId() == R.id.btn_extrato) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            View v = LayoutInflater.from(this).inflate(R.layout.popup_extrato, null);

            EditText txt_de = v.findViewById(R.id.txt_de);
            EditText txt_ate = v.findViewById(R.id.txt_ate);
            CheckBox cb_em_falta = v.findViewById(R.id.cb_em_falta);

            // With no input type the keyboard never opens, so the text changes only through the
            // date pickers set below.
            txt_de.setInputType(InputType.TYPE_NULL);
            txt_ate.setInputType(InputType.TYPE_NULL);

            Calendar calendar = Calendar.getInstance();
            int dia = calendar.get(Calendar.DAY_OF_MONTH);
            int mes = calendar.get(Calendar.MONTH);
            int ano = calendar.get(Calendar.YEAR);

            // Day and month are zero-padded to two digits, which keeps every date string in a
            // fixed yyyy-MM-dd width.
            String d = "" + dia;
            String a = "" + ano;


            // Calendar.MONTH is zero-based, so 1 is added for display.
            String m = "" + (mes + 1);

            if (d.length() == 1) {
                d = "0" + d;
            }

            if (m.length() == 1) {
                m = "0" + m;
            }

            // Data de início por defeito: o mês anterior ao atual
            String mDe = "" + ((mes == 0) ? 12 : mes);

            if (mDe.length() == 1) {
                mDe = "0" + mDe;
            }

            // Em janeiro o mês anterior pertence ao ano anterior
            String aDe = "" + ((mes == 0) ? ano - 1 : ano);

            txt_de.setText(aDe + "-" + mDe + "-" + d);
            txt_ate.setText(a + "-" + m + "-" + d);

            txt_de.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The picker always opens on today's date rather than on the date already in
                    // the field.
                    Calendar c = Calendar.getInstance();
                    int dia = c.get(Calendar.DAY_OF_MONTH);
                    int mes = c.get(Calendar.MONTH);
                    int ano = c.get(Calendar.YEAR);

                    datePicker = new DatePickerDialog(ContaCorrente.this, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {

                            String d = "" + dayOfMonth;
                            // DatePicker also reports zero-based months, so 1 is added and the
                            // result padded like the defaults to keep the same format.
                            String m = "" + (month + 1);

                            if (d.length() == 1) {
                                d = "0" + d;
                            }
                            if (m.length() == 1) {
                                m = "0" + m;
                            }

                            txt_de.setText(year + "-" + m + "-" + d);
                        }
                    }, ano, mes, dia);

                    datePicker.show();

                }
            });

            txt_ate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same picker logic as the start field, writing into the end field instead.
                    Calendar c = Calendar.getInstance();
                    int dia = c.get(Calendar.DAY_OF_MONTH);
                    int mes = c.get(Calendar.MONTH);
                    int ano = c.get(Calendar.YEAR);

                    datePicker = new DatePickerDialog(ContaCorrente.this, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {

                            String d = "" + dayOfMonth;
                            String m = "" + (month + 1);

                            if (d.length() == 1) {
                                d = "0" + d;
                            }
                            if (m.length() == 1) {
                                m = "0" + m;
                            }

                            txt_ate.setText(year + "-" + m + "-" + d);


                        }
                    }, ano, mes, dia);

                    datePicker.show();
                }
            });

            builder.setView(v);

            builder.setPositiveButton("Imprimir extrato", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {

                    // Removing the dashes from the fixed-width yyyy-MM-dd strings gives an 8-digit
                    // number whose numeric order matches calendar order. For example, month 09 day
                    // 30 becomes 0930, which is below month 10 day 01 (1001) in the same year.
                    if (Integer.parseInt(txt_de.getText().toString().replaceAll("-", "")) > Integer.parseInt(txt_ate.getText().toString().replaceAll("-", ""))) {
                        new SweetAlertDialog(ContaCorrente.this, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Erro")
                                .setContentText("Data de inicio maior que data de fim")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismissWithAnimation();
                                    }
                                }).show();

                    } else {

                        // The confirmation dialog reads the date fields and the checkbox only when
                        // confirmed. By then the outer AlertDialog is already dismissed, but its
                        // views still hold their values.
                        new SweetAlertDialog(ContaCorrente.this, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText("")
                                .setContentText("Imprimir extrato do cliente?")
                                .setConfirmText("Imprimir")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismissWithAnimation();

                                        // Rows for the report are rebuilt from the date-filtered
                                        // query here. The on-screen list is not reused.
                                        List<ContaCorrenteClass> l = new ArrayList<>();

                                        ContaCTabela contaCTabela = new ContaCTabela(myApplication.getDb());

                                        List<ContaC> contaCList = contaCTabela.getContaCorrenteCliente(id, txt_de.getText().toString(), txt_ate.getText().toString());

                                        for (int a = 0; a < contaCList.size(); a++) {

                                            // With "only missing" checked, receipt (REC) rows are
                                            // dropped. A document row is kept only when its sale
                                            // record exists and has pago below total, e.g. total
                                            // 100 and pago 60 is kept while pago 100 is dropped. A
                                            // ParseException or a missing record also drops the
                                            // row.
                                            if (cb_em_falta.isChecked()) {
                                                if (!contaCList.get(a).getMov().equals("REC")) {

                                                    Dvenda dvenda = null;
                                                    try {
                                                        dvenda = new DvendaTabela(myApplication.getDb()).getFatura(contaCList.get(a).getMov(), contaCList.get(a).getSerie(), contaCList.get(a).getNdoc());
                                                    } catch (ParseException e) {
                                                        e.printStackTrace();
                                                    }
                                                    if (dvenda != null) {
                                                        if (dvenda.getPago() < dvenda.getTotal()) {
                                                            l.add(new ContaCorrenteClass(contaCList.get(a).getMov(), contaCList.get(a).getSerie(), contaCList.get(a).getNdoc(), DadosApp.FORMATO_DATA.format(contaCList.get(a).getData()), contaCList.get(a).getDebito(), contaCList.get(a).getCredito(), contaCList.get(a).getSaldo(), contaCList.get(a).getId()));
                                                        }
                                                    }
                                                }
                                            } else {
                                                // Unchecked, every ledger row in the range is kept
                                                // as it comes back, including receipts.
                                                l.add(new ContaCorrenteClass(contaCList.get(a).getMov(), contaCList.get(a).getSerie(), contaCList.get(a).getNdoc(), DadosApp.FORMATO_DATA.format(contaCList.get(a).getData()), contaCList.get(a).getDebito(), contaCList.get(a).getCredito(), contaCList.get(a).getSaldo(), contaCList.get(a).getId()));
                                            }
                                        }

                                        // An empty result shows the "no pending documents" error,
                                        // even when the filter was off and the range simply had no
                                        // movements.
                                        if (l.size() > 0) {
                                            Clientes clientes = new ClientesTabela(myApplication.getDb()).getCliente(id);

                                            // The report type "CONTACORRENTE" is passed with the
                                            // company data, the rows and the customer record to
                                            // the asynchronous print task.
                                            ImprimeRelatorioTask imprimeRelatorioTask = new ImprimeRelatorioTask(DadosApp.getEmpresa(myApplication.getDb()), "CONTACORRENTE", l, clientes, ContaCorrente.this);
                                            imprimeRelatorioTask.execute();
                                        } else {
                                            new SweetAlertDialog(ContaCorrente.this, SweetAlertDialog.ERROR_TYPE)
                                                    .setTitleText("Erro")
                                                    .setContentText("Não existem documentos pendentes de pagamento")
                                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                        @Override
                                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                            sweetAlertDialog.dismissWithAnimation();
                                                        }
                                                    }).show();
                                        }


                                    }
                                })
                                .setCancelText("Cancelar")
                                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismissWithAnimation();
                                    }
                                }).show();
                    }
                    // The range dialog closes right after the error or confirmation dialog is
                    // shown; the follow-up dialogs run on their own.
                    dialogInterface.dismiss();
                }
            });

            // The negative button is used for "Emitir PDF". It runs the same validation and
            // filtering as printing, but produces a PDF.
            builder.setNegativeButton("Emitir PDF", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {


                    if (Integer.parseInt(txt_de.getText().toString().replaceAll("-", "")) > Integer.parseInt(txt_ate.getText().toString().replaceAll("-", ""))) {
                        new SweetAlertDialog(ContaCorrente.this, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Erro")
                                .setContentText("Data de inicio maior que data de fim")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismissWithAnimation();
                                    }
                                }).show();

                    } else {

                        new SweetAlertDialog(ContaCorrente.this, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText("")
                                .setContentText("Emitir extrato do cliente?")
                                .setConfirmText("Emitir")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {


                                        // Unlike the print path, this confirmation dialog is
                                        // dismissed only after the rows are built and the PDF call
                                        // returns.
                                        List<ContaCorrenteClass> l = new ArrayList<>();

                                        ContaCTabela contaCTabela = new ContaCTabela(myApplication.getDb());

                                        List<ContaC> contaCList = contaCTabela.getContaCorrenteCliente(id, txt_de.getText().toString(), txt_ate.getText().toString());

                                        for (int a = 0; a < contaCList.size(); a++) {

                                            // Same filter as printing: with the checkbox set, only
                                            // non-receipt documents whose sale record has pago
                                            // below total are kept.
                                            if (cb_em_falta.isChecked()) {
                                                if (!contaCList.get(a).getMov().equals("REC")) {

                                                    Dvenda dvenda = null;
                                                    try {
                                                        dvenda = new DvendaTabela(myApplication.getDb()).getFatura(contaCList.get(a).getMov(), contaCList.get(a).getSerie(), contaCList.get(a).getNdoc());
                                                    } catch (ParseException e) {
                                                        e.printStackTrace();
                                                    }
                                                    if (dvenda != null) {
                                                        if (dvenda.getPago() < dvenda.getTotal()) {
                                                            l.add(new ContaCorrenteClass(contaCList.get(a).getMov(), contaCList.get(a).getSerie(), contaCList.get(a).getNdoc(), DadosApp.FORMATO_DATA.format(contaCList.get(a).getData()), contaCList.get(a).getDebito(), contaCList.get(a).getCredito(), contaCList.get(a).getSaldo(), contaCList.get(a).getId()));
                                                        }
                                                    }
                                                }
                                            } else {
                                                l.add(new ContaCorrenteClass(contaCList.get(a).getMov(), contaCList.get(a).getSerie(), contaCList.get(a).getNdoc(), DadosApp.FORMATO_DATA.format(contaCList.get(a).getData()), contaCList.get(a).getDebito(), contaCList.get(a).getCredito(), contaCList.get(a).getSaldo(), contaCList.get(a).getId()));
                                            }
                                        }

                                        if (l.size() > 0) {
                                            Clientes clientes = new ClientesTabela(myApplication.getDb()).getCliente(id);

                                            CriaPDF criaPDF = new CriaPDF(ContaCorrente.this, DadosApp.getEmpresa(myApplication.getDb()));
                                            // The PDF gets the date strings too, along with the
                                            // customer, the rows and the application object.
                                            criaPDF.criaPDFExtrato(clientes,l,txt_de.getText().toString(), txt_ate.getText().toString(), myApplication);

                                        } else {
                                            new SweetAlertDialog(ContaCorrente.this, SweetAlertDialog.ERROR_TYPE)
                                                    .setTitleText("Erro")
                                                    .setContentText("Não existem documentos pendentes de pagamento")
                                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                        @Override
                                                        public void onClick(SweetAlertDialog sDialog) {
                                                            sDialog.dismissWithAnimation();
                                                        }
                                                    }).show();
                                        }
                                        sweetAlertDialog.dismissWithAnimation();

                                    }
                                })
                                .setCancelText("Cancelar")
                                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismissWithAnimation();
                                    }
                                }).show();
                    }
                    dialogInterface.dismiss();

                }
            });

            // The neutral button only closes the dialog without producing anything.
            builder.setNeutralButton("Cancelar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    dialogInterface.dismiss();
                }
            });

            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }

        // The toolbar's up arrow closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The ledger reloads whenever the settlement screen returns, even if it was cancelled, so
        // any payments made there show up.
        if (requestCode == RESULT_LIQUIDAR) {
            carregaContaCorrente2(id);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Rebuilds the list every time the activity comes to the foreground, including after
        // DocsRelacionados closes. The guard skips the call if the views were never bound.
        if (rv_ccorrente != null) {
            carregaContaCorrente2(id);
        }
    }

    /**
     * Builds the ledger straight from the sales cursor for nif. For each visible document it adds
     * a document row plus one REC row per linked receipt, and sums the document balances into
     * saldo. It fills list and the adapter but never updates tv_saldo.
     */
    private void carregaContaCorrente(String nif) {

        // Local total that shadows the field until it is copied over at the end.
        double saldo = 0;

        list = new ArrayList<>();

        DvendaTabela dvendaTabela = new DvendaTabela(myApplication.getDb());
        Cursor c = dvendaTabela.getContaCorrente(nif);

        if (c.getCount() > 0) {

            while (c.moveToNext()) {

                boolean imprime = true;


                // When this user flag is set, a document whose nrordemc field 2 differs from the
                // user id is shown only if its first related document's nrordemc field 2 matches.
                // No related documents, or a ParseException, hides it.
                if (myApplication.getUtilizador().isPermiteAcessoDocumentos()) {

                    if (!DadosApp.getNrOrdemInfo(ContaCorrente.this, c.getString(c.getColumnIndexOrThrow(DvendaTabela.nrordemc)), 2).equals(String.valueOf(myApplication.getUtilizador().getUserid()))) {

                        DdvendaTabela ddvendaTabela = new DdvendaTabela(myApplication.getDb());
                        Cursor cDdVendas = ddvendaTabela.getDocsRelacionados(c.getString(c.getColumnIndexOrThrow(DvendaTabela.tipo)), c.getInt(c.getColumnIndexOrThrow(DvendaTabela.serie)), c.getInt(c.getColumnIndexOrThrow(DvendaTabela.nrdoc)));

                        if (cDdVendas.getCount() > 0) {
                            cDdVendas.moveToNext();

                            DvendaTabela dvendaTabela1 = new DvendaTabela(myApplication.getDb());
                            Dvenda dvenda = null;
                            try {
                                dvenda = dvendaTabela1.getFatura(cDdVendas.getInt(cDdVendas.getColumnIndexOrThrow("id_dvenda")));

                                if (!DadosApp.getNrOrdemInfo(ContaCorrente.this, dvenda.getNrordemc(), 2).equals(String.valueOf(myApplication.getUtilizador().getUserid()))) {
                                    imprime = false;
                                }
                            } catch (ParseException e) {
                                Log.e("Erro Conta Corrente", "" + e.getMessage());
                                imprime = false;
                            }

                        } else {
                            imprime = false;
                        }
                    }
                }


                if (imprime) {

                    // Starts from the document's total as credit and its paid amount as debit. A
                    // credit note (NC) keeps these as they are.
                    double credito = c.getDouble(c.getColumnIndexOrThrow(DvendaTabela.total));
                    double debito = c.getDouble(c.getColumnIndexOrThrow(DvendaTabela.pago));

                    //Dvendas Facturas
                    if (c.getString(c.getColumnIndexOrThrow(DvendaTabela.tipo)).equals("FAC") || c.getString(c.getColumnIndexOrThrow(DvendaTabela.tipo)).equals("FS") || c.getString(c.getColumnIndexOrThrow(DvendaTabela.tipo)).equals("FR")) {

                        // For invoice types FAC, FS and FR, the total becomes the debit and the
                        // credit is rebuilt as the sum of the receipt values for that document.
                        debito = credito;
                        credito = 0;

                        DRecibos2Tabela dRecibos2Tabela = new DRecibos2Tabela(myApplication.getDb());
                        Cursor cRecibos = dRecibos2Tabela.getReciboFatura(c.getString(c.getColumnIndexOrThrow(DvendaTabela.tipo)), c.getInt(c.getColumnIndexOrThrow(DvendaTabela.serie)), c.getInt(c.getColumnIndexOrThrow(DvendaTabela.nrdoc)));

                        if (cRecibos.getCount() > 0) {

                            while (cRecibos.moveToNext()) {
                                credito += cRecibos.getDouble(cRecibos.getColumnIndexOrThrow("valor"));
                            }
                        }

                    } else if (c.getString(c.getColumnIndexOrThrow(DvendaTabela.tipo)).equals("NC")) {
                        //Nota Crédito: mantém os valores do documento
                    } else {
                        // Any other document type contributes nothing: both sides are zero.
                        debito = 0;
                        credito = 0;
                    }

                    // Credit is capped at the debit, so a document's balance is never positive.
                    // Example: FAC total 100 with receipts 30 and 50 gives debito 100, credito 80,
                    // saldoDoc -20. An NC with total 50 and pago 0 gets credito capped to 0 and
                    // saldoDoc 0.
                    if (credito > debito) {
                        credito = debito;
                    }

                    double saldoDoc = credito - debito;

                    // For document rows, id is the sales record ID and the date is the raw dataemi
                    // string, unlike carregaContaCorrente2, which formats a date.
                    ContaCorrenteClass ccorrente = new ContaCorrenteClass(c.getString(c.getColumnIndexOrThrow(DvendaTabela.tipo)), c.getInt(c.getColumnIndexOrThrow(DvendaTabela.serie)), c.getInt(c.getColumnIndexOrThrow(DvendaTabela.nrdoc)), c.getString(c.getColumnIndexOrThrow(DvendaTabela.dataemi)), debito, credito, saldoDoc, c.getInt(c.getColumnIndexOrThrow(DvendaTabela.ID)));
                    list.add(ccorrente);
                    // Only document balances go into the total. The receipt rows added below are
                    // listed but not summed.
                    saldo += saldoDoc;

                    // The receipt query runs again for every document type, so each receipt row
                    // follows its document in the list. Each has debit 0 and both credit and saldo
                    // equal to its valor.
                    DRecibos2Tabela dRecibos2Tabela = new DRecibos2Tabela(myApplication.getDb());
                    Cursor cRecibos = dRecibos2Tabela.getReciboFatura(c.getString(c.getColumnIndexOrThrow(DvendaTabela.tipo)), c.getInt(c.getColumnIndexOrThrow(DvendaTabela.serie)), c.getInt(c.getColumnIndexOrThrow(DvendaTabela.nrdoc)));

                    if (cRecibos.getCount() > 0) {
                        while (cRecibos.moveToNext()) {
                            ccorrente = new ContaCorrenteClass("REC", cRecibos.getInt(cRecibos.getColumnIndexOrThrow("serie")), cRecibos.getInt(cRecibos.getColumnIndexOrThrow("nrdoc")), cRecibos.getString(cRecibos.getColumnIndexOrThrow("dataemi")), 0, cRecibos.getDouble(cRecibos.getColumnIndexOrThrow("valor")), cRecibos.getDouble(cRecibos.getColumnIndexOrThrow("valor")), cRecibos.getInt(cRecibos.getColumnIndexOrThrow("reciboID")));
                            list.add(ccorrente);
                        }
                    }
                }
            }
        }

        // Copies the local total into the field that gates the settlement menu.
        this.saldo = saldo;

        // With no rows the previous adapter, if any, stays on screen.
        if (list.size() > 0) {
            rv_ccorrente.setAdapter(new ContaCorrenteAdapter(this, list, new ContaCorrenteAdapter.ItemListener() {
                @Override
                public void onItemClick(ContaCorrenteClass ccorrente) {
                    Intent intent = new Intent(ContaCorrente.this, DocsRelacionados.class);
                    intent.putExtra("id", ccorrente.getId());
                    // Receipt rows are flagged so DocsRelacionados receives the receipt's own id
                    // together with recibo=true.
                    intent.putExtra("recibo", ccorrente.getTipo().equals("REC"));
                    intent.putExtra("conta_corrente", true);
                    startActivity(intent);
                }
            }));
        }
    }

    /**
     * Current loader: builds display rows from ContaCTabela for the client id, converting each
     * entry's date with DadosApp.FORMATO_DATA. It then sets saldo, the header label and a fresh
     * adapter.
     */
    private void carregaContaCorrente2(int id) {

        ContaCTabela contaCTabela = new ContaCTabela(myApplication.getDb());
        list = new ArrayList<>();

        // Only the local parameter changes, so the id field used by the extrato handlers keeps -1.
        if (id == -1) {
            id = -2;
        }

        List<ContaC> contaCList = contaCTabela.getContaCorrenteCliente(id);

        for (int a = 0; a < contaCList.size(); a++) {

            ContaCorrenteClass ccc = new ContaCorrenteClass(contaCList.get(a).getMov(), contaCList.get(a).getSerie(), contaCList.get(a).getNdoc(), DadosApp.FORMATO_DATA.format(contaCList.get(a).getData()), contaCList.get(a).getDebito(), contaCList.get(a).getCredito(), contaCList.get(a).getSaldo(), contaCList.get(a).getId());
            list.add(ccc);
        }

        // With no rows, saldo, tv_saldo and the adapter keep whatever the previous load left,
        // which is 0 and an empty screen on first load.
        if (list.size() > 0) {
            // The balance is taken from the newest row's saldo, not summed, so each row's saldo is
            // used as the running balance up to that movement. The rows come newest first.
            saldo = list.get(0).getSaldo();

            tv_saldo.setText(DadosApp.formatoTotal.format(saldo));

            rv_ccorrente.setAdapter(new ContaCorrenteAdapter(this, list, new ContaCorrenteAdapter.ItemListener() {
                @Override
                public void onItemClick(ContaCorrenteClass ccorrente) {

                    // Receipt rows do nothing on click, which means the "recibo" extra sent below
                    // is always false.
                    if (!ccorrente.getTipo().equals("REC")) {
                        DvendaTabela dvendaTabela = new DvendaTabela(myApplication.getDb());
                        Dvenda dvenda = null;
                        int idDoc = -1;
                        try {
                            // ContaC rows carry their own id, so the sales document is looked up
                            // by type, series and number to get the id DocsRelacionados expects.
                            dvenda = dvendaTabela.getFatura(ccorrente.getTipo(), ccorrente.getSerie(), ccorrente.getNrdoc());
                            if (dvenda != null) {
                                idDoc = dvenda.getId();
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        Intent intent = new Intent(ContaCorrente.this, DocsRelacionados.class);
                        // Stays -1 when the document is not found or its lookup throws a
                        // ParseException; DocsRelacionados still opens with that id.
                        intent.putExtra("id", idDoc);
                        intent.putExtra("recibo", ccorrente.getTipo().equals("REC"));
                        intent.putExtra("conta_corrente", true);
                        startActivity(intent);
                    }
                }
            }));
        }


    }

    /**
     * One display row. It is an inner non-static class, so instances need an enclosing
     * ContaCorrente, which is why the extrato handlers create them inside the activity. Its id is
     * a sales record ID, a receipt ID or a ContaC id, depending on which loader built it.
     */
    public class ContaCorrenteClass {

        String tipo;
        int serie;
        int nrdoc;
        /**
         * Already formatted text for display and reports; it is never parsed back into a date.
         */
        String data;
        double debito;
        double credito;
        /**
         * Per-row balance. In carregaContaCorrente2 it is the running balance; in
         * carregaContaCorrente it is the document's own balance or the receipt value.
         */
        double saldo;
        int id;

        public ContaCorrenteClass(String tipo, int serie, int nrdoc, String data, double debito, double credito, double saldo, int id
        ) {
            this.tipo = tipo;
            this.serie = serie;
            this.nrdoc = nrdoc;
            this.data = data;
            this.debito = debito;
            this.credito = credito;
            this.saldo = saldo;
            this.id = id;
        }

        public String getTipo() {
            return tipo;
        }

        public int getSerie() {
            return serie;
        }

        public int getNrdoc() {
            return nrdoc;
        }

        public String getData() {
            return data;
        }

        public double getDebito() {
            return debito;
        }

        public double getCredito() {
            return credito;
        }

        public double getSaldo() {
            return saldo;
        }

        public int getId() {
            return id;
        }
    }

    /**
     * Static adapter that binds each row to list_conta_corrente and forwards clicks to the
     * listener supplied by the loader. It shows the list it was given and does not copy it.
     */
    static class ContaCorrenteAdapter extends RecyclerView.Adapter<ContaCorrenteAdapter.ViewHolder> {

        Context context;
        List<ContaCorrenteClass> arrayList;
        ItemListener itemListener;

        public ContaCorrenteAdapter(Context context, List<ContaCorrenteClass> arrayList, ItemListener itemListener) {
            this.arrayList = arrayList;
            this.context = context;
            this.itemListener = itemListener;
        }

        /**
         * Implemented by the loaders: the cursor loader opens every row, while
         * carregaContaCorrente2 opens only non-receipt rows.
         */
        public interface ItemListener {
            void onItemClick(ContaCorrenteClass ccorrente);
        }

        /**
         * Inner rather than static so its click handler can reach the adapter's itemListener.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            ContaCorrenteClass item;
            TextView tv_mov;
            TextView tv_data;
            TextView tv_credito;
            TextView tv_debito;
            TextView tv_saldo;
            ColorStateList corSaldo;
            /**
             * Kept in the holder but not looked up in the constructor below.
             */
            CardView cv;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                // Registered before any data is bound. onClick reports whichever item setData last
                // stored, so recycled holders report their current row.
                itemView.setOnClickListener(this::onClick);

                tv_mov = itemView.findViewById(R.id.tv_mov);
                tv_data = itemView.findViewById(R.id.tv_data);
                tv_credito = itemView.findViewById(R.id.tv_credito);
                tv_debito = itemView.findViewById(R.id.tv_debito);
                tv_saldo = itemView.findViewById(R.id.tv_saldo);
                corSaldo = tv_saldo.getTextColors();

            }

            public void setData(ContaCorrenteClass item) {
                this.item = item;
                tv_mov.setText(item.getTipo() + " " + item.getSerie() + "/" + item.getNrdoc());
                tv_data.setText(item.getData());
                tv_credito.setText("Crédito: " + DadosApp.formatoPreco.format(item.getCredito()));
                tv_debito.setText("Débito: " + DadosApp.formatoPreco.format(item.getDebito()));
                tv_saldo.setText("Saldo: " + DadosApp.formatoPreco.format(item.getSaldo()));

                // Negative balances are drawn in red; zero or positive balances keep the
                // layout's original colour.
                if(item.getSaldo() < 0){
                    tv_saldo.setTextColor(Color.rgb(255,0,0));
                } else {
                    tv_saldo.setTextColor(corSaldo);
                }
            }

            public void onClick(View v) {
                itemListener.onItemClick(item);
            }
        }

        @NonNull
        @Override
        public ContaCorrenteAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated against parent so layout params apply, but not attached, since the
            // RecyclerView adds the view itself.
            View v = LayoutInflater.from(context).inflate(R.layout.list_conta_corrente, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull ContaCorrenteAdapter.ViewHolder holder, int position) {
            // Rows are bound straight from the loader's list, so the position maps one-to-one onto
            // list order.
            holder.setData(arrayList.get(position));
        }

        @Override
        public int getItemCount() {
            return arrayList.size();
        }
    }
}
