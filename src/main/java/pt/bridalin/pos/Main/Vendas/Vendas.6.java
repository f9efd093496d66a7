package pt.bridalin.pos.Main.Vendas;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.InputType;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;
import com.google.android.material.textfield.TextInputLayout;
import java.util.ArrayList;
import java.util.List;
import pt.bridalin.pos.CriaBD.SQLite.Class.Clientes;
import pt.bridalin.pos.CriaBD.SQLite.Class.ContPedidos;
import pt.bridalin.pos.CriaBD.SQLite.Class.Empresa;
import pt.bridalin.pos.CriaBD.SQLite.Class.ProFaturar;
import pt.bridalin.pos.CriaBD.SQLite.Class.SerieDocumentos;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ContPedidosTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.DvendaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ProFaturarTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.SeriesDocumentosTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.UtilizadorDocsTabela;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.Main.Adapters.ContaAdapter;
import pt.bridalin.pos.Main.Classes.ContaClass;
import pt.bridalin.pos.Main.ClientesActivity;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;
import pt.bridalin.pos.Utilitarios.Imprime.ImprimeDocumentoTask;

public class Vendas extends AppCompatActivity {
    /**
     * A null value is shown as "Consumidor Final". Being static, the chosen client outlives this
     * activity instance.
     */
    public static Clientes clientes = null;
    static ListView lvContas;
    public static List<ProFaturar> proFaturarList;
    ArrayList<Integer> alCod;
    public static boolean modo_landscape;
    /**
     * Both ids start at -1 and are passed to Emite as "id_dvenda" and "id_dvendar". Being static,
     * they keep their values across instances.
     */
    public static int selectedCodOrdered, idDvenda_estorna = -1, idDvendar_rascunho = -1;
    TextView txtTotal;
    TextView txtQt;
    Button btn_alter_menu;
    Button btn_pedido;
    Button btn_descri;
    MyApplication myApplication;
    Menu menu;
    Button btn_remove_cliente;
    Button btn_adiciona_cliente;
    Button btnPay;
    TextView txtConta, txtNrFs;
    TextView txtCliente;
    public static Spinner sp_tipoDoc, sp_serie;
    String nrdoc;
    private boolean existeSerie;
    private double total, iva;
    String userid;

    /**
     * These static flags select the reversal/import branch in the pay handler and allow the
     * position-7 document to be issued.
     */
    public static boolean importa = false, estorna = false;
    List<ContaClass> contalist;
    ContaAdapter contaAdapter;

    /**
     * Sets up the account panel: series, client, line edit buttons, payment and order buttons.
     *
     * @param v
     */
    public void onLoadContas(View v) {
        LinearLayout serije = v.findViewById(R.id.layout_serie);
        // The series row and spinner are hidden. The series therefore comes from myApplication
        // rather than from a user choice here.
        serije.setVisibility(View.GONE);
        txtConta = v.findViewById(R.id.txtconta);
        txtNrFs = v.findViewById(R.id.txtNrFs);
        txtQt = v.findViewById(R.id.txtQt);
        txtTotal = v.findViewById(R.id.txtTotal);
        txtCliente = v.findViewById(R.id.txtCliente);
        btn_remove_cliente = v.findViewById(R.id.btn_remove_cliente);
        btn_adiciona_cliente = v.findViewById(R.id.btn_adiciona_cliente);
        sp_serie = v.findViewById(R.id.sp_serie);
        sp_serie.setVisibility(View.GONE);
        // Selecting a series reloads its row, makes it the current series and regenerates the
        // number. Only the first row returned by getSerie is used.
        sp_serie.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                SeriesDocumentosTabela seriesDocumentosTabela = new SeriesDocumentosTabela(myApplication.getDb());
                Cursor cursor = seriesDocumentosTabela.getSerie(sp_serie.getItemAtPosition(i).toString());
                if (cursor.getCount() > 0) {
                    cursor.moveToNext();
                    myApplication.setSerieDocumentos(new SerieDocumentos(
                            cursor.getInt(cursor.getColumnIndexOrThrow(SeriesDocumentosTabela.ID)),
                            cursor.getInt(cursor.getColumnIndexOrThrow(SeriesDocumentosTabela.SERIE)),
                            cursor.getInt(cursor.getColumnIndexOrThrow(SeriesDocumentosTabela.DOCUMENTO_MANUAL)),
                            cursor.getInt(cursor.getColumnIndexOrThrow(SeriesDocumentosTabela.IVA_CAIXA)),
                            DadosApp.getDate(cursor.getString(cursor.getColumnIndexOrThrow(SeriesDocumentosTabela.INICIO))),
                            DadosApp.getDate(cursor.getString(cursor.getColumnIndexOrThrow(SeriesDocumentosTabela.FIM))),
                            cursor.getString(cursor.getColumnIndexOrThrow(SeriesDocumentosTabela.OBSERVACOES)),
                            cursor.getInt(cursor.getColumnIndexOrThrow(SeriesDocumentosTabela.ESTADO)),
                            cursor.getString(cursor.getColumnIndexOrThrow(SeriesDocumentosTabela.VALIDACAO)),
                            false));
                    // Uses the spinner's text for the series, while line 162 uses the series held
                    // by myApplication.
                    DadosApp.geraNrDoc(sp_tipoDoc.getSelectedItemPosition(), sp_serie.getItemAtPosition(i).toString(), myApplication);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // With no series the user can only confirm, and confirming closes the activity.
        if (!existeSeries()) {
            new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Erro")
                    .setContentText("Sem séries criadas")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                            Vendas.this.finish();
                        }
                    }).show();
        } else {
            List<SerieDocumentos> serieDocumentosList = new ArrayList<>();
            SeriesDocumentosTabela seriesDocumentosTabela = new SeriesDocumentosTabela(myApplication.getDb());
            Cursor cursor = seriesDocumentosTabela.getSeriesAtivas();
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    serieDocumentosList.add(new SerieDocumentos(
                            cursor.getInt(cursor.getColumnIndexOrThrow(SeriesDocumentosTabela.ID)),
                            cursor.getInt(cursor.getColumnIndexOrThrow(SeriesDocumentosTabela.SERIE)),
                            cursor.getInt(cursor.getColumnIndexOrThrow(SeriesDocumentosTabela.DOCUMENTO_MANUAL)),
                            cursor.getInt(cursor.getColumnIndexOrThrow(SeriesDocumentosTabela.IVA_CAIXA)),
                            DadosApp.getDate(cursor.getString(cursor.getColumnIndexOrThrow(SeriesDocumentosTabela.INICIO))),
                            DadosApp.getDate(cursor.getString(cursor.getColumnIndexOrThrow(SeriesDocumentosTabela.FIM))),
                            cursor.getString(cursor.getColumnIndexOrThrow(SeriesDocumentosTabela.OBSERVACOES)),
                            cursor.getInt(cursor.getColumnIndexOrThrow(SeriesDocumentosTabela.ESTADO)),
                            cursor.getString(cursor.getColumnIndexOrThrow(SeriesDocumentosTabela.VALIDACAO)),
                            false));
                }
            }
            ArrayList<String> series = new ArrayList<>();
            if (serieDocumentosList.size() > 0) {
                for (SerieDocumentos s : serieDocumentosList) {
                    series.add(s.getSerie() + "");
                }

            }
        }
        btn_remove_cliente.setVisibility(View.GONE);
        btn_adiciona_cliente.setVisibility(View.GONE);
        LinearLayout llayout_mesas = v.findViewById(R.id.llayout_mesas);
        llayout_mesas.setVisibility(View.GONE);
        // The number is generated from the series already held by myApplication, not from the
        // hidden sp_serie. A series must therefore already be set on myApplication before this
        // runs.
        DadosApp.geraNrDoc(sp_tipoDoc.getSelectedItemPosition(), myApplication.getSerieDocumentos().getSerie() + "", myApplication);
        // The "FS" checks in the pay handler read this text rather than the spinner. The displayed
        // number must therefore carry the document type code for those caps to apply.
        txtNrFs.setText(myApplication.getNrDocCompleto());

        if (clientes != null) {
            btn_remove_cliente.setVisibility(View.VISIBLE);
            btn_adiciona_cliente.setVisibility(View.GONE);
            String nome = clientes.getNome();
            // "lda" and "Lda" are removed first, so the ",Lda" and ", Lda" replacements can no
            // longer match; the final step strips any leftover commas. Example: "Alfa, Beta Gama
            // Lda" becomes "Alfa Beta Gama ", which then shows as "Alfa Gama".
            nome = nome.replace("lda", "").replace("Lda", "").replace(",Lda", "").replace(", Lda", "").replace(",", "");
            String[] partesNome = nome.split(" ");
            // Only the first and last words are shown. A single-word name is shown as it is.
            if (partesNome.length > 1) {
                txtCliente.setText(partesNome[0] + " " + partesNome[partesNome.length - 1]);
            } else {
                txtCliente.setText(partesNome[0]);
            }
        } else {
            btn_adiciona_cliente.setVisibility(View.VISIBLE);
            btn_remove_cliente.setVisibility(View.GONE);
            txtCliente.setText("Consumidor Final");
        }
        btn_remove_cliente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clientes != null) {
                    // Clearing the client refreshes the account list so totals reflect the change.
                    clientes = null;
                    txtCliente.setText("Consumidor Final");
                    btn_remove_cliente.setVisibility(View.GONE);
                    btn_adiciona_cliente.setVisibility(View.VISIBLE);
                    atualizaContas();
                }
            }
        });
        btn_adiciona_cliente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clientes == null) {
                    Intent intent = new Intent(Vendas.this, ClientesActivity.class);
                    // 202 is the request code the result handler must match for a chosen client.
                    // The button acts only while no client is set.
                    startActivityForResult(intent, 202);
                }
            }
        });
        Button btnQt = v.findViewById(R.id.btnQt);
        btnQt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View promptsView = LayoutInflater.from(Vendas.this)
                        .inflate(R.layout.activity_text_input, null);
                TextInputLayout til = promptsView.findViewById(R.id.inputLayout);
                til.setHint(getString(R.string.quantidade));
                final EditText txtInput = til.getEditText();
                txtInput.setRawInputType(InputType.TYPE_CLASS_NUMBER);
                txtInput.setText("");
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Vendas.this);
                alertDialogBuilder.setView(promptsView);
                alertDialogBuilder.setCancelable(true);
                alertDialogBuilder.setNegativeButton(R.string.cancel, new AlertDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alertDialogBuilder.setPositiveButton(R.string.save, new AlertDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only a strictly positive quantity updates the row. Zero or a negative
                        // value shows an error dialog with no text, and nothing is written.
                        if (Double.valueOf(txtInput.getText().toString()) > 0) {
                            ProFaturarTabela proFaturarTabela = new ProFaturarTabela(myApplication.getDb());
                            // alCod maps the ordered position selectedCodOrdered to the row code.
                            // The lookup is scoped to the current account and local, and only the
                            // first matching row is used.
                            Cursor cursor = proFaturarTabela.getDados(alCod.get(selectedCodOrdered) + "", myApplication.getConta().getConta() + "", myApplication.getLocal().getCodigo());
                            if (cursor.getCount() > 0) {
                                cursor.moveToNext();
                                // The row is rebuilt from its stored values with only the quantity
                                // replaced. The VAT-included flag is recomputed from the currently
                                // selected document type, so saving a quantity also rewrites that
                                // flag.
                                ProFaturar proFaturar = new ProFaturar(alCod.get(selectedCodOrdered),
                                        cursor.getString(cursor.getColumnIndexOrThrow("cod_produto")),
                                        myApplication.getConta().getConta(),
                                        0,
                                        cursor.getInt(cursor.getColumnIndexOrThrow("pedido")),
                                        cursor.getInt(cursor.getColumnIndexOrThrow("menu")),
                                        cursor.getInt(cursor.getColumnIndexOrThrow("ref_menu")),
                                        cursor.getInt(cursor.getColumnIndexOrThrow("num_menu")),
                                        Double.valueOf(txtInput.getText().toString()),// qt
                                        cursor.getDouble(cursor.getColumnIndexOrThrow("desc")),
                                        DadosApp.round(cursor.getDouble(cursor.getColumnIndexOrThrow("preco")), DadosApp.NR_CASAS_DECIMAIS),
                                        cursor.getString(cursor.getColumnIndexOrThrow("descricao")),
                                        cursor.getInt(cursor.getColumnIndexOrThrow("unidade")),
                                        cursor.getDouble(cursor.getColumnIndexOrThrow("iva_codigo")),
                                        cursor.getString(cursor.getColumnIndexOrThrow("propri")),
                                        myApplication.getLocal().getCodigo(),
                                        cursor.getString(cursor.getColumnIndexOrThrow("ref_pedido")),
                                        DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0,
                                        cursor.getDouble(cursor.getColumnIndexOrThrow("irs")),
                                        cursor.getString(cursor.getColumnIndexOrThrow("tipoo")),
                                        cursor.getInt(cursor.getColumnIndexOrThrow("serieo")),
                                        cursor.getInt(cursor.getColumnIndexOrThrow("nrdoco")));
                                if (!proFaturarTabela.updateProd(alCod.get(selectedCodOrdered) + "", proFaturar)) {
                                    Toast.makeText(Vendas.this, R.string.error, Toast.LENGTH_LONG).show();
                                } else {
                                    atualizaContas();
                                }

                            } else {
                                Toast.makeText(Vendas.this, R.string.error, Toast.LENGTH_LONG).show();
                            }
                            if (cursor != null) {
                                cursor.close();
                            }
                        } else {
                            new SweetAlertDialog(Vendas.this, SweetAlertDialog.ERROR_TYPE)
                                    .setTitleText("Erro")
                                    .setContentText("")
                                    .setConfirmText("Ok")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.dismissWithAnimation();
                                        }
                                    }).show();
                        }
                    }
                });
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            }
        });
        Button btnDesc = v.findViewById(R.id.btnDesc);
        btnDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View promptsView = LayoutInflater.from(Vendas.this)
                        .inflate(R.layout.activity_text_input, null);
                TextInputLayout til = promptsView.findViewById(R.id.inputLayout);
                til.setHint(getString(R.string.desconto));
                final EditText txtInput = til.getEditText();
                txtInput.setRawInputType(InputType.TYPE_CLASS_NUMBER);
                txtInput.setText("");
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Vendas.this);
                alertDialogBuilder.setView(promptsView);
                alertDialogBuilder.setCancelable(true);
                alertDialogBuilder.setNegativeButton(R.string.cancel, new AlertDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alertDialogBuilder.setPositiveButton(R.string.save, new AlertDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // obtem os dados atuais
                        ProFaturarTabela proFaturarTabela = new ProFaturarTabela(myApplication.getDb());
                        Cursor cursor = proFaturarTabela.getDados(alCod.get(selectedCodOrdered) + "", myApplication.getConta().getConta() + "", myApplication.getLocal().getCodigo());
                        if (cursor.getCount() > 0) {
                            cursor.moveToNext();
                            // Same rebuild as the quantity dialog, with only the discount
                            // replaced. There is no positivity check here, so entering 0 sets the
                            // discount to 0.
                            ProFaturar proFaturar = new ProFaturar(alCod.get(selectedCodOrdered),
                                    cursor.getString(cursor.getColumnIndexOrThrow("cod_produto")),
                                    myApplication.getConta().getConta(),
                                    0,
                                    cursor.getInt(cursor.getColumnIndexOrThrow("pedido")),
                                    cursor.getInt(cursor.getColumnIndexOrThrow("menu")),
                                    cursor.getInt(cursor.getColumnIndexOrThrow("ref_menu")),
                                    cursor.getInt(cursor.getColumnIndexOrThrow("num_menu")),
                                    cursor.getDouble(cursor.getColumnIndexOrThrow("qt")),// qt
                                    Double.valueOf(txtInput.getText().toString()),//desconto
                                    DadosApp.round(cursor.getDouble(cursor.getColumnIndexOrThrow("preco")), DadosApp.NR_CASAS_DECIMAIS),
                                    cursor.getString(cursor.getColumnIndexOrThrow("descricao")),
                                    cursor.getInt(cursor.getColumnIndexOrThrow("unidade")),
                                    cursor.getDouble(cursor.getColumnIndexOrThrow("iva_codigo")),
                                    cursor.getString(cursor.getColumnIndexOrThrow("propri")),
                                    myApplication.getLocal().getCodigo(),
                                    cursor.getString(cursor.getColumnIndexOrThrow("ref_pedido")),
                                    DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0,
                                    cursor.getDouble(cursor.getColumnIndexOrThrow("irs")),
                                    cursor.getString(cursor.getColumnIndexOrThrow("tipoo")),
                                    cursor.getInt(cursor.getColumnIndexOrThrow("serieo")),
                                    cursor.getInt(cursor.getColumnIndexOrThrow("nrdoco")));
                            if (!proFaturarTabela.updateProd(alCod.get(selectedCodOrdered) + "", proFaturar)) {
                                Toast.makeText(Vendas.this, R.string.error, Toast.LENGTH_LONG).show();
                            } else {
                                atualizaContas();
                            }

                        } else {
                            Toast.makeText(Vendas.this, R.string.error, Toast.LENGTH_LONG).show();
                        }
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                });
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            }
        });
        Button btnDel = v.findViewById(R.id.btnDel);
        btnDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new SweetAlertDialog(Vendas.this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.warning))
                        .setContentText(getString(R.string.eliminaProdLista))
                        .setConfirmText("Sim")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                // The confirmation is closed before the delete runs, so a failure
                                // shows a separate error dialog.
                                sDialog.cancel();
                                ProFaturarTabela proFaturarTabela = new ProFaturarTabela(myApplication.getDb());
                                // The delete is keyed only by the row code, with no account or
                                // local in the call.
                                if (!proFaturarTabela.deleteProd(alCod.get(selectedCodOrdered) + "")) {
                                    new SweetAlertDialog(Vendas.this, SweetAlertDialog.ERROR_TYPE)
                                            .setTitleText("Ocorreu um erro!")
                                            .setContentText("")
                                            .setConfirmText("Ok")
                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sDialog) {
                                                    sDialog.cancel();
                                                }
                                            }).show();
                                } else {
                                    atualizaContas();
                                }
                            }
                        })
                        .setCancelText("Não")
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.cancel();
                            }
                        })
                        .show();


            }
        });
        btnDel.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                new SweetAlertDialog(Vendas.this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.warning))
                        .setContentText(getString(R.string.eliminaAllProdLista))
                        .setConfirmText("Sim")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                ProFaturarTabela proFaturarTabela = new ProFaturarTabela(myApplication.getDb());
                                // deleteAllProd() takes no account or local, so the set of rows it
                                // removes is decided entirely inside ProFaturarTabela.
                                if (!proFaturarTabela.deleteAllProd()) {
                                    new SweetAlertDialog(Vendas.this, SweetAlertDialog.ERROR_TYPE)
                                            .setTitleText("Ocorreu um erro")
                                            .setContentText("")
                                            .setConfirmText("Ok")
                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sDialog) {
                                                    sDialog.cancel();
                                                }
                                            }).show();
                                } else {
                                    atualizaContas();
                                }

                            }
                        })
                        .setCancelText("Não")
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.cancel();
                            }
                        })
                        .show();

                // Returning true consumes the long press. Without it the single-delete click
                // dialog would also open after the delete-all dialog.
                return true;
            }
        });

        btnPay = v.findViewById(R.id.btnPay);
        // In landscape the panel's pay button is hidden, and the activity-level btn_pagar takes
        // its place. That view may be absent, which is why btnPay is null-checked before the
        // listener is set.
        if (modo_landscape) {
            btnPay.setVisibility(View.GONE);
            btnPay = findViewById(R.id.btn_pagar);
        }
        if (btnPay != null) {
            btnPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String tipoDoc = DadosApp.getTipoDoc(sp_tipoDoc.getSelectedItemPosition());
                    // Permission to emit the selected document type is checked first. None of the
                    // other rules are evaluated for a user who lacks it.
                    if (!new UtilizadorDocsTabela(myApplication.getDb()).permiteDoc(tipoDoc, myApplication.getUtilizador().getUserid())) {
                        new SweetAlertDialog(Vendas.this, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Erro")
                                .setContentText("Utilizador sem permissões para emitir este tipo de documento")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismissWithAnimation();
                                    }
                                }).show();
                    } else {
                        if (existeProdFaturas()) {
                            // existeSerie is a field, and confirming the warning sets it to false.
                            // Once false, every later pay attempt ends in this same warning.
                            if (existeSerie) {

                                // This runs before every value and exemption rule. A later
                                // document therefore blocks issue for every type, including GT,
                                // GR, GD and ENC.
                                if (existemDocsPosteriores()) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(Vendas.this);
                                    builder.setTitle("Erro");
                                    builder.setMessage("Emissão não permitida!\nJá existem documentos\nemitidos posteriores a\nesta data.");
                                    builder.setPositiveButton("Fechar", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.dismiss();
                                        }
                                    });
                                    builder.show();
                                    return;
                                }

                                double valor_prods = getTotalSemIVA();
                                // SERVICOS defaults to false, so when the setting is absent the
                                // general €1000 cap applies instead of the services cap.
                                boolean SERVICOS = getSharedPreferences("mysettings", 0).getBoolean("SERVICOS", false);

                                // A zero or negative total is allowed only for GT, GR, GD and ENC.
                                // Every other type falls through to the warning that the document
                                // has no value.
                                if (total > 0 || myApplication.getTipoDoc().equals("GT") || myApplication.getTipoDoc().equals("GR") || myApplication.getTipoDoc().equals("GD") || myApplication.getTipoDoc().equals("ENC")) {

                                    // The Fatura Simplificada cap is checked against the total
                                    // without VAT from getTotalSemIVA(). It applies only when the
                                    // number shown in txtNrFs contains "FS" and SERVICOS is off.
                                    // The test is >= 1001.0, so 1000.99 is still accepted and
                                    // 1001.00 is refused.
                                    if (valor_prods >= 1001.0 && txtNrFs.getText().toString().contains("FS") && !SERVICOS) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(Vendas.this);
                                        builder.setMessage("Ultrapassado o valor máximo de emissão de Fatura Simplificada (€1000.00)" +
                                                "\nA partir deste valor é necessário emitir Fatura!");
                                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                dialogInterface.dismiss();
                                            }
                                        });
                                        builder.show();
                                        return;
                                    }
                                    // The services cap applies only when SERVICOS is on, so at
                                    // most one of the two caps is ever tested. The test is
                                    // strictly greater than 100.0, so 100.00 passes and 100.01 is
                                    // refused.
                                    if (valor_prods > 100.0 && txtNrFs.getText().toString().contains("FS") && SERVICOS) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(Vendas.this);
                                        builder.setMessage("Ultrapassado o valor máximo de emissão de Serviços em Fatura Simplificada (€100.00)" +
                                                "\nA partir deste valor é necessário emitir Fatura!");
                                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                dialogInterface.dismiss();
                                            }
                                        });
                                        builder.show();
                                        return;
                                    }
                                    // Position 7 cannot be issued on its own. Either importa or
                                    // estorna must be set, which happens when a source document
                                    // was imported or is being reversed.
                                    if (sp_tipoDoc.getSelectedItemPosition() == 7 && !importa && !estorna) {
                                        new SweetAlertDialog(Vendas.this, SweetAlertDialog.ERROR_TYPE)
                                                .setTitleText("Erro")
                                                .setContentText("Não é possivel emitir uma nota de crédito sem nenhum documento associado.")
                                                .setConfirmText("Ok")
                                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                    @Override
                                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                        sweetAlertDialog.dismissWithAnimation();
                                                    }
                                                }).show();
                                        return;
                                    }
                                    // VERIFICA_ISENCAO defaults to true, so this check runs unless
                                    // the setting has been explicitly stored as false.
                                    boolean VERIFICA_ISENCAO = getSharedPreferences("mysettings", 0).getBoolean("VERIFICA_ISENCAO", true);
                                    if (verificaProdutosIsencao() && VERIFICA_ISENCAO) {
                                        new SweetAlertDialog(Vendas.this, SweetAlertDialog.ERROR_TYPE)
                                                .setTitleText("Erro")
                                                .setContentText("Existem produtos com taxa de IVA igual a 0% sem motivo de isenção descrito")
                                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                    @Override
                                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                        sweetAlertDialog.dismissWithAnimation();
                                                    }
                                                }).show();
                                    } else {
                                        // This table-level exemption check runs whatever
                                        // VERIFICA_ISENCAO says. When it fails, only a dialog is
                                        // shown and Emite is not started.
                                        if (new ProFaturarTabela(myApplication.getDb()).verificaMotivosIsencao(myApplication.getLocal().getCodigo(), myApplication.getConta().getConta())) {
                                            Intent intent = getIntentEmite(new Intent(Vendas.this, Emite.class));
                                            String tipo = "";
                                            if (estorna || importa) {
                                                for (int i = 0; i < proFaturarList.size(); i++) {
                                                    DadosApp.retornaValorDesconto(proFaturarList.get(i).getPreco(), proFaturarList.get(i).getQuantidade(), proFaturarList.get(i).getDesconto());
                                                }
                                                // A false verficaNC result blocks issue only at
                                                // spinner positions 7 and 8. At any other position
                                                // the flow continues to Emite.
                                                if (verficaNC(idDvenda_estorna) == false && (sp_tipoDoc.getSelectedItemPosition() == 7 || sp_tipoDoc.getSelectedItemPosition() == 8)) {
                                                    new SweetAlertDialog(Vendas.this, SweetAlertDialog.ERROR_TYPE)
                                                            .setTitleText("Erro")
                                                            .setContentText("Não é\npossivel proceceder\ncom a ação.")
                                                            .setConfirmText("Ok")
                                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                                @Override
                                                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                                    sweetAlertDialog.dismissWithAnimation();
                                                                }
                                                            }).show();
                                                    return;

                                                }
                                                int serie = -1;
                                                // This local nrdoc hides the String field of the
                                                // same name. On this branch "doc" and "serie" are
                                                // put as int, while the other branch puts the
                                                // field's String and a String serie. The receiver of
                                                // request 12 sees both forms.
                                                int nrdoc = -1;
                                                DvendaTabela dvendaTabela = new DvendaTabela(myApplication.getDb());
                                                Cursor cursor = dvendaTabela.getCursorFatura(idDvenda_estorna);
                                                // When no dvenda row matches idDvenda_estorna, tipo
                                                // stays "" and serie and nrdoc stay -1. Those values
                                                // are passed on to Emite unchanged.
                                                if (cursor.getCount() > 0) {
                                                    cursor.moveToNext();
                                                    tipo = cursor.getString(cursor.getColumnIndexOrThrow(DvendaTabela.tipo));
                                                    serie = cursor.getInt(cursor.getColumnIndexOrThrow(DvendaTabela.serie));
                                                    nrdoc = cursor.getInt(cursor.getColumnIndexOrThrow(DvendaTabela.nrdoc));
                                                }

                                                cursor.close();
                                                intent.putExtra("doc", nrdoc);
                                                intent.putExtra("serie", serie);
                                                intent.putExtra("tipo", tipo);
                                                intent.putExtra("total", total);
                                                intent.putExtra("userid", userid);
                                                intent.putExtra("id_dvenda", idDvenda_estorna);
                                                intent.putExtra("id_dvendar", idDvendar_rascunho);
                                                // Only this branch sends "tipo", "id_dvenda" and
                                                // "estorna". Only the other branch sends "totaliva".
                                                // Both start Emite with request code 12 and return
                                                // at once.
                                                intent.putExtra("estorna", true);
                                                startActivityForResult(intent, 12);
                                                return;
                                            } else {
                                                intent.putExtra("doc", nrdoc);
                                                intent.putExtra("serie", myApplication.getSerieDocumentos().getSerie() + "");
                                                intent.putExtra("total", total);
                                                intent.putExtra("userid", userid);
                                                intent.putExtra("totaliva", iva);
                                                intent.putExtra("id_dvendar", idDvendar_rascunho);
                                                startActivityForResult(intent, 12);
                                                return;
                                            }
                                        } else {
                                            new SweetAlertDialog(Vendas.this, SweetAlertDialog.ERROR_TYPE)
                                                    .setTitleText("Erro")
                                                    .setContentText("Existem produtos com IVA 0% e sem isenção")
                                                    .setConfirmText("Continuar")
                                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                        @Override
                                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                            sweetAlertDialog.dismissWithAnimation();
                                                        }
                                                    }).show();
                                        }
                                    }
                                } else {
                                    new SweetAlertDialog(Vendas.this)
                                            .setTitleText(getString(R.string.titulo_atencao))
                                            .setContentText(getString(R.string.aviso_documento_sem_valor) + "\n" + getString(R.string.aviso_emissao_nao_permitida))
                                            .show();
                                }
                            } else {
                                new SweetAlertDialog(Vendas.this, SweetAlertDialog.WARNING_TYPE)
                                        .setTitleText(getString(R.string.warning))
                                        .setContentText("Numero de serie não foi carregado ou não existe.\nSelecione ou crie uma serie.")
                                        .setConfirmText("Ok")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {
                                                sDialog.cancel();
                                                existeSerie = false;
                                            }
                                        }).show();
                            }
                        } else {
                            Toast.makeText(Vendas.this, "Sem Produtos para Faturar.", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            });
        }
        btn_pedido = v.findViewById(R.id.btn_pedir);
        // The order button is visible only when order printing is enabled, but its listener is
        // always attached.
        if (myApplication.isImprime_pedidos()) {
            btn_pedido.setVisibility(View.VISIBLE);
        } else {
            btn_pedido.setVisibility(View.GONE);
        }
        btn_pedido.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<ProFaturar> proFaturars = new ArrayList<>();
                SQLiteDatabase db = myApplication.getDb();
                ProFaturarTabela proFaturarTabela = new ProFaturarTabela(db);
                // Only lines not yet ordered are fetched, and only for the current account and
                // local.
                proFaturars = proFaturarTabela.getPorPedir(myApplication.getConta().getConta() + "", myApplication.getLocal().getCodigo());
                if (proFaturars != null && proFaturars.size() > 0) {
                    Empresa empresa = DadosApp.getEmpresa(myApplication.getDb());
                    boolean individual = myApplication.isImprime_pedido_individual();
                    ImprimeDocumentoTask imprimeDocumentoTask = new ImprimeDocumentoTask(empresa, proFaturars, Vendas.this, true, individual);
                    imprimeDocumentoTask.execute();
                    // After the print task is started, each line is marked as ordered and its
                    // product and quantity are recorded in ContPedidos. The -1 is passed as the
                    // ContPedidos id.
                    for (ProFaturar proFaturar : proFaturars) {
                        SQLiteDatabase db2 = myApplication.getDb();
                        ProFaturarTabela proFaturarTabela1 = new ProFaturarTabela(db2);
                        proFaturarTabela1.atualizaPedido(proFaturar.getCodigo());
                        SQLiteDatabase db3 = myApplication.getDb();
                        ContPedidosTabela contPedidosTabela = new ContPedidosTabela(db3);
                        ContPedidos contPedidos = new ContPedidos(-1, proFaturar.getProduto(), proFaturar.getQuantidade());
                        contPedidosTabela.adicionaDados(contPedidos);
                    }
                    atualizaContas();
                    // When EMITE_DOC_PEDIDO is on, sending an order goes straight into the pay
                    // flow. In landscape that is the activity-level button.
                    boolean EMITE_DOC_PEDIDO = getSharedPreferences("mysettings", 0).getBoolean("EMITE_DOC_PEDIDO", false);
                    if (EMITE_DOC_PEDIDO) {
                        btnPay.callOnClick();
                    }
                } else {
                    new SweetAlertDialog(Vendas.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Erro")
                            .setContentText("Não existem produtos por pedir")
                            .setConfirmText("Continuar")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            }).show();
                }
                // This runs on both outcomes, so after a successful order the list is refreshed
                // twice.
                atualizaContas();
            }
        });

        lvContas = v.findViewById(R.id.listview_contas);
        lvContas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                // With nothing selected, the description button is shown. Otherwise btn_alter_menu
                // or btn_descri is chosen from whether the clicked row is a menu.
                contaAdapter.toggleSelection(pos);
                SparseBooleanArray map = contaAdapter.getSelectedIds();
                if (map.size() == 0) {
                    btn_alter_menu.setVisibility(View.GONE);
                    btn_descri.setVisibility(View.VISIBLE);
                } else {
                    for (int i = 0; i < map.size(); i++) {
                        boolean is_menu = false;
                        ProFaturarTabela proFaturarTabela = new ProFaturarTabela(myApplication.getDb());
                        is_menu = proFaturarTabela.isMenu(myApplication.getConta().getConta() + "", myApplication.getLocal().getCodigo(), contalist.get(pos).getCod());
                        if (map.valueAt(i) && is_menu) {
                            btn_alter_menu.setVisibility(View.VISIBLE);
                            btn_descri.setVisibility(View.GONE);
                        } else {
                            btn_alter_menu.setVisibility(View.GONE);
                            btn_descri.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });

        TextView txtQtVenda = v.findViewById(R.id.textView13);
        TextView txtDocVenda = v.findViewById(R.id.textView11);

        SharedPreferences sharedPreferences = getSharedPreferences("mysettings", 0);
        int TAM_TEXTO = sharedPreferences.getInt("TAM_TEXTO", 0);
        // Sizes change only when TAM_TEXTO is stored above 0, and then each size is the stored
        // value plus 8. For example, 14 gives 22sp through TextView.setTextSize(float).
        if (TAM_TEXTO > 0) {
            if (txtConta != null) {
                txtConta.setTextSize(sharedPreferences.getInt("TAM_TEXTO", 22) + 8);
            }
            if (txtNrFs != null) {
                txtNrFs.setTextSize(sharedPreferences.getInt("TAM_TEXTO", 22) + 8);
            }
            if (txtQtVenda != null) {
                txtQtVenda.setTextSize(sharedPreferences.getInt("TAM_TEXTO", 22) + 8);
            }
            if (txtQt != null) {
                txtQt.setTextSize(sharedPreferences.getInt("TAM_TEXTO", 22) + 8);
            }
            if (btnDesc != null) {
                btnDesc.setTextSize(sharedPreferences.getInt("TAM_TEXTO", 22) + 8);
            }
            if (btnQt != null) {
                btnQt.setTextSize(sharedPreferences.getInt("TAM_TEXTO", 22) + 8);
            }
            if (btnDel != null) {
                btnDel.setTextSize(sharedPreferences.getInt("TAM_TEXTO", 22) + 8);
            }
        }
    }

}
