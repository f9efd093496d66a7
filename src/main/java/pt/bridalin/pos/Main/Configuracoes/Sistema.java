/*
 * Shows the point-of-sale settings kept in the "mysettings" SharedPreferences and lets the user
 * change them. These cover decimal places, text size, copies and VAT per document type, receipt
 * printing, rotation, selling without stock, the sync year, product tile size and the clerk
 * server. onCreate reads each stored value into its widget, using a default where the key is
 * absent, and wires buttons that open other settings screens or small dialogs. Product size, the
 * default document and clerk settings are written as soon as they are edited or confirmed. The
 * rest are written only when the user answers yes on back or taps the save action; both copy
 * widget states into the preferences, into the MyApplication instance and into DadosApp's price
 * formats.
 */
package pt.bridalin.pos.Main.Configuracoes;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;

import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;

/**
 * Every field below is filled in onCreate from the layout and read back by the two save paths,
 * onBackPressed and onOptionsItemSelected, which must stay in step with each other.
 */
public class Sistema extends AppCompatActivity {
    /**
     * Despite the TextView-like name this is an EditText holding the number of decimal places; the
     * save paths parse it to build the price formats.
     */
    EditText tv_decimais;
    TextView tv_exemplo_texto;
    TextView tv_progress;
    /**
     * res is the operating-mode switch; onCreate forces it unchecked and disabled.
     */
    Switch sw_pdf, sw_talao, sw_emite_sem_stock, sw_rotacao, res;
    Button btn_predifinir_doc;
    Button btn_motivos;
    Button btn_serie, btnAddSerie;
    Button btn_iva;
    Button btn_pdf;
    Button btn_caixeiros;
    SeekBar sb_size_text;
    MyApplication myApplication;
    Spinner sp_ano;
    EditText nrContas;


    private boolean guarda_pdf = true;
    /**
     * Mirrors sw_talao through its listener; saved as IMPRIME (1 or 0) and passed to
     * MyApplication.setImprime.
     */
    private boolean imprime = true;
    String contas;
    /**
     * Set by the res click listener: true when res is checked and nrContas is hidden.
     */
    boolean modoRes = false;

    //vias, dimensoes e iva por documento
    EditText txt_guia_transporte, txt_fatura, txt_largura, txt_altura, txt_fatura_simpl, txt_guia_remessa, txt_encomenda, txt_nota_credito, txt_nota_debito, txt_guia_devolucao, txt_orcamento, txt_fatura_recibo;
    CheckBox cb_iva_ft, cb_iva_fs, cb_iva_fr, cb_iva_gt, cb_iva_gr, cb_iva_enc, cb_iva_nc, cb_iva_nd, cb_iva_gd, cb_iva_orc;

    //caixeiros
    AlertDialog dialogCaixeiros = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sistema);

        // The application context is cast to MyApplication so the save paths can push the new
        // settings into it as well as into the preferences.
        myApplication = (MyApplication) getApplicationContext();


        //setup a toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.voltar_65);
        }

        cb_iva_ft = findViewById(R.id.cb_iva_ft);
        cb_iva_fs = findViewById(R.id.cb_iva_fs);
        cb_iva_fr = findViewById(R.id.cb_iva_fr);
        cb_iva_gt = findViewById(R.id.cb_iva_gt);
        cb_iva_gr = findViewById(R.id.cb_iva_gr);
        cb_iva_enc = findViewById(R.id.cb_iva_enc);
        cb_iva_nc = findViewById(R.id.cb_iva_nc);
        cb_iva_nd = findViewById(R.id.cb_iva_nd);
        cb_iva_gd = findViewById(R.id.cb_iva_gd);
        cb_iva_orc = findViewById(R.id.cb_iva_orc);


        btn_predifinir_doc = findViewById(R.id.btn_predefinir_doc);
        btn_motivos = findViewById(R.id.btn_motivos);
        btn_serie = findViewById(R.id.btn_serie);
        btn_iva = findViewById(R.id.btn_iva);
        btn_pdf = findViewById(R.id.btn_pdf);
        btn_caixeiros = findViewById(R.id.btn_caixeiros);
        tv_decimais = findViewById(R.id.tv_decimais);
        tv_exemplo_texto = findViewById(R.id.tv_exemplo_texto);
        sw_pdf = findViewById(R.id.pdf);
        sw_talao = findViewById(R.id.sw_talao);
        tv_progress = findViewById(R.id.tv_progress);
        sb_size_text = findViewById(R.id.sb_size_text);
        sp_ano = findViewById(R.id.sp_ano);
        sw_emite_sem_stock = findViewById(R.id.sw_emite_sem_stock);
        sw_rotacao = findViewById(R.id.sw_rotacao);

        txt_fatura = findViewById(R.id.txt_fatura);
        txt_fatura_simpl = findViewById(R.id.txt_fatura_simpl);
        txt_guia_transporte = findViewById(R.id.txt_guia_transporte);
        txt_guia_remessa = findViewById(R.id.txt_guia_remessa);
        txt_encomenda = findViewById(R.id.txt_encomenda);
        txt_nota_credito = findViewById(R.id.txt_nota_credito);
        txt_nota_debito = findViewById(R.id.txt_nota_debito);
        txt_guia_devolucao = findViewById(R.id.txt_guia_devolucao);
        txt_orcamento = findViewById(R.id.txt_orcamento);
        txt_fatura_recibo = findViewById(R.id.txt_fatura_recibo);
        txt_altura = findViewById(R.id.txt_altura);
        txt_largura = findViewById(R.id.txt_largura);

        //VALORES ALTURA/LARGURA IMPRESSÃO
        txt_altura.setText(getSharedPreferences("mysettings",
                MODE_PRIVATE).getInt("ALTURA_PRODS", 150) + "");
        txt_largura.setText(getSharedPreferences("mysettings",
                MODE_PRIVATE).getInt("LARGURA_PRODS", 150) + "");

        // On focus loss, an empty width or one below 64 is replaced with "64" and the value is
        // written at once; for example "30" becomes 64, while "200" is kept. The text is parsed
        // with Integer.valueOf, so the field is expected to hold digits.
        txt_largura.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus == false) {
                    if (txt_largura.getText().toString().isEmpty()) {
                        txt_largura.setText("64");
                    } else {
                        if (Integer.valueOf(txt_largura.getText().toString()) < 64) {
                            txt_largura.setText("64");
                        }
                    }
                    getSharedPreferences("mysettings",
                            MODE_PRIVATE).edit().putInt("LARGURA_PRODS", Integer.valueOf(txt_largura.getText().toString())).apply();
                }
            }
        });
        // Same rule as the width field but with a floor of 48: empty or "20" becomes 48, and the
        // result is written to ALTURA_PRODS immediately.
        txt_altura.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus == false) {
                    if (txt_altura.getText().toString().isEmpty()) {
                        txt_altura.setText("48");
                    } else {
                        if (Integer.valueOf(txt_altura.getText().toString()) < 48) {
                            txt_altura.setText("48");
                        }
                    }
                    getSharedPreferences("mysettings",
                            MODE_PRIVATE).edit().putInt("ALTURA_PRODS", Integer.valueOf(txt_altura.getText().toString())).apply();
                }
            }
        });
        //PREDEFINIR DOCUMENTO
        btn_predifinir_doc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Builds a one-off dialog with a spinner of document types; nothing is stored
                // unless the user presses Guardar.
                AlertDialog.Builder builder = new AlertDialog.Builder(Sistema.this);
                View dialogView = LayoutInflater.from(Sistema.this).inflate(R.layout.popup_spinner, null);

                final Spinner sp = dialogView.findViewById(R.id.spinner);
                sp.setAdapter(
                        ArrayAdapter.createFromResource(Sistema.this, R.array.tipo_doc, R.layout.spinner_item)
                );

                builder.setTitle("Predefinir Documento");
                builder.setView(dialogView);
                builder.setPositiveButton("Guardar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Stores the spinner's zero-based position, not its label, so the meaning
                        // of TIPO_DOCUMENTO depends on the order of entries in R.array.tipo_doc.
                        getSharedPreferences("mysettings", MODE_PRIVATE).edit().putInt(DadosApp.TIPO_DOCUMENTO, sp.getSelectedItemPosition()).apply();
                        dialog.dismiss();
                    }
                });

                builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                builder.create().show();
            }
        });

        //DEFINIÇÕES PDF
        btn_pdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the separate PDF settings screen; nothing here is saved by that click.
                startActivity(new Intent(Sistema.this, DefinicoesPDF.class));
            }
        });

        //TEXTO
        sb_size_text.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Keeps the preview at 10sp or larger: a progress of 4 shows "10sp" and calls
            // setProgress(10). That call re-enters this method with 10, which then takes the else
            // branch.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (progress < 10) {
                    tv_progress.setText("10sp");
                    seekBar.setProgress(10);
                    tv_exemplo_texto.setTextSize(10);
                } else {
                    tv_progress.setText(progress + "sp");
                    tv_exemplo_texto.setTextSize(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Must run before the year-selection loop below, which reads positions 0 to 20 of the
        // adapter that carregaAnos installs.
        carregaAnos();

        final SharedPreferences sharedPreferences = getSharedPreferences("mysettings", MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();

        // A stored 0 means the size was never saved, so 14 is written with commit, which writes
        // synchronously, and the labels keep their layout sizes. Otherwise the labels get the
        // stored size plus 4, e.g. 14 gives 18sp.
        if (sharedPreferences.getInt("TAM_TEXTO", 0) == 0) {
            editor = editor.putInt("TAM_TEXTO", 14);
            editor.commit();
        } else {
            tv_decimais.setTextSize(sharedPreferences.getInt("TAM_TEXTO", 14) + 4);
            sw_talao.setTextSize(sharedPreferences.getInt("TAM_TEXTO", 14) + 4);
            sw_pdf.setTextSize(sharedPreferences.getInt("TAM_TEXTO", 14) + 4);
            btn_serie.setTextSize(sharedPreferences.getInt("TAM_TEXTO", 14) + 4);
            btn_iva.setTextSize(sharedPreferences.getInt("TAM_TEXTO", 14) + 4);
            btn_predifinir_doc.setTextSize(sharedPreferences.getInt("TAM_TEXTO", 14) + 4);
            btn_motivos.setTextSize(sharedPreferences.getInt("TAM_TEXTO", 14) + 4);
            btn_pdf.setTextSize(sharedPreferences.getInt("TAM_TEXTO", 14) + 4);
            btn_caixeiros.setTextSize(sharedPreferences.getInt("TAM_TEXTO", 14) + 4);
        }
        // Setting the progress fires onProgressChanged, which sizes the preview text and label to
        // match the stored value.
        sb_size_text.setProgress(sharedPreferences.getInt("TAM_TEXTO", 14));

        tv_progress.setText(sharedPreferences.getInt("TAM_TEXTO", 14) + "sp");

        // Selects the entry equal to ANO_SYNC. If the stored year (default "1998") is not among
        // the 21 loaded years, no selection is made and the spinner stays on its first item, the
        // current year.
        for (int i = 0; i <= 20; i++) {
            if (sp_ano.getItemAtPosition(i).toString().equals(sharedPreferences.getString("ANO_SYNC", "1998"))) {
                sp_ano.setSelection(i);
            }
        }

        //VIAS
        txt_fatura.setText(String.valueOf(sharedPreferences.getInt("NRVIA_FATURA", 2)));
        // Copy counts default to 2 per document type, except the simplified invoice, which
        // defaults to 1.
        txt_fatura_simpl.setText(String.valueOf(sharedPreferences.getInt("NRVIA_FATURA_SIMPL", 1)));
        txt_guia_transporte.setText(String.valueOf(sharedPreferences.getInt("NRVIA_GUIA_TRANSPORTE", 2)));
        txt_guia_remessa.setText(String.valueOf(sharedPreferences.getInt("NRVIA_GUIA_REMESSA", 2)));
        txt_encomenda.setText(String.valueOf(sharedPreferences.getInt("NRVIA_ENCOMENDA", 2)));
        txt_nota_credito.setText(String.valueOf(sharedPreferences.getInt("NRVIA_NOTA_CREDITO", 2)));
        txt_nota_debito.setText(String.valueOf(sharedPreferences.getInt("NRVIA_NOTA_DEBITO", 2)));
        txt_guia_devolucao.setText(String.valueOf(sharedPreferences.getInt("NRVIA_GUIA_DEVOLUCAO", 2)));
        txt_orcamento.setText(String.valueOf(sharedPreferences.getInt("NRVIA_ORCAMENTO", 2)));
        // Decimal places default to 2 when DECIMAIS was never stored.
        tv_decimais.setText(String.valueOf(sharedPreferences.getInt("DECIMAIS", 2)));
        txt_fatura_recibo.setText(String.valueOf(sharedPreferences.getInt("NRVIA_FATURA_RECIBO", 2)));

        //IVA POR DOCUMENTO
        cb_iva_ft.setChecked(sharedPreferences.getBoolean("IVA_FT", true));
        // Every VAT-per-document checkbox defaults to checked when its key is absent.
        cb_iva_fs.setChecked(sharedPreferences.getBoolean("IVA_FS", true));
        cb_iva_fr.setChecked(sharedPreferences.getBoolean("IVA_FR", true));
        cb_iva_gt.setChecked(sharedPreferences.getBoolean("IVA_GT", true));
        cb_iva_gr.setChecked(sharedPreferences.getBoolean("IVA_GR", true));
        cb_iva_enc.setChecked(sharedPreferences.getBoolean("IVA_ENC", true));
        cb_iva_nc.setChecked(sharedPreferences.getBoolean("IVA_NC", true));
        cb_iva_nd.setChecked(sharedPreferences.getBoolean("IVA_ND", true));
        cb_iva_gd.setChecked(sharedPreferences.getBoolean("IVA_GD", true));
        cb_iva_orc.setChecked(sharedPreferences.getBoolean("IVA_ORC", true));

        //IMPRIMIR TALAO
        sw_talao.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                imprime = isChecked;
            }
        });
        // IMPRIME is stored as an int; absent means 1, so printing is on by default. setChecked
        // below also reaches the listener when the state changes, and that sets imprime to the
        // same value.
        imprime = sharedPreferences.getInt("IMPRIME", 1) == 1;
        sw_talao.setChecked(imprime);

        //ROTACAO
        sw_rotacao.setChecked(sharedPreferences.getBoolean("ROTACAO", false));


        //SERIES
        btn_serie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Series, VAT rates and exemption reasons are each edited on their own screen;
                // these three buttons only launch them.
                Intent activity_series = new Intent(Sistema.this, SeriesActivity.class);
                startActivity(activity_series);

            }
        });
        //IVAS
        btn_iva.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent activity_ivas = new Intent(Sistema.this, IvaActivity1.class);
                startActivity(activity_ivas);

            }
        });
        //MOTIVOS
        btn_motivos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent activity_motivos = new Intent(Sistema.this, MotivosIsencaoActivity.class);
                startActivity(activity_motivos);

            }
        });
        //ACTIVAR PDF
        sw_pdf.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Keeps the switch label in step with its state; the listener runs only on
                // changes, so the first label comes from the layout.
                if (isChecked) {
                    sw_pdf.setText(getString(R.string.sp_pdf));
                    guarda_pdf = true;

                } else {
                    sw_pdf.setText(getString(R.string.sp_pdf_off));
                    guarda_pdf = false;
                }

            }
        });

        //CAIXEIROS
        btn_caixeiros.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a fresh clerk-settings dialog on each click; its widgets use the stored
                // text size plus 4, like the main labels.
                AlertDialog.Builder builder = new AlertDialog.Builder(Sistema.this);
                View dialogView = LayoutInflater.from((Sistema.this)).inflate(R.layout.popup_configuracoes_caixeiros, null);

                final Switch sw_caixeiros = dialogView.findViewById(R.id.sw_caixeiros);
                final EditText txt_servidor = dialogView.findViewById(R.id.txt_caixeiros_servidor);
                final EditText txt_timeout = dialogView.findViewById(R.id.txt_time_out);

                sw_caixeiros.setTextSize(sharedPreferences.getInt("TAM_TEXTO", 14) + 4);
                txt_servidor.setTextSize(sharedPreferences.getInt("TAM_TEXTO", 14) + 4);
                txt_timeout.setTextSize((sharedPreferences.getInt("TAM_TEXTO", 14) + 4));

                // The listener is attached before setChecked, but setChecked only fires it when
                // the state changes. That is why the label is set again explicitly after loading
                // the stored value.
                sw_caixeiros.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            sw_caixeiros.setText("Desativar Caixeiros");
                        } else {
                            sw_caixeiros.setText("Ativar Caixeiros");
                        }
                    }
                });

                // Defaults when nothing was stored: clerks off, empty server, 60 for the timeout.
                sw_caixeiros.setChecked(sharedPreferences.getBoolean("USA_CAIXEIROS", false));
                txt_servidor.setText(sharedPreferences.getString("SERVIDOR_CAIXEIROS", ""));
                txt_timeout.setText(String.valueOf(sharedPreferences.getLong("TIMEOUT_CAIXEIROS", 60)));

                if (sw_caixeiros.isChecked()) {
                    sw_caixeiros.setText("Desativar Caixeiros");
                } else {
                    sw_caixeiros.setText("Ativar Caixeiros");
                }

                builder.setView(dialogView);
                builder.setCancelable(true);
                builder.setPositiveButton("Guardar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SharedPreferences.Editor editor = getSharedPreferences("mysettings", MODE_PRIVATE).edit();

                        // With an empty server field an error is shown and none of the three clerk
                        // values are written; the dialog is still dismissed below.
                        if (txt_servidor.getText().toString().isEmpty()) {
                            new SweetAlertDialog(Sistema.this, SweetAlertDialog.ERROR_TYPE)
                                    .setTitleText("Erro")
                                    .setContentText("Servidor não definido!\nConfigurações não guardadas.")
                                    .setConfirmText("Ok")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.dismissWithAnimation();
                                        }
                                    })
                                    .show();
                        } else {
                            // Each put is applied on its own; all three keys land in the same
                            // "mysettings" file.
                            editor.putBoolean("USA_CAIXEIROS", sw_caixeiros.isChecked()).apply();
                            editor.putString("SERVIDOR_CAIXEIROS", txt_servidor.getText().toString()).apply();
                            // An empty timeout is stored as 60; otherwise the text is parsed as an
                            // int and stored widened to long, e.g. "30" becomes 30L.
                            if (txt_timeout.getText().toString().isEmpty()) {
                                editor.putLong("TIMEOUT_CAIXEIROS", 60).apply();
                            } else {
                                editor.putLong("TIMEOUT_CAIXEIROS", Integer.valueOf(txt_timeout.getText().toString())).apply();
                            }
                        }
                        // Dismisses through the field rather than the handler's dialog argument;
                        // both refer to the dialog created below.
                        dialogCaixeiros.dismiss();
                    }
                });

                builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialogCaixeiros.dismiss();
                    }
                });

                // Kept in dialogCaixeiros so the Guardar and Cancelar handlers above can reach it.
                dialogCaixeiros = builder.create();
                dialogCaixeiros.show();

            }
        });

        btnAddSerie = (Button) findViewById(R.id.btnAddSerie);
        nrContas = (EditText) findViewById(R.id.nrContas);

        // The mode switch starts unchecked and disabled, so its click listener has no effect
        // unless the switch is enabled again.
        res = (Switch) findViewById(R.id.modoRes);
        res.setChecked(false);
        res.setEnabled(false);

        // Unlike the other labels, this button gets the stored size without the extra 4, and only
        // when a size has been stored.
        if (sharedPreferences.getInt("TAM_TEXTO", 0) > 0) {
            btnAddSerie.setTextSize(sharedPreferences.getInt("TAM_TEXTO", 14));
        }

        //MODO DE FUNCIONAMENTO
        res.setOnClickListener(new View.OnClickListener() {
            // A checked switch hides the account-count field and sets modoRes; unchecking shows
            // the field again and clears it.
            @Override
            public void onClick(View v) {
                if (res.isChecked()) {
                    nrContas.setVisibility(View.GONE);
                    modoRes = true;
                } else {
                    nrContas.setVisibility(View.VISIBLE);
                    modoRes = false;
                }
            }
        });

        // The account count is not read from the preferences; an empty field simply shows 150.
        if (nrContas.getText().toString().isEmpty()) {
            nrContas.setText("150");
        }
        // The flag is stored as the string "VERDADEIRO" or "FALSO"; an absent key reads as "" and
        // leaves the switch off.
        sw_emite_sem_stock.setChecked(sharedPreferences.getString("EMITE_SEM_STOCK", "").equals("VERDADEIRO"));

    }

    /**
     * Returning true shows the inflated menu; its item clicks are handled in
     * onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_empresa, menu);
        return true;
    }


    /**
     * Back does not leave directly: the activity finishes only from one of the dialog's two
     * buttons, after saving with Sim or without saving with Não.
     */
    @Override
    public void onBackPressed() {

        new SweetAlertDialog(Sistema.this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("Deseja guardar as alterações?")
                .setContentText("")
                .setConfirmText("Sim")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.cancel();
                        int decimais;

                        // An empty decimals field falls back to the stored DECIMAIS (default 2)
                        // instead of failing to parse.
                        decimais = tv_decimais.getText().toString().isEmpty() ? getSharedPreferences("mysettings", MODE_PRIVATE).getInt("DECIMAIS", 2) : Integer.valueOf(tv_decimais.getText().toString());
                        // The pattern gets one "0" per decimal place: 2 gives "#,##0.00" and 0
                        // gives "#,##0". A negative value also gives "#,##0" because the loop does
                        // not run.
                        String precisao = decimais > 0 ? "#,##0." : "#,##0";

                        for (int i = 0; i < decimais; i++) {
                            precisao = precisao + "0";
                        }

                        // The SAF-T format is built before the euro sign is appended, so it has no
                        // currency symbol; formatoPreco below is the same pattern ending in "€",
                        // e.g. "#,##0.00€".
                        DadosApp.formatoPrecoSAFT = new DecimalFormat(precisao);

                        precisao = precisao + "€";

                        DadosApp.formatoPreco = new DecimalFormat(precisao);

                        myApplication.setImprime(imprime);

                        SharedPreferences.Editor editor = getSharedPreferences("mysettings", MODE_PRIVATE).edit();

                        // The seek bar's progress becomes the new text size used by this screen's
                        // labels on the next start.
                        editor.putInt("TAM_TEXTO", sb_size_text.getProgress()).apply();
                        editor.putInt("DECIMAIS", decimais).apply();
                        editor.putInt("IMPRIME", imprime ? 1 : 0).apply();

                        editor.putString("EMITE_SEM_STOCK", sw_emite_sem_stock.isChecked() ? "VERDADEIRO" : "FALSO").apply();
                        // The year is stored as text here and passed to MyApplication below as an
                        // int parsed from the same spinner item.
                        editor.putString("ANO_SYNC", sp_ano.getSelectedItem().toString()).apply();

                        editor.putBoolean("ROTACAO", sw_rotacao.isChecked()).apply();

                        // Height below 48 is stored as 48 and width below 64 as 64, matching the
                        // focus listeners, so a field still focused when saving is clamped the
                        // same way. For example a height of "30" is stored as 48.
                        int altura_prods = 48;
                        int largura_prods = 48;

                        if (txt_altura.getText().toString().isEmpty() || Integer.valueOf(txt_altura.getText().toString()) < 48) {
                            altura_prods = 48;
                        } else {
                            altura_prods = Integer.valueOf(txt_altura.getText().toString());
                        }

                        if (txt_largura.getText().toString().isEmpty() || Integer.valueOf(txt_largura.getText().toString()) < 64) {
                            largura_prods = 64;
                        } else {
                            largura_prods = Integer.valueOf(txt_largura.getText().toString());
                        }
                        editor.putInt("LARGURA_PRODS", largura_prods).apply();
                        editor.putInt("ALTURA_PRODS", altura_prods).apply();


                        myApplication.setEmite_sem_stock(sw_emite_sem_stock.isChecked());
                        myApplication.setAno_sync(Integer.valueOf(sp_ano.getSelectedItem().toString()));

                        // The copy counts are stored in the NRVIA_* preferences and passed to
                        // MyApplication, as in the toolbar save action.
                        editor.putInt("NRVIA_FATURA", Integer.valueOf(txt_fatura.getText().toString())).apply();
                        editor.putInt("NRVIA_FATURA_SIMPL", Integer.valueOf(txt_fatura_simpl.getText().toString())).apply();
                        editor.putInt("NRVIA_GUIA_TRANSPORTE", Integer.valueOf(txt_guia_transporte.getText().toString())).apply();
                        editor.putInt("NRVIA_GUIA_REMESSA", Integer.valueOf(txt_guia_remessa.getText().toString())).apply();
                        editor.putInt("NRVIA_ENCOMENDA", Integer.valueOf(txt_encomenda.getText().toString())).apply();
                        editor.putInt("NRVIA_NOTA_CREDITO", Integer.valueOf(txt_nota_credito.getText().toString())).apply();
                        editor.putInt("NRVIA_NOTA_DEBITO", Integer.valueOf(txt_nota_debito.getText().toString())).apply();
                        editor.putInt("NRVIA_GUIA_DEVOLUCAO", Integer.valueOf(txt_guia_devolucao.getText().toString())).apply();
                        editor.putInt("NRVIA_ORCAMENTO", Integer.valueOf(txt_orcamento.getText().toString())).apply();
                        editor.putInt("NRVIA_FATURA_RECIBO", Integer.valueOf(txt_fatura_recibo.getText().toString())).apply();
                        // Each copy-count field is parsed twice, once for the preference and once
                        // for MyApplication, and must hold integer text.
                        myApplication.setNrvias_fatura(Integer.valueOf(txt_fatura.getText().toString()));
                        myApplication.setNrvias_fatura_simpl(Integer.valueOf(txt_fatura_simpl.getText().toString()));
                        myApplication.setNrvias_guia_transporte(Integer.valueOf(txt_guia_transporte.getText().toString()));
                        myApplication.setNrvias_guia_remessa(Integer.valueOf(txt_guia_remessa.getText().toString()));
                        myApplication.setNrvias_encomenda(Integer.valueOf(txt_encomenda.getText().toString()));
                        myApplication.setNrvias_nota_credito(Integer.valueOf(txt_nota_credito.getText().toString()));
                        myApplication.setNrvias_nota_debito(Integer.valueOf(txt_nota_debito.getText().toString()));
                        myApplication.setNrvias_guia_devolucao(Integer.valueOf(txt_guia_devolucao.getText().toString()));
                        myApplication.setNrvias_orcamento(Integer.valueOf(txt_orcamento.getText().toString()));
                        myApplication.setNrvias_fatura_recibo(Integer.valueOf(txt_fatura_recibo.getText().toString()));

                        // VAT flags are saved to the preferences and then pushed to MyApplication
                        // in the same order.
                        editor.putBoolean("IVA_FT", cb_iva_ft.isChecked()).apply();
                        editor.putBoolean("IVA_FS", cb_iva_fs.isChecked()).apply();
                        editor.putBoolean("IVA_FR", cb_iva_fr.isChecked()).apply();
                        editor.putBoolean("IVA_GT", cb_iva_gt.isChecked()).apply();
                        editor.putBoolean("IVA_GR", cb_iva_gr.isChecked()).apply();
                        editor.putBoolean("IVA_ENC", cb_iva_enc.isChecked()).apply();
                        editor.putBoolean("IVA_NC", cb_iva_nc.isChecked()).apply();
                        editor.putBoolean("IVA_ND", cb_iva_nd.isChecked()).apply();
                        editor.putBoolean("IVA_GD", cb_iva_gd.isChecked()).apply();
                        editor.putBoolean("IVA_ORC", cb_iva_orc.isChecked()).apply();

                        myApplication.setIva_ft(cb_iva_ft.isChecked());
                        myApplication.setIva_fs(cb_iva_fs.isChecked());
                        myApplication.setIva_fr(cb_iva_fr.isChecked());
                        myApplication.setIva_gt(cb_iva_gt.isChecked());
                        myApplication.setIva_gr(cb_iva_gr.isChecked());
                        myApplication.setIva_enc(cb_iva_enc.isChecked());
                        myApplication.setIva_nc(cb_iva_nc.isChecked());
                        myApplication.setIva_nd(cb_iva_nd.isChecked());
                        myApplication.setIva_gd(cb_iva_gd.isChecked());
                        myApplication.setIva_orc(cb_iva_orc.isChecked());

                        // Closes the screen only after every setting has been written and pushed.
                        finish();
                    }
                })
                .setCancelText("Não")
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        // Não closes without saving; only values already written on focus loss or
                        // from the dialogs remain changed.
                        sDialog.cancel();
                        finish();
                    }
                }).show();

    }


    //TOOLBAR
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like back. Execution then continues past the save check,
        // which does not match this id, and reaches super.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        // Saves the same settings as the Sim branch of onBackPressed but without asking first,
        // then closes the screen.
        if (item.getItemId() == R.id.action_save) {
            int decimais;

            decimais = tv_decimais.getText().toString().isEmpty() ? getSharedPreferences("mysettings", MODE_PRIVATE).getInt("DECIMAIS", 2) : Integer.valueOf(tv_decimais.getText().toString());
            String precisao = decimais > 0 ? "#,##0." : "#,##0";

            for (int i = 0; i < decimais; i++) {
                precisao = precisao + "0";
            }

            DadosApp.formatoPrecoSAFT = new DecimalFormat(precisao);

            precisao = precisao + "€";

            DadosApp.formatoPreco = new DecimalFormat(precisao);

            myApplication.setImprime(imprime);

            SharedPreferences.Editor editor = getSharedPreferences("mysettings", MODE_PRIVATE).edit();

            editor.putInt("TAM_TEXTO", sb_size_text.getProgress()).apply();
            editor.putInt("DECIMAIS", decimais).apply();
            editor.putInt("IMPRIME", imprime ? 1 : 0).apply();

            editor.putString("EMITE_SEM_STOCK", sw_emite_sem_stock.isChecked() ? "VERDADEIRO" : "FALSO").apply();
            editor.putString("ANO_SYNC", sp_ano.getSelectedItem().toString()).apply();

            editor.putInt("NRVIA_FATURA", Integer.valueOf(txt_fatura.getText().toString())).apply();
            editor.putInt("NRVIA_FATURA_SIMPL", Integer.valueOf(txt_fatura_simpl.getText().toString())).apply();
            editor.putInt("NRVIA_GUIA_TRANSPORTE", Integer.valueOf(txt_guia_transporte.getText().toString())).apply();
            editor.putInt("NRVIA_GUIA_REMESSA", Integer.valueOf(txt_guia_remessa.getText().toString())).apply();
            editor.putInt("NRVIA_ENCOMENDA", Integer.valueOf(txt_encomenda.getText().toString())).apply();
            editor.putInt("NRVIA_NOTA_CREDITO", Integer.valueOf(txt_nota_credito.getText().toString())).apply();
            editor.putInt("NRVIA_NOTA_DEBITO", Integer.valueOf(txt_nota_debito.getText().toString())).apply();
            editor.putInt("NRVIA_GUIA_DEVOLUCAO", Integer.valueOf(txt_guia_devolucao.getText().toString())).apply();
            editor.putInt("NRVIA_ORCAMENTO", Integer.valueOf(txt_orcamento.getText().toString())).apply();
            editor.putInt("NRVIA_FATURA_RECIBO", Integer.valueOf(txt_fatura_recibo.getText().toString())).apply();

            // No apply here: the put stays pending in this editor and is written by the next apply
            // on it, the LARGURA_PRODS one below.
            editor.putBoolean("ROTACAO", sw_rotacao.isChecked());

            int altura_prods = 48;
            int largura_prods = 48;

            if (txt_altura.getText().toString().isEmpty() || Integer.valueOf(txt_altura.getText().toString()) < 48) {
                altura_prods = 48;
            } else {
                altura_prods = Integer.valueOf(txt_altura.getText().toString());
            }

            if (txt_largura.getText().toString().isEmpty() || Integer.valueOf(txt_largura.getText().toString()) < 64) {
                largura_prods = 64;
            } else {
                largura_prods = Integer.valueOf(txt_largura.getText().toString());
            }
            editor.putInt("LARGURA_PRODS", largura_prods).apply();
            editor.putInt("ALTURA_PRODS", altura_prods).apply();


            myApplication.setEmite_sem_stock(sw_emite_sem_stock.isChecked());
            myApplication.setAno_sync(Integer.valueOf(sp_ano.getSelectedItem().toString()));

            myApplication.setNrvias_fatura(Integer.valueOf(txt_fatura.getText().toString()));
            myApplication.setNrvias_fatura_simpl(Integer.valueOf(txt_fatura_simpl.getText().toString()));
            myApplication.setNrvias_guia_transporte(Integer.valueOf(txt_guia_transporte.getText().toString()));
            myApplication.setNrvias_guia_remessa(Integer.valueOf(txt_guia_remessa.getText().toString()));
            myApplication.setNrvias_encomenda(Integer.valueOf(txt_encomenda.getText().toString()));
            myApplication.setNrvias_nota_credito(Integer.valueOf(txt_nota_credito.getText().toString()));
            myApplication.setNrvias_nota_debito(Integer.valueOf(txt_nota_debito.getText().toString()));
            myApplication.setNrvias_guia_devolucao(Integer.valueOf(txt_guia_devolucao.getText().toString()));
            myApplication.setNrvias_orcamento(Integer.valueOf(txt_orcamento.getText().toString()));
            myApplication.setNrvias_fatura_recibo(Integer.valueOf(txt_fatura_recibo.getText().toString()));

            editor.putBoolean("IVA_FT", cb_iva_ft.isChecked()).apply();
            editor.putBoolean("IVA_FS", cb_iva_fs.isChecked()).apply();
            editor.putBoolean("IVA_FR", cb_iva_fr.isChecked()).apply();
            editor.putBoolean("IVA_GT", cb_iva_gt.isChecked()).apply();
            editor.putBoolean("IVA_GR", cb_iva_gr.isChecked()).apply();
            editor.putBoolean("IVA_ENC", cb_iva_enc.isChecked()).apply();
            editor.putBoolean("IVA_NC", cb_iva_nc.isChecked()).apply();
            editor.putBoolean("IVA_ND", cb_iva_nd.isChecked()).apply();
            editor.putBoolean("IVA_GD", cb_iva_gd.isChecked()).apply();
            editor.putBoolean("IVA_ORC", cb_iva_orc.isChecked()).apply();

            myApplication.setIva_ft(cb_iva_ft.isChecked());
            myApplication.setIva_fs(cb_iva_fs.isChecked());
            myApplication.setIva_fr(cb_iva_fr.isChecked());
            myApplication.setIva_gt(cb_iva_gt.isChecked());
            myApplication.setIva_gr(cb_iva_gr.isChecked());
            myApplication.setIva_enc(cb_iva_enc.isChecked());
            myApplication.setIva_nc(cb_iva_nc.isChecked());
            myApplication.setIva_nd(cb_iva_nd.isChecked());
            myApplication.setIva_gd(cb_iva_gd.isChecked());
            myApplication.setIva_orc(cb_iva_orc.isChecked());
            finish();
            // Returning true marks the save item as handled so super is not called for it.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Fills the year spinner with 21 entries, newest first: if the current year is Y the list is
     * Y, Y-1, …, Y-20, which matches the 0..20 loop in onCreate.
     */
    private void carregaAnos() {
        int ano = Calendar.getInstance().get(Calendar.YEAR);

        ArrayList<String> anos = new ArrayList<>();
        for (int i = 20; i >= 0; i--) {
            anos.add(ano + "");
            ano--;
        }
        final ArrayAdapter<String> spinnerArrayAdapter =
                new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, anos);

        sp_ano.setAdapter(spinnerArrayAdapter);
    }

    /**
     * Only passes results to the superclass; no request codes are handled here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }
}
