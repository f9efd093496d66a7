/*
 * Emite finishes a sale after its document has been emitted. modoImpressao shows a popup with two
 * choices. Print runs ImprimeDocumentoTask once per copy, and when there is more than one copy a
 * worker thread waits on a lock for the user to confirm each further copy. Email builds the PDF
 * path and starts EnviaPDF. Every path that goes ahead ends in eliminaProdsConta, which clears the
 * account's pending products and closes the activity with RESULT_OK. The listeners read total,
 * pagou, troco, nrVias, cb_valoriza and produtosGuiaArrayList when a button is clicked, so these
 * fields must be set before the popup is used.
 */
package pt.bridalin.pos.Main.Vendas;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import pt.bridalin.pos.CriaBD.SQLite.Class.Dvenda;
import pt.bridalin.pos.CriaBD.SQLite.Class.Empresa;
import pt.bridalin.pos.CriaBD.SQLite.Class.StockGuiaTransporte;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.EmpresaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ProFaturarTabela;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;
import pt.bridalin.pos.Utilitarios.DateDialog;
import pt.bridalin.pos.Utilitarios.Imprime.ImprimeDocumentoTask;

public class Emite extends AppCompatActivity implements DateDialog.SelectData {

    /**
     * Application object that supplies the database, the current conta, the local, the caixa, the
     * next document number and the printer timeout used by the print and email paths.
     */
    MyApplication myApplication;
    /**
     * List handed to guardaProdutosGuiaDiaria only when the user accepts this document as the
     * day's guia.
     */
    ArrayList<StockGuiaTransporte> produtosGuiaArrayList;
    /**
     * Holds the print/email popup so both button handlers can dismiss it after use; it is also
     * passed to EnviaPDF.
     */
    AlertDialog modoImprime;
    /**
     * Last step of every print or email path: it clears the account's pending products and then
     * shows the totals before closing the activity; total, pagou and troco are only formatted for
     * display here.
     */
    private void eliminaProdsConta(final double total, final double pagou, final double troco) {

        // Deletes every ProFaturar row for the current conta number, passed as a string, and the
        // current local code; when this returns false only an "Erro" toast is shown, and the
        // activity stays open with no result set.
        if (!new ProFaturarTabela(myApplication.getDb()).deleteAllProdConta(myApplication.getConta().getConta()+"", myApplication.getLocal().getCodigo())) {
            Toast.makeText(this, "Erro", Toast.LENGTH_LONG).show();
        }
        else {
            Intent intent = new Intent();
            intent.putExtra("total", DadosApp.formatoTotal.format(total));
            intent.putExtra("pagou", DadosApp.formatoTotal.format(pagou));
            intent.putExtra("troco", DadosApp.formatoTotal.format(troco));
            // Success dialog showing the three values with DadosApp.formatoTotal; for example
            // total 12.5, pagou 20 and troco 7.5 appear as three lines under "Documento Emitido".
            SweetAlertDialog sweetB = new SweetAlertDialog(Emite.this, SweetAlertDialog.SUCCESS_TYPE)
                    .setTitleText("Documento Emitido")
                    .setContentText("Total: " + DadosApp.formatoTotal.format(total) + "\n" +
                            "Pagou:" + DadosApp.formatoTotal.format(pagou) + "\n" +
                            "Troco:" + DadosApp.formatoTotal.format(troco))
                    .setConfirmText("Ok")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismissWithAnimation();
                            // The result is RESULT_OK with no data Intent, so the caller learns
                            // only that the document was finished.
                            Emite.this.setResult(RESULT_OK, null);
                            finish();
                        }
                    });
            // Not cancelable, so Ok is the only way out; this makes sure setResult runs before
            // finish.
            sweetB.setCancelable(false);
            sweetB.show();
        }
    }
    @Override
    public void onBackPressed() {
        // Back does nothing while btnEmitir is disabled. When the button is enabled, the activity
        // returns RESULT_CANCELED and closes normally.
        if(btnEmitir.isEnabled()){
            Emite.this.setResult(RESULT_CANCELED);
            super.onBackPressed();
        }
    }

    /**
     * Its enabled state is the only thing onBackPressed checks before allowing the user to leave.
     */
    Button btnEmitir;
    /**
     * Amounts shown in the final dialog; every branch below passes them unchanged to
     * eliminaProdsConta.
     */
    double total, pagou, troco;
    /**
     * When null, the print path treats the document as valued (valoriza = true).
     */
    private CheckBox cb_valoriza;
    /**
     * Number of copies to print: 0 prints nothing, 1 prints once with no worker thread, and more
     * than 1 starts the confirm-per-copy loop.
     */
    private int nrVias;


    /**
     * Builds and shows the popup for the emitted document dvenda. The client name and the given
     * email are shown as labels, and the two buttons decide between printing and sending by email.
     */
    private void modoImpressao(final Empresa empresa, final Dvenda dvenda, final String email) {
        // Declarar aqui as opções personalizadas
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with no parent because the view is handed to the AlertDialog builder through
        // setView below.
        View convertView = inflater.inflate(R.layout.popup_emissao_imprime, null);
        Button btnImprime = (Button) convertView.findViewById(R.id.btn_imprime);
        Button btnEmail = (Button) convertView.findViewById(R.id.btn_email);
        TextView tvCliente = (TextView) convertView.findViewById(R.id.tv_cliente);
        TextView tvEmail = (TextView) convertView.findViewById(R.id.tv_email);
        tvCliente.setText("Nome: " + dvenda.getNome());
        tvEmail.setText("Email: " + email);
        // Printing needs a caixa with a print zone id above 0; otherwise only an error dialog is
        // shown, no products are cleared and the popup is still dismissed.
        btnImprime.setOnClickListener(new View.OnClickListener() { // imprimir
            @Override
            public void onClick(View view)
            {
                if (myApplication.getCaixa() != null && myApplication.getCaixa().getZonaImpressaoID() > 0) {
                    boolean valoriza;
                    // The checkbox may not exist in this layout, and in that case valuation
                    // defaults to on.
                    if (cb_valoriza != null) {
                        valoriza = cb_valoriza.isChecked();
                    } else {
                        valoriza = true;
                    }
                    if(nrVias > 0) {
                        // First copy: the nrVias count is passed along with the first boolean flag
                        // set to true, unlike the later copies, which use false.
                        ImprimeDocumentoTask task = new ImprimeDocumentoTask(empresa, dvenda, null, null, Emite.this, true, false, nrVias, valoriza);
                        task.execute();
                    }
                    // With several copies the confirmation loop runs on a worker thread so it can
                    // block on the lock, while all dialogs and print tasks are posted back to the
                    // UI thread.
                    if (nrVias > 1) {
                        // Imprime as restantes vias uma a uma, esperando pela confirmação do utilizador entre elas
                        new Thread(new Runnable() {

                            // Monitor the worker waits on after each pass; the Ok button of the
                            // "Continuar Impressão" dialog notifies it to start the next pass.
                            private final Object lock = new Object();
                            // Counts the extra copies printed; it is only incremented inside
                            // runnables posted to the UI thread.
                            int i = 0;
                            private volatile boolean isEnabled = true;
                            // Skips printing on the first pass, because the first copy was already
                            // queued before the thread started.
                            private boolean first = true;

                            @Override
                            public void run(){
                                // Each pass may post a print runnable, then posts a check
                                // runnable, then waits on the lock; because both runnables go to
                                // the same UI queue in order, the print and its i++ always run
                                // before the check sees i.
                                while (isEnabled) {
                                    if (first) {
                                        first = false;
                                    }
                                    else {
                                        Log.e("sample", "working...");
                                        runOnUiThread(new Runnable() {

                                            @Override
                                            public void run() {
                                                // Each extra copy passes the first flag as false and
                                                // the current value of i, before i is incremented.
                                                ImprimeDocumentoTask task = new ImprimeDocumentoTask(empresa, dvenda, null, null, Emite.this, false, false, i, valoriza);
                                                task.execute();
                                                i++;
                                            }

                                        });
                                    }
                                    runOnUiThread(new Runnable() { // em que o "this" é a Activity
                                        @Override
                                        public void run()
                                        {
                                            // Trace for nrVias = 3. Pass 1: i = 0 and 0 < 2, so
                                            // "Continuar Impressão 2?" is shown. After Ok, pass 2
                                            // prints, i becomes 1 and 1 < 2, so "3?" is shown.
                                            // After Ok, pass 3 prints, i becomes 2, and the code
                                            // falls through to the closing steps.
                                            if (i < nrVias - 1) {
                                                try {
                                                    AlertDialog.Builder builder1 = new AlertDialog.Builder(Emite.this);
                                                    builder1.setTitle("");
                                                    builder1.setCancelable(false);
                                                    // i+2 is the number of the copy about to be printed,
                                                    // since the first copy is outside the count and i
                                                    // has not yet been incremented for the next one.
                                                    builder1.setMessage("Continuar Impressão " + (i+2) + "?\n" +
                                                            "Certifique-se que a impressora não esteja ocupada!");
                                                    builder1.setPositiveButton(
                                                            "Ok",
                                                            new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                    dialog.dismiss();
                                                                    // Wakes the worker blocked in lock.wait so it runs
                                                                    // the next pass.
                                                                    synchronized (lock) {
                                                                        lock.notify();
                                                                    }
                                                                }
                                                            });
                                                    builder1.setCancelable(false);
                                                    // Sleeps for getTimeoutImpressora(true) milliseconds
                                                    // before showing the dialog, which gives the printer
                                                    // time before the user is asked to continue.
                                                    Thread.sleep(myApplication.getTimeoutImpressora(true));
                                                    builder1.show();
                                                } catch (InterruptedException e) {
                                                    e.printStackTrace();
                                                }
                                                // Returns while isEnabled is still true, so the
                                                // worker goes round again once it is notified.
                                                return;
                                            }
                                            // All copies are done, so isEnabled is cleared; the
                                            // while condition then fails the next time it is
                                            // checked.
                                            isEnabled = false;
                                            // The caixa id is used as a string, or an empty string
                                            // when there is no caixa. If verificaCaixa returns
                                            // false, abreCaixa is tried, and a toast is shown only
                                            // if that also returns false; the flow goes on either
                                            // way.
                                            if (!verificaCaixa(myApplication.getCaixa() != null ? myApplication.getCaixa().getId() + "" : "")) {
                                                if (!abreCaixa(myApplication.getCaixa() != null ? myApplication.getCaixa().getId() + "" : "")) {
                                                    Toast.makeText(Emite.this, "Não foi possivel abrir a caixa", Toast.LENGTH_LONG).show();
                                                }
                                            }
                                            // Position 3 of the sales document-type spinner is the
                                            // case where the user is asked whether this document
                                            // becomes today's guia; any other position, or a null
                                            // spinner, goes straight to eliminaProdsConta.
                                            if (Vendas.sp_tipoDoc != null && Vendas.sp_tipoDoc.getSelectedItemPosition() == 3) {
                                                SweetAlertDialog sweetA = new SweetAlertDialog(Emite.this, SweetAlertDialog.WARNING_TYPE);
                                                sweetA.setTitleText("")
                                                        .setContentText("Deseja que esta Guia seja utilizada durante o dia de hoje?")
                                                        .setConfirmText("Sim")
                                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                            @Override
                                                            public void onClick(SweetAlertDialog sDialog) {
                                                                sDialog.cancel();
                                                                // DATA_GUIA holds the date of the stored guia in
                                                                // DadosApp.FORMATO_DATA, and an empty string means
                                                                // none has been saved yet.
                                                                SharedPreferences preferences = getSharedPreferences("mysettings", Context.MODE_PRIVATE);
                                                                if (preferences.getString(DadosApp.DATA_GUIA, "").equals("")) {
                                                                    final SharedPreferences.Editor editor = preferences.edit();
                                                                    // Saves today's date and the current document number
                                                                    // as the day's guia, then stores its products before
                                                                    // clearing the account.
                                                                    editor.putString(DadosApp.DATA_GUIA, DadosApp.FORMATO_DATA.format(new Date())).apply();
                                                                    editor.putString(DadosApp.NR_GUIA, myApplication.getNrDoc() + "").apply();
                                                                    guardaProdutosGuiaDiaria(produtosGuiaArrayList);
                                                                    eliminaProdsConta(total, pagou, troco);
                                                                } else {
                                                                    // If the stored date equals today, the user must
                                                                    // confirm the replacement; if it is an older date,
                                                                    // it is overwritten without asking.
                                                                    if (preferences.getString(DadosApp.DATA_GUIA, "").equals(DadosApp.FORMATO_DATA.format(new Date()))) {
                                                                        final SweetAlertDialog sweetA = new SweetAlertDialog(Emite.this, SweetAlertDialog.ERROR_TYPE)
                                                                                .setTitleText("Erro")
                                                                                .setContentText("Já existe uma guia para o dia de hoje!\n" +
                                                                                        "Deseja substituir a guia?")
                                                                                .setConfirmText("Sim")
                                                                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                                                    @Override
                                                                                    public void onClick(SweetAlertDialog sDialog) {
                                                                                        sDialog.cancel();
                                                                                        final SharedPreferences.Editor editor = preferences.edit();
                                                                                        editor.putString(DadosApp.DATA_GUIA, DadosApp.FORMATO_DATA.format(new Date())).apply();
                                                                                        editor.putString(DadosApp.NR_GUIA, myApplication.getNrDoc() + "").apply();
                                                                                        guardaProdutosGuiaDiaria(produtosGuiaArrayList);
                                                                                        eliminaProdsConta(total, pagou, troco);
                                                                                    }
                                                                                }).setCancelText("Não")
                                                                                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                                                    @Override
                                                                                    public void onClick(SweetAlertDialog sDialog) {
                                                                                        sDialog.cancel();
                                                                                        // Declining keeps the existing guia and its products
                                                                                        // but still finishes the sale.
                                                                                        eliminaProdsConta(total, pagou, troco);
                                                                                    }
                                                                                });
                                                                        sweetA.show();
                                                                    } else {
                                                                        final SharedPreferences.Editor editor = preferences.edit();
                                                                        editor.putString(DadosApp.DATA_GUIA, DadosApp.FORMATO_DATA.format(new Date())).apply();
                                                                        editor.putString(DadosApp.NR_GUIA, myApplication.getNrDoc() + "").apply();
                                                                        guardaProdutosGuiaDiaria(produtosGuiaArrayList);
                                                                        eliminaProdsConta(total, pagou, troco);
                                                                    }
                                                                }

                                                            }
                                                        }).setCancelText("Não")
                                                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                            @Override
                                                            public void onClick(SweetAlertDialog sDialog) {
                                                                sDialog.cancel();
                                                                // Answering "Não" to the guia question does not
                                                                // touch the preferences; it only clears the account.
                                                                eliminaProdsConta(total, pagou, troco);
                                                            }
                                                        });
                                                sweetA.show();
                                            } else {
                                                eliminaProdsConta(total, pagou, troco);
                                            }
                                        }
                                    });
                                    // The worker blocks here after posting its runnables and stays
                                    // blocked until a dialog's Ok calls notify.
                                    synchronized (lock) {
                                        try {
                                            Log.e("sample", "work stopped 5. Waiting for dialog click.");
                                            lock.wait();
                                        } catch (InterruptedException e) {}
                                    }
                                }
                            }
                        }).start();
                    }
                    else {
                        // Single-copy path: it runs the same caixa check and guia question as the
                        // loop's closing steps, but directly on the UI thread with no waiting.
                        if (!verificaCaixa(myApplication.getCaixa() != null ? myApplication.getCaixa().getId() + "" : "")) {
                            if (!abreCaixa(myApplication.getCaixa() != null ? myApplication.getCaixa().getId() + "" : "")) {
                                Toast.makeText(Emite.this, "Não foi possivel abrir a caixa", Toast.LENGTH_LONG).show();
                            }
                        }
                        // Same spinner test as in the multi-copy branch, so both paths handle the
                        // guia the same way.
                        if (Vendas.sp_tipoDoc != null && Vendas.sp_tipoDoc.getSelectedItemPosition() == 3) {
                            SweetAlertDialog sweetA = new SweetAlertDialog(Emite.this, SweetAlertDialog.WARNING_TYPE);
                            sweetA.setTitleText("")
                                    .setContentText("Deseja que esta Guia seja utilizada durante o dia de hoje?")
                                    .setConfirmText("Sim")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.cancel();
                                            SharedPreferences preferences = getSharedPreferences("mysettings", Context.MODE_PRIVATE);
                                            if (preferences.getString(DadosApp.DATA_GUIA, "").equals("")) {
                                                final SharedPreferences.Editor editor = preferences.edit();
                                                editor.putString(DadosApp.DATA_GUIA, DadosApp.FORMATO_DATA.format(new Date())).apply();
                                                editor.putString(DadosApp.NR_GUIA, myApplication.getNrDoc() + "").apply();
                                                guardaProdutosGuiaDiaria(produtosGuiaArrayList);
                                                eliminaProdsConta(total, pagou, troco);
                                            } else {
                                                if (preferences.getString(DadosApp.DATA_GUIA, "").equals(DadosApp.FORMATO_DATA.format(new Date()))) {
                                                    final SweetAlertDialog sweetA = new SweetAlertDialog(Emite.this, SweetAlertDialog.ERROR_TYPE)
                                                            .setTitleText("Erro")
                                                            .setContentText("Já existe uma guia para o dia de hoje!\n" +
                                                                    "Deseja substituir a guia?")
                                                            .setConfirmText("Sim")
                                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                                @Override
                                                                public void onClick(SweetAlertDialog sDialog) {
                                                                    sDialog.cancel();
                                                                    final SharedPreferences.Editor editor = preferences.edit();
                                                                    editor.putString(DadosApp.DATA_GUIA, DadosApp.FORMATO_DATA.format(new Date())).apply();
                                                                    editor.putString(DadosApp.NR_GUIA, myApplication.getNrDoc() + "").apply();
                                                                    guardaProdutosGuiaDiaria(produtosGuiaArrayList);
                                                                    eliminaProdsConta(total, pagou, troco);
                                                                }
                                                            }).setCancelText("Não")
                                                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                                @Override
                                                                public void onClick(SweetAlertDialog sDialog) {
                                                                    sDialog.cancel();
                                                                    eliminaProdsConta(total, pagou, troco);
                                                                }
                                                            });
                                                    sweetA.show();
                                                } else {
                                                    final SharedPreferences.Editor editor = preferences.edit();
                                                    editor.putString(DadosApp.DATA_GUIA, DadosApp.FORMATO_DATA.format(new Date())).apply();
                                                    editor.putString(DadosApp.NR_GUIA, myApplication.getNrDoc() + "").apply();
                                                    guardaProdutosGuiaDiaria(produtosGuiaArrayList);
                                                    eliminaProdsConta(total, pagou, troco);
                                                }
                                            }

                                        }
                                    }).setCancelText("Não")
                                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.cancel();
                                            eliminaProdsConta(total, pagou, troco);
                                        }
                                    });
                            sweetA.show();
                        } else {
                            eliminaProdsConta(total, pagou, troco);
                        }
                    }
                } else {
                    // Reached when there is no caixa or its zona id is 0 or less; nothing is
                    // printed or cleared, and the sale stays open.
                    SweetAlertDialog sweetB = new SweetAlertDialog(Emite.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Erro")
                            .setContentText("Sem zona de impressão definida")
                            .setConfirmText("Ok")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismissWithAnimation();
                                }
                            });
                    sweetB.show();
                }
                // Runs on every print outcome, so the popup closes even while the worker thread
                // still has copies to confirm.
                modoImprime.dismiss();
            }
        });
        // Email path: it works out the PDF file name, starts EnviaPDF with the first company row,
        // and clears the account straight away without waiting for the send to finish.
        btnEmail.setOnClickListener(new View.OnClickListener() { // email
            @Override
            public void onClick(View view) {
                SharedPreferences preferences = getSharedPreferences("mysettings", Context.MODE_PRIVATE);
                // When PROTEGER_PDF is true the "_signed" file is sent, otherwise the plain one;
                // the default is false.
                boolean protegerPdf = preferences.getBoolean("PROTEGER_PDF", false);
                // On Android R and later the app's own Documents directory is used, and before
                // that the root of external storage is used, each followed by the same subfolder.
                final String path = (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R ?
                        getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) : Environment.getExternalStorageDirectory()) + "/PixPOS/POS Faturas/";
                final File finalFile = new File(path);
                // The name is type, space, series, dash and number, with "(anulado)" added when
                // situacao is 2; for example type FT, series A and number 12 give "FT A-12.pdf",
                // or "FT A-12(anulado).pdf" for a cancelled document.
                String pdfNormal = (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R ?
                        getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) : Environment.getExternalStorageDirectory()) + "/PixPOS/POS Faturas/" +
                        dvenda.getTipo() + " " + dvenda.getSerie() + "-" + dvenda.getNrdoc() + "" +
                        (dvenda.getSituacao() == 2 ? "(anulado)" : "") + ".pdf";
                // Same name as the plain file with "_signed" before the extension, for example "FT
                // A-12_signed.pdf".
                String pdfEncrypted = (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R ?
                        getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) : Environment.getExternalStorageDirectory()) + "/PixPOS/POS Faturas/" +
                        dvenda.getTipo() + " " + dvenda.getSerie() + "-" + dvenda.getNrdoc() + "" +
                        (dvenda.getSituacao() == 2 ? "(anulado)" : "") + "_signed" + ".pdf";
                // Creates the folder when it does not exist; mkdir creates only this last
                // directory level.
                if (!finalFile.exists()) {
                    finalFile.mkdir();
                }
                EmpresaTabela empresaTabela = new EmpresaTabela(myApplication.getDb());
                Cursor cursorEmpresa = empresaTabela.getDados();
                // Only the first company row is used; when the table is empty no email is sent,
                // but the account is still cleared below.
                if (cursorEmpresa.getCount() > 0) {
                    cursorEmpresa.moveToNext();
                    Empresa empresaEnvioDados = getEmpresa(cursorEmpresa);
                    new EnviaPDF(modoImprime, protegerPdf ? pdfEncrypted : pdfNormal, email, dvenda, empresaEnvioDados).execute();
                }
                // The cursor is closed whether or not a row was found.
                if (cursorEmpresa != null && !cursorEmpresa.isClosed()) {
                    cursorEmpresa.close();
                }
                // Runs right after EnviaPDF is started, so a failed send does not keep the
                // products in the account.
                eliminaProdsConta(total, pagou, troco);
                modoImprime.dismiss();
            }
        });

        builderSingle.setView(convertView);
        // The created dialog is kept in modoImprime before it is shown, because the click
        // listeners above dismiss it through that field.
        modoImprime = builderSingle.create();
        modoImprime.show();
    }
}
