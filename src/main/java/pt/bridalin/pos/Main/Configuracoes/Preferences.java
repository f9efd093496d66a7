/*
 * Lets the user view and edit the app's connection settings: the web service address, protocol,
 * port, user, password and timeout, a network share for copies and SAF-T files, and SQL Server
 * details. All of them are kept in the "mysettings" SharedPreferences file. iniciaComponentes
 * binds the views, scales text and fills each field from that file. The save handlers write values
 * back; onGuardar first checks that the port and the sync-start field are whole numbers and stores
 * the service password encrypted. TestTask and ChangePasswordTask call the web service off the UI
 * thread and report through a toast or the shared snackbar field.
 */
package pt.bridalin.pos.Main.Configuracoes;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Objects;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.jasypt.util.text.BasicTextEncryptor;
import org.json.JSONObject;

import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;
import pt.bridalin.pos.Utilitarios.NetworkUtils;

public class Preferences extends AppCompatActivity {

    /**
     * Preference keys for the service port and the sync-start value; both are stored as ints,
     * unlike most other keys here, which hold strings.
     */
    public static final String PORTA = "porta";
    public static final String COMECO_SINCRONIZACAO = "comeco_sincronizacao";
    public static final String USAR_ENDERECO_EXTERNO = "usar_enedereco_externo";
    public static final String ENDERECO_EXTERNO = "endereco_externo";
    /**
     * Used when no "PROTOCOLO" value is stored yet, to pick the spinner entry on first open.
     */
    public static final String DEFAULT_PROTOCOL = "HTTPS";

    Switch st_anonimo;
    Button btn_teste_exporta;
    Button btn_teste_sql, btn_save_sql;
    Switch st_smb;
    /**
     * Follows the hidden anonymous switch through its listener; nothing in this class reads it
     * back.
     */
    boolean isSelected=false;
    boolean copias=false;
    boolean saft=false;
    String[] caminho_copias=null;
    String[] caminho_saft=null;

    /**
     * Set near the end of iniciaComponentes and later used by guardaCon, so guardaCon depends on
     * iniciaComponentes having run first.
     */
    SharedPreferences settings;
    EditText txt_timeout;
    EditText txt_endereco;
    private EditText editTextPorta, editTextComecoSinc;
    private Spinner spinnerProtocolo;
    EditText txt_password;
    EditText txt_user;
    EditText txt_ip_sql, txt_bdname_sql, txt_user_sql, txt_pass_sql, txt_porta_sql;
    TextInputEditText txt_copia;
    EditText txt_saft;
    EditText txt_utilizador_exporta;
    EditText txt_password_exporta;
    Button btn_teste, btn_save;
    /**
     * Shared by TestTask, ChangePasswordTask and onChangePassword: each error stores its snackbar
     * here so a later success can dismiss it. A newer error replaces the reference without
     * dismissing the older one.
     */
    Snackbar snackbar = null;
    EditText txt_ip;

    private Switch switchEnderecoExterno;
    private EditText txtEnderecoExterno;
    private final boolean connectado = false;

    public interface MyInterface {
        void myMethod(final boolean x);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView has to run before iniciaComponentes, because every findViewById there
        // looks up views in this layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preferences);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.voltar_65);

        }
        iniciaComponentes();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_empresa, menu);

        return true;
    }

    /**
     * Handles the toolbar Up arrow and the save action; the save action covers only the
     * network-share fields, not the web service or SQL fields.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        // Saving goes on to call super, so the method returns whatever the base class returns for
        // this item instead of true.
        if(R.id.action_save == item.getItemId()){

            // Each commit() writes everything put so far and blocks the UI thread briefly; the
            // final SMBV1 value uses apply(), which writes it in the background.
            SharedPreferences.Editor editor = getSharedPreferences("mysettings", MODE_PRIVATE).edit();
            editor.putString("HOSTNAME", txt_ip.getText().toString()).commit();
            editor.putString("ENDERECO_COPIAS", txt_copia.getText().toString()).commit();
            editor.putString("ENDERECO_SAFT", txt_saft.getText().toString()).commit();
            editor.putString("UTILIZADOR_EXPORTA", txt_utilizador_exporta.getText().toString()).commit();
            editor.putString("PASSWORD_EXPORTA", txt_password_exporta.getText().toString()).commit();
            editor.putBoolean("SMBV1",st_smb.isChecked()).apply();

            new SweetAlertDialog(Preferences.this, SweetAlertDialog.SUCCESS_TYPE)
                    .setTitleText("")
                    .setContentText("Guardado com Sucesso")
                    .setConfirmText("Ok")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener()
                    {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog)
                        {
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    })
                    .show();

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Binds every view, adjusts text sizes, fills fields from saved settings and attaches the
     * listeners. It has to finish before any save or test handler runs, since they read the fields
     * it assigns.
     */
    private void iniciaComponentes(){

        st_anonimo = (Switch) findViewById(R.id.st_anonimo);
        st_smb = (Switch) findViewById(R.id.st_smb);
        // The anonymous switch is hidden, but its saved state is still loaded further down.
        st_anonimo.setVisibility(View.GONE);

        btn_save = (Button) findViewById(R.id.btn_save);
        btn_teste = (Button) findViewById(R.id.btn_teste);
        txt_endereco = (EditText) findViewById(R.id.txt_endereco);
        spinnerProtocolo = (Spinner) findViewById(R.id.spinnerProtocolo);
        txt_password = (EditText) findViewById(R.id.txt_password);
        editTextPorta = (EditText) findViewById(R.id.editTextPorta);
        txt_user = (EditText) findViewById(R.id.txt_user);
        txt_timeout = (EditText) findViewById(R.id.txt_timeout);
        txt_copia=(TextInputEditText)findViewById(R.id.txt_copias);
        txt_saft=findViewById(R.id.txt_saft);
        txt_utilizador_exporta=findViewById(R.id.txt_utilizador_exporta);
        txt_password_exporta=findViewById(R.id.txt_password_exporta);
        btn_teste_exporta=findViewById(R.id.btn_teste_exporta);
        txt_ip = (EditText) findViewById(R.id.txt_ip);

        //SQL Server
        txt_ip_sql = (EditText) findViewById(R.id.txt_ip_sql);
        txt_bdname_sql = (EditText) findViewById(R.id.txt_bd_name_sql);
        txt_user_sql = (EditText) findViewById(R.id.txt_user_sql);
        txt_pass_sql = (EditText) findViewById(R.id.txt_pass_sql);
        txt_porta_sql = (EditText) findViewById(R.id.txt_porta_sql);
        btn_teste_sql = (Button) findViewById(R.id.btn_teste_sql);
        btn_save_sql = (Button) findViewById(R.id.btn_save_sql);



        SharedPreferences settingsp = getSharedPreferences("mysettings", MODE_PRIVATE);
        // Text is scaled only when a positive size has been saved; with no saved size the layout
        // sizes stay as they are. Inside the block the fallback 14 can never be used, because the
        // key is known to exist.
        if(settingsp.getInt("TAM_TEXTO", 0) > 0) {
            btn_save.setTextSize(settingsp.getInt("TAM_TEXTO", 14));
            btn_teste.setTextSize(settingsp.getInt("TAM_TEXTO", 14));
            // Input fields get 4 more than buttons: a saved size of 16 gives buttons 16 and text
            // fields 20.
            txt_endereco.setTextSize(settingsp.getInt("TAM_TEXTO", 14) + 4);
            txt_password.setTextSize(settingsp.getInt("TAM_TEXTO", 14) + 4);
            txt_user.setTextSize(settingsp.getInt("TAM_TEXTO", 14) + 4);
            editTextPorta.setTextSize(settingsp.getInt("TAM_TEXTO", 14) + 4);
            txt_timeout.setTextSize(settingsp.getInt("TAM_TEXTO", 14) + 4);
            btn_teste_exporta.setTextSize(settingsp.getInt("TAM_TEXTO",14));
            txt_copia.setTextSize(settingsp.getInt("TAM_TEXTO",14) + 4);
            txt_saft.setTextSize(settingsp.getInt("TAM_TEXTO",14) + 4);
            txt_utilizador_exporta.setTextSize(settingsp.getInt("TAM_TEXTO",14) + 4);
            txt_password_exporta.setTextSize(settingsp.getInt("TAM_TEXTO",14) + 4);
            txt_ip.setTextSize(settingsp.getInt("TAM_TEXTO",14) + 4);

            //SQL Server
            txt_ip_sql.setTextSize(settingsp.getInt("TAM_TEXTO",14) + 4);
            txt_bdname_sql.setTextSize(settingsp.getInt("TAM_TEXTO",14) + 4);
            txt_user_sql.setTextSize(settingsp.getInt("TAM_TEXTO",14) + 4);
            txt_pass_sql.setTextSize(settingsp.getInt("TAM_TEXTO",14) + 4);
            txt_porta_sql.setTextSize(settingsp.getInt("TAM_TEXTO",14) + 4);
            btn_teste_sql.setTextSize(settingsp.getInt("TAM_TEXTO",14));
            btn_save_sql.setTextSize(settingsp.getInt("TAM_TEXTO",14));
        }

        txt_ip_sql.setText(settingsp.getString("IP_SQL",""));
        txt_bdname_sql.setText(settingsp.getString("DB_SQL", ""));
        txt_user_sql.setText(settingsp.getString("USER_SQL", ""));
        txt_pass_sql.setText(settingsp.getString("PASS_SQL", ""));
        // An unsaved port falls back to 1433, while the other SQL fields start empty.
        txt_porta_sql.setText(settingsp.getString("PORTA_SQL", "1433"));

        st_anonimo.setOnCheckedChangeListener((buttonView, isChecked) -> isSelected=isChecked);
        // With SMB checked the IP field is hidden; the same rule is applied to the saved state
        // further down, so the field looks the same on reopening.
        st_smb.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if(isChecked){
                txt_ip.setVisibility(View.GONE);
            }else {
                txt_ip.setVisibility(View.VISIBLE);
            }
        });

        // Checks the export credentials only when SMB is off: user and password must both be
        // filled, then the IP. Each failure shows an error dialog and returns early.
        btn_teste_exporta.setOnClickListener(view -> {
            if(!st_smb.isChecked()) {
                if(txt_utilizador_exporta.getText().toString().isEmpty() || txt_password_exporta.getText().toString().isEmpty()){
                    new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Erro")
                            .setContentText("Utilizador e password são necessários")
                            .setConfirmText("Ok")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener()
                            {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog)
                                {
                                    sweetAlertDialog.dismiss();
                                }
                            })
                            .show();
                    return;
                }
                if (txt_ip.getText().toString().isEmpty()) {
                    new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Erro")
                            .setContentText("Endereço IP necessário.")
                            .setConfirmText("Ok")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener()
                            {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog)
                                {
                                    sweetAlertDialog.dismiss();
                                }
                            })
                            .show();
                    return;
                }

            }


        });

        // Checks the SQL fields in a fixed order (IP, database, user, password, port) and shows a
        // dialog for the first empty one only. If all five are filled it shows the success dialog;
        // this handler opens no connection.
        btn_teste_sql.setOnClickListener(view -> {
            String ip = txt_ip_sql.getText().toString();
            String bdName = txt_bdname_sql.getText().toString();
            String user = txt_user_sql.getText().toString();
            String password = txt_pass_sql.getText().toString();
            String porta = txt_porta_sql.getText().toString();
            if(ip.equals("")){
                new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Erro")
                        .setContentText("Endereço IP inválido")
                        .setConfirmText("Ok")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener()
                        {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog)
                            {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        })
                        .show();
            }else if(bdName.equals("")){
                new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Erro")
                        .setContentText("Nome da BD inválido")
                        .setConfirmText("Ok")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener()
                        {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog)
                            {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        })
                        .show();
            }else if(user.equals("")){
                new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Erro")
                        .setContentText("Utilizador inválido")
                        .setConfirmText("Ok")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener()
                        {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog)
                            {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        })
                        .show();
            }else if(password.equals("")){
                new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Erro")
                        .setContentText("Password inválida")
                        .setConfirmText("Ok")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener()
                        {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog)
                            {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        })
                        .show();
            }else if(porta.equals("")){
                new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Erro")
                        .setContentText("Porta inválida")
                        .setConfirmText("Ok")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener()
                        {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog)
                            {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        })
                        .show();
            }else {
                new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText("")
                        .setContentText("Conectado com sucesso")
                        .setConfirmText("Ok")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener()
                        {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog)
                            {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        })
                        .show();
            }

        });
        // Uses the same empty-field checks as the test button, and writes the five SQL values only
        // when all of them are filled.
        btn_save_sql.setOnClickListener(view -> {
            String ip = txt_ip_sql.getText().toString();
            String bdName = txt_bdname_sql.getText().toString();
            String user = txt_user_sql.getText().toString();
            String password = txt_pass_sql.getText().toString();
            String porta = txt_porta_sql.getText().toString();
            if(ip.equals("")){
                new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Erro")
                        .setContentText("Endereço IP inválido")
                        .setConfirmText("Ok")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener()
                        {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog)
                            {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        })
                        .show();
            }else if(bdName.equals("")){
                new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Erro")
                        .setContentText("Nome da BD inválido")
                        .setConfirmText("Ok")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener()
                        {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog)
                            {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        })
                        .show();
            }else if(user.equals("")){
                new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Erro")
                        .setContentText("Utilizador inválido")
                        .setConfirmText("Ok")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener()
                        {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog)
                            {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        })
                        .show();
            }else if(password.equals("")){
                new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Erro")
                        .setContentText("Password inválida")
                        .setConfirmText("Ok")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener()
                        {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog)
                            {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        })
                        .show();
            }else if(porta.equals("")){
                new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Erro")
                        .setContentText("Porta inválida")
                        .setConfirmText("Ok")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener()
                        {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog)
                            {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        })
                        .show();

            }else {
                // Each apply() queues a background write. The values go to the same keys
                // iniciaComponentes reads, so the next open shows them.
                SharedPreferences.Editor editor = getSharedPreferences("mysettings", MODE_PRIVATE).edit();
                editor.putString("IP_SQL", ip).apply();
                editor.putString("DB_SQL", bdName).apply();
                editor.putString("USER_SQL", user).apply();
                editor.putString("PASS_SQL", password).apply();
                editor.putString("PORTA_SQL", porta).apply();
                new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText("")
                        .setContentText("Guardado com sucesso")
                        .setConfirmText("Ok")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener()
                        {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog)
                            {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        }).show();
            }
        });

        // ANONIMO is stored as an int flag, with 1 meaning on, so any other value leaves the
        // switch off.
        settings = getSharedPreferences("mysettings", MODE_PRIVATE);
        st_anonimo.setChecked(settings.getInt("ANONIMO", 0) == 1);
        // Restoring the SMB state sets the switch and hides the IP field directly. This keeps the
        // field hidden whether or not the listener fires for this change.
        if(settings.getBoolean("SMBV1", false)){
            st_smb.setChecked(true);
            txt_ip.setVisibility(View.GONE);
        }

        // The port and sync start show 0 when never saved; "0" passes the numeric check in
        // isCamposValidos.
        editTextPorta.setText(String.valueOf(settings.getInt(PORTA, 0)));
        editTextComecoSinc = (EditText) findViewById(R.id.editTextComecoSinc);
        editTextComecoSinc.setText(String.valueOf(settings.getInt(COMECO_SINCRONIZACAO, 0)));
        // The timeout is stored as a string in milliseconds, with a default of "15000", and later
        // parsed with Integer.parseInt in both background tasks.
        txt_timeout.setText(String.valueOf(settings.getString("TIMEOUT", "15000")));
        txt_ip.setText(settings.getString("HOSTNAME", ""));
        txt_copia.setText(settings.getString("ENDERECO_COPIAS", ""));
        txt_password_exporta.setText(settings.getString("PASSWORD_EXPORTA", ""));
        txt_utilizador_exporta.setText(settings.getString("UTILIZADOR_EXPORTA", ""));
        txt_saft.setText(settings.getString("ENDERECO_SAFT", ""));
        txt_endereco.setText(settings.getString("ENDERECO", ""));

        // Finds the saved protocol's position in the protocolos string array so the spinner shows
        // it; the stored value has to match an array entry exactly.
        spinnerProtocolo.setSelection(ArrayUtils.indexOf(getResources().getStringArray(R.array.protocolos), settings.getString("PROTOCOLO", DEFAULT_PROTOCOL)));
        txt_user.setText(settings.getString("USER", "YOUR_DEFAULT_USER"));
        // The key set here has to match the one in onGuardar, or the saved password cannot be
        // decrypted.
        BasicTextEncryptor textEncryptor = new BasicTextEncryptor();
        textEncryptor.setPassword("YOUR_ENCRYPTION_PASSWORD");
        // defaultString turns a null result into "", so the next line can apply its fallback.
        final String passwordDesencriptada = StringUtils.defaultString((textEncryptor.decrypt(settings.getString("PASSWORD", null))));

        // An empty or blank decrypted password is replaced by the default text rather than leaving
        // the field empty.
        txt_password.setText(StringUtils.defaultIfBlank(passwordDesencriptada, "YOUR_DEFAULT_PASSWORD"));

    }



    /**
     * Marks only the first bad field with an error: the port is checked before the sync start.
     * Example: port "80a" flags the port, while port "80" with sync start "99999999999" passes
     * isNumeric but fails cabeEmInt and flags the sync-start field. StringUtils.isNumeric also
     * rejects an empty string and a leading minus sign.
     */
    private boolean isCamposValidos() {
        boolean isPortaNumerica = StringUtils.isNumeric(editTextPorta.getText().toString());
        boolean isComecoSincNumerico = StringUtils.isNumeric(editTextComecoSinc.getText().toString())
                && cabeEmInt(editTextComecoSinc.getText().toString());

        EditText editTextComErro = null;
        if(!isPortaNumerica)
            editTextComErro = editTextPorta;
        else if(!isComecoSincNumerico)
            editTextComErro = editTextComecoSinc;

        // Returns true only when no field got an error.
        if(editTextComErro != null)
            editTextComErro.setError(getString(R.string.erro_campo_inteiro));

        return editTextComErro == null;
    }

    private boolean isInteiro() {
        try {
            Integer.parseInt(editTextPorta.getText().toString());
            return true;
        } catch (NumberFormatException e) {
            editTextPorta.setError(getString(R.string.erro_campo_inteiro));
            editTextPorta.requestFocus();
        }
        return false;
    }

    /**
     * Reports whether the text parses as an int, so digit strings longer than Integer.MAX_VALUE
     * (2147483647) give false.
     */
    private static boolean cabeEmInt(final String valor) {
        try {
            Integer.parseInt(valor);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Validates, then writes user, password, address, timeout, external-address flag, sync start
     * and port. Each value is committed on its own. The success toast needs the user, password and
     * port commits all to succeed; the other failures show their own toast or none.
     */
    private void guardaCon() {

        if (!isCamposValidos())
            return;

        SharedPreferences.Editor editor = settings.edit();
        boolean utilizador = true;
        if (!editor.putString("USER", txt_user.getText().toString()).commit()) {
            Toast.makeText(this, "Ocorreu um erro ao tentar guardar o utilizador.", Toast.LENGTH_LONG).show();
            utilizador = false;
        }
        boolean password = true;
        // The password is stored exactly as typed here, while onGuardar stores it encrypted under
        // the same key.
        if (!editor.putString("PASSWORD", txt_password.getText().toString()).commit()) {
            Toast.makeText(this, "Ocorreu um erro ao tentar guardar o password.", Toast.LENGTH_LONG).show();
            password = false;
        }

        if (!txt_endereco.getText().toString().endsWith("/"))
            txt_endereco.setText(txt_endereco.getText().toString() + "/");
        if (!editor.putString("ENDERECO", txt_endereco.getText().toString()).commit()) {
            Toast.makeText(this, "Ocorreu um erro ao tentar guardar as preferencias.", Toast.LENGTH_LONG).show();
        }

        editor.putString("TIMEOUT", txt_timeout.getText().toString()).commit();

        editor.putBoolean(USAR_ENDERECO_EXTERNO, switchEnderecoExterno.isChecked()).commit();
        // This parse relies on isCamposValidos having run first, which also rejects values too
        // large for an int.
        editor.putInt(COMECO_SINCRONIZACAO, Integer.parseInt(editTextComecoSinc.getText().toString())).commit();
        // The external address is written only while its field is enabled, so an earlier value
        // stays stored otherwise.
        if (txtEnderecoExterno.isEnabled())
            editor.putString(ENDERECO_EXTERNO, txtEnderecoExterno.getText().toString().trim()).commit();
        if (utilizador && password && editor.putInt(PORTA, Integer.parseInt(editTextPorta.getText().toString())).commit())
            Toast.makeText(this, "Preferências guardadas com sucesso.", Toast.LENGTH_LONG).show();
        else {
            Toast.makeText(this,  "Preferências não foram guardadas.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Starts a connection test with the current, unsaved field values; nothing is stored. The View
     * argument is not used.
     */
    public void onTestar(View view) {

        new TestTask(txt_endereco.getText().toString(), (String) spinnerProtocolo.getSelectedItem(), txt_user.getText().toString(), txt_password.getText().toString(), editTextPorta.getText().toString(), txt_timeout.getText().toString()).execute();
    }

    /**
     * Validates the numeric fields, then saves the web service settings. It closes the screen only
     * if the final commit reports success.
     */
    public void onGuardar(View view) {
        if (!isCamposValidos())
            return;

        SharedPreferences.Editor editor = getSharedPreferences("mysettings", MODE_PRIVATE).edit();
        editor.putString("ENDERECO", txt_endereco.getText().toString());
        editor.putString("PROTOCOLO", (String) spinnerProtocolo.getSelectedItem());
        DadosApp.getInt(editTextPorta.getText().toString());
        editor.putInt(PORTA, DadosApp.getInt(editTextPorta.getText().toString()));
        // Safe to parse here only because isCamposValidos already confirmed the text is numeric
        // and fits in an int.
        editor.putInt(COMECO_SINCRONIZACAO, Integer.parseInt(editTextComecoSinc.getText().toString()));

        // This commit also writes the address, protocol, port and sync-start values put on the
        // lines above, since they share the same editor.
        editor.putString("USER", txt_user.getText().toString()).commit();
        BasicTextEncryptor textEncryptor = new BasicTextEncryptor();
        textEncryptor.setPassword("YOUR_ENCRYPTION_PASSWORD");
        // Guarda a password encriptada
        editor.putString("PASSWORD", textEncryptor.encrypt(txt_password.getText().toString()));
        // Only this last commit decides the outcome. On failure the activity stays open with a
        // snackbar that lasts until dismissed.
        if (editor.commit()) {
            Toast.makeText(this, R.string.dados_guardados_sucesso, Toast.LENGTH_SHORT).show();
            finish();
        } else {
            String mensagemErro = getString(R.string.erro_geral);
            final Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), mensagemErro, BaseTransientBottomBar.LENGTH_INDEFINITE);
            snackbar.setAction(R.string.dispensar, view1 -> snackbar.dismiss()).show();
        }
    }

    public void onReiniciar(View view) {
        startActivity(new Intent(this, ReiniciarSincActivity.class));
    }
    /**
     * Checks that the web service answers with the given settings. Its result is null on success
     * and an error message otherwise, and onPostExecute shows it.
     */
    private class TestTask extends AsyncTask<Void, Void, String> {

        private SweetAlertDialog sweetAlertDialog;
        String endereco;
        String user;
        String pass;
        String porta;
        String timeout;
        String protocolo;

        /**
         * The values are copied from the fields when the task is built, so edits made while it
         * runs don't affect it.
         */
        public TestTask(final String endereco, final String protocolo, final String user, final String pass, final String porta, final String timeout) {
            this.endereco = endereco;
            this.user = user;
            this.pass = pass;
            this.porta = porta;
            this.timeout = timeout;
            this.protocolo = protocolo;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            sweetAlertDialog = new SweetAlertDialog(Preferences.this, SweetAlertDialog.PROGRESS_TYPE)
                    .setTitleText(getString(R.string.mensagem_aguardar));
            // Not cancellable, so the user can't return to the form until onPostExecute dismisses
            // it.
            sweetAlertDialog.setCancelable(false);
            sweetAlertDialog.show();
        }

        /**
         * Runs off the UI thread and turns every expected failure into a message instead of
         * letting it escape.
         */
        @Override
        protected String doInBackground(Void... voids) {
            
            try {
                // The port is parsed here, so a non-numeric port shows up as a
                // NumberFormatException and is caught below.
                final String enderecoBase = DadosApp.getEnderecoBase(Integer.parseInt(porta), endereco, protocolo);
                
                // Adds an "empresa" query parameter made of "empr" followed by the current company
                // code taken from the application object.
                URL url = NetworkUtils.getUrl(enderecoBase, new String[][]{{"empresa", "empr" + ((MyApplication) getApplication()).getEmpresas().getCodigo()}}, null, "/DbInfoService.svc/");
                // The connection authenticates with the user and password from the form, and the
                // timeout text is used as milliseconds.
                final HttpURLConnection connection = NetworkUtils.buildGetRequest(url, new String[]{user, pass}, Integer.parseInt(timeout));
                
                try {
                    // An accepted status means success and returns null; any other status returns
                    // the server's error text.
                    if (NetworkUtils.isCodeAccepted(connection.getResponseCode()))
                        return null;

                    return NetworkUtils.getErrorString(connection);
                } finally {
                    // Runs on every path after the connection exists, including when reading the
                    // status code throws.
                    connection.disconnect();
                }
                
            } catch (IOException | NumberFormatException e) {
                Log.e(getPackageName(), Log.getStackTraceString(e));
                return NetworkUtils.getErro(e);
            }
        }

        /**
         * Runs on the UI thread: it closes the progress dialog first, then shows a toast on
         * success or a snackbar with the error.
         */
        @Override
        protected void onPostExecute(String erro) {
            super.onPostExecute(erro);

            sweetAlertDialog.dismiss();

            if (erro == null) {
                Toast.makeText(Preferences.this, R.string.teste_sucesso, Toast.LENGTH_SHORT).show();
                // On success an error snackbar left from an earlier attempt is dismissed.
                if (snackbar != null)
                    snackbar.dismiss();
                return;
            }
            // Double quotes are stripped from the error, so a body of "\"Unauthorized\"" is shown
            // as Unauthorized under the general error text.
            snackbar = showSnackBar(Preferences.this, getString(R.string.erro_geral)+"\n"+ StringUtils.remove(erro, '\"'));
        }
    }


    /**
     * Opens a dialog asking for the current password and a new one entered twice; the username
     * starts with the value from the main form. Confirming with matching new passwords starts
     * ChangePasswordTask with the current address, port, protocol and timeout.
     */
    public void onChangePassword(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        LayoutInflater inflater = getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.dialog_mudar_password, null);
        builder.setView(dialogView);

        builder.setTitle(R.string.title_mudar_password_web_service);
        final EditText txtUsername = (EditText) dialogView.findViewById(R.id.username);
        final EditText txtPassword = (EditText) dialogView.findViewById(R.id.password);
        txtPassword.requestFocus();
        txtUsername.setText(txt_user.getText().toString());
        builder.setPositiveButton(R.string.dialog_ok, (dialog, which) -> {
            final EditText txtNewPassword = (EditText) dialogView.findViewById(R.id.new_password);
            final EditText txtConfirmNewPassword = (EditText) dialogView.findViewById(R.id.confirm_new_password);
            // The comparison is exact and case-sensitive. On a mismatch the dialog still closes
            // and only a snackbar reports it.
            if (txtNewPassword.getText().toString().equals(txtConfirmNewPassword.getText().toString())){
                new ChangePasswordTask(txtUsername.getText().toString(), txtPassword.getText().toString(), txtNewPassword.getText().toString(), txt_endereco.getText().toString(), editTextPorta.getText().toString(), (String) spinnerProtocolo.getSelectedItem(), txt_timeout.getText().toString()).execute();
            } else{
                snackbar = showSnackBar(Preferences.this, "Erro: Palavra-passe não coincide.");
            }
        });
        // Does nothing beyond the dialog's own dismissal, so cancelling leaves every setting as it
        // was.
        builder.setNegativeButton(R.string.dialog_cancel, (dialog, which) -> {

        });

        builder.create().show();

    }

    /**
     * Builds a snackbar on the activity's content view that stays until the user taps "Dispensar",
     * and returns it so the caller can dismiss it later.
     */
    private static Snackbar showSnackBar(final Activity activity, final String mensagem) {
        final Snackbar snackbar;
        snackbar = Snackbar.make(activity.findViewById(android.R.id.content), mensagem, BaseTransientBottomBar.LENGTH_INDEFINITE);

        TextView tv = snackbar.getView().findViewById(R.id.snackbar_text);
        // Lets messages of up to three lines show, so multi-line server errors are not cut to the
        // usual limit.
        tv.setMaxLines(3);
        snackbar.setAction("Dispensar", view -> snackbar.dismiss()).show();
        return snackbar;
    }

    /**
     * Changes the web service password for a user. The result is a two-element array: a Boolean
     * success flag, then an error message or null.
     */
    private class ChangePasswordTask extends AsyncTask<Void, Void, Object[]> {

        private SweetAlertDialog sweetAlertDialog;

        String utilizador;
        String password;
        String newPassword;
        String endereco;
        String porta;
        String protocolo;
        String timeout;

        public ChangePasswordTask(String utilizador, String password, String newPassword, String endereco, String porta, String protocolo, String timeout) {

            this.utilizador = utilizador;
            this.password = password;
            this.newPassword = newPassword;
            this.endereco = endereco;
            this.porta = porta;
            this.protocolo = protocolo;
            this.timeout = timeout;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            sweetAlertDialog = new SweetAlertDialog(Preferences.this, SweetAlertDialog.PROGRESS_TYPE)
                    .setTitleText(getString(R.string.mensagem_aguardar));
            sweetAlertDialog.setCancelable(false);
            sweetAlertDialog.show();
        }

        @Override
        protected Object[] doInBackground(Void... voids) {
            // The body carries the username and the new password, while the current password is
            // used only to authenticate the request.
            final JSONObject json = new JSONObject();
            try {
                json.put("Nome", utilizador);
                json.put("Password", newPassword);

                // The URL has no query parameters and one path segment, "1", under the admin
                // service path.
                final URL url = NetworkUtils.getUrl(DadosApp.getEnderecoBase(Integer.parseInt(porta), endereco, protocolo), null, new String[]{"1"}, "/adminService.svc/");
                // Sends the JSON as a PUT, authenticated with the username and current password,
                // using the parsed timeout.
                final HttpURLConnection connection = NetworkUtils.buildOutputRequest(url, json.toString(), "PUT", Integer.parseInt(timeout), new String[]{utilizador, password});
                try {
                    if (NetworkUtils.isCodeAccepted(connection.getResponseCode()))
                        return new Object[] {true, null};

                    return new Object[] {false, NetworkUtils.getErrorString(connection)};
                } finally {
                    connection.disconnect();
                }
            } catch (Exception e) {
                Log.e(getPackageName(), Log.getStackTraceString(e));
                return new Object[] {false, NetworkUtils.getErro(e)};
            }
        }

        @Override
        protected void onPostExecute(Object[] aux) {
            super.onPostExecute(aux);

            sweetAlertDialog.dismiss();

            // aux[0] is always a Boolean from doInBackground, so the cast unboxes it without
            // failing.
            if ((boolean) aux[0]) {
                Toast.makeText(Preferences.this, R.string.palavra_passe_alterada_sucesso, Toast.LENGTH_SHORT).show();
                if (snackbar != null)
                    snackbar.dismiss();
                return;
            }
            // Objects.toString keeps a null message as null. StringUtils.remove then returns null,
            // which isBlank treats as blank, so only the general error text is shown.
            String mensagemErro = StringUtils.remove(Objects.toString(aux[1], null), '"');
            // The detail line is added only when the message has visible text, for example
            // "Erro\nInvalid user" but just "Erro" for a null message.
            snackbar = Snackbar.make(findViewById(android.R.id.content), (getString(R.string.erro_geral) + (StringUtils.isBlank(mensagemErro) ? "" : "\n" + mensagemErro)), BaseTransientBottomBar.LENGTH_INDEFINITE);
            ((TextView)snackbar.getView().findViewById(R.id.snackbar_text)).setMaxLines(3);
            snackbar.setAction("Dispensar", view -> snackbar.dismiss()).show();
        }

    }

}
