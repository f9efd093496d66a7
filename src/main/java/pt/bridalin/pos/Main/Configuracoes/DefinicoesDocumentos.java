/*
 * Loads per-document-type printing and tax options from the "mysettings" SharedPreferences into a
 * form, and saves them back when the user confirms on leaving. onCreate binds the widgets and
 * fills each one from its preference key, falling back to a default when the key is absent.
 * Leaving through the back key, the toolbar home arrow or the save item opens a confirmation
 * dialog. On "Sim", viasValidas checks every count field first; only if all parse, each value is
 * written to preferences and copied into the MyApplication setters, and the activity finishes. On
 * "Não", the activity finishes and nothing is written.
 */
package pt.bridalin.pos.Main.Configuracoes;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import cn.pedant.SweetAlert.SweetAlertDialog;

import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;

/**
 * Every key read in onCreate must be spelled exactly as it is written in onBackPressed, or a saved
 * value is never read back and the default shows instead.
 */
public class DefinicoesDocumentos extends AppCompatActivity {

    /**
     * Twelve count fields, one per document type, each stored under an NRVIA_ key, except
     * txt_recibo, which uses the NRVIAS_RECIBOS key.
     */
    EditText txt_fatura;
    EditText txt_fatura_simpl;
    EditText txt_guia_transporte;
    EditText txt_guia_remessa ;
    EditText txt_encomenda ;
    EditText txt_nota_credito ;
    EditText txt_nota_debito ;
    EditText txt_guia_devolucao ;
    EditText txt_orcamento;
    EditText txt_fatura_recibo;
    EditText txt_ativos_proprios;
    EditText txt_recibo;


    /**
     * Eleven IVA_ checkboxes; the receipt type has a count field and a PERGUNTA_ box but no IVA
     * box.
     */
    CheckBox cb_iva_ft;
    CheckBox cb_iva_fs;
    CheckBox cb_iva_fr;
    CheckBox cb_iva_gt;
    CheckBox cb_iva_gr;
    CheckBox cb_iva_enc;
    CheckBox cb_iva_nc;
    CheckBox cb_iva_nd;
    CheckBox cb_iva_gd;
    CheckBox cb_iva_orc;
    CheckBox cb_iva_ativos_proprios;

    /**
     * Twelve PERGUNTA_ checkboxes, one for each count field above.
     */
    CheckBox cb_pergunta_ft;
    CheckBox cb_pergunta_fs;
    CheckBox cb_pergunta_fr;
    CheckBox cb_pergunta_gt;
    CheckBox cb_pergunta_gr;
    CheckBox cb_pergunta_enc;
    CheckBox cb_pergunta_nc;
    CheckBox cb_pergunta_nd;
    CheckBox cb_pergunta_gd;
    CheckBox cb_pergunta_orc;
    CheckBox cb_pergunta_ga;
    CheckBox cb_pergunta_rec;

    /**
     * Saved under CONSUMIDOR_FINAL_1VIA.
     */
    Switch sw_consumidor_final;

    /**
     * Receives the saved values through its setters, so its copies match what was written to
     * preferences when saving succeeds.
     */
    MyApplication myApplication;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_definicoes_documentos);

        // The cast succeeds only when the application object is a MyApplication; otherwise it
        // throws ClassCastException before the form is filled.
        myApplication = (MyApplication) getApplicationContext();
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The null check guards the three action bar calls below.
        if (this.getSupportActionBar() != null) {

                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
                getSupportActionBar().setHomeAsUpIndicator(R.drawable.voltar_65);
        }

        txt_fatura=(EditText)findViewById(R.id.txt_fatura);
        txt_fatura_simpl=(EditText)findViewById(R.id.txt_fatura_simpl);
        txt_guia_transporte = (EditText) findViewById(R.id.txt_guia_transporte);
        txt_guia_remessa = (EditText) findViewById(R.id.txt_guia_remessa);
        txt_encomenda = (EditText) findViewById(R.id.txt_encomenda);
        txt_nota_credito = (EditText) findViewById(R.id.txt_nota_credito);
        txt_nota_debito = (EditText) findViewById(R.id.txt_nota_debito);
        txt_guia_devolucao = (EditText) findViewById(R.id.txt_guia_devolucao);
        txt_orcamento = (EditText) findViewById(R.id.txt_orcamento);
        txt_fatura_recibo = (EditText) findViewById(R.id.txt_fatura_recibo);
        // The field name, the layout id and the preference key differ here (ativos_proprios,
        // guia_ativos_proprios, NRVIA_GUIA_ATIVOS_PROPRIOS), so a rename must follow all three.
        txt_ativos_proprios=(EditText)findViewById(R.id.txt_guia_ativos_proprios);
        txt_recibo=(EditText)findViewById(R.id.txt_recibo);

        cb_iva_ft = findViewById(R.id.cb_iva_ft);
        cb_iva_fs = findViewById(R.id.cb_iva_fs);
        cb_iva_fr= findViewById(R.id.cb_iva_fr);
        cb_iva_gt = findViewById(R.id.cb_iva_gt);
        cb_iva_gr= findViewById(R.id.cb_iva_gr);
        cb_iva_enc = findViewById(R.id.cb_iva_enc);
        cb_iva_nc = findViewById(R.id.cb_iva_nc);
        cb_iva_nd= findViewById(R.id.cb_iva_nd);
        cb_iva_gd = findViewById(R.id.cb_iva_gd);
        cb_iva_orc= findViewById(R.id.cb_iva_orc);
        // Bound to layout id cb_iva_ga and stored under IVA_GA, not under a name matching the
        // field.
        cb_iva_ativos_proprios=findViewById(R.id.cb_iva_ga);

        cb_pergunta_ft = findViewById(R.id.cb_pergunta_ft);
        cb_pergunta_fs = findViewById(R.id.cb_pergunta_fs);
        cb_pergunta_fr = findViewById(R.id.cb_pergunta_fr);
        cb_pergunta_gt = findViewById(R.id.cb_pergunta_gt);
        cb_pergunta_gr = findViewById(R.id.cb_pergunta_gr);
        cb_pergunta_enc = findViewById(R.id.cb_pergunta_enc);
        cb_pergunta_nc = findViewById(R.id.cb_pergunta_nc);
        cb_pergunta_nd = findViewById(R.id.cb_pergunta_nd);
        cb_pergunta_gd = findViewById(R.id.cb_pergunta_gd);
        cb_pergunta_orc = findViewById(R.id.cb_pergunta_orc);
        cb_pergunta_ga =findViewById(R.id.cb_pergunta_ga);
        cb_pergunta_rec=findViewById(R.id.cb_pergunta_rec);


        sw_consumidor_final=findViewById(R.id.sw_consumidor_final);


        //obter todas as configurações. De caso não existam, vai colocar em par com valor por defeito
        SharedPreferences preferences = getSharedPreferences("mysettings",MODE_PRIVATE);


        // Defaults apply only when a key has never been saved: on a fresh install this field shows
        // "2", the simplified invoice and receipt fields show "1", and all others show "2".
        txt_fatura.setText(String.valueOf(preferences.getInt("NRVIA_FATURA",2)));///vai buscar se não existir valor coloca em par com valor por defeito
        txt_fatura_simpl.setText(String.valueOf(preferences.getInt("NRVIA_FATURA_SIMPL",1)));
        txt_guia_transporte.setText(String.valueOf(preferences.getInt("NRVIA_GUIA_TRANSPORTE",2)));
        txt_guia_remessa.setText(String.valueOf(preferences.getInt("NRVIA_GUIA_REMESSA",2)));
        txt_encomenda.setText(String.valueOf(preferences.getInt("NRVIA_ENCOMENDA",2)));
        txt_nota_credito.setText(String.valueOf(preferences.getInt("NRVIA_NOTA_CREDITO",2)));
        txt_nota_debito.setText(String.valueOf(preferences.getInt("NRVIA_NOTA_DEBITO",2)));
        txt_guia_devolucao.setText(String.valueOf(preferences.getInt("NRVIA_GUIA_DEVOLUCAO",2)));
        txt_orcamento.setText(String.valueOf(preferences.getInt("NRVIA_ORCAMENTO",2)));
        txt_fatura_recibo.setText(String.valueOf(preferences.getInt("NRVIA_FATURA_RECIBO",2)));
        txt_ativos_proprios.setText(String.valueOf(preferences.getInt("NRVIA_GUIA_ATIVOS_PROPRIOS",2)));
        txt_recibo.setText(String.valueOf(preferences.getInt("NRVIAS_RECIBOS",1)));

        // Missing IVA_ keys default to checked.
        cb_iva_ft.setChecked(preferences.getBoolean("IVA_FT",true));///vai buscar se não existir valor coloca em par com valor por defeito
        cb_iva_fs.setChecked(preferences.getBoolean("IVA_FS",true));
        cb_iva_fr.setChecked(preferences.getBoolean("IVA_FR",true));
        cb_iva_gt.setChecked(preferences.getBoolean("IVA_GT",true));
        cb_iva_gr.setChecked(preferences.getBoolean("IVA_GR",true));
        cb_iva_enc.setChecked(preferences.getBoolean("IVA_ENC",true));
        cb_iva_nc.setChecked(preferences.getBoolean("IVA_NC",true));
        cb_iva_nd.setChecked(preferences.getBoolean("IVA_ND",true));
        cb_iva_gd.setChecked(preferences.getBoolean("IVA_GD",true));
        cb_iva_orc.setChecked(preferences.getBoolean("IVA_ORC",true));
        cb_iva_ativos_proprios.setChecked(preferences.getBoolean("IVA_GA",true));

        // Missing PERGUNTA_ keys default to unchecked.
        cb_pergunta_ft.setChecked(preferences.getBoolean("PERGUNTA_FT",false));///vai buscar se não existir valor coloca em par com valor por defeito
        cb_pergunta_fs.setChecked(preferences.getBoolean("PERGUNTA_FS",false));
        cb_pergunta_fr.setChecked(preferences.getBoolean("PERGUNTA_FR",false));
        cb_pergunta_gt.setChecked(preferences.getBoolean("PERGUNTA_GT",false));
        cb_pergunta_gr.setChecked(preferences.getBoolean("PERGUNTA_GR",false));
        cb_pergunta_enc.setChecked(preferences.getBoolean("PERGUNTA_ENC",false));
        cb_pergunta_nc.setChecked(preferences.getBoolean("PERGUNTA_NC",false));
        cb_pergunta_nd.setChecked(preferences.getBoolean("PERGUNTA_ND",false));
        cb_pergunta_gd.setChecked(preferences.getBoolean("PERGUNTA_GD",false));
        cb_pergunta_orc.setChecked(preferences.getBoolean("PERGUNTA_ORC",false));
        cb_pergunta_ga.setChecked(preferences.getBoolean("PERGUNTA_GA",false));
        cb_pergunta_rec.setChecked(preferences.getBoolean("PERGUNTA_REC",false));


        // Missing key defaults to off.
        sw_consumidor_final.setChecked(preferences.getBoolean("CONSUMIDOR_FINAL_1VIA",false));



    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_empresa, menu);
        // Returning true makes the inflated menu visible, which is how the save item reaches
        // onOptionsItemSelected.
        return true;
    }

    @Override
    public void onBackPressed() {
        // The dialog is shown on every back press, even when nothing was edited, so leaving the
        // screen always goes through "Sim" or "Não".
        new SweetAlertDialog(DefinicoesDocumentos.this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("Deseja guardar as alterações?")
                .setContentText("")
                .setConfirmText("Sim")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        // Validation must come before any Integer.valueOf below: without it, an
                        // empty or non-numeric field would throw NumberFormatException inside this
                        // click handler instead of being marked on screen.
                        if (!viasValidas()) {
                            // Only the dialog closes; the activity stays open with the bad field
                            // focused and marked, and nothing has been written yet, so pressing
                            // back again retries.
                            sDialog.dismiss();
                            return;
                        }
                        // The same mode used when reading in onCreate.
                        SharedPreferences preferences = getSharedPreferences("mysettings",MODE_PRIVATE);
                        // One editor collects all the puts below; each apply() writes the changes
                        // pending on it so far to the shared preferences.
                        SharedPreferences.Editor editor = preferences.edit();///especificar shared preferences

                        // These parses repeat the ones done in viasValidas on the same text, so
                        // they succeed; "07" is stored as 7.
                        editor.putInt("NRVIA_FATURA",Integer.valueOf(txt_fatura.getText().toString())).apply();
                        editor.putInt("NRVIA_FATURA_SIMPL",Integer.valueOf(txt_fatura_simpl.getText().toString())).apply();
                        editor.putInt("NRVIA_GUIA_TRANSPORTE",Integer.valueOf(txt_guia_transporte.getText().toString())).apply();
                        editor.putInt("NRVIA_GUIA_REMESSA",Integer.valueOf(txt_guia_remessa.getText().toString())).apply();
                        editor.putInt("NRVIA_ENCOMENDA",Integer.valueOf(txt_encomenda.getText().toString())).apply();
                        editor.putInt("NRVIA_NOTA_CREDITO",Integer.valueOf(txt_nota_credito.getText().toString())).apply();
                        editor.putInt("NRVIA_NOTA_DEBITO",Integer.valueOf(txt_nota_debito.getText().toString())).apply();
                        editor.putInt("NRVIA_GUIA_DEVOLUCAO",Integer.valueOf(txt_guia_devolucao.getText().toString())).apply();
                        editor.putInt("NRVIA_ORCAMENTO",Integer.valueOf(txt_orcamento.getText().toString())).apply();
                        editor.putInt("NRVIA_FATURA_RECIBO",Integer.valueOf(txt_fatura_recibo.getText().toString())).apply();
                        editor.putInt("NRVIA_GUIA_ATIVOS_PROPRIOS",Integer.valueOf(txt_ativos_proprios.getText().toString())).apply();
                        editor.putInt("NRVIAS_RECIBOS",Integer.valueOf(txt_recibo.getText().toString())).apply();

                        // Each value is parsed again from the same text as the put above, so the
                        // application object and the preferences receive the same number.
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
                        myApplication.setNrvias_guia_ativos_proprios(Integer.valueOf(txt_ativos_proprios.getText().toString()));
                        myApplication.setNrvias_recibos(Integer.valueOf(txt_recibo.getText().toString()));

                        // isChecked is read at save time, so the unsaved toggles the user made on
                        // this screen are what gets stored.
                        editor.putBoolean("IVA_FT",cb_iva_ft.isChecked()).apply();
                        editor.putBoolean("IVA_FS",cb_iva_fs.isChecked()).apply();
                        editor.putBoolean("IVA_FR",cb_iva_fr.isChecked()).apply();
                        editor.putBoolean("IVA_GT",cb_iva_gt.isChecked()).apply();
                        editor.putBoolean("IVA_GR",cb_iva_gr.isChecked()).apply();
                        editor.putBoolean("IVA_ENC",cb_iva_enc.isChecked()).apply();
                        editor.putBoolean("IVA_NC",cb_iva_nc.isChecked()).apply();
                        editor.putBoolean("IVA_ND",cb_iva_nd.isChecked()).apply();
                        editor.putBoolean("IVA_GD",cb_iva_gd.isChecked()).apply();
                        editor.putBoolean("IVA_ORC",cb_iva_orc.isChecked()).apply();
                        editor.putBoolean("IVA_GA",cb_iva_ativos_proprios.isChecked()).apply();

                        // Same checkbox states as the puts just above, copied into the application
                        // object.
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
                        myApplication.setIva_ga(cb_iva_ativos_proprios.isChecked());


                        // The twelve PERGUNTA_ keys match the twelve read in onCreate.
                        editor.putBoolean("PERGUNTA_FT",cb_pergunta_ft.isChecked()).apply();
                        editor.putBoolean("PERGUNTA_FS",cb_pergunta_fs.isChecked()).apply();
                        editor.putBoolean("PERGUNTA_FR",cb_pergunta_fr.isChecked()).apply();
                        editor.putBoolean("PERGUNTA_GT",cb_pergunta_gt.isChecked()).apply();
                        editor.putBoolean("PERGUNTA_GR",cb_pergunta_gr.isChecked()).apply();
                        editor.putBoolean("PERGUNTA_ENC",cb_pergunta_enc.isChecked()).apply();
                        editor.putBoolean("PERGUNTA_NC",cb_pergunta_nc.isChecked()).apply();
                        editor.putBoolean("PERGUNTA_ND",cb_pergunta_nd.isChecked()).apply();
                        editor.putBoolean("PERGUNTA_GD",cb_pergunta_gd.isChecked()).apply();
                        editor.putBoolean("PERGUNTA_ORC",cb_pergunta_orc.isChecked()).apply();
                        editor.putBoolean("PERGUNTA_GA",cb_pergunta_ga.isChecked()).apply();
                        editor.putBoolean("PERGUNTA_REC",cb_pergunta_rec.isChecked()).apply();

                        myApplication.setPergunta_ft(cb_pergunta_ft.isChecked());
                        myApplication.setPergunta_fs(cb_pergunta_fs.isChecked());
                        myApplication.setPergunta_fr(cb_pergunta_fr.isChecked());
                        myApplication.setPergunta_gt(cb_pergunta_gt.isChecked());
                        myApplication.setPergunta_gr(cb_pergunta_gr.isChecked());
                        myApplication.setPergunta_enc(cb_pergunta_enc.isChecked());
                        myApplication.setPergunta_nc(cb_pergunta_nc.isChecked());
                        myApplication.setPergunta_nd(cb_pergunta_nd.isChecked());
                        myApplication.setPergunta_gd(cb_pergunta_gd.isChecked());
                        myApplication.setPergunta_orc(cb_pergunta_orc.isChecked());
                        myApplication.setPergunta_ga(cb_pergunta_ga.isChecked());
                        myApplication.setPergunta_rec(cb_pergunta_rec.isChecked());



                        // The switch is stored and mirrored last; all writes finish before the
                        // dialog closes and the activity ends.
                        editor.putBoolean("CONSUMIDOR_FINAL_1VIA",sw_consumidor_final.isChecked()).apply();
                        myApplication.setConsumidor_final_1_via(sw_consumidor_final.isChecked());

                        sDialog.dismiss();
                        // Finishing only after all writes means a failed validation never closes
                        // the screen.
                        finish();
                    }
                })
                .setCancelText("Não")
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        // Declining discards every edit on the form: no put or setter runs, and
                        // preferences keep their previous values.
                        sDialog.cancel();
                        // Finishes right after cancelling, so choosing "Não" always leaves the
                        // screen.
                        finish();
                    }
                })
                .show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // Both the home arrow and the save item go through onBackPressed, so saving from the
        // toolbar also asks for confirmation and runs the same validation.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        if (id == R.id.action_save) {
            onBackPressed();
        }

        // Returns true for every item, including ids matched by neither branch, so every selection
        // counts as handled here.
        return true;
    }

    /**
     * Checks the count fields in the listed order and stops at the first whose text
     * Integer.valueOf rejects, marking only that one with an error and focus. Text with no digits,
     * a space or a decimal point fails, as does a number beyond the int range; "", "2 " or "1.5"
     * fail, while "3", "-1" and "+4" pass, since only parsing is checked and no range is enforced.
     */
    private boolean viasValidas() {
        // This array must list every field that onBackPressed parses; a field left out here could
        // still throw NumberFormatException while saving.
        EditText[] campos = {txt_fatura, txt_fatura_simpl, txt_guia_transporte, txt_guia_remessa,
                txt_encomenda, txt_nota_credito, txt_nota_debito, txt_guia_devolucao,
                txt_orcamento, txt_fatura_recibo, txt_ativos_proprios, txt_recibo};
        for (EditText campo : campos) {
            try {
                Integer.valueOf(campo.getText().toString());
            } catch (NumberFormatException e) {
                // Shows the error on the field itself; the dialog is dismissed by the caller.
                campo.setError("Valor inválido");
                campo.requestFocus();
                return false;
            }
        }
        // Reached only when all twelve fields parse as int.
        return true;
    }
}
