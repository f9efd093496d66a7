/*
 * Issues a receipt for a payment against an existing sale document and then prints it or turns it
 * into a PDF. emiteRecibo2 first checks the NIF and adds the payment to the invoice's paid total.
 * It then takes the next receipt number from the series table and saves the receipt header with a
 * chained signature, plus a line linking it to the invoice. After that it records the cash
 * movement and the client's current-account entry, and moves the series number on. The fields
 * pagou, tipo_Rec, serie_Rec and nrDoc_Rec must hold the payment and the invoice key before
 * emiteRecibo2 runs.
 */
package pt.bridalin.pos.Main.Vendas;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.util.Log;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;
import java.text.ParseException;
import java.util.Date;
import pt.bridalin.pos.CriaBD.SQLite.Class.Clientes;
import pt.bridalin.pos.CriaBD.SQLite.Class.ContaC;
import pt.bridalin.pos.CriaBD.SQLite.Class.DRecibos2;
import pt.bridalin.pos.CriaBD.SQLite.Class.Dvenda;
import pt.bridalin.pos.CriaBD.SQLite.Class.Empresa;
import pt.bridalin.pos.CriaBD.SQLite.Class.MovCaixa;
import pt.bridalin.pos.CriaBD.SQLite.Class.Recibos;
import pt.bridalin.pos.CriaBD.SQLite.Class.Series;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ClientesTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ContaCTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.DRecibos2Tabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.DvendaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.EmpresaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.MovCaixaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.RecibosTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.SeriesTabela;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.Utilitarios.DateDialog;
import pt.bridalin.pos.Utilitarios.Imprime.ImprimeDocumentoTask;
import pt.bridalin.pos.Utilitarios.PDF.CriaPDF;

/**
 * Activity that issues receipts; all its work in this code runs in emiteRecibo2, which reads the
 * screen widgets and the payment fields below.
 */
public class Emite extends AppCompatActivity implements DateDialog.SelectData {

    Button btnEmitir;
    EditText txtNif;

    ToggleButton tbDinh;
    ToggleButton tbCheque;
    ToggleButton tbMB;
    EditText txt_pais1;

    /**
     * Amount paid in this receipt; it is the receipt total, the amount added to the invoice and
     * the current-account credit, and it is hashed into the signature.
     */
    double pagou;
    /**
     * Only passed to the PDF builder; the receipt itself uses pagou.
     */
    double total;
    /**
     * serie_Rec, nrDoc_Rec and tipo_Rec together identify the invoice being settled, and getFatura
     * uses them to look it up.
     */
    private int serie_Rec;
    private int nrDoc_Rec;
    private String tipo_Rec;
    /**
     * A field rather than a local so the anonymous print runnables can read the final copy count.
     */
    private int nrVias;

    String nrdoc;
    String tipo;
    String serie;

    /**
     * Passed to CriaPDF when no print zone is set.
     */
    String userid;

    MyApplication myApplication;
    private CheckBox cb_valoriza;

    /**
     * Runs the whole receipt in one pass on the calling thread; the only background work is the
     * multi-copy print loop started near the end.
     */
    private void emiteRecibo2() {

        // The NIF check only blocks when the country field is exactly "PT"; any other country
        // skips validation.
        if(!DadosApp.validaNIF(txtNif.getText().toString()) && txt_pais1.getText().toString().equals("PT")){
            new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Erro")
                    .setContentText("NIF inválido")
                    .setConfirmText("Ok")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismissWithAnimation();
                        }
                    })
                    .show();
            // Returns before any database write, so a rejected NIF leaves the invoice, series and
            // cash untouched.
            return;
        }

        Series serie2;
        Dvenda dven = null;
        DRecibos2 drc;
        // Stays 0 if the invoice is not found or its data fails to parse, so the new paid total
        // becomes just pagou.
        double pagamentos = 0;

        RecibosTabela fdb = new RecibosTabela(myApplication.getDb());

        try {
            dven  = new DvendaTabela(myApplication.getDb()).getFatura(tipo_Rec,serie_Rec,nrDoc_Rec);
            if(dven != null) {
                pagamentos = dven.getPago();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The invoice's new paid total is the previous payments plus this one, e.g. 30.00 already
        // paid plus pagou 20.00 gives 50.00.
        boolean atualizado = new DvendaTabela(myApplication.getDb()).atualizaTotalPagoFat(pagamentos + pagou, dven.getId());

        // A failed update only shows a dialog; the method goes on and still issues the receipt.
        if(!atualizado){
            new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Erro")
                    .setContentText("Não foi possivel atualizar a fatura")
                    .setConfirmText("Ok")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismissWithAnimation();
                        }
                    })
                    .show();
        }
        // Default receipt number used when the series table has no REC row for the current series.
        int ser2 = 1;

        Cursor c = new SeriesTabela(myApplication.getDb()).getNrDoc("REC",myApplication.getSerie());
        if (c.getCount() > 0) {
            c.moveToNext();
            // The stored numero is the number this receipt takes; serie2 holds numero+1 so that
            // updateSerie later moves the series on. With numero 7, the receipt is number 7 and
            // the series is saved as 8.
            ser2     = c.getInt(c.getColumnIndexOrThrow("numero")) ;
            int serie1     = c.getInt(c.getColumnIndexOrThrow("serie"));
            String vali     = c.getString(c.getColumnIndexOrThrow("validacao")) ;
            int idx     = c.getInt(c.getColumnIndexOrThrow("_id")) ;
            serie2 = new Series("REC",  serie1 ,    ser2+1,  vali,   idx,   false);
        } else {
            serie2 = null;
        }

        if(c != null) {
            c.close();
        }

        Recibos fd;

        //Verifica se existe cliente
        Clientes contrib = null;
        // Clients are looked up by NIF only when one was typed; an empty field always falls back
        // to the invoice's customer data.
        if(!txtNif.getText().toString().isEmpty()) {
            contrib = new ClientesTabela(myApplication.getDb()).getClienteContrib(txtNif.getText().toString());
        }
        // A known client supplies the code (its id), name and address; otherwise the invoice's
        // code, name and address are used with the NIF exactly as typed. Both branches set pagou
        // as the total, EUR as the currency, a 9-character unique string and two generated order
        // numbers.
        if(contrib != null) {
            fd = new Recibos(
                    -1,
                    myApplication.getSerie(),
                    ser2,
                    1,
                    2,
                    new Date(),
                    new Date(),
                    "",
                    0,
                    0,
                    ""+contrib.getId(),
                    contrib.getNome(),
                    contrib.getMorada(),
                    contrib.getLocali(),
                    contrib.getCp(),
                    contrib.getContrib(),
                    "",
                    ((myApplication.getCaixa() != null) ? "" + myApplication.getCaixa().getId() : ""),
                    0,
                    "",
                    null,
                    "",
                    "",
                    "",
                    pagou,
                    "EUR",
                    DadosApp.generateUniqueString(9),
                    DadosApp.generateNrOrdem(myApplication),
                    DadosApp.generateNrOrdem(myApplication),
                    "",
                    0,
                    false
            );
        }else{
            fd = new Recibos(
                    -1,
                    myApplication.getSerie(),
                    ser2,
                    1,
                    2,
                    new Date(),
                    new Date(),
                    "",
                    0,
                    0,
                    dven.getCodigo(),
                    dven.getNome(),
                    dven.getMorada(),
                    dven.getLocali(),
                    dven.getCp(),
                    txtNif.getText().toString(),
                    "",
                    ((myApplication.getCaixa() != null) ? "" + myApplication.getCaixa().getId() : ""),
                    0,
                    "",
                    null,
                    "",
                    "",
                    "",
                    pagou,
                    "EUR",
                    DadosApp.generateUniqueString(9),
                    DadosApp.generateNrOrdem(myApplication),
                    DadosApp.generateNrOrdem(myApplication),
                    "",
                    0,
                    false
            );
        }

        // Guards against reusing a receipt number: if a receipt line already exists for this
        // series and number, nothing is inserted and the error dialog is shown instead.
        if(!new DRecibos2Tabela(myApplication.getDb()).existeReciboNr(fd.getSerie(),fd.getNrdoc())) {
            // insereDados returns the new row id; only a positive id gets a signature.
            int idtmp = (int) fdb.insereDados(fd);
            if(idtmp > 0) {

                try {
                    // The signature chains onto the previous REC key for this series and covers
                    // the order number, document type, series, a fixed 1 and the amount. Any
                    // exception is only printed, so the receipt then stays without a hash.
                    String chavetmp = DadosApp.assinaturaDoc(DadosApp.getChaveAnterior(this,myApplication,"REC",myApplication.getSerie()), fd.getNrordemc(), "REC", myApplication.getSerie(), 1, pagou);
                    fd.setHash(chavetmp);
                    fd.setHash_ctrl(1);
                    new RecibosTabela(myApplication.getDb()).atualizaHash(idtmp, chavetmp);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Links this receipt (series, number ser2, header row idtmp) to the settled invoice
            // (series, type, number) for the amount pagou.
            drc = new DRecibos2(-1, myApplication.getSerie() ,
                    ser2,
                    dven.getSerie(),
                    dven.getTipo(),
                    new Date(),
                    dven.getNrdoc(),
                    0,
                    pagou,
                    DadosApp.generateNrOrdem(myApplication),
                    idtmp,
                    false
            );
            DRecibos2Tabela tabela = new DRecibos2Tabela(myApplication.getDb());
            boolean insert = tabela.insereDados(drc);
            if(!insert){
                new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Erro")
                        .setContentText("Não foi possivel completar\na acção")
                        .setConfirmText("Ok")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                            }
                        })
                        .show();
            }else{

                // The cash balance is read before the new movement is inserted and is stored in it
                // as the running balance.
                double saldo = new MovCaixaTabela(
                        myApplication.getDb(),
                        myApplication.getCaixa().getId()
                ).getSaldo();

                double saldocaixa = saldo;

                // An entry ("E") of type REC. The full receipt total goes to each checked payment
                // toggle, so if two toggles are checked both get the whole amount. The change is
                // worked out from the invoice as read before this payment was added: paid 120.00
                // against a total of 100.00 gives 20.00.
                MovCaixa movCaixa = new MovCaixa(
                        "REC",
                        "E",
                        "N",
                        "",
                        new Date(),
                        DadosApp.generateNrOrdem(myApplication),
                        -1,
                        fd.getSerie(),
                        ""+fd.getNrdoc(),
                        1,
                        fd.getTotal(),
                        tbDinh.isChecked()?fd.getTotal():0,
                        tbCheque.isChecked()?fd.getTotal():0,
                        tbMB.isChecked()?fd.getTotal():0,
                        //troco
                        (dven.getPago() > dven.getTotal())?dven.getPago() - dven.getTotal():0,
                        saldocaixa
                );
                new MovCaixaTabela(myApplication.getDb(),
                        myApplication.getCaixa().getId()
                ).insert(movCaixa);

                // Integer.valueOf needs a numeric code; a client id always is, while the invoice's
                // code is used as stored.
                if(fd.getCodigo() != null) {
                    Clientes contrib2 = new ClientesTabela(myApplication.getDb()).getCliente(Integer.valueOf(fd.getCodigo()));

                    ContaCTabela contaCTabela = new ContaCTabela(myApplication.getDb());
                    // Adds a credit of pagou with no debit, and a balance equal to the client's
                    // previous balance plus pagou, e.g. 50.00 + 20.00 = 70.00.
                    contaCTabela.insereContaC(new ContaC(-1,
                            contrib2.getId(),
                            contrib2.getCodigo(),
                            fd.getDataemi(),
                            "REC",
                            myApplication.getSerie(),
                            ser2,
                            0,
                            pagou,
                            new ContaCTabela(myApplication.getDb()).retornaSaldo(contrib2.getId())+ pagou,
                            false
                    ));
                }

                // Saves the series as numero+1 only after the receipt line insert has succeeded.
                new SeriesTabela(myApplication.getDb()).updateSerie(serie2,"REC",myApplication.getSerie());

                Empresa empresa = null;
                EmpresaTabela etab = new EmpresaTabela(myApplication.getDb());
                Cursor cursor = etab.getDados();
                // Company data is needed both for the PDF and for printing; without a row neither
                // happens and only a toast is shown.
                if (cursor.getCount() > 0) {
                    cursor.moveToNext();
                    empresa = getEmpresa(cursor);
                    Empresa finalEmpresa = empresa;
                    Empresa finalEmpresa1 = empresa;
                    // A print-zone id below 1 means there is no printer zone, so a PDF is made and
                    // the activity returns the invoice id.
                    if (myApplication.getCaixa().getZonaImpressaoID() < 1){
                        new CriaPDF(this, finalEmpresa1).criaPDFRecibo(userid, idtmp, total, pagou, myApplication.getDb(), String.valueOf(fd.getNrdoc()), dven.getNrdoc());
                        setResult(Activity.RESULT_OK, new Intent().putExtra("id", dven.getId()));
                        finish();
                    }else {
                        if (cb_valoriza != null) {
                            cb_valoriza.isChecked();
                        }

                        // The configured receipt copy count applies unless REC is set to ask for
                        // copies, in which case getNrVias supplies it.
                        nrVias = myApplication.getNrvias_recibos(); // Impressão Normal

                        boolean usaEtPerguntaNumVias = DadosApp.perguntaVias("REC", myApplication);
                        if (usaEtPerguntaNumVias) {
                            nrVias = DadosApp.getNrVias(myApplication.getTipoDoc(), myApplication);
                        }
                        // For several copies, a worker thread and the UI thread take turns through
                        // lock. Each loop asks for an Ok, and the next loop prints one copy before
                        // asking again, so every copy, the first included, waits for a
                        // confirmation. With nrVias 2 the order is: ask 1, Ok, print (1), ask 2,
                        // Ok, print (2), then finish.
                        if(nrVias > 1) {
                            Dvenda finalDvenda = dven;
                            // Imprime uma via de cada vez, pedindo confirmação antes de cada impressão
                            Runnable runnable = new Runnable() {
                                // Monitor shared by the worker, which waits on it, and the
                                // dialog's Ok button, which notifies it.
                                private final Object lock = new Object();
                                // Only changed and read in runnables posted to the UI thread;
                                // these run in posting order, so the count is already raised when
                                // the check runs.
                                int impressoes = 0;
                                // Volatile because the UI thread clears it while the worker thread
                                // reads it as the loop condition.
                                private volatile boolean isEnabled = true;

                                // Makes the first loop skip printing so the first copy also waits
                                // for confirmation.
                                private boolean first = true;
                                @Override
                                public void run() {
                                    while (isEnabled) {
                                        if(first)
                                            first = false;
                                        else
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    ImprimeDocumentoTask imprime_documento = new ImprimeDocumentoTask(finalEmpresa, null, fd,
                                                            drc, Emite.this, true, false,
                                                            0, true);

                                                    String[] params = {};
                                                    imprime_documento.execute(params);
                                                    impressoes++;
                                                }
                                            });
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // When the count reaches nrVias, the loop is stopped
                                                // and the activity finishes, returning the invoice
                                                // id.
                                                if (impressoes < nrVias) {
                                                    try {
                                                        AlertDialog.Builder builder = new AlertDialog.Builder(Emite.this);
                                                        builder.setTitle("");
                                                        builder.setCancelable(false);
                                                        builder.setMessage("Continuar impressão " + (impressoes + 1) + "?\n" +
                                                                "Certifique-se que a impressora não esteja ocupada!");
                                                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                dialog.dismiss();
                                                                synchronized (lock){
                                                                    lock.notify(); // wake up thread
                                                                }
                                                            }
                                                        });
                                                        builder.setCancelable(false);
                                                        // Waits for the printer timeout before showing the
                                                        // next prompt.
                                                        Thread.sleep(myApplication.getTimeoutImpressora(true));
                                                        builder.show();
                                                    } catch (InterruptedException e) {
                                                        e.printStackTrace();
                                                    }
                                                }else{
                                                    isEnabled = false;
                                                    Emite.this.setResult(Activity.RESULT_OK, new Intent().putExtra("id", finalDvenda.getId()));
                                                    Emite.this.finish();
                                                }
                                            }
                                        });
                                        synchronized (lock){
                                            try {
                                                Log.e("sample", "work stopped 8. Waiting for dialog click.");
                                                // Blocks the worker until the dialog's Ok calls
                                                // notify; an interrupt is ignored and the loop goes
                                                // on.
                                                lock.wait();  // wait for thread notification
                                            } catch(InterruptedException ie){
                                            }
                                        }
                                    }
                                }
                            };
                            new Thread(runnable).start();
                        }else{
                            // A single copy is printed directly with no confirmation prompt.
                            ImprimeDocumentoTask imprime_documento = new ImprimeDocumentoTask(finalEmpresa, null, fd,
                                    drc, Emite.this, true, false,
                                    0, true);
                            String[] params = {};
                            imprime_documento.execute(params);
                        }
                    }
                }else{
                    Toast.makeText(this,"Ocorreu um erro ao carregar os listDados da empresa.",Toast.LENGTH_LONG).show();
                }
                if(cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }

                // Runs on every path where the receipt line was inserted, including straight after
                // the print task or the print thread has been started.
                setResult(Activity.RESULT_OK);
                finish();
            }
        } else {
            new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Erro")
                    .setContentText("Já existe um Recibo com o mesmo número\nVerificar Recibos emitidos e séries.")
                    .setConfirmText("Ok")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismissWithAnimation();
                            // Re-enables btnEmitir after a duplicate number so the user can check
                            // the series and try again.
                            btnEmitir.setEnabled(true);
                        }
                    })
                    .show();
        }
    }
}
