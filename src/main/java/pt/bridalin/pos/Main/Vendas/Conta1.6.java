/*
 * Manages the open bill for the current conta and local. It lets the user change the quantity of
 * one selected line or delete every line, and it runs the checks that must pass before the Emite
 * activity is started to issue the document. The rows live in the ProFaturar table, reached
 * through proFaturarTabela and myApplication's conta and local codes. contalist and selectedCod
 * decide which row is edited. The fields total, iva, nrdoc, existeSerie, estorna, importa and the
 * two ids must be set before pagarFat runs, because it copies them into the intent started with
 * request code 11.
 */
package pt.bridalin.pos.Main.Vendas;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.material.textfield.TextInputLayout;
import java.util.ArrayList;
import java.util.List;
import pt.bridalin.pos.CriaBD.SQLite.Class.ProFaturar;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.DvendaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ProFaturarTabela;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.Main.Classes.ContaClass;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;

public class Conta1 extends AppCompatActivity {

    /**
     * Table access used by alteraQt and eliminaAllProd. It must be assigned before either dialog's
     * buttons are pressed.
     */
    ProFaturarTabela proFaturarTabela;
    /**
     * Rows shown on screen. The getCod of the entry at selectedCod is the key used to read and
     * update the database row.
     */
    List<ContaClass> contalist = new ArrayList<>();
    /**
     * Bill total. pagarFat refuses to emit when it is zero or negative, and otherwise sends it to
     * Emite as "total".
     */
    double total;
    /**
     * Sent to Emite as "totaliva" only on the normal emission path, not on the estorna or import
     * path.
     */
    double iva = 0.00d;
    TextView txtNrFs;
    /**
     * Position in contalist, not a product code, so it must be a valid index when the quantity
     * dialog saves.
     */
    int selectedCod;
    LinearLayout lnButtons;
    /**
     * Set to true each time lnButtons is hidden after a successful change.
     */
    private boolean showLnButtons;
    String userid;
    /**
     * Sent as "doc" on a normal emission. The estorna path sends the number read from the stored
     * document instead.
     */
    String nrdoc; // Nr. do documento
    private String serie;
    /**
     * Gates pagarFat: when false only a warning is shown, and confirming that warning leaves it
     * false.
     */
    private boolean existeSerie;
    MyApplication myApplication;
    /**
     * When either importa or estorna is true, pagarFat takes the reversal path and sends data of
     * the document found by idDvenda_estorna.
     */
    boolean importa;
    /**
     * Sent as "id_dvendar" on both emission paths.
     */
    int idDvendar_rascunho;
    boolean estorna;
    int idDvenda_estorna;


    /**
     * Asks for a new quantity for the row at selectedCod. It rewrites that row with the same
     * column values except the quantity and the literal 0 passed fourth, then reloads the list and
     * hides the button bar.
     */
    private void alteraQt() {
        View dialogview = LayoutInflater.from(this)
                .inflate(R.layout.activity_text_input, null);
        final TextInputLayout textInputLayout = (TextInputLayout) dialogview.findViewById(R.id.inputLayout);
        textInputLayout.setHint(getString(R.string.quantidade));
        final EditText txtInput = textInputLayout.getEditText();

        SharedPreferences prefs = getSharedPreferences("mysettings", MODE_PRIVATE);

        // A saved size of 0 or less keeps the layout's size. A saved 14 gives text size 18, so the
        // default 14 passed to the second getInt never takes effect here.
        if (prefs.getInt("TAM_TEXTO", 0) > 0) {
            txtInput.setTextSize(prefs.getInt("TAM_TEXTO", 14) + 4);
        }

        // Asks the keyboard for digits with a decimal point.
        txtInput.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        txtInput.setText("");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogview);
        builder.setCancelable(true);
        // Cancel only closes the dialog and leaves the row unchanged.
        builder.setNegativeButton(this.getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int i) {
                    }
                });
        builder.setPositiveButton(this.getString(R.string.save),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int i) {
                        // Só altera as quantidades maiores que 0
                        if (!txtInput.getText().toString().isEmpty() && Double.valueOf(txtInput.getText().toString()) > 0) {
                            // Looks the row up by its cod, the conta number turned into a string,
                            // and the local code.
                            Cursor cursorPro = proFaturarTabela.getDados(String.valueOf(contalist.get(selectedCod)
                                            .getCod()),
                                    myApplication.getConta().getConta() + "", myApplication.getLocal().getCodigo());
                            // When the lookup returns several rows, only the first one is read.
                            if (cursorPro.getCount() > 0) {
                                cursorPro.moveToNext();
                                // Rebuilds the row from the stored columns, with the typed
                                // quantity in place of the old one and the price rounded to
                                // DadosApp.NR_CASAS_DECIMAIS places.
                                ProFaturar pro = new ProFaturar(
                                        contalist.get(selectedCod).getCod(),
                                        cursorPro.getString(cursorPro.getColumnIndexOrThrow("cod_produto")),
                                        myApplication.getConta().getConta(),
                                        0,
                                        cursorPro.getInt(cursorPro.getColumnIndexOrThrow("pedido")),
                                        cursorPro.getInt(cursorPro.getColumnIndexOrThrow("menu")),
                                        cursorPro.getInt(cursorPro.getColumnIndexOrThrow("ref_menu")),
                                        cursorPro.getInt(cursorPro.getColumnIndexOrThrow("num_menu")),
                                        Double.valueOf(txtInput.getText().toString()),
                                        cursorPro.getDouble(cursorPro.getColumnIndexOrThrow("desc")),
                                        DadosApp.round(cursorPro.getDouble(cursorPro.getColumnIndexOrThrow("preco")), DadosApp.NR_CASAS_DECIMAIS),
                                        cursorPro.getString(cursorPro.getColumnIndexOrThrow("descricao")),
                                        cursorPro.getInt(cursorPro.getColumnIndexOrThrow("unidade")),
                                        cursorPro.getDouble(cursorPro.getColumnIndexOrThrow("iva_codigo")),
                                        cursorPro.getString(cursorPro.getColumnIndexOrThrow("propri")),
                                        myApplication.getLocal().getCodigo(),
                                        cursorPro.getString(cursorPro.getColumnIndexOrThrow("ref_pedido")),
                                        cursorPro.getInt(cursorPro.getColumnIndexOrThrow("comiva")),
                                        cursorPro.getDouble(cursorPro.getColumnIndexOrThrow("irs")),
                                        cursorPro.getString(cursorPro.getColumnIndexOrThrow("tipoo")),
                                        cursorPro.getInt(cursorPro.getColumnIndexOrThrow("serieo")),
                                        cursorPro.getInt(cursorPro.getColumnIndexOrThrow("nrdoco"))
                                );

                                // Updates by the same cod used for the lookup, so the change lands
                                // on the row that was read.
                                boolean edit = proFaturarTabela.updateProd(String.valueOf(contalist.get(selectedCod).getCod()), pro);
                                // On a failed update only a toast appears, and the list and
                                // buttons stay as they were.
                                if (!edit) {
                                    Toast.makeText(Conta1.this, R.string.error, Toast.LENGTH_LONG).show();
                                } else {
                                    atualizaLista();
                                    lnButtons.setVisibility(View.GONE);
                                    showLnButtons = true;
                                }
                            } else {
                                // No stored row for the selected cod, so nothing is written.
                                Toast.makeText(Conta1.this, R.string.error, Toast.LENGTH_LONG).show();
                            }
                            if (cursorPro != null) {
                                cursorPro.close();
                            }
                        }
                    }
                });
        final AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Asks for confirmation, then deletes every row of the current conta and local in one call.
     * "Não" only closes the dialog.
     */
    private void eliminaAllProd() {
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(getString(R.string.warning))
                .setContentText(getString(R.string.eliminaAllProdLista))
                .setConfirmText("Sim")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // The confirmation closes first, so the error dialog or refreshed list is
                        // not shown behind it.
                        sweetAlertDialog.cancel();

                        boolean removido = proFaturarTabela.deleteAllProdConta(myApplication.getConta().getConta() + "", myApplication.getLocal().getCodigo());
                        // A false result shows an error and leaves the screen unchanged.
                        if (!removido) {
                            new SweetAlertDialog(Conta1.this, SweetAlertDialog.ERROR_TYPE)
                                    .setTitleText("Ocorreu um erro")
                                    .setContentText("")
                                    .setConfirmText("Ok")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.cancel();
                                        }
                                    })
                                    .show();

                        } else {
                            // Reloads the now-empty list and hides the row buttons, as after a
                            // quantity change.
                            atualizaLista();
                            lnButtons.setVisibility(View.GONE);
                            showLnButtons = true;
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

    /**
     * Runs its checks in a fixed order: series present, total above zero, the simplified-invoice
     * limit, then VAT exemption reasons. The first check that fails shows a message and returns,
     * so Emite is started only when all of them pass.
     */
    private void pagarFat() {

        if (existeSerie) {
            SharedPreferences prefs = getSharedPreferences("mysettings", MODE_PRIVATE);
            // With SERVICOS on, the limit checked below drops from 1000 to 100.
            boolean sevicos = prefs.getBoolean("SERVICOS", false); // ver se os serviços estão activos

            ProFaturarTabela fat = new ProFaturarTabela(myApplication.getDb());
            // Re-reads every row of the conta and local to sum values without VAT. This sum, not
            // the total field, is what the limits are compared against.
            Cursor cursorMesa = fat.getDadosMesa(myApplication.getConta().getConta() + "", myApplication.getLocal().getCodigo());
            double valor_total = 0.00;
            if (cursorMesa.getCount() > 0) {

                while (cursorMesa.moveToNext()) {
                    // Adds each row's value without VAT, computed from price, VAT code, quantity
                    // and discount.
                    valor_total = valor_total + DadosApp.retornaValorSemIva(
                            cursorMesa.getDouble(cursorMesa.getColumnIndexOrThrow("preco")),
                            cursorMesa.getInt(cursorMesa.getColumnIndexOrThrow("iva_codigo")),
                            cursorMesa.getDouble(cursorMesa.getColumnIndexOrThrow("qt")),
                            cursorMesa.getDouble(cursorMesa.getColumnIndexOrThrow("desc")), 0,
                            myApplication);

                }
            }
            if(cursorMesa!=null){
                cursorMesa.close();
            }
            // This check uses the total field rather than valor_total.
            if (total <= 0) {
                new SweetAlertDialog(Conta1.this)
                        .setTitleText(getString(R.string.titulo_atencao))
                        .setContentText(getString(R.string.aviso_documento_sem_valor) + "\n" + getString(R.string.aviso_emissao_nao_permitida))
                        .show();
                return;
            }

            // Applies only when the number shown in txtNrFs contains "FS". For example, a net sum
            // of 1200 with services off is blocked here.
            if (valor_total > 1000 && (txtNrFs.getText().toString().contains("FS")) && sevicos == false) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("Ultrapassado o valor máximo de emissão de Fatura Simplificada (€1000.00)\nA partir deste valor é necessário emitir Fatura!");
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                builder.show();
                return;
            }
            // With services on, a net sum of 150 on an "FS" number is blocked here, even though it
            // is below 1000.
            if (valor_total > 100 && (txtNrFs.getText().toString().contains("FS")) && sevicos == true) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("Ultrapassado o valor máximo de emissão de Serviços em Fatura Simplificada (€100.00)\nA partir deste valor é necessário emitir Fatura!");
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                builder.show();
                return;
            }


            // Verifica se existem produtos com IVA = 0% e sem motivo de isenção
            ProFaturarTabela proFaturarTabela1=new ProFaturarTabela(myApplication.getDb());
            // A false result means some row has 0% VAT without an exemption reason. "Continuar"
            // only closes the message, and nothing is emitted.
            if(!proFaturarTabela1.verificaMotivosIsencao(myApplication.getLocal().getCodigo(),myApplication.getConta().getConta())){
                new SweetAlertDialog(Conta1.this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Erro")
                        .setContentText("Existem produtos com IVA 0% e sem isenção")
                        .setConfirmText("Continuar")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        })
                        .show();
                return;
            }

            Intent intent = new Intent(this, Emite.class);
            // The extras below are added to the intent returned by getIntentImite.
            intent = this.getIntentImite(intent);

            // Normal emission: it sends the current nrdoc and the active series as a String, plus
            // the total and VAT.
            if (!estorna && !importa) {
                intent.putExtra("doc", nrdoc);
                intent.putExtra("serie", String.valueOf(myApplication.getSerieDocumentos().getSerie()));
                intent.putExtra("total", total);
                intent.putExtra("userid", userid);
                intent.putExtra("totaliva", this.iva);
                intent.putExtra("id_dvendar", idDvendar_rascunho);
                startActivityForResult(intent, 11);
            } else {
                double descontoTotal = 0.00;

                for (int i = 0; i < Vendas.proFaturarList.size(); i++) {
                    descontoTotal += DadosApp.retornaValorDesconto(
                            Vendas.proFaturarList.get(i).getPreco(),
                            Vendas.proFaturarList.get(i).getQuantidade(),
                            Vendas.proFaturarList.get(i).getDesconto());
                }


                // These -1 and empty defaults are sent as they are when no stored document matches
                // idDvenda_estorna.
                int ndoc = -1;
                int serie = -1;
                String tipo = "";
                // Reads the type, series and number of the document being reversed or imported.
                Cursor dadosFatura = new DvendaTabela(myApplication.getDb()).getCursorFatura(idDvenda_estorna);
                if (dadosFatura.getCount() > 0) {
                    dadosFatura.moveToNext();
                    tipo = dadosFatura.getString(dadosFatura.getColumnIndexOrThrow(DvendaTabela.tipo));
                    serie = dadosFatura.getInt(dadosFatura.getColumnIndexOrThrow(DvendaTabela.serie));
                    ndoc = dadosFatura.getInt(dadosFatura.getColumnIndexOrThrow(DvendaTabela.nrdoc));
                }

                if(dadosFatura!=null){
                    dadosFatura.close();
                }

                // Here "doc" and "serie" are ints from the stored document, while the normal path
                // puts Strings under the same keys.
                intent.putExtra("doc", ndoc);
                intent.putExtra("serie", serie);
                intent.putExtra("tipo", tipo);
                intent.putExtra("total", total);
                intent.putExtra("userid", userid);
                intent.putExtra("id_dvenda", idDvenda_estorna);
                // Sent as true on this path even when only importa is set.
                intent.putExtra("estorna", true);
                intent.putExtra("id_dvendar", idDvendar_rascunho);

                startActivityForResult(intent, 11);
            }
        } else {
            // Without a loaded series nothing is checked or emitted, and only this warning
            // appears.
            new SweetAlertDialog(Conta1.this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText(getString(R.string.warning))
                    .setContentText("Numero de serie não foi carregado ou não existe\nSelecione ou crie um serie.")
                    .setConfirmText("Ok")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.cancel();
                            existeSerie = false;
                        }
                    })
                    .show();
        }
    }
}
