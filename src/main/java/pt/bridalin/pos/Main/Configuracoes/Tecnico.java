/*
 * Technician settings screen for the point-of-sale app, opened only after a password dialog
 * accepts a code built from today's date and the device's ANDROID_ID. Its checkboxes and number
 * fields write straight into the "mysettings" SharedPreferences, and some of them also update the
 * matching flag held by MyApplication. Its buttons run maintenance on the SQLite connection that
 * MyApplication shares: partial or full resets, deleting a document, rebuilding current-account
 * balances and recomputing stored totals. Backup, restore and relocation go through either the
 * app's own DirChooser/FileChooser screens or the system document pickers, chosen by the GESTOR
 * preference. Their results come back through onActivityResult, keyed by the request-code fields.
 * Most of these paths close or replace the shared connection, open a fresh DatabaseHelper
 * connection, and several end by relaunching the app.
 */
package pt.bridalin.pos.Main.Configuracoes;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.documentfile.provider.DocumentFile;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.ashokvarma.sqlitemanager.SqliteDataRetriever;
import com.ashokvarma.sqlitemanager.SqliteManager;
import com.google.android.material.textfield.TextInputLayout;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import pt.bridalin.ativacao.AtivacaoUtils;
import pt.bridalin.pos.CriaBD.SQLite.Class.Ddvenda;
import pt.bridalin.pos.CriaBD.SQLite.Class.Dvenda;
import pt.bridalin.pos.CriaBD.SQLite.Class.SerieDocumentos;
import pt.bridalin.pos.CriaBD.SQLite.Class.Series;
import pt.bridalin.pos.CriaBD.SQLite.DatabaseHelper;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ClientesTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ContaCTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.DdvendaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.DvendaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ProdutosTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.SeriesDocumentosTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.SeriesTabela;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;
import pt.bridalin.pos.Utilitarios.FileChooser.DirChooser;
import pt.bridalin.pos.Utilitarios.FileChooser.FileChooser;

/**
 * Activity that keeps its views as fields so that the listeners attached in iniciaComponentes, and
 * the dialogs those listeners open, can reach them later. Database work goes through the single
 * connection stored in MyApplication. That connection is swapped many times here, so code should
 * read it through myApplication.getDb() each time rather than hold on to it.
 */
public class Tecnico extends AppCompatActivity {
    /**
     * Cast from the application context in onCreate. It carries the shared SQLiteDatabase through
     * getDb/setDb and a cached copy of several flags that some listeners update next to the stored
     * preference.
     */
    MyApplication myApplication;

    /**
     * Each of these is loaded from its "mysettings" key in iniciaComponentes. Each then saves
     * every later change back to that key with apply().
     */
    CheckBox cb_gestor,cb_espaco,cb_pergunta_saft,cb_isencao,cb_adiciona_prods,cb_qr_partes,cb_api_premier;
    CheckBox cb_mov_caixa,cb_emite_recibo,cb_gas,cb_imprime_pedido_individual,cb_imprime_pedido,cb_senhas,cb_emite_doc_pedido,cb_verifica_contas;

    /**
     * Printer timeout and spacing fields. Their text watchers save numbers to TIMEOUT_IMPRESSORA
     * and ESPACAMENTO_IMPRESSORA while the user types.
     */
    EditText txt_timeout_impressao,txt_espacamento_impressao;
    Button button3,btn_bd,btn_reset_bd,btn_fix,btn_nome_licenca,btn_contrib_fix,btn_contac, btn_corrige_empresa,btn_fix_ddvenda, btn_saldos_contacorrente,btn_corrigir_valor_docs;

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult, so the five
     * values must stay distinct. RESTAURO_COPIA is the system open-document picker used for a
     * restore. REQUEST_CODE_COPIA_BD is the system folder picker used for a backup. BD is the
     * in-app DirChooser, used for a backup or a relocation. RECUPERA is the in-app FileChooser,
     * used for a restore. REQUEST_CODE_LOCALIZACAO is the system folder picker used for a
     * relocation.
     */
    private final int RESTAURO_COPIA=123;
    private final int REQUEST_CODE_COPIA_BD=42;
    private final int BD=43;
    private final int RECUPERA=44;
    private final int REQUEST_CODE_LOCALIZACAO = 45;
    /**
     * Shows the file path of the current connection, and the default database path after btn_reset
     * is pressed.
     */
    TextView tv_localizacao;

    /**
     * autoriza records whether the password dialog accepted the input. erro is a field rather than
     * a local variable so that exportaBD's finally block and its dialog callbacks can all see
     * whether the last copy failed.
     */
    boolean autoriza=false,erro=false;
    /**
     * Number of rows reported by getDocumetosContaCorrente, kept so the success dialog can show
     * it.
     */
    int conta_corrente_rows=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tecnico);
        myApplication=(MyApplication)getApplicationContext();
        // A new connection is opened and stored in MyApplication before iniciaComponentes runs,
        // because tv_localizacao is filled from myApplication.getDb().getPath() there and would
        // fail without an open database.
        DatabaseHelper bd=new DatabaseHelper(this,null);
        myApplication.setDb(bd.getConnection());
        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.voltar_65);
        }
        iniciaComponentes();
        // TAM_TEXTO is first read with default 0 to learn whether a size was ever saved. Only a
        // positive stored value is then applied, and only to the reset button. The default 14 in
        // the second read is not reached while the key holds that positive value.
        SharedPreferences mPrefs = getSharedPreferences("mysettings", MODE_PRIVATE);
        int tam_texto=mPrefs.getInt("TAM_TEXTO",0);
        if(tam_texto>0) {
            btn_reset_bd.setTextSize(mPrefs.getInt("TAM_TEXTO", 14));
        }
        // Called last, so the non-cancelable password dialog appears over a fully wired screen.
        // Cancel or a wrong password finishes the activity before any option can be touched.
        pedeAutorizacao();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow, enabled in onCreate, closes this screen instead of navigating to
        // a parent.
        if(item.getItemId()==android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Binds the views and attaches their listeners. Each checkbox is set from its stored
     * preference before its listener is attached, so that initial setChecked writes nothing back.
     * From then on, every toggle persists with apply(), and a few toggles also update
     * MyApplication so the cached flag matches the preference.
     */
    private  void iniciaComponentes(){
        cb_gestor=(CheckBox)findViewById(R.id.cb_gestor);
        SharedPreferences mPrefs = getSharedPreferences("mysettings", MODE_PRIVATE);
        // The in-app file manager (GESTOR) is on unless it was explicitly saved as false. The
        // backup, restore and relocation buttons branch on this same key.
        boolean usar_gestor=mPrefs.getBoolean("GESTOR",true);
        cb_gestor.setChecked(usar_gestor);
        cb_gestor.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // On Android 11 (API level R) and later, turning the manager on is refused. The
                // warning's Ok unchecks the box, which re-enters this listener with isChecked
                // false, and that second call is what saves GESTOR=false. The return stops true
                // from being written on those versions.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && isChecked) {
                    new SweetAlertDialog(Tecnico.this,SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Atenção")
                            .setContentText("O gestor de ficheiros do PixAutovenda não é compativel com o Android 11")
                            .setConfirmText("Ok")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                    cb_gestor.setChecked(false);
                                }
                            })
                            .show();

                    return;
                }
                // Every accepted change also empties CAMINHO_SAFT, so the stored path has to be
                // chosen again under the newly selected picking mode.
                getSharedPreferences("mysettings", MODE_PRIVATE).edit().putBoolean("GESTOR",isChecked).apply();
                getSharedPreferences("mysettings", MODE_PRIVATE).edit().putString("CAMINHO_SAFT","").apply();
            }
        });
        cb_espaco=(CheckBox)findViewById(R.id.cb_espaco);
        // VERIFICA_ESPACO is read by exportaBD: when it is on, a backup first compares the two
        // database sizes with the free space of the destination folder.
        cb_espaco.setChecked(getSharedPreferences("mysettings", MODE_PRIVATE).getBoolean("VERIFICA_ESPACO",false));
        cb_espaco.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                getSharedPreferences("mysettings", MODE_PRIVATE).edit().putBoolean("VERIFICA_ESPACO",isChecked).apply();
            }
        });
        cb_gas=(CheckBox)findViewById(R.id.cb_gas);
        cb_gas.setChecked(getSharedPreferences("mysettings", MODE_PRIVATE).getBoolean("GAS",false));
        cb_gas.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                getSharedPreferences("mysettings", MODE_PRIVATE).edit().putBoolean("GAS",isChecked).apply();
            }
        });
        cb_isencao=(CheckBox)findViewById(R.id.cb_isencao);
        // VERIFICA_ISENCAO and PERGUNTA_SAFT below default to true, so a fresh install shows them
        // checked.
        cb_isencao.setChecked(getSharedPreferences("mysettings", MODE_PRIVATE).getBoolean("VERIFICA_ISENCAO",true));
        cb_isencao.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                getSharedPreferences("mysettings", MODE_PRIVATE).edit().putBoolean("VERIFICA_ISENCAO",isChecked).apply();
            }
        });

        cb_pergunta_saft=(CheckBox)findViewById(R.id.cb_pergunta_saft);
        cb_pergunta_saft.setChecked(getSharedPreferences("mysettings", MODE_PRIVATE).getBoolean("PERGUNTA_SAFT",true));
        cb_pergunta_saft.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                getSharedPreferences("mysettings", MODE_PRIVATE).edit().putBoolean("PERGUNTA_SAFT",isChecked).apply();
            }
        }); cb_adiciona_prods=(CheckBox)findViewById(R.id.cb_adiciona_prods);
        cb_adiciona_prods.setChecked(getSharedPreferences("mysettings", MODE_PRIVATE).getBoolean("ADICIONA_PRODS",true));
        cb_adiciona_prods.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                getSharedPreferences("mysettings", MODE_PRIVATE).edit().putBoolean("ADICIONA_PRODS",isChecked).apply();
            }
        });
        cb_mov_caixa=(CheckBox)findViewById(R.id.cb_mov_caixa);
        // The keys for cash movements, receipts and QR printing come from DadosApp constants
        // rather than literals. Any rename has to happen there.
        cb_mov_caixa.setChecked(getSharedPreferences("mysettings", MODE_PRIVATE).getBoolean(DadosApp.MOV_CAIXA,true));
        cb_mov_caixa.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                getSharedPreferences("mysettings", MODE_PRIVATE).edit().putBoolean(DadosApp.MOV_CAIXA,isChecked).apply();
            }
        });
        cb_emite_recibo=(CheckBox)findViewById(R.id.cb_emite_recibos);
        cb_emite_recibo.setChecked(getSharedPreferences("mysettings", MODE_PRIVATE).getBoolean(DadosApp.PERMITE_EMITIR_RECIBOS,true));
        cb_emite_recibo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                getSharedPreferences("mysettings", MODE_PRIVATE).edit().putBoolean(DadosApp.PERMITE_EMITIR_RECIBOS,isChecked).apply();
            }
        });
        cb_qr_partes=(CheckBox)findViewById(R.id.cb_qr_partes);
        cb_qr_partes.setChecked(getSharedPreferences("mysettings", MODE_PRIVATE).getBoolean(DadosApp.IMPRIME_QR_PARTES,false));
        cb_qr_partes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                getSharedPreferences("mysettings", MODE_PRIVATE).edit().putBoolean(DadosApp.IMPRIME_QR_PARTES,isChecked).apply();
                // Besides the preference, the running MyApplication copy is updated immediately,
                // so code that reads that copy does not need to reload the preferences.
                myApplication.setImprime_qr_partes(isChecked);
            }
        });
        cb_verifica_contas=(CheckBox)findViewById(R.id.cb_verifica_contas);
        // VERIFICA_CONTAS_ABERTAS defaults to false and, unlike the printing flags, is only stored
        // in preferences, not in MyApplication.
        cb_verifica_contas.setChecked(getSharedPreferences("mysettings", MODE_PRIVATE).getBoolean("VERIFICA_CONTAS_ABERTAS",false));
        cb_verifica_contas.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                getSharedPreferences("mysettings", MODE_PRIVATE).edit().putBoolean("VERIFICA_CONTAS_ABERTAS",isChecked).apply();
            }
        });
        cb_imprime_pedido=(CheckBox)findViewById(R.id.cb_imprime_pedidos);
        cb_imprime_pedido.setChecked(getSharedPreferences("mysettings", MODE_PRIVATE).getBoolean("IMPRIME_PEDIDOS",false));
        cb_imprime_pedido.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                getSharedPreferences("mysettings", MODE_PRIVATE).edit().putBoolean("IMPRIME_PEDIDOS",isChecked).apply();
                myApplication.setImprime_Pedidos(isChecked);
                // The individual-order and ticket options depend on order printing. Unchecking it
                // hides both and unchecks them. Because their listeners are attached by the time a
                // user can click, that uncheck also saves IMPRIME_PEDIDO_INDIVIDUAL and SENHAS as
                // false. The MyApplication setters are repeated here so the cached flags are
                // cleared as well.
                if(isChecked){
                    cb_imprime_pedido_individual.setVisibility(View.VISIBLE);
                    cb_senhas.setVisibility(View.VISIBLE);
                } else{
                    cb_imprime_pedido_individual.setVisibility(View.GONE);
                    cb_senhas.setVisibility(View.GONE);
                    cb_imprime_pedido_individual.setChecked(false);
                    cb_senhas.setChecked(false);
                    myApplication.setImprime_pedido_individual(false);
                    myApplication.setSenhas(false);
                }
            }
        });
        // This field is assigned after cb_imprime_pedido's listener refers to it. That works
        // because the listener only runs on later clicks, by which time the assignment has
        // happened.
        cb_imprime_pedido_individual=(CheckBox)findViewById(R.id.cb_imprime_pedido_individual);
        cb_imprime_pedido_individual.setChecked(getSharedPreferences("mysettings", MODE_PRIVATE).getBoolean("IMPRIME_PEDIDO_INDIVIDUAL",false));
        cb_imprime_pedido_individual.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                getSharedPreferences("mysettings", MODE_PRIVATE).edit().putBoolean("IMPRIME_PEDIDO_INDIVIDUAL",isChecked).apply();
                myApplication.setImprime_pedido_individual(isChecked);
            }
        });
        cb_senhas=(CheckBox)findViewById(R.id.cb_senhas);
        cb_senhas.setChecked(getSharedPreferences("mysettings", MODE_PRIVATE).getBoolean("SENHAS",false));
        cb_senhas.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                getSharedPreferences("mysettings", MODE_PRIVATE).edit().putBoolean("SENHAS",isChecked).apply();
                myApplication.setSenhas(isChecked);
            }
        });
        // Applies the order-printing dependency at start-up. With order printing off, the
        // individual option is hidden and unchecked, and because its listener is already attached,
        // that uncheck also stores false for it.
        if(cb_imprime_pedido.isChecked()){
            cb_imprime_pedido_individual.setVisibility(View.VISIBLE);
            cb_senhas.setVisibility(View.VISIBLE);
        } else{
            cb_imprime_pedido_individual.setVisibility(View.GONE);
            cb_imprime_pedido_individual.setChecked(false);
            myApplication.setImprime_pedido_individual(false);
        }

        cb_api_premier=(CheckBox)findViewById(R.id.cb_api_premier);
        // The API_PREMIER flag is written to preferences and to MyApplication on every toggle,
        // like the printing flags above.
        cb_api_premier.setChecked(getSharedPreferences("mysettings", MODE_PRIVATE).getBoolean("API_PREMIER",false));
        cb_api_premier.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                getSharedPreferences("mysettings", MODE_PRIVATE).edit().putBoolean("API_PREMIER",isChecked).apply();
                myApplication.setApi_premier(isChecked);
            }
        });
        cb_emite_doc_pedido=(CheckBox)findViewById(R.id.cb_emite_doc_pedido);
        // EMITE_DOC_PEDIDO is stored only in preferences, defaulting to false.
        cb_emite_doc_pedido.setChecked(getSharedPreferences("mysettings", MODE_PRIVATE).getBoolean("EMITE_DOC_PEDIDO",false));
        cb_emite_doc_pedido.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                getSharedPreferences("mysettings", MODE_PRIVATE).edit().putBoolean("EMITE_DOC_PEDIDO",isChecked).apply();
            }
        });

        txt_timeout_impressao=(EditText)findViewById(R.id.txt_timeout_impressora);
        // Shown from TIMEOUT_IMPRESSORA with 5 as the default. The "" + int concatenation turns
        // the number into text for setText.
        txt_timeout_impressao.setText(""+getSharedPreferences("mysettings", MODE_PRIVATE).getInt("TIMEOUT_IMPRESSORA",5));
        txt_timeout_impressao.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Saves on each keystroke, but only values of 3 or more. Empty text is skipped so
                // the user can clear the field while editing, and the stored timeout keeps its
                // last valid number in the meantime.
                if(!txt_timeout_impressao.getText().toString().isEmpty()){
                    if(Integer.parseInt(txt_timeout_impressao.getText().toString())>=3){
                        getSharedPreferences("mysettings", MODE_PRIVATE).edit().putInt("TIMEOUT_IMPRESSORA", Integer.parseInt(txt_timeout_impressao.getText().toString())).apply();
                        myApplication.setTimeoutImpressora(Integer.parseInt(txt_timeout_impressao.getText().toString()));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enforces the minimum after each edit. A value below 3 is replaced with "3", and
                // that setText re-enters onTextChanged, which then saves 3. Example: clearing the
                // field and typing 1 leaves the field showing 3 and TIMEOUT_IMPRESSORA at 3.
                if(!txt_timeout_impressao.getText().toString().isEmpty()){
                    // O tempo mínimo é de 3 segundos
                    if(Integer.parseInt(txt_timeout_impressao.getText().toString())<3){
                        txt_timeout_impressao.setText("3");
                    }
                }
            }
        });

        txt_timeout_impressao.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Leaving the field empty restores the default 5. The setText fires the watcher,
                // so 5 is also saved to preferences and MyApplication.
                if(!hasFocus) {
                    if (txt_timeout_impressao.getText().toString().isEmpty()) {
                        txt_timeout_impressao.setText("5");
                    }
                }
            }
        });

        txt_espacamento_impressao=(EditText)findViewById(R.id.txt_espacamento_impressao);
        // Spacing is shown from ESPACAMENTO_IMPRESSORA with 4 as the default.
        txt_espacamento_impressao.setText(""+getSharedPreferences("mysettings", MODE_PRIVATE).getInt("ESPACAMENTO_IMPRESSORA",4));

        txt_espacamento_impressao.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Leaving the field empty restores 4, and the watcher below stores it.
                if(!hasFocus) {
                    if (txt_espacamento_impressao.getText().toString().isEmpty()) {
                        txt_espacamento_impressao.setText("4");
                    }
                }
            }
        });

        txt_espacamento_impressao.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Saved only when at least 1. Unlike the timeout field, nothing rewrites a lower
                // value, so a typed 0 stays on screen while the stored spacing keeps its previous
                // number.
                if(!txt_espacamento_impressao.getText().toString().isEmpty()){
                    if(Integer.parseInt(txt_espacamento_impressao.getText().toString())>=1){
                        getSharedPreferences("mysettings", MODE_PRIVATE).edit().putInt("ESPACAMENTO_IMPRESSORA",Integer.parseInt(txt_espacamento_impressao.getText().toString())).apply();
                    }
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Opens popup_reset_bd with only its partial and total buttons wired. btn_recupera reuses
        // the same layout and also wires its copy, restore and delete-document buttons.
        btn_reset_bd=(Button)findViewById(R.id.btn_reset_bd);
        btn_reset_bd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alertadd = new AlertDialog.Builder(Tecnico.this);
                LayoutInflater factory = LayoutInflater.from(Tecnico.this);
                final View view = factory.inflate(R.layout.popup_reset_bd, null);
                Button btn_parcial=(Button)view.findViewById(R.id.btn_parcial);
                Button btn_total=(Button)view.findViewById(R.id.btn_total);
                btn_parcial.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder alertadd = new AlertDialog.Builder(Tecnico.this);
                        LayoutInflater factory = LayoutInflater.from(Tecnico.this);
                        final View view = factory.inflate(R.layout.popup_reset_parcial, null);
                        final CheckBox cb_empresa=(CheckBox)view.findViewById(R.id.cb_empresa);
                        final CheckBox cb_movimentos=(CheckBox)view.findViewById(R.id.cb_movimentos);
                        final CheckBox cb_produtos=(CheckBox)view.findViewById(R.id.cb_produtos);
                        final CheckBox cb_clientes=(CheckBox)view.findViewById(R.id.cb_clientes);
                        // The partial reset starts with only movements selected, so pressing
                        // Continuar straight away wipes documents and movements but keeps company,
                        // products and clients.
                        cb_empresa.setChecked(false);
                        cb_movimentos.setChecked(true);
                        cb_produtos.setChecked(false);
                        cb_clientes.setChecked(false);
                        // Products can only be chosen together with movements, because
                        // resetParcialBd deletes produtos inside its movements branch. Unchecking
                        // movements disables the products box and clears it.
                        cb_movimentos.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                if(isChecked)
                                    cb_produtos.setEnabled(true);
                                else{
                                    cb_produtos.setEnabled(false);
                                    cb_produtos.setChecked(false);
                                }
                            }
                        });
                        alertadd.setView(view);

                        alertadd.setPositiveButton("Continuar", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int sumthin) {
                                // The four checkbox states are read when Continuar is pressed, not
                                // when the dialog opens. resetParcialBd still asks for one more
                                // confirmation before deleting anything.
                                resetParcialBd(cb_empresa.isChecked(),cb_movimentos.isChecked(),cb_produtos.isChecked(),cb_clientes.isChecked());
                                dialog.dismiss();
                            }
                        });
                        alertadd.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int sumthin) {
                                dialog.dismiss();
                            }
                        });
                        alertadd.create().show();
                    }
                });

                // The total reset goes straight to resetTotalBd, which shows its own confirmation.
                btn_total.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        resetTotalBd();
                    }
                });
                alertadd.setView(view);
                // Non-cancelable, so the popup closes only through Cancelar or one of its action
                // buttons.
                alertadd.setCancelable(false);
                alertadd.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int sumthin) {
                        dialog.dismiss();
                    }
                });
                alertadd.create().show();
            }
        });
        tv_localizacao=(TextView)findViewById(R.id.tv_localizacao);
        // Displays the path of the connection that onCreate just opened.
        tv_localizacao.setText(myApplication.getDb().getPath());

        btn_bd=findViewById(R.id.btn_bd);
        btn_bd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With GESTOR on, the DirChooser opens with exporta=false. onActivityResult's BD
                // case reads EXPORTA from the returned data and sends a false value to
                // mudaLocalizacao(String). With GESTOR off, the system folder picker returns a
                // tree Uri that reaches mudaLocalizacao(Uri) through REQUEST_CODE_LOCALIZACAO.
                if(getSharedPreferences("mysettings", MODE_PRIVATE).getBoolean("GESTOR",true)) {
                    Intent in_bd = new Intent(Tecnico.this, DirChooser.class);
                    in_bd.putExtra("exporta",false);
                    startActivityForResult(in_bd, BD);
                } else{
                    Intent in_bd = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                    startActivityForResult(in_bd, REQUEST_CODE_LOCALIZACAO);
                }
            }
        });


        Button btn_reset=(Button)findViewById(R.id.btn_reset);
        btn_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // LOCALIZACAO_BD is emptied before DatabaseHelper.getDabaseName is consulted for
                // the label and the copy, so both run with no custom location stored.
                getSharedPreferences("mysettings", MODE_PRIVATE).edit().putString("LOCALIZACAO_BD","").apply();
                tv_localizacao.setText(""+getDatabasePath(DatabaseHelper.getDabaseName(null,Tecnico.this)));
                // Copies the current database file into the app's own databases directory as
                // pos.db and reopens the connection. The path is built from
                // Environment.getDataDirectory() and the package name.
                mudaLocalizacao(Environment.getDataDirectory() + "/data/pt.bridalin.pos/databases/");
            }
        });

        Button btn_recupera=(Button)findViewById(R.id.btn_recovery);
        btn_recupera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alertadd = new AlertDialog.Builder(Tecnico.this);
                LayoutInflater factory = LayoutInflater.from(Tecnico.this);
                final View view = factory.inflate(R.layout.popup_reset_bd, null);
                // Same popup as the reset button, here with five buttons wired: backup, restore,
                // partial reset, total reset and deleting a document.
                Button btn_copia=(Button)view.findViewById(R.id.btn_copia);
                Button btn_recuperar=(Button)view.findViewById(R.id.btn_recuperar);
                Button btn_parcial=(Button)view.findViewById(R.id.btn_parcial);
                Button btn_total=(Button)view.findViewById(R.id.btn_total);
                Button btn_elimina_documento=(Button)view.findViewById(R.id.btn_elimina_documento);
                btn_elimina_documento.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder alertadd = new AlertDialog.Builder(Tecnico.this);
                        alertadd.setTitle("Atenção");
                        // A first warning dialog is shown before the document is chosen. Only
                        // Continuar leads on to the selection form.
                        alertadd.setMessage("Ao proceder e selecionar um documento, irá ser eliminado e todos os documentos associados e posteriores ao mesmo!");
                        alertadd.setPositiveButton("Continuar", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int sumthin) {
                                AlertDialog.Builder alertadd = new AlertDialog.Builder(Tecnico.this);
                                LayoutInflater factory = LayoutInflater.from(Tecnico.this);
                                // popup_escolhe_fatura collects the document type from a spinner
                                // filled from R.array.tipo_doc, plus a series and a number as free
                                // text.
                                final View view = factory.inflate(R.layout.popup_escolhe_fatura, null);
                                final Spinner sp_tipoDoc=(Spinner)view.findViewById(R.id.sp_tipo);
                                final ArrayAdapter adapter = ArrayAdapter.createFromResource(
                                        Tecnico.this, R.array.tipo_doc, android.R.layout.simple_spinner_dropdown_item);
                                sp_tipoDoc.setAdapter(adapter);
                                final EditText txt_serie=(EditText)view.findViewById(R.id.txt_serie);
                                final EditText txt_documento=(EditText)view.findViewById(R.id.txt_documento);
                                alertadd.setView(view);

                                alertadd.setPositiveButton("Eliminar", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int sumthin) {
                                        // The spinner position is turned into a document type code
                                        // by DadosApp.getTipoDoc. Series and number are passed on
                                        // as typed strings, and eliminaDocumento rejects either
                                        // one when empty.
                                        eliminaDocumento(DadosApp.getTipoDoc(sp_tipoDoc.getSelectedItemPosition()),
                                                txt_serie.getText().toString(),
                                                txt_documento.getText().toString());
                                        dialog.dismiss();
                                    }
                                });
                                alertadd.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int sumthin) {
                                        dialog.dismiss();
                                    }
                                });
                                alertadd.create().show();
                                // The warning is dismissed only after the selection dialog is
                                // shown, so the user moves straight from one to the other.
                                dialog.dismiss();
                            }
                        });
                        alertadd.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int sumthin) {
                                dialog.dismiss();
                            }
                        });
                        alertadd.create().show();
                    }
                });

                btn_copia.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The shared connection is closed before a backup starts, so no open
                        // connection is writing to the file while it is copied. exportDB and
                        // exportaBD end by opening a new connection, and onActivityResult reopens
                        // the database when the picker is cancelled in the BD and
                        // REQUEST_CODE_COPIA_BD cases.
                        myApplication.getDb().close();
                        if(getSharedPreferences("mysettings", MODE_PRIVATE).getBoolean("GESTOR",true)){
                            Intent in_copia = new Intent(Tecnico.this, DirChooser.class);
                            in_copia.putExtra("exporta",true);
                            startActivityForResult(in_copia, BD);
                        } else{
                            // Sem o gestor de ficheiros da app, usa a pasta escolhida pelo sistema
                            if(getSharedPreferences("mysettings", MODE_PRIVATE).getString("CAMINHO_BD", "").equals("")) {
                                // With no folder Uri saved under CAMINHO_BD, the system folder
                                // picker is opened and its result reaches exportaBD through
                                // REQUEST_CODE_COPIA_BD. A saved Uri skips the picker and is
                                // passed straight to exportaBD.
                                Intent in_copia = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                                startActivityForResult(in_copia, REQUEST_CODE_COPIA_BD);
                            } else {
                                Uri folder = Uri.parse(getSharedPreferences("mysettings", MODE_PRIVATE).getString("CAMINHO_BD", ""));
                                exportaBD(folder);
                            }
                        }
                    }
                });

                btn_recuperar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // iniciaCopia picks between the system open-document picker and the in-app
                        // FileChooser, based on GESTOR.
                        iniciaCopia();
                    }
                });

                // Same partial-reset form as under btn_reset_bd: movements preselected, and
                // products tied to movements.
                btn_parcial.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder alertadd = new AlertDialog.Builder(Tecnico.this);
                        LayoutInflater factory = LayoutInflater.from(Tecnico.this);
                        final View view = factory.inflate(R.layout.popup_reset_parcial, null);
                        final CheckBox cb_empresa=(CheckBox)view.findViewById(R.id.cb_empresa);
                        final CheckBox cb_movimentos=(CheckBox)view.findViewById(R.id.cb_movimentos);
                        final CheckBox cb_produtos=(CheckBox)view.findViewById(R.id.cb_produtos);
                        final CheckBox cb_clientes=(CheckBox)view.findViewById(R.id.cb_clientes);
                        cb_empresa.setChecked(false);
                        cb_movimentos.setChecked(true);
                        cb_produtos.setChecked(false);
                        cb_clientes.setChecked(false);
                        cb_movimentos.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                if(isChecked)
                                    cb_produtos.setEnabled(true);
                                else{
                                    cb_produtos.setEnabled(false);
                                    cb_produtos.setChecked(false);
                                }
                            }
                        });
                        alertadd.setView(view);

                        alertadd.setPositiveButton("Continuar", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int sumthin) {
                                resetParcialBd(cb_empresa.isChecked(),cb_movimentos.isChecked(),cb_produtos.isChecked(),cb_clientes.isChecked());
                                dialog.dismiss();
                            }
                        });
                        alertadd.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int sumthin) {
                                dialog.dismiss();
                            }
                        });
                        alertadd.create().show();
                    }
                });

                btn_total.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        resetTotalBd();
                    }
                });
                alertadd.setView(view);
                alertadd.setCancelable(false);
                alertadd.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int sumthin) {
                        dialog.dismiss();
                    }
                });
                alertadd.create().show();
            }
        });
        // Hidden at start. Its handler recomputes line discounts and IVA codes for the lines
        // DdvendaTabela.getProdutosErro returns, then rebuilds the net and tax totals of each
        // document those lines belong to.
        btn_fix_ddvenda=(Button)findViewById(R.id.btn_fix_ddvenda);
        btn_fix_ddvenda.setVisibility(View.GONE);
        btn_fix_ddvenda.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<Integer> fix_dvendas_id=new ArrayList<>();
                // Nothing in the outer block runs for an empty list; the success dialog is still
                // shown afterwards.
                List<Ddvenda> ddvendaLista = new DdvendaTabela(myApplication.getDb()).getProdutosErro();
                if(ddvendaLista.size()>0) {
                    for (int i = 0; i < ddvendaLista.size(); i++) {
                        Cursor cProdutos = new ProdutosTabela(myApplication.getDb()).getDadosPorCodigo(ddvendaLista.get(i).getRef());
                        // Reads the document's percentage discount descfp. A document id with no
                        // row leaves descfp at 0, so the line discount becomes 0.
                        Cursor retorno = myApplication.getDb().rawQuery("select " + DvendaTabela.descfp + " from dvenda where " + DvendaTabela.ID + "='" + ddvendaLista.get(i).getIdDvenda() + "'", null, null);
                        double descfp=0;
                        if (retorno.getCount() > 0) {
                            retorno.moveToNext();
                            descfp = retorno.getDouble(retorno.getColumnIndexOrThrow(DvendaTabela.descfp));
                        }
                        retorno.close();

                        if (cProdutos.getCount() > 0) {
                            cProdutos.moveToNext();
                            // Line discount = unit price × quantity × descfp / 100. Example:
                            // valoru 10, qt 3 and descfp 10 give descfv 3. The IVA code is copied
                            // from the product's Iva column, and the line is flagged as not
                            // synced. Lines whose ref matches no product are left unchanged and
                            // their document is not collected.
                            ddvendaLista.get(i).setDescfv(ddvendaLista.get(i).getValoru() * ddvendaLista.get(i).getQt() * (descfp / 100));
                            ddvendaLista.get(i).setIvaCodigo(cProdutos.getDouble(cProdutos.getColumnIndexOrThrow("Iva")));
                            ddvendaLista.get(i).setSynced(false);
                            Log.v("FIX DDVENDA", ddvendaLista.get(i).getTipo() + " " + ddvendaLista.get(i).getSerie() + "/" + ddvendaLista.get(i).getNrdoc());
                            Log.v("FIX DDVENDA", ddvendaLista.get(i).getRef() + " " + ddvendaLista.get(i).getDescri() + " -> " + ddvendaLista.get(i).getIvaCodigo());
                            new DdvendaTabela(myApplication.getDb()).updateObjeto(ddvendaLista.get(i));

                            // Collects each affected document id once. The linear scan keeps
                            // duplicates out, so every document total below is rebuilt a single
                            // time, however many of its lines were changed.
                            if (fix_dvendas_id.size() == 0)
                                fix_dvendas_id.add(ddvendaLista.get(i).getIdDvenda());
                            else {
                                boolean existe_fix = false;
                                for (int j = 0; j < fix_dvendas_id.size(); j++) {
                                    if (fix_dvendas_id.get(j) == ddvendaLista.get(i).getIdDvenda())
                                        existe_fix = true;
                                }
                                if (!existe_fix) {
                                    fix_dvendas_id.add(ddvendaLista.get(i).getIdDvenda());
                                }
                            }
                        }
                        cProdutos.close();
                    }
                    //FIX TOTALIS/TOTALIVA
                    if(fix_dvendas_id.size()>0) {
                        for (int i = 0; i < fix_dvendas_id.size(); i++) {
                            Cursor retorno = myApplication.getDb().rawQuery("select " + DvendaTabela.descfp + "," + DvendaTabela.total + " from dvenda where " + DvendaTabela.ID + "='" + fix_dvendas_id.get(i) + "'", null, null);
                            double total = 0, desconto = 0;
                            if (retorno.getCount() > 0) {
                                retorno.moveToNext();
                                total = retorno.getDouble(retorno.getColumnIndexOrThrow(DvendaTabela.total));
                                desconto = retorno.getDouble(retorno.getColumnIndexOrThrow(DvendaTabela.descfp));
                            }
                            retorno.close();
                            // The totals are rebuilt from all lines of the document, not only the
                            // corrected ones, so they match the full set of stored lines.
                            Cursor cursor_fix = myApplication.getDb().rawQuery("select qt,valoru,IVA_CODIGO,descfv from ddvenda where id_dvenda='" + fix_dvendas_id.get(i) + "'", null, null);
                            double totali = 0, totaliva = 0;
                            if (cursor_fix.getCount() > 0) {
                                while (cursor_fix.moveToNext()) {
                                    double qt = cursor_fix.getDouble(cursor_fix.getColumnIndexOrThrow("qt"));
                                    double valoru = cursor_fix.getDouble(cursor_fix.getColumnIndexOrThrow("valoru"));
                                    double descfv = cursor_fix.getDouble(cursor_fix.getColumnIndexOrThrow("descfv"));
                                    int iva = cursor_fix.getInt(cursor_fix.getColumnIndexOrThrow("IVA_CODIGO"));
                                    double iva_total = DadosApp.retornaIVA(iva, myApplication);
                                    double total_atual = 0;
                                    // Each line's gross amount is price × quantity minus its
                                    // discount, split into net and tax by dividing by 1 + rate.
                                    // Example: 10 × 3 − 3 = 27; with a rate of 0.23 returned by
                                    // retornaIVA, the net is 27 / 1.23 ≈ 21.95 and the tax ≈ 5.05.
                                    total_atual = (valoru * qt)-descfv;
                                    double semIva = total_atual / (iva_total + 1);
                                    totaliva += total_atual - semIva;
                                    totali += semIva;
                                }
                            }
                            cursor_fix.close();
                            Log.v("FIX DVENDA",""+fix_dvendas_id.get(i));
                            Log.v("FIX DVENDA",DadosApp.formatoPreco.format(totali)+"\n"+DadosApp.formatoPreco.format(totaliva));
                            DecimalFormat df = new DecimalFormat("#0.000");
                            ContentValues dados=new ContentValues();
                            // Both totals are stored rounded to 3 decimals, and SYNCHRONIZED is
                            // set to 0 so the document is flagged as not synced.
                            dados.put(DvendaTabela.totali,DadosApp.round(totali, 3));
                            dados.put(DvendaTabela.totaliva,DadosApp.round(totaliva, 3));
                            dados.put(DvendaTabela.SYNCHRONIZED,0);
                            myApplication.getDb().update("dvenda",dados, DvendaTabela.ID+"='"+fix_dvendas_id.get(i)+"'",null);
                        }

                    }
                }
                new SweetAlertDialog(Tecnico.this,SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText("")
                        .setContentText("Concluido com Sucesso")
                        .setConfirmText("Ok")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        }).show();
            }
        });

        // Hidden at start. It asks for an ID and passes each document returned by
        // getFaturasStringTotal for that ID to fixDvenda, together with its total and paid
        // amounts.
        btn_fix=(Button)findViewById(R.id.btn_fix);
        btn_fix.setVisibility(View.GONE);
        btn_fix.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v("Inicio","COMEÇO DO FIX!");
                final AlertDialog.Builder alertDialog=new AlertDialog.Builder(Tecnico.this);
                LayoutInflater factory = LayoutInflater.from(Tecnico.this);
                final View view = factory.inflate(R.layout.activity_text_input, null);
                final TextInputLayout input_layout=(TextInputLayout)view.findViewById(R.id.inputLayout);
                input_layout.setHint("ID");
                final TextView tv_input=(TextView)view.findViewById(R.id.txtTextInput);
                tv_input.setInputType(InputType.TYPE_CLASS_NUMBER);
                alertDialog.setView(view);

                alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int sumthin) {
                        // An empty ID shows an error and returns. The number-only input type set
                        // above limits the text that Integer.valueOf receives below.
                        if(tv_input.getText().toString().equals("")){
                            new SweetAlertDialog(Tecnico.this,SweetAlertDialog.ERROR_TYPE)
                                    .setTitleText("Erro")
                                    .setContentText("Insira um ID")
                                    .setConfirmText("Ok")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.dismissWithAnimation();
                                        }
                                    }).show();
                            return;
                        } else{
                            Cursor cursor= new DvendaTabela(myApplication.getDb()).getFaturasStringTotal(Integer.valueOf(tv_input.getText().toString()));
                            if(cursor.getCount()>0){
                                while(cursor.moveToNext()){
                                    String tipo=cursor.getString(cursor.getColumnIndexOrThrow(DvendaTabela.tipo));
                                    int serie=cursor.getInt(cursor.getColumnIndexOrThrow(DvendaTabela.serie));
                                    int nrdoc=cursor.getInt(cursor.getColumnIndexOrThrow(DvendaTabela.nrdoc));
                                    // total and pago are read as strings with commas turned into
                                    // dots, so a stored "12,50" parses as 12.5.
                                    double total=Double.valueOf(cursor.getString(cursor.getColumnIndexOrThrow(DvendaTabela.total)).replace(",","."));
                                    double pago=Double.valueOf(cursor.getString(cursor.getColumnIndexOrThrow(DvendaTabela.pago)).replace(",","."));
                                    new DvendaTabela(myApplication.getDb()).fixDvenda(total,pago,tipo,serie,nrdoc);
                                }
                            }
                            cursor.close();
                        }
                        dialog.dismiss();
                        new SweetAlertDialog(Tecnico.this,SweetAlertDialog.SUCCESS_TYPE)
                                .setTitleText("")
                                .setContentText("Operação realizada\ncom sucesso")
                                .setConfirmText("Ok")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismissWithAnimation();
                                    }
                                }).show();
                    }
                });
                alertDialog.setNegativeButton("Canelar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int sumthin) {
                        dialog.dismiss();
                    }
                });
                alertDialog.show();
            }
        });

        // The btn_corrige_empresa field is bound to the btn_contrib_fix view. After confirmation
        // it runs corrigeContrib on the document table and then on the clients table.
        btn_corrige_empresa=(Button)findViewById(R.id.btn_contrib_fix);
        btn_corrige_empresa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SweetAlertDialog(Tecnico.this,SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("Atenção")
                        .setContentText("Corrigir Contribuintes?")
                        .setConfirmText("Continuar")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                                // Both corrections run on the UI thread between the dismiss
                                // animation and the success dialog.
                                new DvendaTabela(myApplication.getDb()).corrigeContrib();
                                new ClientesTabela(myApplication.getDb()).corrigeContrib();
                                new SweetAlertDialog(Tecnico.this,SweetAlertDialog.SUCCESS_TYPE)
                                        .setTitleText("")
                                        .setContentText("Corrigido com Sucesso")
                                        .setConfirmText("Ok")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                sweetAlertDialog.dismissWithAnimation();
                                            }
                                        }).show();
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
            }
        });
        btn_contac=(Button)findViewById(R.id.btn_contac);
        btn_contac.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SweetAlertDialog(Tecnico.this,SweetAlertDialog.NORMAL_TYPE)
                        .setTitleText("")
                        .setContentText("Carregar conta corrente?")
                        .setConfirmText("Continuar")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                // getDocumetosContaCorrente returns how many rows it added, and
                                // the message shows that count. Balances are recalculated only
                                // when Ok on the success dialog is tapped, not when the rows are
                                // loaded.
                                conta_corrente_rows = new DvendaTabela(myApplication.getDb()).getDocumetosContaCorrente();
                                sweetAlertDialog.dismissWithAnimation();
                                new SweetAlertDialog(Tecnico.this, SweetAlertDialog.SUCCESS_TYPE)
                                        .setTitleText("")
                                        .setContentText("Adicionados " + conta_corrente_rows + " registo(s)")
                                        .setConfirmText("Ok")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                new ContaCTabela(myApplication.getDb()).recalculaSaldo();
                                                sweetAlertDialog.dismissWithAnimation();
                                            }
                                        }).show();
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
            }
        });
        btn_saldos_contacorrente=(Button)findViewById(R.id.btn_saldos_contacorrente);
        btn_saldos_contacorrente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SweetAlertDialog(Tecnico.this,SweetAlertDialog.NORMAL_TYPE)
                        .setTitleText("")
                        .setContentText("Deseja re-calcular os saldos de todos os registos da conta corrente?")
                        .setConfirmText("Continuar")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                // Unlike the loading button above, this recalculates the balances
                                // of every current-account row right after confirmation.
                                new ContaCTabela(myApplication.getDb()).recalculaSaldo();
                                sweetAlertDialog.dismissWithAnimation();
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
            }
        });

        btn_corrigir_valor_docs=(Button)findViewById(R.id.btn_corrigir_valor_docs);
        btn_corrigir_valor_docs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SweetAlertDialog(Tecnico.this,SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("Atenção")
                        .setContentText("Corrigir valor dos detalhes do documento?")
                        .setConfirmText("Continuar")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                                // Runs the correction as an AsyncTask. Its progress dialog keeps
                                // the screen blocked until the task ends or is cancelled.
                                new CorrigeValorDetalhesDocumento(Tecnico.this).execute();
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

            }
        });
        btn_nome_licenca=(Button)findViewById(R.id.btn_nome_licenca);
        btn_nome_licenca.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alertadd = new AlertDialog.Builder(Tecnico.this);
                LayoutInflater factory = LayoutInflater.from(Tecnico.this);
                final View view = factory.inflate(R.layout.popup_altera_nome_licenca, null);
                final EditText txt_nome=(EditText)view.findViewById(R.id.txt_nome);
                // The name is read from and saved to the activation preferences returned by
                // AtivacaoUtils, not to "mysettings".
                SharedPreferences activacao = AtivacaoUtils.getAtivacaoPrefrences(Tecnico.this);
                txt_nome.setText(""+activacao.getString("nome",""));
                alertadd.setView(view);

                alertadd.setPositiveButton("Guardar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int sumthin) {
                        // Names shorter than 3 characters are rejected with an error dialog.
                        // commit() is used instead of apply() because its boolean result decides
                        // between the success and error dialogs.
                        if (!txt_nome.getText().toString().isEmpty() && txt_nome.getText().toString().length() >= 3) {
                            if (activacao.edit().putString("nome", txt_nome.getText().toString()).commit()) {
                                new SweetAlertDialog(Tecnico.this, SweetAlertDialog.SUCCESS_TYPE)
                                        .setTitleText("Sucesso")
                                        .setContentText("Nome alterado com sucesso.")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                sweetAlertDialog.dismissWithAnimation();
                                            }
                                        })
                                        .show();
                            } else {
                                new SweetAlertDialog(Tecnico.this, SweetAlertDialog.ERROR_TYPE)
                                        .setTitleText("Erro")
                                        .setContentText("Ocorreu um erro ao guardar o nome")
                                        .setConfirmText("Continuar")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                sweetAlertDialog.dismissWithAnimation();
                                            }
                                        })
                                        .show();
                            }
                        } else {
                            new SweetAlertDialog(Tecnico.this, SweetAlertDialog.ERROR_TYPE)
                                    .setTitleText("Erro")
                                    .setContentText("Ocorreu um erro\nO nome tem de ter pelo menos 3 caracteres.")
                                    .setConfirmText("Continuar")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.dismissWithAnimation();
                                        }
                                    })
                                    .show();
                        }
                    }
                });
                alertadd.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int sumthin) {
                        dialog.dismiss();
                    }
                });
                alertadd.setCancelable(false);
                alertadd.create().show();
            }
        });

    }

    /**
     * Asks for confirmation, then deletes rows from the chosen groups of tables inside one
     * transaction. Each table is checked with tableExists first, so a database without one of them
     * does not throw. Products are only reached inside the movements branch, which matches the
     * form that disables products while movements is unchecked.
     */
    private void resetParcialBd(final boolean empresa, final boolean movimentos, final boolean produtos, final boolean clientes){
        new SweetAlertDialog(this,SweetAlertDialog.ERROR_TYPE)
                .setTitleText("Atenção!")
                .setContentText("Ao continuar irá perder os dados de todas as opções selecionadas!\nDeseja continuar?")
                .setConfirmText("Sim")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.cancel();
                        //Reset a Base de Dados
                        DatabaseHelper bd=new DatabaseHelper(Tecnico.this,null);
                        // A new connection is opened and stored in MyApplication before the
                        // transaction begins, so the deletes run on an open connection even if an
                        // earlier action had closed the old one.
                        myApplication.setDb(bd.getConnection());
                        myApplication.getDb().beginTransaction();
                        if(empresa){
                            if (tableExists(myApplication.getDb(), "empresa")) {
                                myApplication.getDb().execSQL("delete from " + "empresa");
                            }
                        }
                        if(movimentos){
                            if (tableExists(myApplication.getDb(), "dvenda")) {
                                myApplication.getDb().execSQL("delete from " + "dvenda");
                            }
                            if (tableExists(myApplication.getDb(), "ddvenda")) {
                                myApplication.getDb().execSQL("delete from " + "ddvenda");
                            }
                            if (tableExists(myApplication.getDb(), "recibos")) {
                                myApplication.getDb().execSQL("delete from " + "recibos");
                            }
                            if (tableExists(myApplication.getDb(), "drecibos")) {
                                myApplication.getDb().execSQL("delete from " + "drecibos");
                            }
                            if (tableExists(myApplication.getDb(), "mov_stock")) {
                                myApplication.getDb().execSQL("delete from " + "mov_stock");
                            }
                            if (tableExists(myApplication.getDb(), "contac")) {
                                myApplication.getDb().execSQL("delete from " + "contac");
                            }
                            // The cash tables are named per register: "m" and "fecho" followed by
                            // the current caixa id, so id 2 gives m2 and fecho2. With no current
                            // caixa, neither table is touched.
                            if (myApplication.getCaixa() != null && tableExists(myApplication.getDb(), "m"+myApplication.getCaixa().getId())) {
                                myApplication.getDb().execSQL("delete from " + "m"+myApplication.getCaixa().getId());
                            }
                            if (myApplication.getCaixa() != null && tableExists(myApplication.getDb(), "fecho"+myApplication.getCaixa().getId())) {
                                myApplication.getDb().execSQL("delete from " + "fecho"+myApplication.getCaixa().getId());
                            }
                            if(produtos) {
                                if (tableExists(myApplication.getDb(), "produtos")) {
                                    myApplication.getDb().execSQL("delete from " + "produtos");
                                }
                            }
                            // Removing these names from sqlite_sequence restarts their
                            // AUTOINCREMENT counters, so new rows are numbered from 1 again. The
                            // list includes clientes even when clients are not selected for
                            // deletion.
                            myApplication.getDb().delete("sqlite_sequence", "name IN (?,?,?,?,?,?,?)", new String[]{"dvenda", "ddvenda", "recibos", "drecibos", "mov_stock", "contac", "clientes"});
                            try {
                                SeriesDocumentosTabela table=new SeriesDocumentosTabela(myApplication.getDb());
                                // If no document series covers the current date after the wipe, a
                                // series spanning the current calendar year is created, followed
                                // by one Series row per type code listed below for that year's
                                // series. An existing series is left as it is.
                                SerieDocumentos serie = table.getSerieDocumentos(new Date());
                                if(serie==null){
                                    Calendar c = Calendar.getInstance();
                                    // Calendar months are zero-based: month 0 with day 1 is the
                                    // first day of the year and month 11 with day 31 is the last.
                                    // The time of day from getInstance() is kept in both dates.
                                    c.set(c.get(Calendar.YEAR), 0, 1);
                                    Date inicio = c.getTime();
                                    c.set(c.get(Calendar.YEAR), 11, 31);
                                    Date fim = c.getTime();
                                    serie = new SerieDocumentos(-1,Calendar.getInstance().get(Calendar.YEAR),0,0,inicio,fim,
                                            getString(R.string.observacoes_series) + c.get(Calendar.YEAR),1,"",false);
                                    table.insert(serie);

                                    SeriesTabela t_series=new SeriesTabela(myApplication.getDb());
                                    t_series.insertSerie(new Series("FAC",serie.getSerie(),1,"",-1,false));
                                    t_series.insertSerie(new Series("VD",serie.getSerie(),1,"",-1,false));
                                    t_series.insertSerie(new Series("TLV",serie.getSerie(),1,"",-1,false));
                                    t_series.insertSerie(new Series("FS",serie.getSerie(),1,"",-1,false));
                                    t_series.insertSerie(new Series("DC",serie.getSerie(),1,"",-1,false));
                                    t_series.insertSerie(new Series("GT",serie.getSerie(),1,"",-1,false));
                                    t_series.insertSerie(new Series("GA",serie.getSerie(),1,"",-1,false));
                                    t_series.insertSerie(new Series("GR",serie.getSerie(),1,"",-1,false));
                                    t_series.insertSerie(new Series("ENC",serie.getSerie(),1,"",-1,false));
                                    t_series.insertSerie(new Series("NC",serie.getSerie(),1,"",-1,false));
                                    t_series.insertSerie(new Series("ND",serie.getSerie(),1,"",-1,false));
                                    t_series.insertSerie(new Series("GD",serie.getSerie(),1,"",-1,false));
                                    t_series.insertSerie(new Series("FP",serie.getSerie(),1,"",-1,false));
                                    t_series.insertSerie(new Series("ORC",serie.getSerie(),1,"",-1,false));
                                    t_series.insertSerie(new Series("FO",serie.getSerie(),1,"",-1,false));
                                    t_series.insertSerie(new Series("GCS",serie.getSerie(),1,"",-1,false));
                                    t_series.insertSerie(new Series("ALC",serie.getSerie(),1,"",-1,false));
                                    t_series.insertSerie(new Series("REC",serie.getSerie(),1,"",-1,false));
                                    t_series.insertSerie(new Series("FR",serie.getSerie(),1,"",-1,false));
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                                Toast.makeText(Tecnico.this,"Ocorreu um erro.",Toast.LENGTH_LONG).show();
                            }

                        }
                        if(clientes){
                            if (tableExists(myApplication.getDb(), "clientes")) {
                                myApplication.getDb().execSQL("delete from " + "clientes");
                            }
                        }
                        // This toast and the dialog below appear before the transaction is
                        // committed further down.
                        Toast.makeText(Tecnico.this,"Reset realizado com sucesso.",Toast.LENGTH_LONG).show();

                        new SweetAlertDialog(Tecnico.this,SweetAlertDialog.SUCCESS_TYPE)
                                .setTitleText("Reset completo")
                                .setContentText("A reiniciar a app...")
                                .setConfirmText("Ok")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.cancel();
                                        // Relaunches the app from its launch intent with
                                        // FLAG_ACTIVITY_CLEAR_TOP after finishing this screen, so
                                        // the app starts over on the reset data.
                                        Intent restart = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
                                        restart.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        finish();
                                        startActivity(restart);
                                    }
                                }).show();

                        // The commit happens right after the dialog is shown, because show() does
                        // not wait for Ok. The deletes are therefore already persisted when the
                        // user can tap restart.
                        myApplication.getDb().setTransactionSuccessful();
                        myApplication.getDb().endTransaction();
                    }
                })
                .setCancelText("Não")
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.cancel();
                    }
                }).show();
    }

    /**
     * After confirmation, closes the shared connection and deletes the whole database named by
     * DatabaseHelper.getDabaseName, then offers a restart. Nothing in this method reopens the
     * connection, so the relaunch is the way back to a working database.
     */
    private void resetTotalBd(){
        new SweetAlertDialog(this,SweetAlertDialog.ERROR_TYPE)
                .setTitleText("Atenção!")
                .setContentText("Ao continuar irá perder todos os dados!\nDeseja continuar?")
                .setConfirmText("Sim")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // The connection is closed before deleteDatabase so the file is not in use
                        // when it is removed.
                        myApplication.getDb().close();
                        deleteDatabase(DatabaseHelper.getDabaseName(null, Tecnico.this));

                        new SweetAlertDialog(Tecnico.this,SweetAlertDialog.SUCCESS_TYPE)
                                .setTitleText("Reset completo")
                                .setContentText("A reiniciar a app...")
                                .setConfirmText("Ok")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.cancel();
                                        Intent restart = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
                                        restart.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        finish();
                                        startActivity(restart);
                                    }
                                }).show();
                    }
                })
                .setCancelText("Não")
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.cancel();
                    }
                }).show();
    }

    private String getChave(int id,int brand,long time,int version){
        long chave=((long)(brand*version)*id)+time;
        Log.v("Signature",""+chave);
        return ""+chave;
    }

    /**
     * Chooses how a backup to restore is picked. With GESTOR off, the system open-document picker
     * accepts any MIME type, and its Uri goes to importDB(Uri) through RESTAURO_COPIA. With GESTOR
     * on, the in-app FileChooser returns PATH and FILE extras that go to importDB(String, String)
     * through RECUPERA.
     */
    private void iniciaCopia(){
        if(!getSharedPreferences("mysettings", MODE_PRIVATE).getBoolean("GESTOR",true)) {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            startActivityForResult(intent, RESTAURO_COPIA);
        }
        else{
            Intent in_copia = new Intent(Tecnico.this, FileChooser.class);
            startActivityForResult(in_copia, RECUPERA);
        }
    }

    private void pedeAutorizacao(){
        // The date text is formatted with DadosApp.FORMATO_DATA and is also shown in the dialog,
        // next to the device's ANDROID_ID.
        String data = DadosApp.FORMATO_DATA.format(new Date());
        String serial=Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);

        // The expected password is the first two and last two characters of that date text,
        // followed by the first two and last two characters of the ANDROID_ID, eight characters in
        // all.
        final String pass=""+data.charAt(0)+data.charAt(1)+data.charAt(data.length()-2)+data.charAt(data.length()-1)
                +serial.charAt(0)+serial.charAt(1)+serial.charAt(serial.length()-2)+serial.charAt(serial.length()-1);
        AlertDialog.Builder alertadd = new AlertDialog.Builder(this);
        LayoutInflater factory = LayoutInflater.from(this);
        final View view = factory.inflate(R.layout.view_tecnico, null);
        final EditText et_pass=(EditText)view.findViewById(R.id.et_pass);
        final TextView txt_data=(TextView)view.findViewById(R.id.tv_data);
        txt_data.setText(data);
        final TextView txt_serial=(TextView)view.findViewById(R.id.tv_serial);
        txt_serial.setText(serial);
        //Redimensionamento do texto
        SharedPreferences mPrefs = this.getSharedPreferences("mysettings", MODE_PRIVATE);
        int tam_texto=mPrefs.getInt("TAM_TEXTO",0);
        if(tam_texto>0) {
            // When a text size is stored, the dialog's three fields use it plus 4, so they come
            // out larger than the rest of the screen.
            et_pass.setTextSize(mPrefs.getInt("TAM_TEXTO", 14) + 4);
            txt_data.setTextSize(mPrefs.getInt("TAM_TEXTO", 14) + 4);
            txt_serial.setTextSize(mPrefs.getInt("TAM_TEXTO", 14) + 4);
        }
        alertadd.setView(view);
        alertadd.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int sumthin) {
                // Only an exact, case-sensitive match sets autoriza and keeps the screen open. Any
                // other input shows a toast and finishes the activity.
                if(et_pass.getText().toString().equals(pass)){
                    autoriza=true;
                    dialog.dismiss();
                } else{
                    Toast.makeText(Tecnico.this,"Password errada.",Toast.LENGTH_LONG).show();
                    autoriza=false;
                    finish();
                    dialog.dismiss();
                }
            }
        });
        alertadd.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int sumthin) {
                finish();
                dialog.dismiss();
            }
        });
        // Non-cancelable, so back or tapping outside cannot skip the check. Cancel finishes the
        // activity.
        alertadd.setCancelable(false);
        alertadd.create().show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    private void mudaLocalizacao(Uri uri){
        // Creates pos.db in the chosen tree through DocumentFile. The bytes of the current
        // database, read from the path DatabaseHelper.getDabaseName gives, are written into it. If
        // another file with that name already exists, the provider decides the final name.
        DocumentFile documentFile = DocumentFile.fromTreeUri(this, uri);
        DocumentFile newFile = documentFile.createFile("application/x-sqlite3","pos.db");
        try {
            File old_bd=new File(DatabaseHelper.getDabaseName(null,Tecnico.this));
            //Backup da Base de Dados da Empresa
            Toast.makeText(this,"A criar Backup da Base de Dados Empresa",Toast.LENGTH_SHORT).show();
            InputStream myInput = new FileInputStream(new File(DatabaseHelper.getDabaseName(null,Tecnico.this)));
            OutputStream myOutput=getContentResolver().openOutputStream(newFile.getUri());
            // Copies in 1 KB chunks until read returns -1 at end of file. Both streams are closed
            // here only when the whole copy succeeded.
            byte[] buffer = new byte[1024];
            int length;
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }
            myInput.close();
            myOutput.close();
            // The real filesystem path of the new file, from DadosApp.getRealPathFromURI, is
            // stored as LOCALIZACAO_BD. The next DatabaseHelper is then opened, and its version is
            // shown in the restart dialog. An IOException before this line leaves the preference
            // unchanged and is only logged.
            getSharedPreferences("mysettings",MODE_PRIVATE).edit().putString("LOCALIZACAO_BD",DadosApp.getRealPathFromURI(this,newFile.getUri())).apply();

            DatabaseHelper database=new DatabaseHelper(this,null);
            myApplication.setDb(database.getConnection());
            new SweetAlertDialog(Tecnico.this,SweetAlertDialog.SUCCESS_TYPE)
                    .setTitleText("Restauro completo")
                    .setContentText("Versão da BD: "+myApplication.getDb().getVersion()+"\nA reiniciar a app...")
                    .setConfirmText("Ok")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.cancel();
                            Intent restart = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
                            restart.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            finish();
                            startActivity(restart);
                        }
                    }).show();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void mudaLocalizacao(String path){
        // Adds a trailing slash when it is missing, so "a/b" and "a/b/" both lead to the file
        // a/b/pos.db.
        if (!path.endsWith("/")) {
            path+="/";
        }
        File newFile=new File(path,"pos.db");
        try{
            File directory = new File(path);
            boolean success = true;
            if (!directory.exists()) {
                success = directory.mkdirs();
            }
            if(success){
                // Nothing is copied, stored or shown when the current database file does not
                // exist. A directory that cannot be created gets an error dialog instead.
                File file=this.getDatabasePath(DatabaseHelper.getDabaseName(null,this));
                if (file.exists()) {
                    FileChannel src = new FileInputStream(file).getChannel();
                    FileChannel dst = new FileOutputStream(newFile).getChannel();
                    // transferFrom copies src.size() bytes into dst starting at position 0. The
                    // new file's absolute path is then stored as LOCALIZACAO_BD and a new
                    // connection is opened.
                    dst.transferFrom(src, 0, src.size());
                    src.close();
                    dst.close();

                    getSharedPreferences("mysettings",MODE_PRIVATE).edit().putString("LOCALIZACAO_BD",newFile.getAbsolutePath()).apply();

                    DatabaseHelper database=new DatabaseHelper(this,null);
                    myApplication.setDb(database.getConnection());
                    new SweetAlertDialog(Tecnico.this,SweetAlertDialog.SUCCESS_TYPE)
                            .setTitleText("Restauro completo")
                            .setContentText("Versão da BD: "+myApplication.getDb().getVersion()+"\nA reiniciar a app...")
                            .setConfirmText("Ok")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.cancel();
                                    Intent restart = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
                                    restart.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    finish();
                                    startActivity(restart);
                                }
                            }).show();
                }
            } else{
                new SweetAlertDialog(Tecnico.this,SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("")
                        .setContentText("Não foi possivel criar o directório!")
                        .setConfirmText("Ok")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.cancel();
                            }
                        }).show();
            }
        }catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    boolean tableExists(SQLiteDatabase currentDatabase, String tableName) {
        // Returns false without querying for a null name or for a null or closed database.
        // Otherwise it counts sqlite_master rows of type table with exactly that name. The name is
        // bound as an argument rather than spliced into the SQL.
        if (tableName == null || currentDatabase == null || !currentDatabase.isOpen()) {
            return false;
        }
        Cursor cursor = currentDatabase.rawQuery(
                "SELECT COUNT(*) FROM sqlite_master WHERE type = ? AND name = ?",
                new String[] {"table", tableName});
        if (!cursor.moveToFirst()) {
            cursor.close();
            return false;
        }
        int count = cursor.getInt(0);
        cursor.close();
        return count > 0;
    }

    /**
     * Closes any Closeable, ignoring null and only logging an IOException. The finally blocks call
     * it after explicit close() calls; closing a stream or channel that is already closed has no
     * effect.
     */
    private void fechaStream(Closeable stream){
        if(stream!=null){
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Restores a backup picked in the in-app FileChooser. A file name containing "geral" replaces
     * geral.db; any other name replaces the file of the current connection. The connection is
     * closed and cleared from MyApplication before the target is deleted and rewritten, then a new
     * connection is opened and a restart is offered: a plain AlertDialog on Android 9 (P), a
     * SweetAlertDialog on other versions.
     */
    private void importDB(String backup_bd,String ficheiro) {
        try {
            String currentDBPath =myApplication.getDb().getPath();
            File currentDB = new File(currentDBPath);
            Log.v("PATH",""+new File(myApplication.getDb().getPath().replace("pos.db","")).getAbsolutePath());

            // The match is a plain substring test, so any file name containing "geral" anywhere is
            // restored over geral.db.
            if(ficheiro.contains("geral")){
                currentDB=getDatabasePath("geral.db");
            }else{
                SharedPreferences mPrefs = getSharedPreferences("mysettings", MODE_PRIVATE);
            }
            File backupDB = new File(backup_bd, ficheiro);

            // The backup file is opened before the current connection is closed. A missing backup
            // therefore throws FileNotFoundException while the old connection is still in place,
            // and the catch only opens a new one if it finds none.
            FileChannel src = new FileInputStream(backupDB).getChannel();
            FileChannel dst = null;

            // MyApplication holds null from here until the copy finishes. Any code reading getDb()
            // in between would get no connection, which is why the catch below checks for null.
            myApplication.getDb().close();
            myApplication.setDb(null);
            // Deleting first means the copy below writes a new file rather than over the bytes of
            // the old database.
            deleteDatabase(currentDB.getAbsolutePath());

            try {
                dst = new FileOutputStream(currentDB).getChannel();
                dst.transferFrom(src, 0, src.size());
                src.close();
                dst.close();
            } finally {
                fechaStream(src);
                fechaStream(dst);
            }
            DatabaseHelper database=new DatabaseHelper(this,null);

            myApplication.setDb(database.getConnection());
            if(Build.VERSION.SDK_INT==Build.VERSION_CODES.P) {
                AlertDialog.Builder alertDialog=new AlertDialog.Builder(this);
                alertDialog.setMessage("Versão da BD: "+myApplication.getDb().getVersion()+"\nA reiniciar a app...");
                alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        Intent restart = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
                        restart.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        finish();
                        startActivity(restart);
                    }
                });
                alertDialog.create().show();
            } else{
                new SweetAlertDialog(Tecnico.this,SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText("Restauro completo")
                        .setContentText("Versão da BD: "+myApplication.getDb().getVersion()+"\nA reiniciar a app...")
                        .setConfirmText("Ok")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.cancel();
                                Intent restart = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
                                restart.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                finish();
                                startActivity(restart);
                            }
                        }).show();

            }
            // A second connection is opened right after the dialog is shown and replaces the one
            // whose version the message displays.
            database=new DatabaseHelper(this,null);
            myApplication.setDb(database.getConnection());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            if(myApplication.getDb()==null)
                myApplication.setDb(new DatabaseHelper(this,null).getConnection());
            Toast.makeText(this,"Ocorreu um erro.",Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Restores from a document Uri chosen in the system picker. The selected content is streamed
     * over the file at getDatabasePath(getDabaseName(...)) while the current connection is left as
     * it is. A new connection then replaces it and the restart dialog follows: plain on Android 9,
     * SweetAlertDialog elsewhere. IO errors are only logged.
     */
    private void importDB(Uri bd_copia) {
        try {
            SharedPreferences mPrefs = getSharedPreferences("mysettings", MODE_PRIVATE);
            File currentDB = null;

            String currentDBPath =""+getDatabasePath(DatabaseHelper.getDabaseName(null, this));
            currentDB = new File(currentDBPath);

            // openInputStream resolves the picked Uri through the ContentResolver, so the source
            // can live in any document provider, not only on the filesystem.
            InputStream myInput = getContentResolver().openInputStream(bd_copia);
            OutputStream myOutput=new FileOutputStream(currentDB);
            byte[] buffer = new byte[1024];
            int length;
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }
            myInput.close();
            myOutput.close();
            // Opened only after both streams are closed, so the helper reads the finished file.
            DatabaseHelper database=new DatabaseHelper(this,null);
            myApplication.setDb(database.getConnection());
            if(Build.VERSION.SDK_INT==Build.VERSION_CODES.P) {
                AlertDialog.Builder alertDialog=new AlertDialog.Builder(this);
                alertDialog.setMessage("Versão da BD: "+myApplication.getDb().getVersion()+"\nA reiniciar a app...");
                alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        Intent restart = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
                        restart.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        finish();
                        startActivity(restart);
                    }
                });
                alertDialog.create().show();
            } else{
                new SweetAlertDialog(Tecnico.this,SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText("Restauro completo")
                        .setContentText("Versão da BD: "+myApplication.getDb().getVersion()+"\nA reiniciar a app...")
                        .setConfirmText("Ok")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.cancel();
                                Intent restart = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
                                restart.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                finish();
                                startActivity(restart);
                            }
                        }).show();

            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Writes timestamped copies of the current database and geral.db into a filesystem directory
     * returned by the DirChooser. It then shows a result dialog and prunes older copies down to
     * NR_COPIAS. falhou tracks whether the try block threw: success is reported and pruning
     * happens only while it stays false.
     */
    private void exportDB(String diretorio) {
        File sd = new File(diretorio);

        // Slashes in the stamp from FORMATO_DATA_HORA_COPIA are replaced with dashes below, so the
        // stamp stays part of one file name instead of adding directories.
        final String hora_bd=DadosApp.FORMATO_DATA_HORA_COPIA.format(new Date());

        // Copies are named pos_<stamp>.db and geral_<stamp>.db. The pruning at the end relies on
        // the pos_ and geral_ prefixes to find them again.
        File backupDB = new File(diretorio,"pos"+"_"+hora_bd.replace("/","-")+".db");
        File backupDBGeral =new File(diretorio,"geral"+"_"+hora_bd.replace("/","-")+".db");

        boolean falhou=false;
        FileChannel src=null,srcGeral=null,dst=null,dstGeral=null;
        InputStream myInput=null;
        OutputStream myOutput=null;
        try {
            boolean success = true;
            File directory = new File(diretorio);
            // The directory is created when it is missing. If mkdirs fails, an error dialog is
            // shown.
            if (!directory.exists()) {
                success = directory.mkdirs();
            }

            if(success){
                File currentDB = this.getDatabasePath(DatabaseHelper.getDabaseName(null,this));
                File currentDBGeral = this.getDatabasePath("geral.db");
                // Both copies are made only when the current database file exists. geral.db is
                // read from the same databases directory, and if it is missing, the
                // FileNotFoundException goes to the catch and shows the error dialog.
                if (currentDB.exists()) {
                    src = new FileInputStream(currentDB).getChannel();
                    srcGeral =new FileInputStream(currentDBGeral).getChannel();
                    dst = new FileOutputStream(backupDB).getChannel();
                    dstGeral=new FileOutputStream(backupDBGeral).getChannel();
                    dst.transferFrom(src, 0, src.size());
                    dstGeral.transferFrom(srcGeral,0,srcGeral.size());
                    src.close();
                    srcGeral.close();
                    dst.close();
                    dstGeral.close();
                }
            }else{
                // Android 9 (P) gets plain AlertDialogs throughout this method; other versions get
                // SweetAlertDialog, as in the restore paths.
                if(Build.VERSION.SDK_INT==Build.VERSION_CODES.P) {
                    AlertDialog.Builder alertDialog=new AlertDialog.Builder(this);
                    alertDialog.setMessage("Não foi possivel criar o directório!");
                    alertDialog.setTitle("Erro");
                    alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    alertDialog.create().show();
                } else{
                    new SweetAlertDialog(Tecnico.this,SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("")
                            .setContentText("Não foi possivel criar o directório!")
                            .setConfirmText("Ok")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.cancel();
                                }
                            }).show();
                }
            }

            //Backup da Base de Dados da Empresa
            myInput = new FileInputStream(this.getDatabasePath(DatabaseHelper.getDabaseName(null,this)));
            myOutput=new FileOutputStream(backupDB);
            byte[] buffer = new byte[1024];
            int length;
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }
            myInput.close();
            myOutput.close();

        } catch (Exception e) {
            e.printStackTrace();
            falhou=true;
            if(Build.VERSION.SDK_INT==Build.VERSION_CODES.P) {
                AlertDialog.Builder alertDialog=new AlertDialog.Builder(this);
                alertDialog.setMessage("Erro ao efectuar o backup");
                alertDialog.setTitle("Erro");
                alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                alertDialog.create().show();
            } else{
                new SweetAlertDialog(Tecnico.this,SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Erro")
                        .setContentText("Erro ao efectuar o backup")
                        .setConfirmText("Ok")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        }).show();
            }

        } finally {
            // Every channel and stream is passed through fechaStream whether or not it was already
            // closed, so an exception partway through still releases what was opened.
            fechaStream(src);
            fechaStream(srcGeral);
            fechaStream(dst);
            fechaStream(dstGeral);
            fechaStream(myInput);
            fechaStream(myOutput);
            // The success message is shown only when falhou is still false, and names the pos_
            // backup file.
            if(!falhou && Build.VERSION.SDK_INT==Build.VERSION_CODES.P) {
                AlertDialog.Builder alertDialog=new AlertDialog.Builder(this);
                alertDialog.setIcon(R.drawable.check_circle_outline);
                alertDialog.setMessage("Cópia de Segurança criada em\n" + backupDB);
                alertDialog.setTitle("");
                alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                alertDialog.create().show();
            } else if(!falhou){
                new SweetAlertDialog(Tecnico.this,SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText("")
                        .setContentText("Cópia de Segurança criada em\n" + backupDB)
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

        //Apaga bds antigas
        int num_copias=getSharedPreferences("mysettings", MODE_PRIVATE).getInt("NR_COPIAS",1);
        // Splits the directory's files by prefix, testing geral_ before pos_, and sorts each list
        // by name ignoring case. With a stamp that sorts in time order, the oldest copy comes
        // first. NR_COPIAS defaults to 1, and a null listFiles result is treated as an empty
        // folder.
        ArrayList<File> bd_pos=new ArrayList<>();
        ArrayList<File> bd_geral=new ArrayList<>();
        File[] ficheiros=sd.listFiles();
        for(final File f:ficheiros!=null?ficheiros:new File[0]){
            if(f.getName().contains("geral_")){
                bd_geral.add(f);
            } else if(f.getName().contains("pos_")){
                bd_pos.add(f);
            }
        }
        Collections.sort(bd_geral, new Comparator<File>() {
            @Override
            public int compare(File o1, File o2) {
                return o1.getName().compareToIgnoreCase(o2.getName());
            }
        });
        Collections.sort(bd_pos, new Comparator<File>() {
            @Override
            public int compare(File o1, File o2) {
                return o1.getName().compareToIgnoreCase(o2.getName());
            }
        });
        // While more geral copies remain than NR_COPIAS, the copy at the front is deleted, along
        // with the pos copy at the same index; i-- re-examines that index after a removal. Example
        // with NR_COPIAS 1 and geral files A, B, C: A is deleted (leaving B, C), then B (leaving
        // C), then the size test fails and C stays. A failed delete moves on to the next file, and
        // nothing is pruned after a failed backup.
        for(int i=0;i<bd_geral.size();i++){
            if(!falhou && bd_geral.size()>num_copias){
                File file_geral=new File(diretorio,bd_geral.get(i).getName());
                File file_pos=i<bd_pos.size() ? new File(diretorio,bd_pos.get(i).getName()) : null;
                if(file_geral.delete()){
                    bd_geral.remove(i);
                    if(file_pos!=null && file_pos.delete())
                        bd_pos.remove(i);
                    i--;
                }
            }
        }
        // Reopens the connection that btn_copia closed before launching the chooser, whether or
        // not the backup succeeded.
        myApplication.setDb(new DatabaseHelper(this, null).getConnection());
    }

    private void eliminaDocumento(final String tipo_doc, final String serie, final String numero_doc) {
        // Empty series or number text stops here with an error dialog, before any confirmation is
        // shown.
        if(numero_doc.isEmpty()||serie.isEmpty()){
            new SweetAlertDialog(Tecnico.this,SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Erro")
                    .setContentText("Inserir Série e Nr de Documento")
                    .setConfirmText("Ok")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    }).show();
            return;
        }
        // A second confirmation is required before anything is deleted.
        new SweetAlertDialog(Tecnico.this,SweetAlertDialog.WARNING_TYPE)
                .setTitleText("Atenção")
                .setContentText("Esta ação é irreversível\nDeseja Continuar?")
                .setConfirmText("Sim")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // Type, series and number go to DvendaTabela.eliminaFat on the shared
                        // connection exactly as entered. The success dialog opens before this
                        // confirmation is dismissed.
                        DvendaTabela dvendatabela=new DvendaTabela(myApplication.getDb());
                        dvendatabela.eliminaFat(tipo_doc,serie,numero_doc);
                        new SweetAlertDialog(Tecnico.this,SweetAlertDialog.SUCCESS_TYPE)
                                .setTitleText("")
                                .setContentText("Operção Concluida com Sucesso")
                                .setConfirmText("Ok")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismissWithAnimation();
                                    }
                                }).show();
                        sweetAlertDialog.dismissWithAnimation();
                    }
                })
                .setCancelText("Não")
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                    }
                })
                .show();
    }

    /**
     * Backup through the Storage Access Framework. It creates pos_<stamp>.db and geral_<stamp>.db
     * in the chosen tree and streams the current database and geral.db into them. With
     * VERIFICA_ESPACO on, the copy runs only if the folder has enough free space; with it off, the
     * same copy, success and prune sequence runs without the check. A new connection is opened at
     * the end in every branch.
     */
    private void exportaBD(Uri folder){
        DocumentFile pasta = DocumentFile.fromTreeUri(this,folder);
        final String hora_bd = DadosApp.FORMATO_DATA_HORA_COPIA.format(new Date());
        // Both target files are created before any size or permission check. createFile returns
        // null when the provider refuses, and the null check below reports that.
        DocumentFile backupDB = pasta.createFile("application/x-sqlite3", "pos" + "_" + hora_bd.replace("/", "-") + ".db");
        DocumentFile backupDBGeral = pasta.createFile("application/x-sqlite3", "geral" + "_" + hora_bd.replace("/", "-") + ".db");
        File currentDB = new File(DatabaseHelper.getDabaseName(null, this));
        // geral.db is located by a path built from the data directory and the package name, not
        // through getDatabasePath.
        File currentDBGeral = new File(Environment.getDataDirectory() + "/data/pt.bridalin.pos/databases/geral.db");
        // Only a null pos_ file is reported, as missing permission, with a hint to set the
        // database path. No copy is attempted in that case.
        if (backupDB == null) {
            new SweetAlertDialog(this,SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Erro")
                    .setContentText("Sem Permissões!\nDefina o caminho da BD")
                    .setConfirmText("Ok")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    }).show();

        } else{
            if(getSharedPreferences("mysettings", MODE_PRIVATE).getBoolean("VERIFICA_ESPACO",false)){
                // The copy is refused when the two database files together are larger than the
                // free space DadosApp.getFreeSpace reports for the folder. Example: files of 3 MB
                // and 1 MB need more than 3 MB free, so 3 MB free gives the error, and exactly 4
                // MB free lets the copy run.
                if(((currentDB.length() + currentDBGeral.length()) > DadosApp.getFreeSpace(this,pasta.getUri()))){
                    new SweetAlertDialog(this,SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Erro")
                            .setContentText("Espaço insuficiente")
                            .setConfirmText("Ok")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            }).show();
                } else{
                    // erro is reset for this run, so a failure in an earlier backup does not hide
                    // this run's success dialog.
                    erro=false;
                    InputStream myInput = null;
                    OutputStream myOutput = null;
                    try {
                        for(DocumentFile file : pasta.listFiles()){
                        }
                        //Backup da Base de Dados da Empresa
                        Toast.makeText(this,"A criar Backup da Base de Dados Empresa",Toast.LENGTH_SHORT).show();
                        // The company database is copied first and geral.db second, each in 1 KB
                        // chunks, with streams reassigned between the two so the finally block
                        // closes whichever pair is open.
                        myInput = new FileInputStream(currentDB);
                        myOutput=getContentResolver().openOutputStream(backupDB.getUri());
                        byte[] buffer = new byte[1024];
                        int length;
                        while ((length = myInput.read(buffer)) > 0) {
                            myOutput.write(buffer, 0, length);
                        }
                        myInput.close();
                        myOutput.close();
                        //Backup da Base de Dados Geral
                        Toast.makeText(this,"A criar Backup da Base de Dados Geral",Toast.LENGTH_SHORT).show();
                        myInput = new FileInputStream(currentDBGeral);
                        myOutput=getContentResolver().openOutputStream(backupDBGeral.getUri());
                        buffer=new byte[1024];
                        while ((length = myInput.read(buffer)) > 0) {
                            myOutput.write(buffer, 0, length);
                        }
                        myInput.close();
                        myOutput.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        erro=true;
                        new SweetAlertDialog(this,SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Erro")
                                .setContentText("Não foi possivel realizar a cópia da BD")
                                .setConfirmText("Ok")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        erro=true;
                                        sweetAlertDialog.dismissWithAnimation();
                                    }
                                }).show();

                    } finally {
                        fechaStream(myInput);
                        fechaStream(myOutput);
                        // Only a run with no IOException shows success and prunes. Pruning keeps
                        // the newest NR_COPIAS geral copies in name order and deletes the pos copy
                        // at the same sorted index, as exportDB does.
                        if (!erro) {
                            new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE)
                                    .setTitleText("")
                                    .setContentText("Cópia finalizada com Sucesso")
                                    .setConfirmText("Ok")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.dismissWithAnimation();
                                        }
                                    }).show();

                            //Apaga bds antigas
                            int num_copias = getSharedPreferences("mysettings", MODE_PRIVATE).getInt("NR_COPIAS", 1);
                            // Files are sorted into two lists by the geral_ and pos_ name
                            // prefixes.
                            ArrayList<DocumentFile> bd_pos = new ArrayList<>();
                            ArrayList<DocumentFile> bd_geral = new ArrayList<>();
                            for (final DocumentFile file : pasta.listFiles()) {
                                if (file.getName().contains("geral_"))
                                    bd_geral.add(file);
                                else if (file.getName().contains("pos_")) {
                                    bd_pos.add(file);
                                }
                            }
                            Collections.sort(bd_geral, new Comparator<DocumentFile>() {
                                @Override
                                public int compare(DocumentFile o1, DocumentFile o2) {
                                    return o1.getName().compareToIgnoreCase(o2.getName());
                                }
                            });
                            Collections.sort(bd_pos, new Comparator<DocumentFile>() {
                                @Override
                                public int compare(DocumentFile o1, DocumentFile o2) {
                                    return o1.getName().compareToIgnoreCase(o2.getName());
                                }
                            });
                            // The same front-first deletion as in exportDB: with NR_COPIAS 2 and
                            // four geral copies, the first two in name order are deleted and the
                            // last two stay.
                            for (int i = 0; i < bd_geral.size(); i++) {
                                if (bd_geral.size() > num_copias) {
                                    Log.v("Apagou","Apagou "+bd_geral.get(i).getName());
                                    DocumentFile file_geral = bd_geral.get(i);
                                    DocumentFile file_pos = i < bd_pos.size() ? bd_pos.get(i) : null;
                                    if (file_geral.delete()) {
                                        bd_geral.remove(i);
                                        if (file_pos != null && file_pos.delete())
                                            bd_pos.remove(i);
                                        i--;
                                    }
                                }
                            }
                        }
                    }
                }
            } else{
                // Same copy, success and prune sequence as the branch above, run when
                // VERIFICA_ESPACO is off and no free-space comparison is made.
                erro=false;
                InputStream myInput = null;
                OutputStream myOutput = null;
                try {
                    for(DocumentFile file : pasta.listFiles()){
                    }
                    //Backup da Base de Dados da Empresa
                    Toast.makeText(this,"A criar Backup da Base de Dados Empresa",Toast.LENGTH_SHORT).show();
                    myInput = new FileInputStream(currentDB);
                    myOutput=getContentResolver().openOutputStream(backupDB.getUri());
                    byte[] buffer = new byte[1024];
                    int length;
                    while ((length = myInput.read(buffer)) > 0) {
                        myOutput.write(buffer, 0, length);
                    }
                    myInput.close();
                    myOutput.close();
                    //Backup da Base de Dados Geral
                    Toast.makeText(this,"A criar Backup da Base de Dados Geral",Toast.LENGTH_SHORT).show();
                    myInput = new FileInputStream(currentDBGeral);
                    myOutput=getContentResolver().openOutputStream(backupDBGeral.getUri());
                    buffer=new byte[1024];
                    while ((length = myInput.read(buffer)) > 0) {
                        myOutput.write(buffer, 0, length);
                    }
                    myInput.close();
                    myOutput.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    erro=true;
                    new SweetAlertDialog(this,SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Erro")
                            .setContentText("Não foi possivel realizar a cópia da BD")
                            .setConfirmText("Ok")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    erro=true;
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            }).show();

                } finally {
                    fechaStream(myInput);
                    fechaStream(myOutput);
                    if (!erro) {
                        new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE)
                                .setTitleText("")
                                .setContentText("Cópia finalizada com Sucesso")
                                .setConfirmText("Ok")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismissWithAnimation();
                                    }
                                }).show();

                        //Apaga bds antigas
                        int num_copias = getSharedPreferences("mysettings", MODE_PRIVATE).getInt("NR_COPIAS", 1);
                        ArrayList<DocumentFile> bd_pos = new ArrayList<>();
                        ArrayList<DocumentFile> bd_geral = new ArrayList<>();
                        for (final DocumentFile file : pasta.listFiles()) {
                            if (file.getName().contains("geral_"))
                                bd_geral.add(file);
                            else if (file.getName().contains("pos_")) {
                                bd_pos.add(file);
                            }
                        }
                        Collections.sort(bd_geral, new Comparator<DocumentFile>() {
                            @Override
                            public int compare(DocumentFile o1, DocumentFile o2) {
                                return o1.getName().compareToIgnoreCase(o2.getName());
                            }
                        });
                        Collections.sort(bd_pos, new Comparator<DocumentFile>() {
                            @Override
                            public int compare(DocumentFile o1, DocumentFile o2) {
                                return o1.getName().compareToIgnoreCase(o2.getName());
                            }
                        });
                        for (int i = 0; i < bd_geral.size(); i++) {
                            if (bd_geral.size() > num_copias) {
                                Log.v("Apagou","Apagou "+bd_geral.get(i).getName());
                                DocumentFile file_geral = bd_geral.get(i);
                                DocumentFile file_pos = i < bd_pos.size() ? bd_pos.get(i) : null;
                                if (file_geral.delete()) {
                                    bd_geral.remove(i);
                                    if (file_pos != null && file_pos.delete())
                                        bd_pos.remove(i);
                                    i--;
                                }
                            }
                        }
                    }
                }

            }
        }
        // Opens a new connection in every outcome, since btn_copia closed the previous one before
        // this backup started.
        myApplication.setDb(new DatabaseHelper(this, null).getConnection());
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Routes picker results by request code. A cancelled system picker with
        // REQUEST_CODE_LOCALIZACAO or RESTAURO_COPIA is ignored. For BD and REQUEST_CODE_COPIA_BD,
        // a cancel reopens the connection if btn_copia had closed it.
        switch (requestCode){
            case REQUEST_CODE_LOCALIZACAO:
                if(resultCode==RESULT_OK) {
                    mudaLocalizacao(data.getData());
                }
                break;
            case RESTAURO_COPIA:
                if (resultCode == RESULT_OK) {
                    importDB(data.getData());
                }
                break;
            case BD:
                // The in-app DirChooser result is judged by the presence of data, not by
                // resultCode.
                if (data != null) {
                    // EXPORTA in the returned data chooses between a backup into PATH (exportDB)
                    // and moving the database there (mudaLocalizacao). The exporta extra sent when
                    // launching sets up which button started the chooser.
                    if(data.getBooleanExtra("EXPORTA",false)) {
                        exportDB(data.getStringExtra("PATH"));
                    } else{
                        mudaLocalizacao(data.getStringExtra("PATH"));
                    }
                } else if(!myApplication.getDb().isOpen()){
                    // Reached when the chooser returned no data. It reopens the connection only if
                    // it is closed, so a relocation cancelled with the database still open is left
                    // alone.
                    myApplication.setDb(new DatabaseHelper(this, null).getConnection());
                }
                break;
            case REQUEST_CODE_COPIA_BD:
                if (resultCode == RESULT_OK) {
                    exportaBD(data.getData());
                } else if(!myApplication.getDb().isOpen()){
                    myApplication.setDb(new DatabaseHelper(this, null).getConnection());
                }
                break;
            case RECUPERA:
                // The FileChooser returns the folder in PATH and the file name in FILE. importDB
                // joins them to find the backup.
                if(data!=null)
                    importDB(data.getStringExtra("PATH"),data.getStringExtra("FILE"));
                break;
            default:super.onActivityResult(requestCode, resultCode,data);
        }
    }

    /**
     * Adapter that lets the SqliteManager library query the app database. Queries run on a
     * writable database taken from the wrapped DatabaseHelper, and getDatabaseName reports the
     * helper's name.
     */
    private static class HelperSqliteDataRetriever implements SqliteDataRetriever {

        DatabaseHelper mSqliteHelper;
        SQLiteDatabase mSQLiteDatabase;
        /**
         * The writable database is opened once here and kept for later queries.
         */
        HelperSqliteDataRetriever(DatabaseHelper databaseHelper) {
            this.mSqliteHelper = databaseHelper;
            mSQLiteDatabase = databaseHelper.getWritableDatabase();
        }

        @Override public Cursor rawQuery(String query, String[] params) {
            // Reopens through the helper when the stored database is null or was closed in the
            // meantime, so queries keep working after other code closes it.
            if(mSQLiteDatabase == null || !mSQLiteDatabase.isOpen()) {
                mSQLiteDatabase = mSqliteHelper.getWritableDatabase();
            }
            return mSQLiteDatabase.rawQuery(query, params);
        }

        @Override public String getDatabaseName() {
            return mSqliteHelper.getDatabaseName();
        }

        /**
         * Releases nothing, so the writable database stays open after the library calls this.
         */
        @Override public void freeResources() {
        }
    }

    /**
     * Opens the SqliteManager browser on a new DatabaseHelper. The public void (View) form is the
     * signature an android:onClick attribute requires.
     */
    public void onGestor(View view){
        final DatabaseHelper mSqliteOpenHelper = new DatabaseHelper(this, null);
        SqliteManager.launchSqliteManager(this,
                new HelperSqliteDataRetriever(mSqliteOpenHelper)
                , null
        );
    }

    /**
     * Background correction of the documents in a fixed date range whose lines are stored with IVA
     * code 1, an empty motivo and a price that includes tax. Each such line takes its product's
     * current IVA code, and the document's net and tax totals are rebuilt from all of its lines. A
     * progress dialog covers the screen from onPreExecute until onPostExecute.
     */
    private class CorrigeValorDetalhesDocumento extends AsyncTask<Void,Integer,Boolean>{
        Context context;
        ProgressDialog mProgressDialog;

        public CorrigeValorDetalhesDocumento(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog starts indeterminate with a horizontal style, and is non-cancelable so
            // only its Cancelar button closes it.
            mProgressDialog=new ProgressDialog(context);
            mProgressDialog.setMessage("A corrigir documentos...");
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mProgressDialog.setCancelable(false);
            // Cancelar calls cancel(true) and dismisses the dialog. Once the task is cancelled,
            // AsyncTask calls onCancelled instead of onPostExecute.
            mProgressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "Cancelar",new DialogInterface.OnClickListener(){
                public void onClick(DialogInterface dialog, int which){
                    if (CorrigeValorDetalhesDocumento.this != null && !CorrigeValorDetalhesDocumento.this.isCancelled()) {
                        CorrigeValorDetalhesDocumento.this.cancel(true);
                    }
                    dialog.dismiss();
                }});
            mProgressDialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // Every document in the range and all its lines are loaded into memory first. The
            // cursor is closed before any update is written.
            List<Dvenda> dvendaList = new ArrayList<>();
            DvendaTabela dvendaTabela = new DvendaTabela(myApplication.getDb());
            Cursor cursor = dvendaTabela.getFaturasData("2024-02-01", "2024-12-12");
            if(cursor.getCount()>0) {
                while (cursor.moveToNext()) {
                    Dvenda dvenda = DvendaTabela.retornaDvenda(cursor);
                    // The lines for each document are fetched by its id and attached to the
                    // Dvenda, so the loop below can work on objects instead of cursors.
                    dvenda.setdDvendaLista((ArrayList<Ddvenda>) new DdvendaTabela(Tecnico.this.myApplication.getDb()).getDados(dvenda.getId()));
                    dvendaList.add(dvenda);
                }
            }
            cursor.close();
            for(final Dvenda dvenda : dvendaList){
                boolean update=false;
                double novo_total=0;
                for(Ddvenda ddvenda : dvenda.getdDvendaLista()){
                    boolean corrigida=false;
                    // Only lines with IVA code 1, a null or empty motivo and isComiva true are
                    // recoded. retornaIvaProduto supplies the product's code, which picks the
                    // divisor. Example: valoru 12.30, qt 2, product code 4: the line becomes code
                    // 4 and adds round(12.30 / 1.23 × 2, 2) = 20.00 to the net total.
                    if(ddvenda.getIvaCodigo()==1) {
                        if ((ddvenda.getMotivo() == null || ddvenda.getMotivo().isEmpty())) {
                            double novo_preco = ddvenda.getValoru();
                            // A product code other than 2, 3 or 4 falls to the default case. The
                            // price and code stay as they were, but the line is still rewritten,
                            // flagged as not synced and counted as corrected.
                            int iva = new ProdutosTabela(Tecnico.this.myApplication.getDb()).retornaIvaProduto(ddvenda.getRef());
                            if(ddvenda.isComiva()) {
                                switch (iva) {
                                    case 2:
                                        ddvenda.setIvaCodigo(2);
                                        novo_preco = novo_preco / 1.06;
                                        break;
                                    case 3:
                                        ddvenda.setIvaCodigo(3);
                                        novo_preco = novo_preco / 1.13;
                                        break;
                                    case 4:
                                        ddvenda.setIvaCodigo(4);
                                        novo_preco = novo_preco / 1.23;
                                        break;
                                    default:
                                        break;
                                }
                                // novo_preco only feeds the total. The Ddvenda object's valoru is
                                // left unchanged, so atualizaDdvenda writes the new IVA code and
                                // sync flag alongside the old price.
                                novo_total += DadosApp.round(novo_preco * ddvenda.getQt(), 2);
                                ddvenda.setSynced(false);
                                new DdvendaTabela(Tecnico.this.myApplication.getDb()).atualizaDdvenda(ddvenda);
                                update = true;
                                corrigida = true;

                            }
                        }
                    }
                    // The lines left as they were count in the net total too, at their own VAT rate
                    if(!corrigida)
                        novo_total += DadosApp.round(ddvenda.getValoru() / (ddvenda.isComiva() ? 1 + DadosApp.retornaIVA((int) ddvenda.getIvaCodigo(), myApplication) : 1) * ddvenda.getQt(), 2);
                }
                // Only documents with at least one recoded line are rewritten. The net total
                // becomes the sum of the rounded line nets, and the tax total becomes the stored
                // gross total minus that sum. Example: a total of 24.60 with one recoded line
                // worth 20.00 net gives totali 20.00 and totaliva 4.60.
                if(update){
                    dvenda.setTotali(novo_total);
                    // The tax total is derived by subtraction, so per-line rounding differences
                    // end up in totaliva rather than in the stored total.
                    dvenda.setTotaliva(dvenda.getTotal()-novo_total);
                    dvenda.setSynced(false);
                    new DvendaTabela(Tecnico.this.myApplication.getDb()).atualizaDvenda(dvenda);
                }
            }

            return false;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // Switches the bar from indeterminate to a 0–100 scale and shows values[0] whenever a
            // progress value is published.
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.setMax(100);
            mProgressDialog.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            // Closes the progress dialog opened in onPreExecute when the task completes without
            // being cancelled.
            mProgressDialog.dismiss();
        }
    }



}
