/*
 * Runs the last step of a sale: it reads the total, discount and paid amounts from on-screen
 * fields, applies the rules each document type sets, and then issues a receipt, an invoice or a
 * cancellation. Every amount is kept as widget text. Each step parses it back to a double by
 * removing the "Total: " label, the thousand dots, the spaces and the euro sign and by turning the
 * decimal comma into a dot, and it writes results back in dot-decimal form. When the
 * cashier-server setting is on, emission is handed to a CaixeirosAsyncTask that carries the shared
 * callback; otherwise emiteRecibo2, estornaDoc or emiteFatura runs at once. The emit button is
 * disabled once validation passes and is enabled again only when an error dialog is confirmed.
 */
package pt.bridalin.pos.Main.Vendas;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.material.snackbar.Snackbar;
import java.text.ParseException;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;
import pt.bridalin.pos.Utilitarios.Caixeiros.CaixeirosAsyncTask;
import pt.bridalin.pos.Utilitarios.Caixeiros.OngetOperacaoCallback;
import pt.bridalin.pos.Utilitarios.DateDialog;

/**
 * Activity that validates and issues the sale document; its fields hold both the widgets and the
 * amounts derived from them between steps.
 */
public class Emite extends AppCompatActivity implements DateDialog.SelectData {
    Button btnEmitir;
    MyApplication myApplication;
    /**
     * Input fields whose text is parsed on every emission attempt; empty paid and discount fields
     * are replaced with "0" first so the parses do not throw.
     */
    EditText txtNome,txtNif,txtDesc1, txtDesc2,txtPagou;
    /**
     * txtTotal shows text such as "Total: 45,30 €" and is the only source of the discounted total:
     * it is parsed again at each check instead of being stored.
     */
    TextView txtTotal,txtTroco;

    /**
     * recibo picks the receipt path and estorna the cancellation path; when emite_fatura_caixeiros
     * is true the cashier server is skipped even if the setting enables it; geraRecibo is set to
     * true just before an invoice is emitted.
     */
    private boolean recibo,estorna, emite_fatura_caixeiros, geraRecibo;
    /**
     * Document id passed to estornaDoc when the cancellation path runs without the cashier server.
     */
    private int idDvenda_estorna;
    /**
     * A value of -1 counts as "no client" in the FAC check above 100.
     */
    int codCliente;
    /**
     * total is the amount before discount and the base for both discount conversions; pagou and
     * troco are recomputed from the fields on each call.
     */
    double total,pagou,troco;
    /**
     * Shared by every CaixeirosAsyncTask started here, so the server's answer for PAY and SAI
     * arrives through this one object.
     */
    private OngetOperacaoCallback ongetOperacaoCallback;



    // Validates the customer data, discounts and paid amount, then issues the receipt, the invoice
    // or the cancellation, going through the cashier server when it is enabled.
    private void iniciaEmissaoFatura() {
        // An empty paid field, or one holding only the euro sign, becomes "0" so the FR check and
        // later parses get a number.
        if(txtPagou.getText().toString().replace("€","").isEmpty())
            txtPagou.setText("0");
        // FAC documents above 100 need both a selected client (codCliente not -1) and a NIF; the
        // check runs before the button is disabled, so the user can simply correct the data and
        // press again.
        if(myApplication.getTipoDoc().equals("FAC"))
            if( Double.valueOf(txtTotal.getText().toString().replace("Total: ", "").replace(".", "").replace(",", ".").replaceAll("\\s", "").replace("€", "").replaceAll("\\s", "")) > 100 && (codCliente==-1 || txtNif.getText().toString().isEmpty())){
                new SweetAlertDialog(Emite.this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Erro")
                        .setContentText("Documento sem dados do cliente!")
                        .setConfirmText("Ok")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog
                                        .dismissWithAnimation();
                            }
                        })
                        .show();
                // Stops here with nothing changed, so the discount fields and the paid field keep
                // what the user typed.
                return;
            }
        // FR documents must record an actual payment, so a zero or negative paid amount stops
        // emission.
        if(myApplication.getTipoDoc().equals("FR")){
            // The paid text goes through the same dot-removing chain as the total, and the test
            // only compares the result with zero.
            if(Double.valueOf(txtPagou.getText().toString().replace(".","").replace(",",".").replaceAll("\\s","").replace("€","").replaceAll("\\s", "")) <=0){
                new SweetAlertDialog(Emite.this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Erro")
                        .setContentText("Valor pago não pode ser igual ou inferior a 0€")
                        .setConfirmText("Ok")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog
                                        .dismissWithAnimation();
                            }
                        })
                        .show();
                return;
            }
        }

        // FAC documents under 1000 without a NIF are treated as paid in full: the paid field is
        // overwritten with the total, so the partial-payment prompt below cannot fire for them.
        if(myApplication.getTipoDoc().equals("FAC"))
        if(Double.valueOf(txtTotal.getText().toString().replace("Total: ", "").replace(".", "").replace(",", ".").replaceAll("\\s", "").replace("€", "").replaceAll("\\s", "")) < 1000 && txtNif.getText().toString().isEmpty()){
            // First writes the bare number taken from the total label, e.g. "45.30" from "Total:
            // 45,30 €".
            txtPagou.setText(txtTotal.getText().toString().replace("Total: ", "").replace(".", "").replace(",", ".").replaceAll("\\s", "").replace("€", "").replaceAll("\\s", ""));
            // Then reformats that number through formatoTotal and brings it back to dot-decimal
            // text, the only form the paid parse at the pagou step accepts.
            txtPagou.setText(DadosApp.formatoTotal.format(Double.valueOf(txtPagou.getText().toString().replace("€","").replaceAll("\\s", ""))).replace(".", "").replace(",", ".").replaceAll("\\s", ""));
        }
        try{
            // The percentage field must hold a number before it is compared with zero just below.
            if(txtDesc1.getText().toString().isEmpty())
                txtDesc1.setText("0");
            // Percentage discount: derive the amount discount from it
            if(Double.valueOf(txtDesc1.getText().toString().replaceAll("%","")) > 0 && Double.valueOf(txtDesc2.getText().toString().replaceAll("€","").replaceAll("\\s", "")) <= 0){
                // Example: txtDesc1 "10" gives desc 0.10; with total 50 the discount amount pr2 is
                // 5.
                double desc=Double.valueOf(txtDesc1.getText().toString().replace("%","").replace(" ","")) / 100d;
                double pr2= total*desc;
                // The amount field receives the derived value in dot-decimal text, e.g. "5.00", so
                // it reads as positive on the next pass.
                txtDesc2.setText(DadosApp.formatoTotal.format(pr2).replace(".", "").replace(",", ".").replaceAll("\\s", ""));
                // The % sign is added only once, and every parse of this field strips it, so
                // repeated presses keep the text parseable.
                if(txtDesc1.getText().toString().indexOf("%")==-1)
                    txtDesc1.setText(txtDesc1.getText()+"%");
                // The label shows the discounted total, 45 in the example, and every later check
                // reads the total from this label.
                txtTotal.setText("Total: "+DadosApp.formatoTotal.format(total-pr2));
                // For any type other than FAC the paid field is set to total, the amount before
                // the discount.
                if(!myApplication.getTipoDoc().equals("FAC"))
                    txtPagou.setText(DadosApp.formatoTotal.format(total).replace(".", "").replace(",", ".").replaceAll("\\s", ""));

            }
            // Makes the amount discount field parseable for the amount-to-percentage branch.
            if(txtDesc2.getText().toString().isEmpty())
                txtDesc2.setText("0");
            // Amount discount: derive the percentage discount from it
            if(Double.valueOf(txtDesc1.getText().toString().replaceAll("%","")) <= 0 && Double.valueOf(txtDesc2.getText().toString().replaceAll("€","").replaceAll("\\s", ""))> 0) {
                // Example: txtDesc2 "5" with total 50 gives 5 / 50 × 100 = 10 percent; with total
                // 0 the double division yields infinity or NaN rather than an exception.
                double pr2= (Double.valueOf(txtDesc2.getText().toString().replace("€","").replaceAll("\\s", "")) /(total))*(100d);
                // Any euro sign the format adds is turned into %, so the field reads as a
                // percentage.
                txtDesc1.setText(DadosApp.formatoTotal.format(pr2).replace(".","").replace(",",".").replaceAll("\\s", "").replace("€","%"));
                // Appends the euro sign only if it is missing, and this branch's parses remove it
                // again.
                if(txtDesc2.getText().toString().indexOf("€")==-1)
                    txtDesc2.setText(txtDesc2.getText()+"€");
                // This parse removes only the euro sign, so the amount must already be in
                // dot-decimal form, e.g. "5.00€" for a total of 50 gives 45.
                txtTotal.setText("Total: "+DadosApp.formatoTotal.format(total-Double.valueOf(txtDesc2.getText().toString().replace("€",""))));
                if(!myApplication.getTipoDoc().equals("FAC"))
                    txtPagou.setText(DadosApp.formatoTotal.format(total).replace(".", "").replace(",", ".").replaceAll("\\s", ""));
            }
            // pagou comes from the paid field after the steps above may have overwritten it.
            pagou=Double.valueOf(txtPagou.getText().toString().replace("€","").replaceAll("\\s", ""));
            // Example: paid 50 against a displayed total of 45.30 gives troco 4.70; a short
            // payment gives a negative troco.
            troco=pagou-Double.valueOf(txtTotal.getText().toString().replace("Total: ", "").replace(".", "").replace(",", ".").replaceAll("\\s", "").replace("€", "").replaceAll("\\s", ""));

            // A short or exact payment shows zero change instead of a negative amount.
            if(pagou <= Double.valueOf(txtTotal.getText().toString().replace("Total: ", "").replace(".", "").replace(",", ".").replaceAll("\\s", "").replace("€", "").replaceAll("\\s", ""))) {
                txtTroco.setText("Troco: 0.00€");
            }
            else {
                // Change uses formatoPreco, while the other amounts here use formatoTotal.
                txtTroco.setText("Troco: " + DadosApp.formatoPreco.format(troco));
            }
            txtPagou.setText(DadosApp.formatoTotal.format(Double.valueOf(txtPagou.getText().toString().replace("€","").replaceAll("\\s", ""))).replace(".", "").replace(",", ".").replaceAll("\\s", ""));
            // A discount larger than the total leaves a negative total; emission stops before the
            // button is disabled.
            if(Double.valueOf(txtTotal.getText().toString().replace("Total: ", "").replace(".", "").replace(",", ".").replaceAll("\\s", "").replace("€", "").replaceAll("\\s", "")) < 0) {
                Toast.makeText(Emite.this, R.string.total0, Toast.LENGTH_LONG).show();
                return;
            }
            // Normalises the paid text again so the value shown matches the one just compared.
            txtPagou.setText(DadosApp.formatoTotal.format(Double.valueOf(txtPagou.getText().toString().replace("€","").replaceAll("\\s", ""))).replace(".", "").replace(",", ".").replaceAll("\\s", ""));
            // Partial payment: the user must confirm that the document stays pending
            if (pagou < Double.valueOf(txtTotal.getText().toString().replace("Total: ", "").replace(".", "").replace(",", ".").replaceAll("\\s", "").replace("€", "").replaceAll("\\s", ""))) {
                // Paying less than the total leaves the document pending, so emission waits for
                // the user to confirm in this dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(Emite.this);
                builder.setMessage("Valor recebido inferior ao Total do documento!\nConfirma que o documento fique pendente de liquidação?");
                builder.setTitle(R.string.warning);
                builder.setIcon(R.drawable.ic_warning_black_24dp);

                // The "yes" path repeats the same dispatch as the full-payment path further down,
                // with its own checks for FAC and FS totals.
                builder.setPositiveButton(R.string.sim, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Disabled before any emission starts so a second tap cannot issue the
                        // document twice; each error dialog below enables it again when confirmed.
                        btnEmitir.setEnabled(false);
                        // A receipt needs the client's NIF and a non-zero paid amount before it is
                        // sent.
                        if (recibo) {
                            if (txtNif.getText().toString().equals("")) {
                                new SweetAlertDialog(Emite.this, SweetAlertDialog.ERROR_TYPE)
                                        .setTitleText("Erro")
                                        .setContentText("Insira o NIF do Cliente")
                                        .setConfirmText("Ok")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {
                                                sDialog
                                                        .dismissWithAnimation();
                                                // Re-enabled only after the dialog is confirmed, so
                                                // the user can correct the NIF and press again.
                                                btnEmitir.setEnabled(true);
                                            }
                                        })
                                        .show();
                                return;
                            }

                            // Exact zero comparison on the parsed paid amount; a zero receipt has
                            // nothing to record.
                            if(pagou==0){
                                new SweetAlertDialog(Emite.this, SweetAlertDialog.ERROR_TYPE)
                                        .setTitleText("Erro")
                                        .setContentText("Recibo sem Valor")
                                        .setConfirmText("Ok")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {
                                                sDialog
                                                        .dismissWithAnimation();
                                                btnEmitir.setEnabled(true);
                                            }
                                        })
                                        .show();
                                return;
                            }
                            // With the cashier setting on, a PAY operation is sent with the till
                            // id (an empty string when no till is set), the username, the total
                            // text without its label and the stored timeout (60 by default), and
                            // emission continues through the callback; otherwise the receipt is
                            // issued directly.
                            if (getSharedPreferences("mysettings", MODE_PRIVATE).getBoolean("USA_CAIXEIROS", false ) && !emite_fatura_caixeiros)
                                new CaixeirosAsyncTask(Emite.this, getSharedPreferences("mysettings", MODE_PRIVATE).getString("SERVIDOR_CAIXEIROS", ""), "PAY", (myApplication.getCaixa() != null ? myApplication.getCaixa().getId() : "") + "", myApplication.getUtilizador().getUsername(), txtTotal.getText().toString().replace("Total: ", ""), getSharedPreferences("mysettings", MODE_PRIVATE).getLong("TIMEOUT_CAIXEIROS", 60), ongetOperacaoCallback).execute();
                            else
                                emiteRecibo2();
                        }
                        else if (estorna || Vendas.importa) {
                            // Cancellations, and sales flagged by Vendas.importa, send a SAI
                            // operation to the cashier server instead of PAY, or call estornaDoc
                            // directly.
                            if (getSharedPreferences("mysettings", MODE_PRIVATE).getBoolean("USA_CAIXEIROS", false ) && !emite_fatura_caixeiros)
                                new CaixeirosAsyncTask(Emite.this, getSharedPreferences("mysettings", MODE_PRIVATE).getString("SERVIDOR_CAIXEIROS", ""), "SAI", (myApplication.getCaixa() != null ? myApplication.getCaixa().getId() : "") + "", myApplication.getUtilizador().getUsername(), txtTotal.getText().toString().replace("Total: ", ""), getSharedPreferences("mysettings", MODE_PRIVATE).getLong("TIMEOUT_CAIXEIROS", 60), ongetOperacaoCallback).execute();
                            else
                                estornaDoc(idDvenda_estorna);
                        }
                        else{
                            // Set before any invoice check, so it stays true even when a check
                            // below stops emission.
                            geraRecibo=true;
                            try {
                                // NC and ND documents cannot be issued to an anonymous final
                                // consumer with no NIF.
                                if((myApplication.getTipoDoc().equals("NC") || myApplication.getTipoDoc().equals("ND")) && txtNif.getText().toString().isEmpty() && txtNome.getText().toString().equals("Consumidor Final")){
                                    new SweetAlertDialog(Emite.this, SweetAlertDialog.ERROR_TYPE)
                                            .setTitleText("Erro")
                                            .setContentText("Insira os Dados\ndo cliente")
                                            .setConfirmText("Ok")
                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sDialog) {
                                                    btnEmitir.setEnabled(true);
                                                    sDialog
                                                            .dismissWithAnimation();
                                                }
                                            })
                                            .show();
                                    // Focus moves to the NIF field so the user can type it at once
                                    // after closing the error.
                                    txtNif.requestFocus();
                                    return;
                                }
                                else if (myApplication.getTipoDoc().contains("FAC") ||myApplication.getTipoDoc().contains("FS") ) {
                                    // FAC and FS under 1000 without a NIF: paid is forced to the
                                    // total before emission, e.g. a 45.30 total stores "45.30" as
                                    // paid.
                                    if (Double.valueOf(txtTotal.getText().toString().replace("Total: ", "").replace(".", "").replace(",", ".").replaceAll("\\s", "").replace("€", "").replaceAll("\\s", "")) < 1000 && txtNif.getText().toString().isEmpty()) {
                                        txtPagou.setText(txtTotal.getText().toString().replace("Total: ", "").replace(".", "").replace(",", ".").replaceAll("\\s", "").replace("€", "").replaceAll("\\s", ""));
                                        txtPagou.setText(DadosApp.formatoTotal.format(Double.valueOf(txtPagou.getText().toString().replace("€", "").replaceAll("\\s", ""))).replace(".", "").replace(",", ".").replaceAll("\\s", ""));
                                        // Same dispatch as the other invoice cases: a PAY
                                        // operation on the cashier server, or emiteFatura(false,
                                        // false) directly.
                                        if (getSharedPreferences("mysettings", MODE_PRIVATE).getBoolean("USA_CAIXEIROS", false) && !emite_fatura_caixeiros)
                                            new CaixeirosAsyncTask(Emite.this, getSharedPreferences("mysettings", MODE_PRIVATE).getString("SERVIDOR_CAIXEIROS", ""), "PAY", (myApplication.getCaixa() != null ? myApplication.getCaixa().getId() : "") + "", myApplication.getUtilizador().getUsername(), txtTotal.getText().toString().replace("Total: ", ""), getSharedPreferences("mysettings", MODE_PRIVATE).getLong("TIMEOUT_CAIXEIROS", 60), ongetOperacaoCallback).execute();
                                        else
                                            emiteFatura(false,false);
                                        // Returns so the general emission at the end of this block
                                        // does not issue the invoice a second time.
                                        return;
                                    }
                                    else        if (Double.valueOf(txtTotal.getText().toString().replace("Total: ", "").replace(".", "").replace(",", ".").replaceAll("\\s", "").replace("€", "").replaceAll("\\s", "")) <1000 && !txtNif.getText().toString().isEmpty()) {
                                        if (getSharedPreferences("mysettings", MODE_PRIVATE).getBoolean("USA_CAIXEIROS", false) && !emite_fatura_caixeiros)
                                            new CaixeirosAsyncTask(Emite.this, getSharedPreferences("mysettings", MODE_PRIVATE).getString("SERVIDOR_CAIXEIROS", ""), "PAY", (myApplication.getCaixa() != null ? myApplication.getCaixa().getId() : "") + "", myApplication.getUtilizador().getUsername(), txtTotal.getText().toString().replace("Total: ", ""), getSharedPreferences("mysettings", MODE_PRIVATE).getLong("TIMEOUT_CAIXEIROS", 60), ongetOperacaoCallback).execute();
                                        else
                                            emiteFatura(false,false);
                                        // Returns so the invoice is not emitted again by the
                                        // common dispatch below.
                                        return;
                                    }
                                    else if(Double.valueOf(txtTotal.getText().toString().replace("Total: ", "").replace(".", "").replace(",", ".").replaceAll("\\s", "").replace("€", "").replaceAll("\\s", "")) >= 1000 && txtNif.getText().toString().isEmpty()){
                                        new SweetAlertDialog(Emite.this, SweetAlertDialog.ERROR_TYPE)
                                                .setTitleText("Erro")
                                                .setContentText("Insira os Dados\ndo cliente")
                                                .setConfirmText("Ok")
                                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                    @Override
                                                    public void onClick(SweetAlertDialog sDialog) {
                                                        btnEmitir.setEnabled(true);
                                                        sDialog
                                                                .dismissWithAnimation();
                                                    }
                                                })
                                                .show();

                                        // Focus goes to the NIF field to prompt the missing data.
                                        txtNif.requestFocus();
                                        return;
                                    }
                                    else if (Double.valueOf(txtTotal.getText().toString().replace("Total: ", "").replace(".", "").replace(",", ".").replaceAll("\\s", "").replace("€", "").replaceAll("\\s", "")) >= 1000 && txtNif.getText().toString().isEmpty()) {
                                        new SweetAlertDialog(Emite.this, SweetAlertDialog.ERROR_TYPE)
                                                .setTitleText("Erro")
                                                .setContentText("Insira os Dados\ndo cliente")
                                                .setConfirmText("Ok")
                                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                    @Override
                                                    public void onClick(SweetAlertDialog sDialog) {
                                                        btnEmitir.setEnabled(true);
                                                        sDialog
                                                                .dismissWithAnimation();
                                                    }
                                                })
                                                .show();
                                        txtNif.requestFocus();
                                        return;
                                    }
                                }
                                else if (Double.valueOf(txtTotal.getText().toString().replace("Total: ", "").replace(".", "").replace(",", ".").replaceAll("\\s", "").replace("€", "").replaceAll("\\s", "")) >= 1000 && txtNif.getText().toString().isEmpty()) {
                                    new SweetAlertDialog(Emite.this, SweetAlertDialog.ERROR_TYPE)
                                            .setTitleText("Erro")
                                            .setContentText("Insira os Dados\ndo cliente")
                                            .setConfirmText("Ok")
                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sDialog) {
                                                    btnEmitir.setEnabled(true);
                                                    sDialog
                                                            .dismissWithAnimation();
                                                }
                                            })
                                            .show();
                                    txtNif.requestFocus();
                                    return;
                                }
                                    // Reached by FAC or FS totals of 1000 or more with a NIF, and
                                    // by every other type that passed the checks above; it emits
                                    // with the entered paid amount.
                                    if (getSharedPreferences("mysettings", MODE_PRIVATE).getBoolean("USA_CAIXEIROS", false) && !emite_fatura_caixeiros)
                                        new CaixeirosAsyncTask(Emite.this, getSharedPreferences("mysettings", MODE_PRIVATE).getString("SERVIDOR_CAIXEIROS", ""), "PAY", (myApplication.getCaixa() != null ? myApplication.getCaixa().getId() : "") + "", myApplication.getUtilizador().getUsername(), txtTotal.getText().toString().replace("Total: ", ""), getSharedPreferences("mysettings", MODE_PRIVATE).getLong("TIMEOUT_CAIXEIROS", 60), ongetOperacaoCallback).execute();
                                    else
                                        emiteFatura(false,false);
                                } catch (ParseException e) {
                                // Parse failures are logged at verbose level.
                                Log.v(getPackageName(), Log.getStackTraceString(e));
                                Snackbar.make(getWindow().getDecorView().getRootView(), R.string.erro_geral, Snackbar.LENGTH_SHORT);
                            } catch (Exception e) {
                                // Any other failure, such as a NumberFormatException from a field,
                                // only prints the stack trace.
                                e.printStackTrace();
                            }

                            // Ends the handler after the invoice path whatever the outcome.
                            return;
                        }
                    }
                });
                // Declining the pending state does nothing: the button stays enabled and the
                // fields keep the values derived in this call.
                builder.setNegativeButton(R.string.nao, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });
                // The dialog is shown without blocking, so this method returns right away and
                // emission runs later in the button handlers.
                AlertDialog dialog = builder.create();
                dialog.show();
            }
            else {
                // Full or over-payment path: the same dispatch runs at once, without a
                // confirmation dialog.
                btnEmitir.setEnabled(false);
                // Receipt rules match the pending path: a NIF and a non-zero paid amount are
                // required.
                if (recibo) {
                    if (txtNif.getText().toString().equals("")) {
                        new SweetAlertDialog(Emite.this, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Erro")
                                .setContentText("Insira o NIF do Cliente")
                                .setConfirmText("Ok")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog
                                                .dismissWithAnimation();
                                        btnEmitir.setEnabled(true);
                                    }
                                })
                                .show();
                        return;
                    }

                    // Stops a receipt with no value from being sent; confirming the error
                    // re-enables the button.
                    if(pagou==0){
                        new SweetAlertDialog(Emite.this, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Erro")
                                .setContentText("Recibo sem Valor")
                                .setConfirmText("Ok")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog
                                                .dismissWithAnimation();
                                        btnEmitir.setEnabled(true);
                                    }
                                })
                                .show();
                        return;
                    }
                    // Receipts go to the cashier server as PAY when it is enabled and not bypassed
                    // by emite_fatura_caixeiros.
                    if (getSharedPreferences("mysettings", MODE_PRIVATE).getBoolean("USA_CAIXEIROS", false ) && !emite_fatura_caixeiros)
                        new CaixeirosAsyncTask(Emite.this, getSharedPreferences("mysettings", MODE_PRIVATE).getString("SERVIDOR_CAIXEIROS", ""), "PAY", (myApplication.getCaixa() != null ? myApplication.getCaixa().getId() : "") + "", myApplication.getUtilizador().getUsername(), txtTotal.getText().toString().replace("Total: ", ""), getSharedPreferences("mysettings", MODE_PRIVATE).getLong("TIMEOUT_CAIXEIROS", 60), ongetOperacaoCallback).execute();
                    else
                        emiteRecibo2();
                }
                else if (estorna || Vendas.importa) {
                    // Cancellations use the SAI operation on the server, or estornaDoc with the
                    // stored id.
                    if (getSharedPreferences("mysettings", MODE_PRIVATE).getBoolean("USA_CAIXEIROS", false ) && !emite_fatura_caixeiros)
                        new CaixeirosAsyncTask(Emite.this, getSharedPreferences("mysettings", MODE_PRIVATE).getString("SERVIDOR_CAIXEIROS", ""), "SAI", (myApplication.getCaixa()!= null ? myApplication.getCaixa().getId() : "") + "", myApplication.getUtilizador().getUsername(), txtTotal.getText().toString().replace("Total: ", ""), getSharedPreferences("mysettings", MODE_PRIVATE).getLong("TIMEOUT_CAIXEIROS", 60), ongetOperacaoCallback).execute();
                    else
                        estornaDoc(idDvenda_estorna);
                }
                else {
                    // Only FAC documents are checked here: a total of 1000 or more with no NIF
                    // blocks emission.
                    if(myApplication.getTipoDoc().contains("FAC") && txtNif.getText().toString().isEmpty())
                        if( txtNif.getText().toString().isEmpty())
                            if(Double.valueOf(txtTotal.getText().toString().replace("Total: ", "").replace(".", "").replace(",", ".").replaceAll("\\s", "").replace("€", "").replaceAll("\\s", "")) >= 1000){
                                new SweetAlertDialog(Emite.this, SweetAlertDialog.ERROR_TYPE)
                                        .setTitleText("Erro")
                                        .setContentText("Insira os Dados\ndo cliente")
                                        .setConfirmText("Ok")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {
                                                btnEmitir.setEnabled(true);
                                                sDialog
                                                        .dismissWithAnimation();
                                            }
                                        })
                                        .show();
                                txtNif.requestFocus();
                                return;
                            }
                    // Before a fully paid invoice is emitted, the paid field is set to the total,
                    // so any over-payment is not kept; the change label keeps the value computed
                    // earlier from the amount entered.
                    txtPagou.setText(txtTotal.getText().toString().replace("Total: ", "").replace(".", "").replace(",", ".").replaceAll("\\s", "").replace("€", "").replaceAll("\\s", ""));
                    // Reformatted to dot-decimal text, as in the other places that copy the total
                    // into the paid field.
                    txtPagou.setText(DadosApp.formatoTotal.format(Double.valueOf(txtPagou.getText().toString().replace("€", "").replaceAll("\\s", ""))).replace(".", "").replace(",", ".").replaceAll("\\s", ""));
                    // Same dispatch as the other invoice paths: a PAY operation through the
                    // cashier server, or a direct emiteFatura(false, false).
                    if (getSharedPreferences("mysettings", MODE_PRIVATE).getBoolean("USA_CAIXEIROS", false) && !emite_fatura_caixeiros)
                        new CaixeirosAsyncTask(Emite.this, getSharedPreferences("mysettings", MODE_PRIVATE).getString("SERVIDOR_CAIXEIROS", ""), "PAY", (myApplication.getCaixa() != null ? myApplication.getCaixa().getId() : "") + "", myApplication.getUtilizador().getUsername(), txtTotal.getText().toString().replace("Total: ", ""), getSharedPreferences("mysettings", MODE_PRIVATE).getLong("TIMEOUT_CAIXEIROS", 60), ongetOperacaoCallback).execute();
                    else
                        emiteFatura(false, false);
                }
                // Returns after dispatch; the result of an asynchronous emission arrives later
                // through the callback.
                return;
            }
        } catch (ParseException e) {
            // Parse errors from the outer block are logged as errors, and the user gets a short
            // generic error toast.
            Log.e(getPackageName(), Log.getStackTraceString(e));
            Toast.makeText(Emite.this, R.string.erro_geral, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            // Other failures, including number parse errors from malformed fields, only print the
            // stack trace, and no message is shown.
            e.printStackTrace();
        }


    }



}
