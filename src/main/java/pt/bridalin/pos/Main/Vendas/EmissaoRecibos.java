/*
 * Runs the screen that settles a client's sale documents by issuing a receipt. A client picker
 * dialog opens at start. Picking a client loads the documents that getContaCorrente2 returns for
 * that client's tax number into the main list, where taps toggle a selection flag. The emit button
 * turns the selected documents into an unsaved receipt header plus two index-aligned lists: one of
 * receipt lines to be saved and one of display rows. A second dialog lets the user trim these
 * lists or change amounts, then confirming writes the receipt and its effects, starts printing and
 * reopens the client picker. The fields cliente and listDocumentos carry the chosen client and its
 * documents from selection to emission.
 */
package pt.bridalin.pos.Main.Vendas;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import pt.bridalin.pos.CriaBD.SQLite.Class.Clientes;
import pt.bridalin.pos.CriaBD.SQLite.Class.ContaC;
import pt.bridalin.pos.CriaBD.SQLite.Class.DRecibos2;
import pt.bridalin.pos.CriaBD.SQLite.Class.MovCaixa;
import pt.bridalin.pos.CriaBD.SQLite.Class.Recibos;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ClientesTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ContaCTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.DRecibos2Tabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.DvendaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.MovCaixaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.RecibosTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.SeriesTabela;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;
import pt.bridalin.pos.Utilitarios.Imprime.ImprimeDocumentoTask;

public class EmissaoRecibos extends AppCompatActivity {

    /**
     * Application object that supplies the database, the logged-in user with its permissions, the
     * cash register and its document series to every step below.
     */
    MyApplication myApplication;
    RecyclerView rv_emissao_recibos;
    Button btn_emitir_recibos;

    /**
     * Rebuilt on each client selection. The main list adapter holds the same DocumentosClass
     * objects, so selection toggles made on screen are what emissaoDocumentos reads here.
     */
    List<DocumentosClass> listDocumentos = new ArrayList<>();
    /**
     * dialogCliente is kept so selecionaCliente can close the picker. dialogDocumentos holds the
     * per-row edit menu of the emission dialog so its buttons can close it.
     */
    Dialog dialogCliente, dialogDocumentos;

    /**
     * Full client record set by selecionaCliente. emissaoDocumentos reads its id, name, address
     * and tax number, so a client must have been chosen before the emit button is used.
     */
    Clientes cliente;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emissao_recibos);

        myApplication = (MyApplication) getApplicationContext();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The action bar can be absent, so the toolbar setup is skipped when it is null.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.voltar_65);
            getSupportActionBar().setTitle("Emissão de Recibos");
        }

        rv_emissao_recibos = findViewById(R.id.rv_emissao_recibos);
        rv_emissao_recibos.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        btn_emitir_recibos = findViewById(R.id.btn_emitir_recibos);
        // Emission reads only documents flagged in listDocumentos; with no client chosen yet that
        // list is empty.
        btn_emitir_recibos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                emissaoDocumentos();
            }
        });

        // Opens the client picker straight away; the main list stays empty until a client is
        // picked.
        carregaDados();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar back arrow closes the screen; every item, including this one, is still
        // passed to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the client list from the database and shows it in a searchable dialog that has only a
     * cancel button. It runs from onCreate and again after each emission, rebuilding the list each
     * time.
     */
    private void carregaDados() {
        List<ClienteClass> listClientes = new ArrayList<>();

        ClientesTabela ct = new ClientesTabela(myApplication.getDb());
        // Each client row is either listed directly or first checked against its sales, depending
        // on the user's document-access permission.
        Cursor cursor = ct.getClientes();
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                // Without access to all documents, only clients with a sale made by the current user are listed
                if (!myApplication.getUtilizador().isPermiteAcessoDocumentos()) {
                    // The client's sale rows from permiteCliente are scanned one by one. The
                    // client is listed when getNrOrdemInfo(..., 2) of a row's nrordemc equals the
                    // current user id as text.
                    DvendaTabela dt = new DvendaTabela(myApplication.getDb());
                    Cursor cursordvenda = dt.permiteCliente(String.valueOf(cursor.getString(cursor.getColumnIndexOrThrow(ClientesTabela.ID))));
                    if (cursordvenda.getCount() > 0) {
                        while (cursordvenda.moveToNext()) {
                            String criadorDvenda = DadosApp.getNrOrdemInfo(this, cursordvenda.getString(cursordvenda.getColumnIndexOrThrow(DvendaTabela.nrordemc)), 2);
                            if (criadorDvenda.equals(String.valueOf(myApplication.getUtilizador().getUserid()))) {
                                listClientes.add(new ClienteClass(cursor.getInt(cursor.getColumnIndexOrThrow(ClientesTabela.ID)), cursor.getString(cursor.getColumnIndexOrThrow(ClientesTabela.NOME)), cursor.getString(cursor.getColumnIndexOrThrow(ClientesTabela.CONTRIB))));
                                // Stops at the first matching sale so each client is added at most
                                // once, however many of its sales match.
                                break;
                            }
                        }
                    }
                    cursordvenda.close();
                } else {
                    // With access to all documents, every client row goes into the list unchecked.
                    listClientes.add(new ClienteClass(cursor.getInt(cursor.getColumnIndexOrThrow(ClientesTabela.ID)), cursor.getString(cursor.getColumnIndexOrThrow(ClientesTabela.NOME)), cursor.getString(cursor.getColumnIndexOrThrow(ClientesTabela.CONTRIB))));
                }


            }
        }
        cursor.close();

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.popup_clientes, null);

        RecyclerView rv_clientes = view.findViewById(R.id.rv_clientes);
        final TextView txt_cliente = view.findViewById(R.id.txt_cliente);

        rv_clientes.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter copies listClientes, so filtering never alters this local list.
        final ClientesAdapter ca = new ClientesAdapter(this, listClientes);
        rv_clientes.setAdapter(ca);
        txt_cliente.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Re-filters on every edit, using the full text of the search box each time.
                ca.filter(txt_cliente.getText().toString());
            }
        });

        builder.setView(view);
        // Cancelling the picker also closes the screen, since nothing here works without a client.
        builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                finish();
            }
        });
        // Stored so the picker can be dismissed once a client has loaded.
        dialogCliente = builder.create();
        dialogCliente.show();

    }

    /**
     * Shows clients in the picker. list holds the rows on screen and arrayList the full set, from
     * which filter rebuilds list on every query.
     */
    private class ClientesAdapter extends RecyclerView.Adapter<ClientesAdapter.ViewHolder> {

        Context context;
        List<ClienteClass> list = new ArrayList<>();
        ArrayList<ClienteClass> arrayList = new ArrayList<>();

        public ClientesAdapter(Context context, List<ClienteClass> list) {
            this.context = context;
            // Both lists start as separate copies of the same clients, so clearing list while
            // filtering leaves arrayList intact.
            this.list = new ArrayList<>();
            this.list.addAll(list);
            this.arrayList = new ArrayList<>();
            this.arrayList.addAll(list);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_list_clientes, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
            viewHolder.setData(list.get(i));
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * Lowercases with the default locale and passes the query and each client's name and tax
         * number through tiraAcentos. It keeps clients whose name or tax number contains the
         * query, and an empty query restores everyone. Example: typing "51" keeps only clients
         * whose name or tax number contains "51".
         */
        public void filter(String a) {
            a = DadosApp.tiraAcentos(a.toLowerCase(Locale.getDefault()));
            list.clear();
            if (a.length() == 0) {
                list.addAll(arrayList);
            } else {
                for (ClienteClass c : arrayList) {
                    if (DadosApp.tiraAcentos(c.getNome().toLowerCase(Locale.getDefault())).contains(a) || DadosApp.tiraAcentos(c.getContrib().toLowerCase(Locale.getDefault())).contains(a)) {
                        list.add(c);
                    }
                }
            }
            // A full refresh, because any number of rows may appear or vanish on a single
            // keystroke.
            notifyDataSetChanged();
        }

        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            TextView tv_nome, tv_contrib;
            CardView cv;
            /**
             * The client bound last, so a click always acts on the row currently shown after
             * recycling.
             */
            ClienteClass clientes;

            public ViewHolder(@NonNull final View itemView) {
                super(itemView);

                tv_nome = itemView.findViewById(R.id.tv_nome);
                tv_contrib = itemView.findViewById(R.id.tv_contrib);

                cv = itemView.findViewById(R.id.cv);
                cv.setOnClickListener(this);
            }

            public void setData(ClienteClass clienteClass) {
                clientes = clienteClass;

                // Concatenating with "" shows a null value as the text "null" rather than
                // throwing.
                tv_nome.setText("" + clienteClass.getNome());
                tv_contrib.setText("" + clienteClass.getContrib());

            }

            @Override
            public void onClick(View view) {
                // Hands the tapped client to the activity, which loads its documents and closes
                // this picker.
                selecionaCliente(clientes);
            }
        }
    }

    /**
     * Builds an unsaved receipt header for cliente. For each selected document it appends a
     * DRecibos2 line and an EmissaoDocs row at the same index of two lists, then shows them in an
     * emission dialog. With nothing selected, only an error alert appears. The dialog edits both
     * lists in place, and its Emitir button saves whatever they hold at that moment.
     */
    private void emissaoDocumentos() {
        if (cliente == null) {
            return;
        }
        // Header takes the cash register's series, a number from geraNrRecibo, the current date,
        // the client's details and a 9-length string from generateUniqueString. Its total is only
        // set at confirmation, after any edits.
        final Recibos recibos = new Recibos(-1, myApplication.getCaixa().getSerieDocumentos().getSerie(), DadosApp.geraNrRecibo(myApplication), 1, 2, new Date(), new Date(), "", 0, 0, cliente.getId() + "", cliente.getNome(), cliente.getMorada(), cliente.getLocali(), cliente.getCp(), cliente.getContrib(), "NU", myApplication.getCaixa().getCodigo(), 1, "", null, "", "", "", 0, "EUR", DadosApp.generateUniqueString(9), DadosApp.generateNrOrdem(myApplication), "", "", 0, false);
        final List<DRecibos2> listRecibos = new ArrayList<>();
        final List<EmissaoDocs> listEmissaoDocs = new ArrayList<>();
        for (final DocumentosClass dc : listDocumentos) {
            if (dc.isSelecionado()) {
                // Each line points back to its source document by series, type, parsed issue date
                // and number, and carries the receipt's series and number. Its receipt id is
                // filled in after the header is inserted.
                listRecibos.add(new DRecibos2(-1, recibos.getSerie(), recibos.getNrdoc(), dc.getSerie(), dc.getTipo(), DadosApp.tryParseDate(dc.getDataemi()), dc.getNrdoc(), 0, (dc.getTotal() - dc.getPago()), DadosApp.generateNrOrdem(myApplication), -1, false));
                // liquido takes the document total, a_liquidar the total minus what is paid, and
                // pago the paid amount. Example: total 100.00 with 40.00 paid gives 60.00 to
                // settle.
                listEmissaoDocs.add(new EmissaoDocs(dc.getTipo(), dc.getSerie(), dc.getNrdoc(), dc.getDataemi(), dc.getCliente(), dc.getNif(), dc.getTotal(), (dc.getTotal() - dc.getPago()), dc.getPago()));
            }
        }
        if (listEmissaoDocs.size() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View view = LayoutInflater.from(this).inflate(R.layout.popup_emissao_recibos, null);

            RecyclerView rv_documentos = view.findViewById(R.id.rv_documentos);
            rv_documentos.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            // The adapter copies the display rows but shares listRecibos, so amount edits and
            // removals there change the lines that Emitir saves.
            EmitirRecibosAdapter ea = new EmitirRecibosAdapter(this, recibos, listEmissaoDocs, listRecibos);
            rv_documentos.setAdapter(ea);

            builder.setView(view);
            builder.setPositiveButton("Emitir", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Permission is checked only at emission, so a user without it can still pick
                    // a client and select documents.
                    if (myApplication.getUtilizador().isPermiteEmitirRecibos()) {
                        // Every row may have been removed in the dialog, leaving no line to emit.
                        if (listRecibos.size() > 0) {
                            new SweetAlertDialog(EmissaoRecibos.this, SweetAlertDialog.WARNING_TYPE)
                                    .setTitleText("")
                                    .setContentText("Confirma os documetos a emitir recibos?")
                                    .setConfirmText("Continuar")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            // Sums the line values as they stand after edits.
                                            // Example: lines of 30.00 and 20.50 give a receipt
                                            // total of 50.50.
                                            double valorTotal = 0;
                                            for (DRecibos2 di : listRecibos) {
                                                valorTotal += di.getValor();
                                            }
                                            // The total is set before the insert and before
                                            // signing, because the signature takes it as an input.
                                            recibos.setTotal(valorTotal);
                                            RecibosTabela rt = new RecibosTabela(myApplication.getDb());
                                            // All writes of this receipt are one transaction, kept
                                            // only when the header and every line were saved.
                                            myApplication.getDb().beginTransaction();
                                            // The returned row id is cast to int. A positive id
                                            // counts as success; any other value skips all later
                                            // writes and leads to the error alert.
                                            int idrecibo = (int) rt.insert(recibos);
                                            if (idrecibo > 0) {
                                                try {
                                                    // The signature is built from getChaveAnterior for
                                                    // REC in this series plus nrordemc, type, series,
                                                    // number and total, then stored on the new row. An
                                                    // exception here is only printed, and the lines and
                                                    // later entries are still written.
                                                    String assinatura = DadosApp.assinaturaDoc(DadosApp.getChaveAnterior(EmissaoRecibos.this, myApplication, "REC", recibos.getSerie()), recibos.getNrordemc(), "REC", recibos.getSerie(), recibos.getNrdoc(), recibos.getTotal());
                                                    RecibosTabela rt1 = new RecibosTabela(myApplication.getDb());
                                                    rt1.atualizaHash(idrecibo, assinatura);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            boolean sucesso = true;
                                            boolean sucessoDrecibos = true;
                                            if (idrecibo > 0) {
                                                for (DRecibos2 dr : listRecibos) {
                                                    // Each line gets the new header id before it is
                                                    // inserted, linking it to this receipt.
                                                    dr.setRecibosId(idrecibo);
                                                    // Once one line insert fails, sucessoDrecibos stays
                                                    // false and the remaining lines are skipped. The
                                                    // header and lines written before the failure are
                                                    // rolled back below.
                                                    if (sucessoDrecibos) {
                                                        DRecibos2Tabela drt = new DRecibos2Tabela(myApplication.getDb());
                                                        if (drt.insereDados(dr)) {
                                                            DvendaTabela dt = new DvendaTabela(myApplication.getDb());
                                                            // Looks up the source document's stored paid amount
                                                            // and row id by type, series and number. If no row
                                                            // matches, only the paid update is skipped.
                                                            Cursor dRecibosCursor = dt.getTotal_Pago(dr.getTipo(), dr.getSerie(), dr.getFatura());
                                                            if (dRecibosCursor.getCount() > 0) {
                                                                dRecibosCursor.moveToNext();
                                                                DvendaTabela dt1 = new DvendaTabela(myApplication.getDb());
                                                                // New paid amount = stored paid + this line's value.
                                                                // Example: 40.00 already paid and 60.00 settled here
                                                                // stores 100.00.
                                                                dt1.atualizaTotalPagoFat((dRecibosCursor.getDouble(dRecibosCursor.getColumnIndexOrThrow(DvendaTabela.pago)) + dr.getValor()), dRecibosCursor.getInt(dRecibosCursor.getColumnIndexOrThrow(DvendaTabela.ID)));
                                                            }
                                                            dRecibosCursor.close();
                                                        } else {
                                                            sucessoDrecibos = false;
                                                        }
                                                    }
                                                }
                                                // The current-account entry, cash movement, series
                                                // step and printing only happen when every line was
                                                // written.
                                                if (sucessoDrecibos) {
                                                    // getCodigo holds the client id as text, set from
                                                    // cliente.getId() + "", so Integer.valueOf turns it
                                                    // back into the account key.
                                                    double valor_C_Atual = new ContaCTabela(myApplication.getDb()).retornaSaldo(Integer.valueOf(recibos.getCodigo()));
                                                    double valor_Caixa_Atual = new MovCaixaTabela(myApplication.getDb(), myApplication.getCaixa().getId()).getSaldo();
                                                    // The running balance stored is the current balance
                                                    // plus the receipt total. Example: 150.00 + 50.50
                                                    // stores 200.50. The total is passed with 0 beside
                                                    // it.
                                                    ContaC saidaCC = new ContaC(-1, Integer.valueOf(recibos.getCodigo()), "", recibos.getDataemi(), "REC", recibos.getSerie(), recibos.getNrdoc(), 0, recibos.getTotal(), (valor_C_Atual + recibos.getTotal()), false);
                                                    ContaCTabela ccdb = new ContaCTabela(myApplication.getDb());
                                                    ccdb.insereContaC(saidaCC);
                                                    // Cash entry of type REC with "E", for the receipt
                                                    // total, carrying the cash balance read just before
                                                    // it was created.
                                                    MovCaixa s = new MovCaixa("REC", "E", "N", "", new Date(), DadosApp.generateNrOrdem(myApplication), -1, recibos.getSerie(), String.valueOf(recibos.getNrdoc()), 1, recibos.getTotal(), recibos.getTotal(), 0, 0, 0, valor_Caixa_Atual);
                                                    MovCaixaTabela scd = new MovCaixaTabela(myApplication.getDb(), myApplication.getCaixa().getId());
                                                    scd.insert(s);
                                                    SeriesTabela st = new SeriesTabela(myApplication.getDb());
                                                    // Runs after all records are written, so the series
                                                    // only steps for a receipt whose lines were all
                                                    // saved.
                                                    st.incrementaSerie("REC", recibos.getSerie());
                                                    // Printing runs as a task, using the header and the
                                                    // line list exactly as saved.
                                                    ImprimeDocumentoTask p = new ImprimeDocumentoTask(EmissaoRecibos.this, recibos, listRecibos, DadosApp.getEmpresa(myApplication));
                                                    p.execute();
                                                }
                                                // Reopens the client picker after any saved header,
                                                // even when a line failed. The main list keeps the
                                                // old documents until a client is picked again.
                                                carregaDados();
                                            } else {
                                                sucesso = false;
                                            }
                                            // A failure undoes the header, its hash and the lines
                                            // and paid amounts saved before it, so no partial
                                            // receipt keeps the number the series still offers.
                                            if (sucesso && sucessoDrecibos) {
                                                myApplication.getDb().setTransactionSuccessful();
                                            }
                                            myApplication.getDb().endTransaction();

                                            // One alert covers both a failed header insert and a
                                            // failed line insert.
                                            if (!(sucesso && sucessoDrecibos)) {
                                                new SweetAlertDialog(EmissaoRecibos.this, SweetAlertDialog.ERROR_TYPE)
                                                        .setTitleText("Erro")
                                                        .setContentText("Ocorreu um erro ao emitir os recibos selecionados")
                                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                            @Override
                                                            public void onClick(SweetAlertDialog sDialog) {
                                                                sDialog.dismissWithAnimation();
                                                            }
                                                        })
                                                        .show();
                                            }
                                            // Closes the confirmation alert and then the emission
                                            // dialog; both close whether emission succeeded or
                                            // not.
                                            sweetAlertDialog.dismissWithAnimation();
                                            dialogInterface.dismiss();
                                        }
                                    })
                                    .setCancelText("Cancelar")
                                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.dismissWithAnimation();
                                        }
                                    })
                                    .show();

                        } else {
                            new SweetAlertDialog(EmissaoRecibos.this, SweetAlertDialog.ERROR_TYPE)
                                    .setTitleText("Erro")
                                    .setContentText("Selecione um documento com recibos pendentes")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.dismissWithAnimation();
                                        }
                                    })
                                    .show();
                        }
                    } else {
                        new SweetAlertDialog(EmissaoRecibos.this, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Erro")
                                .setContentText("Erro ao emitir recibo!\nUtilizador sem permissões para emitir recibos!")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismissWithAnimation();
                                    }
                                })
                                .show();
                    }
                }
            });
            builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // Cancelling drops the header and lines; nothing has been written at this
                    // point.
                    dialog.dismiss();
                }
            });
            builder.create().show();

        } else {
            new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Erro")
                    .setContentText("Sem recibos selecionados")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismissWithAnimation();
                        }
                    })
                    .show();
        }
    }

    private boolean valorInvalido(String texto) {
        try {
            return Double.valueOf(texto) <= 0;
        } catch (NumberFormatException e) {
            return true;
        }
    }

    /**
     * Lists the documents about to be settled. Each row opens a menu that either changes the
     * amount to settle or removes the document, keeping the display rows and the shared receipt
     * lines aligned by index.
     */
    public class EmitirRecibosAdapter extends RecyclerView.Adapter<EmitirRecibosAdapter.ViewHolder> {

        Context context;
        /**
         * Header of the receipt being built; rows take the client name and NIF from it, not from
         * each document.
         */
        Recibos recibo;
        List<EmissaoDocs> emissaoDocsList;
        List<DRecibos2> dRecibosList;

        public EmitirRecibosAdapter(Context context, Recibos recibo, List<EmissaoDocs> emissaoDocsList, List<DRecibos2> dRecibosList) {
            this.context = context;
            this.recibo = recibo;
            this.emissaoDocsList = new ArrayList<>();
            // A private copy of the display rows, while dRecibosList stays the caller's list.
            this.emissaoDocsList.addAll(emissaoDocsList);
            // Shared with the caller so removed documents are not emitted
            this.dRecibosList = dRecibosList;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.lv_liquidar, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
            // The position is passed so a row can edit the matching index in both lists.
            viewHolder.setData(emissaoDocsList.get(i), i);
        }

        @Override
        public int getItemCount() {
            return emissaoDocsList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            TextView tv_doc, tv_data, tv_cliente, tv_pago, tv_nif, tv_total;
            CardView cv;
            EmissaoDocs emissaoDocs;
            /**
             * Index into both emissaoDocsList and dRecibosList. It is refreshed on every bind, and
             * notifyDataSetChanged after edits and removals rebinds rows so it stays current.
             */
            int posicao;

            public ViewHolder(@NonNull final View itemView) {
                super(itemView);

                tv_doc = itemView.findViewById(R.id.tv_doc);
                tv_data = itemView.findViewById(R.id.tv_data);
                tv_cliente = itemView.findViewById(R.id.tv_cliente);
                tv_pago = itemView.findViewById(R.id.tv_pago);
                tv_nif = itemView.findViewById(R.id.tv_nif);
                tv_total = itemView.findViewById(R.id.tv_total);

                cv = itemView.findViewById(R.id.cv);
                cv.setOnClickListener(this);
            }

            public void setData(EmissaoDocs emissaoDocs, int posicao) {
                this.posicao = posicao;
                this.emissaoDocs = emissaoDocs;
                tv_doc.setText("Doc: " + emissaoDocs.getTipo() + "-" + emissaoDocs.getSerie() + "/" + emissaoDocs.getNrdoc());
                tv_data.setText("Data: " + emissaoDocs.getDataemi());
                tv_cliente.setText("" + recibo.getNome());
                // "A liquidar" shows the amount this receipt settles; "Total" shows the document's
                // full total.
                tv_pago.setText("A liquidar: " + DadosApp.formatoPreco.format(emissaoDocs.getA_liquidar()));
                tv_nif.setText("NIF: " + recibo.getContrib());
                tv_total.setText("Total: " + DadosApp.formatoPreco.format(emissaoDocs.getLiquido()));
            }

            @Override
            public void onClick(View view) {
                // A row tap opens a small menu. It is stored in dialogDocumentos so either button
                // can close it.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                View editaDocumento = LayoutInflater.from(EmissaoRecibos.this).inflate(R.layout.popup_edita_emissao_recibos, null);

                Button btn_altera_pago = editaDocumento.findViewById(R.id.btn_altera_pago);
                Button btn_remover = editaDocumento.findViewById(R.id.btn_remover);

                btn_altera_pago.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        LayoutInflater inflater = LayoutInflater.from(context);
                        View dialogView = inflater.inflate(R.layout.popup_valor_liquidar, null);
                        final EditText txt_a_liquidar = dialogView.findViewById(R.id.txt_a_liquidar);
                        builder.setView(dialogView);
                        builder.setPositiveButton("Guardar", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int i) {
                                // Empty text is rejected before any parsing, and the dialog then
                                // closes with the amount unchanged.
                                if (txt_a_liquidar.getText().toString().isEmpty()) {
                                    new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                                            .setTitleText("Erro")
                                            .setContentText("Valor inserido inválido")
                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sDialog) {
                                                    sDialog.dismissWithAnimation();
                                                }
                                            })
                                            .show();
                                } else {
                                    // Text that does not parse, zero or a negative amount is
                                    // rejected with the same alert.
                                    if (valorInvalido(txt_a_liquidar.getText().toString())) {
                                        new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                                                .setTitleText("Erro")
                                                .setContentText("Valor inserido inválido")
                                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                    @Override
                                                    public void onClick(SweetAlertDialog sDialog) {
                                                        sDialog.dismissWithAnimation();
                                                    }
                                                })
                                                .show();
                                    } else {
                                        // Cap the amount at what is still owed on the document
                                        if (Double.valueOf(txt_a_liquidar.getText().toString()) > (emissaoDocs.getLiquido() - emissaoDocs.getPago())) {
                                            // Example: total 100.00 with 40.00 paid, so entering
                                            // 80 rewrites the box to 60.0 before it is read again.
                                            txt_a_liquidar.setText("" + (emissaoDocs.getLiquido() - emissaoDocs.getPago()));
                                        }
                                        // The display row and the receipt line at the same index
                                        // get the same amount, so what is shown matches what is
                                        // saved.
                                        EmissaoDocs ed = emissaoDocsList.get(posicao);
                                        ed.setA_liquidar(Double.valueOf(txt_a_liquidar.getText().toString()));
                                        emissaoDocsList.set(posicao, ed);
                                        DRecibos2 dr = dRecibosList.get(posicao);
                                        dr.setValor(Double.valueOf(txt_a_liquidar.getText().toString()));
                                        dRecibosList.set(posicao, dr);
                                        notifyDataSetChanged();
                                    }
                                }
                                // Closes the amount dialog on every branch, including after an
                                // error alert.
                                dialog.dismiss();
                            }
                        });
                        builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
                        builder.create().show();
                        // The row menu closes as soon as the amount dialog opens.
                        dialogDocumentos.dismiss();
                    }
                });
                btn_remover.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removing the same index from both lists keeps them aligned. Example:
                        // removing row 1 of three moves the old row 2 to index 1 in both lists.
                        emissaoDocsList.remove(posicao);
                        dRecibosList.remove(posicao);
                        notifyItemRemoved(posicao);
                        notifyItemRangeChanged(posicao, emissaoDocsList.size());
                        notifyDataSetChanged();
                        // Closes the row menu once its document is gone.
                        dialogDocumentos.dismiss();
                    }
                });
                builder.setView(editaDocumento);
                dialogDocumentos = builder.create();
                dialogDocumentos.show();
            }
        }

    }

    /**
     * Loads the full client by tax number, because ClienteClass carries only id, name and tax
     * number. A null result shows an error and leaves the picker open. Otherwise it rebuilds
     * listDocumentos from getContaCorrente2 and shows it, or, when there are no documents, shows
     * an error that closes the screen.
     */
    private void selecionaCliente(ClienteClass clienteClass) {
        cliente = new ClientesTabela(myApplication.getDb()).getClienteContrib(clienteClass.getContrib());
        if (cliente != null) {
            if (dialogCliente != null) {
                if (dialogCliente.isShowing()) {
                    dialogCliente.dismiss();
                }
            }
            // A new list each time, so a previous client's documents and selections never carry
            // over into emission.
            listDocumentos = new ArrayList<>();
            Cursor cursor = new DvendaTabela(myApplication.getDb()).getContaCorrente2(clienteClass.getContrib());
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    // Every document starts unselected. The paid amount is passed before the
                    // total, following the constructor's order.
                    listDocumentos.add(new DocumentosClass(cursor.getString(cursor.getColumnIndexOrThrow(DvendaTabela.tipo)), cursor.getInt(cursor.getColumnIndexOrThrow(DvendaTabela.serie)), cursor.getInt(cursor.getColumnIndexOrThrow(DvendaTabela.nrdoc)), cursor.getString(cursor.getColumnIndexOrThrow(DvendaTabela.dataemi)), cursor.getString(cursor.getColumnIndexOrThrow(DvendaTabela.nome)), clienteClass.getContrib(), cursor.getDouble(cursor.getColumnIndexOrThrow(DvendaTabela.pago)), cursor.getDouble(cursor.getColumnIndexOrThrow(DvendaTabela.total)), false));
                }
                cursor.close();
                // A new adapter replaces the previous one; its rows share the objects in
                // listDocumentos.
                rv_emissao_recibos.setAdapter(new EmissaoRecibosAdapter(this, listDocumentos));
            } else {
                cursor.close();
                new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Erro")
                        .setContentText("Este cliente não contem pagamentos em atraso")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                                // With no documents for the client there is nothing to settle, so
                                // the screen closes after the alert.
                                finish();
                            }
                        })
                        .show();
            }
        } else {
            new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Erro")
                    .setContentText("Ocorreu um erro ao carregar o cliente")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismissWithAnimation();
                        }
                    })
                    .show();
        }

    }

    /**
     * Shows the chosen client's documents. Its list is a copy, but it holds the same
     * DocumentosClass objects as listDocumentos, so toggling a row changes what emissaoDocumentos
     * sees.
     */
    private class EmissaoRecibosAdapter extends RecyclerView.Adapter<EmissaoRecibosAdapter.ViewHolder> {

        Context context;
        List<DocumentosClass> list;

        public EmissaoRecibosAdapter(Context context, List<DocumentosClass> list) {
            this.context = context;
            this.list = new ArrayList<>();
            this.list.addAll(list);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.lv_liquidar, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
            viewHolder.setData(list.get(i));
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            TextView tv_doc, tv_data, tv_cliente, tv_pago, tv_nif, tv_total;
            CardView cv;
            DocumentosClass documento;

            public ViewHolder(@NonNull final View itemView) {
                super(itemView);

                tv_doc = itemView.findViewById(R.id.tv_doc);
                tv_data = itemView.findViewById(R.id.tv_data);
                tv_cliente = itemView.findViewById(R.id.tv_cliente);
                tv_pago = itemView.findViewById(R.id.tv_pago);
                tv_nif = itemView.findViewById(R.id.tv_nif);
                tv_total = itemView.findViewById(R.id.tv_total);

                cv = itemView.findViewById(R.id.cv);
                cv.setOnClickListener(this);
            }

            public void setData(DocumentosClass documentosClass) {
                this.documento = documentosClass;
                tv_doc.setText("Doc: " + documentosClass.getTipo() + "-" + documentosClass.getSerie() + "/" + documentosClass.getNrdoc());
                tv_data.setText("Data: " + documentosClass.getDataemi());
                tv_cliente.setText("" + documentosClass.getCliente());
                tv_pago.setText("Pago: " + DadosApp.formatoPreco.format(documentosClass.getPago()));
                tv_nif.setText("NIF: " + documentosClass.getNif());
                tv_total.setText("Total: " + DadosApp.formatoPreco.format(documentosClass.getTotal()));
                // The card colour is set from the item on every bind, so a recycled card shows its
                // new item's selection, not the old one's.
                cv.setCardBackgroundColor((documentosClass.isSelecionado()) ? context.getResources().getColor(R.color.cor_selecao_lista) : context.getResources().getColor(R.color.mdtp_date_picker_text_disabled));
            }

            @Override
            public void onClick(View view) {
                // Flips the flag on the shared object and recolours the card directly, so no
                // adapter refresh is needed.
                documento.setSelecionado(!documento.isSelecionado());
                cv.setCardBackgroundColor((documento.isSelecionado()) ? context.getResources().getColor(R.color.cor_selecao_lista) : context.getResources().getColor(R.color.mdtp_date_picker_text_disabled));
            }
        }

    }

    /**
     * Slim client row for the picker; its tax number is the key selecionaCliente uses to load the
     * full record.
     */
    private class ClienteClass {

        int id;
        String nome, contrib;

        public ClienteClass(int id, String nome, String contrib) {
            this.id = id;
            this.nome = nome;
            this.contrib = contrib;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getNome() {
            return nome;
        }

        public void setNome(String nome) {
            this.nome = nome;
        }

        public String getContrib() {
            return contrib;
        }

        public void setContrib(String contrib) {
            this.contrib = contrib;
        }

    }

    /**
     * One document in the main list. The selection flag is its only value that changes after
     * loading, and emissaoDocumentos reads it to decide what to settle.
     */
    class DocumentosClass {

        String tipo;
        int serie, nrdoc;
        String dataemi, cliente, nif;
        double pago, total;
        boolean selecionado;

        public DocumentosClass(String tipo, int serie, int nrdoc, String dataemi, String cliente, String nif, double pago, double total, boolean selecionado) {
            this.tipo = tipo;
            this.serie = serie;
            this.nrdoc = nrdoc;
            this.dataemi = dataemi;
            this.cliente = cliente;
            this.nif = nif;
            this.pago = pago;
            this.total = total;
            this.selecionado = selecionado;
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

        public String getDataemi() {
            return dataemi;
        }

        public String getCliente() {
            return cliente;
        }

        public String getNif() {
            return nif;
        }

        public double getPago() {
            return pago;
        }

        public double getTotal() {
            return total;
        }

        public boolean isSelecionado() {
            return selecionado;
        }

        public void setSelecionado(boolean selecionado) {
            this.selecionado = selecionado;
        }
    }

    /**
     * One row of the emission dialog. After creation only a_liquidar changes, through the amount
     * edit. liquido and pago set the cap for that amount.
     */
    class EmissaoDocs {

        String tipo;
        int serie, nrdoc;
        String dataemi, cliente, nif;
        double liquido, a_liquidar, pago;

        public EmissaoDocs(String tipo, int serie, int nrdoc, String dataemi, String cliente, String nif, double liquido, double a_liquidar, double pago) {
            this.tipo = tipo;
            this.serie = serie;
            this.nrdoc = nrdoc;
            this.dataemi = dataemi;
            this.cliente = cliente;
            this.nif = nif;
            this.liquido = liquido;
            this.a_liquidar = a_liquidar;
            this.pago = pago;
        }

        public String getTipo() {
            return tipo;
        }

        public void setTipo(String tipo) {
            this.tipo = tipo;
        }

        public int getSerie() {
            return serie;
        }

        public void setSerie(int serie) {
            this.serie = serie;
        }

        public int getNrdoc() {
            return nrdoc;
        }

        public void setNrdoc(int nrdoc) {
            this.nrdoc = nrdoc;
        }

        public String getDataemi() {
            return dataemi;
        }

        public void setDataemi(String dataemi) {
            this.dataemi = dataemi;
        }

        public String getCliente() {
            return cliente;
        }

        public void setCliente(String cliente) {
            this.cliente = cliente;
        }

        public String getNif() {
            return nif;
        }

        public void setNif(String nif) {
            this.nif = nif;
        }

        public double getLiquido() {
            return liquido;
        }

        public void setLiquido(double liquido) {
            this.liquido = liquido;
        }

        public double getA_liquidar() {
            return a_liquidar;
        }

        public void setA_liquidar(double a_liquidar) {
            this.a_liquidar = a_liquidar;
        }

        public double getPago() {
            return pago;
        }

        public void setPago(double pago) {
            this.pago = pago;
        }
    }

}
