/*
 * Exports SAF-T XML files for a chosen date range, type and document series, and stores where they
 * go. It also configures automatic email sending and mails a generated file. onCreate wires the
 * views, fills the date fields with the previous calendar month and loads the series list from the
 * database held by MyApplication. Export clicks pick a destination from the stored CAMINHO_SAFT
 * preference or a directory picker, whose answer returns through onActivityResult, and then call
 * one of two criaXML overloads. The Uri overload runs GeraSaft on the UI thread, while the String
 * overload hands the work to the CarregaSaft background task. The email button runs EnviaSaft,
 * which generates the file and then offers to attach it to an email, and every setting lives in
 * the "mysettings" shared preferences.
 */
package pt.bridalin.pos.Main.Relatorios;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.hierynomus.msdtyp.AccessMask;
import com.hierynomus.mssmb2.SMB2CreateDisposition;
import com.hierynomus.mssmb2.SMB2CreateOptions;
import com.hierynomus.mssmb2.SMB2ShareAccess;
import com.hierynomus.mssmb2.SMBApiException;
import com.hierynomus.security.jce.JceSecurityProvider;
import com.hierynomus.smbj.SMBClient;
import com.hierynomus.smbj.SmbConfig;
import com.hierynomus.smbj.auth.AuthenticationContext;
import com.hierynomus.smbj.connection.Connection;
import com.hierynomus.smbj.share.DiskShare;
import com.hierynomus.smbj.share.Share;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;

import jcifs.smb.NtlmPasswordAuthentication;
import jcifs.smb.SmbFile;
import jcifs.smb.SmbFileOutputStream;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

import pt.bridalin.pos.CriaBD.SQLite.Class.Empresa;
import pt.bridalin.pos.CriaBD.SQLite.DatabaseHelper;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.EmpresaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.SeriesDocumentosTabela;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;
import pt.bridalin.ativacao.DateDialog;
import pt.bridalin.pos.Utilitarios.FileChooser.DirChooser;
import pt.bridalin.pos.Utilitarios.SAFT.GeraSaft;

/**
 * Implements DateDialog.SelectData so the date pickers opened from the two date fields can call
 * back into this activity through onSelectData.
 */
public class ExportaSAFT extends AppCompatActivity implements DateDialog.SelectData {

    /**
     * Request codes passed to startActivityForResult; onActivityResult switches on them to tell
     * which picker or chooser returned. BD and REQUEST_CODE_SAFT both store a default export
     * location, SAFT exports straight to the picked path, and ENVIOSAFT marks the email chooser,
     * whose result reaches the superclass handler.
     */
    private final int BD = 43;
    private final int REQUEST_CODE_SAFT = 42;
    private final int REQUEST_CODE_EXPORTA_SAFT = 100;
    private final int SAFT = 101;
    private final int ENVIOSAFT = 102;

    /**
     * onCreate and the type spinner write these as year, month and day joined by dashes; the text
     * is passed as-is to GeraSaft and reused for the emailed file name.
     */
    EditText tv_de;
    EditText tv_ate;
    Spinner sp_tipo;
    Button btn_exportar;
    Button btn_smb;
    Spinner sp_serie;
    /**
     * Holds the shared database connection; getConnection sets it and each table class built here
     * reads it back through getDb().
     */
    MyApplication myApplication;

    File f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exporta_saft);

        myApplication = (MyApplication) getApplicationContext();
        // Must run before iniciaSerie and before any criaXML call, because those build table
        // objects from myApplication.getDb(), which this call fills.
        getConnection();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        toolbar.setPopupTheme(R.style.CustomPopupTheme); //mudar o theme das opções
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.voltar_65);
        }

        tv_de = findViewById(R.id.tv_de);
        tv_ate = findViewById(R.id.tv_ate);
        sp_tipo = (Spinner) findViewById(R.id.sp_tipo);
        btn_exportar = (Button) findViewById(R.id.btn_exportar);
        btn_smb = findViewById(R.id.btn_smb);
        sp_serie = findViewById(R.id.sp_serie);


        // The email button runs envioSAFTMail, which generates the file into the app's SAFT folder
        // in the background and then offers to email it.
        Button btn_EnviaEmail = findViewById(R.id.btn_email);
        btn_EnviaEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                envioSAFTMail();
            }
        });

        SharedPreferences settings = getSharedPreferences("mysettings", MODE_PRIVATE);

        // TAM_TEXTO is read with default 0 only to test whether a size was saved; once it exists
        // the 14 fallbacks below never apply. Example: a stored 16 gives both buttons size 16 and
        // the two date fields size 20.
        if (settings.getInt("TAM_TEXTO", 0) > 0) {
            btn_exportar.setTextSize(settings.getInt("TAM_TEXTO", 14));
            btn_smb.setTextSize(settings.getInt("TAM_TEXTO", 14));
            tv_de.setTextSize(settings.getInt("TAM_TEXTO", 14) + 4);
            tv_ate.setTextSize(settings.getInt("TAM_TEXTO", 14) + 4);
        }

        // Asks for READ_PHONE_STATE with request code 2 only while it is denied; before Android
        // 6.0 permissions are granted at install, so the run-time request is limited to newer
        // versions.
        if (ActivityCompat.checkSelfPermission(ExportaSAFT.this, android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_DENIED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 2);
            }
        }


        // The export button chooses the destination from the GESTOR flag and the stored
        // CAMINHO_SAFT preference.
        btn_exportar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // GESTOR defaults to true, so when the flag was never saved the else branch runs.
                // When it is false, both branches call the Uri overload with a null Uri, so the
                // export gets neither a Uri nor a path from this button.
                if (!getSharedPreferences("mysettings", MODE_PRIVATE).getBoolean("GESTOR", true)) {
                    if (getSharedPreferences("mysettings", MODE_PRIVATE).getString("CAMINHO_SAFT", "").equals("")) {
                        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                        // The cast selects the Uri overload of criaXML; an uncast null would match
                        // both overloads and not compile.
                        criaXML(sp_tipo, tv_de.getText().toString(), tv_ate.getText().toString(), (Uri) null);
                    } else {
                        criaXML(sp_tipo, tv_de.getText().toString(), tv_ate.getText().toString(), (Uri) null);
                    }
                } else {
                    // With GESTOR set and a stored location, the String overload exports in the
                    // background to that path; with none stored, DirChooser opens and its answer
                    // arrives in onActivityResult under SAFT, which then exports.
                    if (!getSharedPreferences("mysettings", MODE_PRIVATE).getString("CAMINHO_SAFT", "").equals("")) {
                        criaXML(sp_tipo, tv_de.getText().toString(), tv_ate.getText().toString(), getSharedPreferences("mysettings", MODE_PRIVATE).getString("CAMINHO_SAFT", ""));
                    } else {
                        startActivityForResult(new Intent(ExportaSAFT.this, DirChooser.class), SAFT);
                    }
                }
            }
        });

        btn_smb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // This button ignores the stored location and the GESTOR flag and always writes
                // under a fixed SAFT subfolder of the shared external storage root, through the
                // CarregaSaft background task.
                String path = Environment.getExternalStorageDirectory() + "/" + "PixPOS" + "/SAFT/";
                criaXML(sp_tipo, tv_de.getText().toString(), tv_ate.getText().toString(), path);
            }
        });

        // Calendar.MONTH counts from 0, so its value read as a 1-based month is the previous
        // month: in March it gives 2, which is February. In January it gives 0, which becomes
        // month 12 of the previous year.
        Calendar calendar = Calendar.getInstance();
        int ano = calendar.get(Calendar.YEAR);
        int mes = calendar.get(Calendar.MONTH);
        if (mes <= 0) {
            ano -= 1;
            mes = 12;
        }
        String meses = mes + "";

        // Pads single-digit months so the text always has two digits, for example 2 becomes 02;
        // the day 1 is padded by hand just below.
        if (meses.length() == 1)
            meses = "0" + meses;

        int dia = 1;
        String dias = "0" + dia;
        tv_de.setText(ano + "-" + meses + "-" + dias);

        tv_de.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.requestFocus();
                // The clicked field is handed to DateDialog so the picker knows which of the two
                // fields opened it; both fields pass 0 as the second argument.
                DialogFragment newFragment = new DateDialog(view, 0);
                newFragment.show(getFragmentManager().beginTransaction(), "DatePicker");
            }
        });

        // Finds the last day of that month. February gets 29 when the year is divisible by 400, or
        // by 4 but not by 100, and 28 otherwise; the day is always 28 or more, so it needs no
        // padding.
        switch (mes) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                dia = 31;
                break;
            case 2:
                dia = 30;
                if (((ano % 400) == 0) || ((ano % 4 == 0) && (ano % 100) != 0)) {
                    dia = 29;
                } else {
                    dia = 28;
                }
                break;
            default:
                dia = 30;
                break;
        }
        dias = dia + "";
        // The end date reuses the start's year and month, so the default range always lies within
        // one month.
        tv_ate.setText(ano + "-" + meses + "-" + dias);
        tv_ate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.requestFocus();
                DialogFragment newFragment = new DateDialog(view, 0);
                newFragment.show(getFragmentManager().beginTransaction(), "DatePicker");

            }
        });

        // Position 1 sets the whole current calendar year; any other position restores the
        // previous-month range, built the same way as in onCreate. criaXML and the tasks map
        // position 0 to the simplified SAF-T and every other position to the full one.
        sp_tipo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int operacao, long l) {
                if (operacao == 1) {
                    int ano = Calendar.getInstance().get(Calendar.YEAR);
                    // Unlike the monthly branch, this range always uses the current year, even in
                    // January.
                    tv_de.setText(ano + "-01-01");
                    tv_ate.setText(ano + "-12-31");
                } else {

                    Calendar calendar = Calendar.getInstance();
                    int ano = calendar.get(Calendar.YEAR);
                    int mes = calendar.get(Calendar.MONTH);
                    if (mes <= 0) {
                        ano -= 1;
                        mes = 12;
                    }
                    String meses = mes + "";

                    if (meses.length() == 1)
                        meses = "0" + meses;

                    int dia = 1;
                    String dias = "0" + dia;

                    tv_de.setText(ano + "-" + meses + "-" + dias);

                    switch (mes) {
                        case 1:
                        case 3:
                        case 5:
                        case 7:
                        case 8:
                        case 10:
                        case 12:
                            dia = 31;
                            break;
                        case 2:
                            dia = 30;
                            if (((ano % 400) == 0) || ((ano % 4 == 0) && (ano % 100) != 0)) {
                                dia = 29;
                            } else {
                                dia = 28;
                            }
                            break;
                        default:
                            dia = 30;
                            break;
                    }
                    dias = dia + "";
                    tv_ate.setText(ano + "-" + meses + "-" + dias);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Fills the type choices from the tipo_saft array; their positions drive both the default
        // date range and the choice between simplified and full export.
        iniciaTipo(sp_tipo);
        iniciaSerie();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_saft, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // These checks are separate ifs, not else-ifs, and every item, matched or not, reaches the
        // superclass call at the end.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        if (item.getItemId() == R.id.btn_diretorio) {
            // Without GESTOR, the system folder picker returns a document tree Uri under
            // REQUEST_CODE_SAFT; with it, DirChooser returns a plain path in the PATH extra under
            // BD. Both answers are stored in CAMINHO_SAFT.
            if (!getSharedPreferences("mysettings", MODE_PRIVATE).getBoolean("GESTOR", true)) {
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                startActivityForResult(intent, REQUEST_CODE_SAFT);
            } else {
                startActivityForResult(new Intent(this, DirChooser.class), BD);
            }
        }

        // Opens a dialog to edit the mail host, port, sender address and password, the sending
        // interval and the automatic-sending switch, all read from and written back to mysettings.
        if (item.getItemId() == R.id.btn_configuracoes_saft) {

            AlertDialog.Builder builder = new AlertDialog.Builder(ExportaSAFT.this);
            LayoutInflater factory = LayoutInflater.from(ExportaSAFT.this);
            final View view = factory.inflate(R.layout.popup_configuracoes_saft, null);
            EditText txt_host = view.findViewById(R.id.txt_host);
            EditText txt_porta = view.findViewById(R.id.txt_porta);
            EditText txt_email = view.findViewById(R.id.txt_email);
            EditText txt_password = view.findViewById(R.id.txt_password);
            Spinner sp_minutos_saft = view.findViewById(R.id.sp_minutos_saft);
            Switch sw_saft = view.findViewById(R.id.sw_saft);

            txt_host.setText(getSharedPreferences("mysettings", MODE_PRIVATE).getString("HOST_ENVIO_SAFT", "smtp.gmail.com"));
            // The port is stored as an int and shown as text; the save handler parses it back.
            txt_porta.setText(getSharedPreferences("mysettings", MODE_PRIVATE).getInt("PORTA_ENVIO_SAFT", 587) + "");
            txt_email.setText(getSharedPreferences("mysettings", MODE_PRIVATE).getString("EMAIL_ENVIO_SAFT", ""));
            txt_password.setText(getSharedPreferences("mysettings", MODE_PRIVATE).getString("PASSWORD_ENVIO_SAFT", ""));

            // MINUTOS_SAFT holds milliseconds despite its name: the default 30 * 60 * 1000 is
            // 1,800,000. Each known value maps to a spinner position from 0 (5 minutes) to 4 (6
            // hours); any other stored value leaves the spinner at its layout default.
            long minutos = getSharedPreferences("mysettings", MODE_PRIVATE).getLong("MINUTOS_SAFT", 30 * 60 * 1000L);

            if (minutos == 5 * 60 * 1000) {
                sp_minutos_saft.setSelection(0);
            } else if (minutos == 15 * 60 * 1000) {
                sp_minutos_saft.setSelection(1);
            } else if (minutos == 30 * 60 * 1000) {
                sp_minutos_saft.setSelection(2);
            } else if (minutos == 60 * 60 * 1000) {
                sp_minutos_saft.setSelection(3);
            } else if (minutos == 6 * 60 * 60 * 1000) {
                sp_minutos_saft.setSelection(4);
            }

            sw_saft.setChecked(getSharedPreferences("mysettings", MODE_PRIVATE).getBoolean("ENVIO_AUTOMATICO_SAFT", false));

            // Turning the switch on with any field empty shows an error whose confirm button turns
            // it back off; turning it off is never checked.
            sw_saft.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        if (txt_host.getText().toString().isEmpty() || txt_porta.getText().toString().isEmpty() || txt_email.getText().toString().isEmpty() || txt_password.getText().toString().isEmpty()) {
                            new SweetAlertDialog(ExportaSAFT.this, SweetAlertDialog.ERROR_TYPE)
                                    .setTitleText("Erro")
                                    .setContentText("Complete os campos todos para ativar o envio de SAF-T automático")
                                    .setConfirmText("Continuar")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.dismissWithAnimation();
                                            sw_saft.setChecked(false);
                                        }
                                    })
                                    .show();
                        }
                    }
                }
            });

            builder.setView(view);

            builder
                    .setPositiveButton("Guardar", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // The same check runs again on save because the fields can be cleared
                            // after the switch was turned on; on failure the return skips every
                            // write below, so nothing is stored.
                            if (sw_saft.isChecked()) {
                                if (txt_host.getText().toString().isEmpty() || txt_porta.getText().toString().isEmpty() || txt_email.getText().toString().isEmpty() || txt_password.getText().toString().isEmpty()) {
                                    new SweetAlertDialog(ExportaSAFT.this, SweetAlertDialog.ERROR_TYPE)
                                            .setTitleText("Erro")
                                            .setContentText("Complete os campos todos para ativar o envio de SAF-T automático")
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
                            }

                            // Turns the spinner position back into milliseconds, the inverse of
                            // the mapping used when the dialog opened; an unexpected position
                            // falls back to 30 minutes.
                            long minutos = 0;
                            switch (sp_minutos_saft.getSelectedItemPosition()) {
                                case 0:
                                    minutos = 5 * 60 * 1000L;
                                    break;
                                case 1:
                                    minutos = 15 * 60 * 1000L;
                                    break;
                                case 2:
                                    minutos = 30 * 60 * 1000L;
                                    break;
                                case 3:
                                    minutos = 60 * 60 * 1000L;
                                    break;
                                case 4:
                                    minutos = 6 * 60 * 60 * 1000L;
                                    break;
                                default:
                                    minutos = 30 * 60 * 1000L;
                                    break;
                            }

                            // One editor collects every put below, and each apply stores what it
                            // holds so far without waiting for the disk write.
                            SharedPreferences.Editor editor = getSharedPreferences("mysettings", MODE_PRIVATE).edit();
                            editor.putString("HOST_ENVIO_SAFT", txt_host.getText().toString()).apply();
                            // The port field must hold an integer to be stored.
                            try {
                                editor.putInt("PORTA_ENVIO_SAFT", Integer.parseInt(txt_porta.getText().toString())).apply();
                            } catch (NumberFormatException e) {
                                // An empty or other text keeps the stored port (587 when none was saved).
                            }
                            editor.putString("EMAIL_ENVIO_SAFT", txt_email.getText().toString()).apply();
                            editor.putString("PASSWORD_ENVIO_SAFT", txt_password.getText().toString()).apply();
                            editor.putLong("MINUTOS_SAFT", minutos).apply();
                            editor.putBoolean("ENVIO_AUTOMATICO_SAFT", sw_saft.isChecked()).apply();

                            dialogInterface.dismiss();
                        }
                    })

                    .setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                        }
                    });
            builder.create().show();
        }


        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens the database through DatabaseHelper and stores the connection in MyApplication, where
     * the table classes in this activity pick it up.
     */
    private void getConnection() {
        DatabaseHelper databaseHelper = new DatabaseHelper(this, null);
        myApplication.setDb(databaseHelper.getConnection());
    }

    private void iniciaTipo(Spinner spinner) {
        ArrayAdapter<CharSequence> adapterTipo = ArrayAdapter.createFromResource(this, R.array.tipo_saft, android.R.layout.simple_dropdown_item_1line);
        spinner.setAdapter(adapterTipo);
    }

    /**
     * Position 0 is always Todas, which criaXML and the tasks turn into a null series; each row of
     * the series table then adds its SERIE number as text, in cursor order. An empty table leaves
     * only Todas.
     */
    private void iniciaSerie() {
        ArrayList<String> lista = new ArrayList<String>();
        lista.add("Todas");
        SeriesDocumentosTabela seriesDocumentosTabela = new SeriesDocumentosTabela(myApplication.getDb());
        Cursor cursor = seriesDocumentosTabela.getDados();
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                lista.add(cursor.getInt(cursor.getColumnIndexOrThrow(SeriesDocumentosTabela.SERIE)) + "");
            }
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, lista);
        sp_serie.setAdapter(dataAdapter);


    }


    /**
     * Gera o SAF-T (simplificado ou completo, conforme o spinner) e mostra o resultado
     *
     * @param spinner  tipo de SAF-T
     * @param data_de  data inicial
     * @param data_ate data final
     */
    private void criaXML(Spinner spinner, String data_de, String data_ate, Uri uri) {


        //Pegar na série para enviar para a classe.
        String serie = null;

        // Position 0 is Todas, so serie stays null; any other position passes the series number
        // text on to GeraSaft.
        if (sp_serie.getSelectedItemPosition() > 0) serie = sp_serie.getSelectedItem().toString();


        // Only the first company row is used; columns not read here are passed as empty strings,
        // 0.0 or 0, and the last argument is false. With no company row, only a Toast is shown and
        // nothing is generated.
        Cursor cursor_empresa = new EmpresaTabela(myApplication.getDb()).getDados();
        if (cursor_empresa.getCount() > 0) {
            cursor_empresa.moveToNext();

            Empresa empresa = new Empresa(
                    cursor_empresa.getInt(cursor_empresa.getColumnIndexOrThrow("_id")),
                    cursor_empresa.getString(cursor_empresa.getColumnIndexOrThrow("nome")),
                    cursor_empresa.getString(cursor_empresa.getColumnIndexOrThrow("Atividade")),
                    cursor_empresa.getString(cursor_empresa.getColumnIndexOrThrow("Morada")),
                    cursor_empresa.getString(cursor_empresa.getColumnIndexOrThrow("Localizacao")),
                    cursor_empresa.getString(cursor_empresa.getColumnIndexOrThrow("CP")),
                    "", "", "", "", "", "", "",
                    cursor_empresa.getString(cursor_empresa.getColumnIndexOrThrow("Telefone")),
                    cursor_empresa.getString(cursor_empresa.getColumnIndexOrThrow("telemovel")),
                    cursor_empresa.getString(cursor_empresa.getColumnIndexOrThrow("FAX")),
                    cursor_empresa.getInt(cursor_empresa.getColumnIndexOrThrow("Contribuinte")),
                    "", "", 0.0, 0,
                    cursor_empresa.getString(cursor_empresa.getColumnIndexOrThrow("userat")),
                    cursor_empresa.getString(cursor_empresa.getColumnIndexOrThrow("passat")),
                    cursor_empresa.getString(cursor_empresa.getColumnIndexOrThrow("iban")),
                    cursor_empresa.getString(cursor_empresa.getColumnIndexOrThrow("swift")),
                    false);

            // Runs on the UI thread and blocks it until GeraSaft returns its message. The
            // destination here is the Uri, with null as the path argument.
            GeraSaft geraSaft = new GeraSaft();

            String result = null;
            if (spinner.getSelectedItemPosition() == 0) {
                result = geraSaft.saftSimplificado(data_de, data_ate, empresa, this, uri, null, serie);
            } else {
                result = geraSaft.saftCompleto(data_de, data_ate, empresa, this, uri, null, serie);
            }

            // The result dialog has no type argument, so success and error messages from GeraSaft
            // are shown the same way.
            new SweetAlertDialog(this)
                    .setTitleText("")
                    .setContentText(result)
                    .setConfirmText("Ok")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialogm) {
                            sweetAlertDialogm.dismissWithAnimation();
                        }
                    })
                    .show();
        } else {
            Toast.makeText(this, "Para criar o SAFT insira os dados da empresa!", Toast.LENGTH_LONG).show();
        }
    }

    private void criaXML(Spinner spinner, String data_de, String data_ate, String caminho) {

        // Same company lookup as the Uri overload, but the work moves to CarregaSaft so the UI
        // thread is not blocked. The task reads the series and type spinners itself when it runs,
        // not here.
        Cursor cursor_empresa = new EmpresaTabela(myApplication.getDb()).getDados();
        if (cursor_empresa.getCount() > 0) {
            cursor_empresa.moveToNext();

            Empresa empresa = new Empresa(
                    cursor_empresa.getInt(cursor_empresa.getColumnIndexOrThrow("_id")),
                    cursor_empresa.getString(cursor_empresa.getColumnIndexOrThrow("nome")),
                    cursor_empresa.getString(cursor_empresa.getColumnIndexOrThrow("Atividade")),
                    cursor_empresa.getString(cursor_empresa.getColumnIndexOrThrow("Morada")),
                    cursor_empresa.getString(cursor_empresa.getColumnIndexOrThrow("Localizacao")),
                    cursor_empresa.getString(cursor_empresa.getColumnIndexOrThrow("CP")),
                    "", "", "", "", "", "", "",
                    cursor_empresa.getString(cursor_empresa.getColumnIndexOrThrow("Telefone")),
                    cursor_empresa.getString(cursor_empresa.getColumnIndexOrThrow("telemovel")),
                    cursor_empresa.getString(cursor_empresa.getColumnIndexOrThrow("FAX")),
                    cursor_empresa.getInt(cursor_empresa.getColumnIndexOrThrow("Contribuinte")),
                    "", "", 0.0, 0,
                    cursor_empresa.getString(cursor_empresa.getColumnIndexOrThrow("userat")),
                    cursor_empresa.getString(cursor_empresa.getColumnIndexOrThrow("passat")),
                    cursor_empresa.getString(cursor_empresa.getColumnIndexOrThrow("iban")),
                    cursor_empresa.getString(cursor_empresa.getColumnIndexOrThrow("swift")),
                    false);

            GeraSaft geraSaft = new GeraSaft();

            new CarregaSaft(geraSaft, caminho, data_de, data_ate, empresa).execute();
        } else {
            Toast.makeText(this, "Para criar o SAFT insira os dados da empresa!", Toast.LENGTH_LONG).show();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        // Cases that export return early and skip the superclass call; the two location-setting
        // cases break and reach it, as does any other request code such as ENVIOSAFT.
        switch (requestCode) {
            // The system picker's tree Uri is saved as text. commit writes synchronously and its
            // boolean result chooses between the success and error dialogs; a cancelled picker
            // gives null data and nothing happens.
            case REQUEST_CODE_SAFT:
                if (resultData != null) {
                    Uri uri = resultData.getData();
                    if (getSharedPreferences("mysettings", MODE_PRIVATE).edit().putString("CAMINHO_SAFT", uri.toString()).commit()) {
                        new SweetAlertDialog(ExportaSAFT.this, SweetAlertDialog.SUCCESS_TYPE)
                                .setTitleText("")
                                .setContentText("Predefinido com Sucesso")
                                .setConfirmText("Ok")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialogm) {
                                        sweetAlertDialogm.dismissWithAnimation();
                                    }
                                })
                                .show();
                    } else {
                        new SweetAlertDialog(ExportaSAFT.this, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Erro")
                                .setContentText("Ocorreu um erro ao predefinir")
                                .setConfirmText("Ok")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialogm) {
                                        sweetAlertDialogm.dismissWithAnimation();
                                    }
                                })
                                .show();
                    }
                }
                break;

            // DirChooser returns the folder as the PATH string extra, stored the same way as the
            // tree Uri above.
            case BD:
                if (resultData != null)
                    if (getSharedPreferences("mysettings", MODE_PRIVATE).edit().putString("CAMINHO_SAFT", resultData.getStringExtra("PATH")).commit()) {
                        new SweetAlertDialog(ExportaSAFT.this, SweetAlertDialog.SUCCESS_TYPE)
                                .setTitleText("")
                                .setContentText("Predefinido com Sucesso")
                                .setConfirmText("Ok")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialogm) {
                                        sweetAlertDialogm.dismissWithAnimation();
                                    }
                                })
                                .show();
                    } else {
                        new SweetAlertDialog(ExportaSAFT.this, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Erro")
                                .setContentText("Ocorreu um erro ao predefinir")
                                .setConfirmText("Ok")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialogm) {
                                        sweetAlertDialogm.dismissWithAnimation();
                                    }
                                })
                                .show();
                    }

                break;

            // Acts only on RESULT_OK. When no location is stored yet, the chosen Uri is offered as
            // the default and either answer then exports to it through the Uri overload; when one
            // is already stored, this case shows nothing and does not export.
            case REQUEST_CODE_EXPORTA_SAFT:
                if (resultCode == Activity.RESULT_OK) {
                    // The result data contains a URI for the document or directory that
                    // the user selected.
                    Uri uri = resultData.getData();
                    if (getSharedPreferences("mysettings", MODE_PRIVATE).getString("CAMINHO_SAFT", "").equals("")) {
                        new SweetAlertDialog(ExportaSAFT.this, SweetAlertDialog.SUCCESS_TYPE)
                                .setTitleText("")
                                .setContentText("Deseja predefinir a localização?")
                                .setConfirmText("Sim")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialogm) {
                                        sweetAlertDialogm.dismissWithAnimation();
                                        // The Uri is saved before exporting; a failed commit only
                                        // changes the Toast, and the export still runs.
                                        if (getSharedPreferences("mysettings", MODE_PRIVATE).edit().putString("CAMINHO_SAFT", uri.toString()).commit()) {
                                            Toast.makeText(ExportaSAFT.this, "Guardado com Sucesso", Toast.LENGTH_LONG).show();
                                        } else {
                                            Toast.makeText(ExportaSAFT.this, "Ocorreu um erro ao tentar guardar a localização.", Toast.LENGTH_LONG).show();
                                        }
                                        criaXML(sp_tipo, tv_de.getText().toString(), tv_ate.getText().toString(), uri);
                                    }
                                })
                                .setCancelText("Não")
                                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialogm) {
                                        sweetAlertDialogm.dismissWithAnimation();
                                        // Declining still exports once to the picked Uri without
                                        // storing it.
                                        criaXML(sp_tipo, tv_de.getText().toString(), tv_ate.getText().toString(), uri);
                                    }
                                })
                                .show();
                    }
                }
                return;

            // DirChooser's PATH goes to the String overload, which exports in the background; a
            // cancelled chooser with null data does nothing.
            case SAFT:
                if (resultData != null) {
                    criaXML(sp_tipo, tv_de.getText().toString(), tv_ate.getText().toString(), resultData.getStringExtra("PATH"));
                }
                return;

        }

        super.onActivityResult(requestCode, resultCode, resultData);
    }

    /**
     * Generates the SAF-T off the UI thread into a file path and shows GeraSaft's message when
     * done. onPreExecute and onPostExecute run on the UI thread around doInBackground, so the
     * progress dialog appears before the work and is dismissed after it.
     */
    private class CarregaSaft extends AsyncTask<String, Void, String> {

        ProgressDialog progressDialog;

        GeraSaft geraSaft;

        String path, data_de, data_ate;
        Empresa empresa;

        public CarregaSaft(GeraSaft geraSaft, String path, String data_de, String data_ate, Empresa empresa) {
            this.geraSaft = geraSaft;
            this.path = path;
            this.data_de = data_de;
            this.data_ate = data_ate;
            this.empresa = empresa;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // ProgressDialog.show creates and displays the dialog in one call; it is kept in the
            // field so onPostExecute can dismiss it.
            progressDialog = ProgressDialog.show(ExportaSAFT.this, "A carregar", "Por favor aguarde...");
        }

        /**
         * The series and type spinners are read inside doInBackground, so the export uses whatever
         * is selected when the task runs. The Uri argument is null and path is the destination.
         */
        @SuppressLint("WrongThread")
        @Override
        protected String doInBackground(String... strings) {

            //Pegar na série para enviar para a classe.
            String serie = null;

            if (sp_serie.getSelectedItemPosition() > 0) serie = sp_serie.getSelectedItem().toString();

            String result = "";

            GeraSaft geraSaft = new GeraSaft();
            if (sp_tipo.getSelectedItemPosition() == 0) {
                result = geraSaft.saftSimplificado(data_de, data_ate, empresa, ExportaSAFT.this, null, path, serie);
            } else {
                result = geraSaft.saftCompleto(data_de, data_ate, empresa, ExportaSAFT.this, null, path, serie);
            }

            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // The progress dialog is dismissed before the result dialog is shown, so the two never
            // overlap.
            progressDialog.dismiss();
            new SweetAlertDialog(ExportaSAFT.this)
                    .setTitleText("")
                    .setContentText(result)
                    .setConfirmText("Ok")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialogm) {
                            sweetAlertDialogm.dismissWithAnimation();
                        }
                    })
                    .show();

        }
    }

    /**
     * On Android 11 and later the base is the app's own Documents directory on external storage;
     * before that it is the shared external storage root. mkdir creates only the last folder
     * level, so the SAFT folder appears only when its parent already exists.
     */
    private void envioSAFTMail() {

        File pastaSAFT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            pastaSAFT = new File(getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) + "/");
        } else {
            pastaSAFT = new File(Environment.getExternalStorageDirectory() + "/");
        }

        File file = new File(pastaSAFT + "/PixPOS/SAFT/");
        if (!file.exists()) {
            file.mkdir();
        }

        //Prepara o SAF-T
        String pasta;
        // Rebuilds the same folder as text with a trailing slash; EnviaSaft passes it to GeraSaft
        // and later looks for the file to attach in it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            pasta = new File(getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) + "/") + "/PixPOS/SAFT/";
        } else {
            pasta = new File(Environment.getExternalStorageDirectory() + "/") + "/PixPOS/SAFT/";
        }

        //Envia o SAFT por email
        Empresa empresa = null;
        // Unlike criaXML, an empty company table makes this method return silently, with no Toast.
        Cursor cursor_empresa = new EmpresaTabela(myApplication.getDb()).getDados();
        if (cursor_empresa.getCount() > 0) {
            cursor_empresa.moveToNext();

            empresa = new Empresa(
                    cursor_empresa.getInt(cursor_empresa.getColumnIndexOrThrow("_id")),
                    cursor_empresa.getString(cursor_empresa.getColumnIndexOrThrow("nome")),
                    cursor_empresa.getString(cursor_empresa.getColumnIndexOrThrow("Atividade")),
                    cursor_empresa.getString(cursor_empresa.getColumnIndexOrThrow("Morada")),
                    cursor_empresa.getString(cursor_empresa.getColumnIndexOrThrow("Localizacao")),
                    cursor_empresa.getString(cursor_empresa.getColumnIndexOrThrow("CP")),
                    "", "", "", "", "", "", "",
                    cursor_empresa.getString(cursor_empresa.getColumnIndexOrThrow("Telefone")),
                    cursor_empresa.getString(cursor_empresa.getColumnIndexOrThrow("telemovel")),
                    cursor_empresa.getString(cursor_empresa.getColumnIndexOrThrow("FAX")),
                    cursor_empresa.getInt(cursor_empresa.getColumnIndexOrThrow("Contribuinte")),
                    "", "", 0.0, 0,
                    cursor_empresa.getString(cursor_empresa.getColumnIndexOrThrow("userat")),
                    cursor_empresa.getString(cursor_empresa.getColumnIndexOrThrow("passat")),
                    cursor_empresa.getString(cursor_empresa.getColumnIndexOrThrow("iban")),
                    cursor_empresa.getString(cursor_empresa.getColumnIndexOrThrow("swift")),
                    false);

            GeraSaft geraSaft = new GeraSaft();
            // The date texts are captured now; the email body later uses these values, while the
            // attachment name reads the fields again at click time.
            new EnviaSaft(geraSaft, pasta, tv_de.getText().toString(), tv_ate.getText().toString(), empresa).execute();
        }
    }

    //Select de Datas
    @Override
    public void onSelectData() {

    }

    private class ConnectSMBv1 extends AsyncTask<Void, Void, Boolean> {

        protected ProgressDialog dialog;
        SharedPreferences settings;
        String user, pass;
        File xml;

        public ConnectSMBv1(SharedPreferences settings, String user, String pass, File xml) {
            this.settings = settings;
            this.user = user;
            this.pass = pass;
            this.xml = xml;
        }

        @Override
        protected void onPreExecute() {
            this.dialog = new ProgressDialog(ExportaSAFT.this);
            this.dialog.setCanceledOnTouchOutside(true);
            this.dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface arg0) {
                    Toast.makeText(ExportaSAFT.this, "Cancelado pelo Utilizador", Toast.LENGTH_LONG).show();
                }
            });
            this.dialog = ProgressDialog.show(ExportaSAFT.this, "", "A conectar...");

        }

        @Override
        protected Boolean doInBackground(Void... voids) {

            try {
                NtlmPasswordAuthentication auth = new NtlmPasswordAuthentication(null, user, pass);
                SmbFile smbFile = new SmbFile("smb://" + settings.getString("ENDERECO_SAFT", "") + "/" + xml.getName(), auth);
                SmbFileOutputStream smbfos = new SmbFileOutputStream(smbFile);
                FileInputStream input = new FileInputStream(xml);
                int numBytesRead;
                byte[] buf = new byte[1024];

                // Copies in 1 KB chunks until read returns -1 at end of file; an IOException while
                // connecting, opening or writing makes the task return false.
                while ((numBytesRead = input.read(buf)) != -1) {
                    smbfos.write(buf, 0, numBytesRead);
                }
                smbfos.flush();
                smbfos.close();
                input.close();
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
            return true;

        }

        @Override
        protected void onPostExecute(Boolean result) {
            this.dialog.dismiss();
        }
    }

    /**
     * Copies a local file to a share with smbj, which negotiates SMB2 or later. HOSTNAME names the
     * server, UTILIZADOR_EXPORTA and PASSWORD_EXPORTA give the account, and caminho is the share
     * name passed to connectShare.
     */
    private class ConnectSMBv2 extends AsyncTask<Void, Void, Boolean> {

        protected ProgressDialog dialog;
        SharedPreferences settings;
        String caminho;
        File xml;

        public ConnectSMBv2(SharedPreferences settings, String caminho, File xml) {
            this.settings = settings;
            this.caminho = caminho;
            this.xml = xml;
        }

        @Override
        protected void onPreExecute() {
            this.dialog = new ProgressDialog(ExportaSAFT.this);
            this.dialog.setCanceledOnTouchOutside(true);
            this.dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface arg0) {
                    Toast.makeText(ExportaSAFT.this, "Cancelado pelo Utilizador", Toast.LENGTH_LONG).show();
                }
            });
            this.dialog = ProgressDialog.show(ExportaSAFT.this, "", "A conectar...");

        }

        @Override
        protected Boolean doInBackground(Void... voids) {

            try {

                // Multi-protocol negotiation lets the client offer several SMB dialects, and the
                // JCE provider backed by BouncyCastle supplies the cryptographic algorithms smbj
                // uses.
                SmbConfig config = SmbConfig.builder()
                        .withMultiProtocolNegotiate(true)
                        .withSecurityProvider(new JceSecurityProvider(new BouncyCastleProvider()))
                        .build();

                SMBClient client = new SMBClient(config);
                // connect only opens the link to the server; authenticate must come next, before
                // any share can be opened.
                Connection connection = client.connect(settings.getString("HOSTNAME", ""));

                String user = settings.getString("UTILIZADOR_EXPORTA", "");
                String pass = settings.getString("PASSWORD_EXPORTA", "");

                // The null third argument is the domain.
                AuthenticationContext auth = new AuthenticationContext(user, pass.toCharArray(), null);


                // Creates and authenticates a new Session.
                com.hierynomus.smbj.session.Session session = connection.authenticate(auth);

                // Connect to a Share.
                Share share = session.connectShare(caminho);
                if (!share.isConnected()) {
                    // A share that reports itself disconnected makes the task stop before any file
                    // is opened.
                    return false;
                }

                DiskShare diskShare = (DiskShare) share;

                // MAXIMUM_ALLOWED asks for every right the account holds on the file, and the
                // share flags let other clients read, write or delete it while it is open.
                // FILE_NON_DIRECTORY_FILE makes the open fail if the name is a directory.
                Set<AccessMask> accessMasks = new HashSet<>(EnumSet.of(AccessMask.MAXIMUM_ALLOWED, AccessMask.FILE_ADD_FILE));
                Set<SMB2ShareAccess> shareAccesses = new HashSet<>(EnumSet.of(SMB2ShareAccess.FILE_SHARE_READ, SMB2ShareAccess.FILE_SHARE_WRITE, SMB2ShareAccess.FILE_SHARE_DELETE));
                Set<SMB2CreateOptions> createOptionsSet = new HashSet<>(EnumSet.of(SMB2CreateOptions.FILE_NON_DIRECTORY_FILE));

                File source = xml;

                // FILE_SUPERSEDE replaces an existing file of the same name or creates a new one,
                // so a repeated upload overwrites instead of failing.
                com.hierynomus.smbj.share.File destino = diskShare.openFile(source.getName(),
                        accessMasks,
                        null,
                        shareAccesses,
                        SMB2CreateDisposition.FILE_SUPERSEDE,
                        createOptionsSet);

                OutputStream outputStream = destino.getOutputStream();

                // Same 1 KB copy loop as in ConnectSMBv1, writing through the remote file's output
                // stream.
                int numBytesRead;
                byte[] buf = new byte[1024];
                InputStream input = new FileInputStream(source);
                while ((numBytesRead = input.read(buf)) != -1) {
                    outputStream.write(buf, 0, numBytesRead);
                }
                // flush and close push the last buffered bytes to the server before the local
                // stream is closed.
                outputStream.flush();
                outputStream.close();
                input.close();

                connection.close();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (SMBApiException e) {

                return false;
            }


            return false;

        }

        @Override
        protected void onPostExecute(Boolean result) {
            this.dialog.dismiss();
        }
    }

    /**
     * Generates the SAF-T into the app's SAFT folder in the background, then shows the result and,
     * only when the message contains the success text, offers to email the file. de and ate are
     * the date texts captured when the task was built.
     */
    private class EnviaSaft extends AsyncTask<String, Void, String> {

        ProgressDialog progressDialog;

        GeraSaft geraSaft;

        String path, de, ate;
        Empresa empresa;

        public EnviaSaft(GeraSaft geraSaft, String path, String de, String ate, Empresa empresa) {
            this.geraSaft = geraSaft;
            this.path = path;
            this.de = de;
            this.ate = ate;
            this.empresa = empresa;
            this.progressDialog = progressDialog;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(ExportaSAFT.this, "A carregar", "Por favor aguarde...");
        }

        @SuppressLint("WrongThread")
        @Override
        protected String doInBackground(String... strings) {

            //Pegar na série para enviar para a classe.
            String serie = null;

            // As in CarregaSaft, the series and type come from the spinners at the moment the task
            // runs.
            if (sp_serie.getSelectedItemPosition() > 0) serie = sp_serie.getSelectedItem().toString();

            String result = "";

            GeraSaft geraSaft = new GeraSaft();
            if (sp_tipo.getSelectedItemPosition() == 0) {
                result = geraSaft.saftSimplificado(de, ate, empresa, ExportaSAFT.this, null, path, serie);
            } else {
                result = geraSaft.saftCompleto(de, ate, empresa, ExportaSAFT.this, null, path, serie);
            }

            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            progressDialog.dismiss();

            // The email offer appears only after the user confirms this result dialog.
            new SweetAlertDialog(ExportaSAFT.this)
                    .setTitleText("")
                    .setContentText(result)
                    .setConfirmText("Ok")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialogm) {
                            sweetAlertDialogm.dismissWithAnimation();

                            //Verifica se o ficheiro foi criado antes de enviar email
                            if (result.contains("SAF-T gerado com sucesso")) {
                                new SweetAlertDialog(ExportaSAFT.this, SweetAlertDialog.SUCCESS_TYPE)
                                        .setTitleText("")
                                        .setContentText("Enviar email para a lista de emails definida?")
                                        .setConfirmText("Sim")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialogm) {
                                                sweetAlertDialogm.dismissWithAnimation();
                                                // The attachment name is the start date, then
                                                // -saft-, then the end date, then .xml, read from
                                                // the fields at click time; with the default range
                                                // it names the first and last day of the previous
                                                // month.
                                                String fileName = tv_de.getText().toString() + "-saft-" + tv_ate.getText().toString() + ".xml";
                                                File filelocation = new File(path, fileName);
                                                // This local Uri shadows the path field;
                                                // filelocation was built before it, so it used the
                                                // field's folder.
                                                Uri path = Uri.fromFile(filelocation);

                                                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                                                emailIntent.setType("text/html");
                                                // EMAILS is trimmed at both ends, loses its newlines
                                                // and is split on commas; spaces after a comma stay
                                                // in the address that follows. An empty setting
                                                // yields one empty string.
                                                String to = getSharedPreferences("mysettings", MODE_PRIVATE).getString("EMAILS", "").trim().replace("\n", "");

                                                String[] emails = to.split(",");

                                                emailIntent.putExtra(Intent.EXTRA_EMAIL, emails);
                                                // The body is plain text: the company name, the two
                                                // captured dates, a fixed line and the signature
                                                // from assinaturaHTML.
                                                String body = "Ficheiro SAF-T da Empresa " + empresa.getNome() + " de " + de + " até " + ate + "\n";
                                                body += "Envio automático de SAF-T por email" + "\n\n";
                                                body += assinaturaHTML(empresa);
                                                emailIntent.putExtra(Intent.EXTRA_TEXT, body);
                                                // FileProvider turns the file into a content Uri
                                                // that the receiving app can read; the authority,
                                                // the package name plus .provider, must match a
                                                // provider declared for the app whose paths cover
                                                // this folder.
                                                emailIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(ExportaSAFT.this, getApplicationContext().getPackageName() + ".provider", filelocation));
                                                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "SAF-T da Empresa " + empresa.getNome());
                                                // The chooser's result returns under ENVIOSAFT,
                                                // which onActivityResult passes to the superclass.
                                                startActivityForResult(Intent.createChooser(emailIntent, "Enviar SAF-T"), ENVIOSAFT);
                                            }
                                        })
                                        .setCancelText("Cancelar")
                                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialogm) {
                                                sweetAlertDialogm.dismissWithAnimation();
                                            }
                                        })
                                        .show();
                            }



                        }
                    })
                    .show();




        }
    }

    /**
     * Builds the email signature by parsing HTML with Html.fromHtml and appending each result to a
     * String. That keeps only the text of each Spanned, so tags and styling are dropped and the
     * returned value is plain text. A null activity becomes an empty string, while the other
     * company fields are concatenated as they are, so a null one shows as the word null.
     */
    private String assinaturaHTML(Empresa empresa) {
        String text = "";
        // The first block holds the greeting, the activity, the company name, phone, fax, email
        // and web fields, the software notice and the heading of the confidentiality notice.
        text += Html.fromHtml("<P align=left><FONT size=2 face=Arial><SPAN style=\"FONT-WEIGHT: normal\">Com os melhores Cumprimentos,<BR></SPAN></FONT><FONT face=Arial><FONT size=2><B>" + (empresa.getAtividade() != null ? empresa.getAtividade() : "") + "<BR></B></FONT></FONT><FONT face=Arial><FONT size=2><SPAN style=\"FONT-WEIGHT: normal\"><BR></SPAN></FONT></FONT><FONT face=Arial><FONT size=3><I><B>" + empresa.getNome() + "</B></I></FONT></FONT><FONT face=Arial><FONT size=2><B><BR></B></FONT></FONT><FONT face=Arial><FONT style=\"FONT-SIZE: 8pt\" size=1><SPAN style=\"FONT-WEIGHT: normal\">" + "Telefone : " + empresa.getTelefone() + " <BR>Fax : " + empresa.getFax() + "<BR>Email : " + empresa.getEmail() + "<BR></SPAN></FONT></FONT><FONT face=\"Arial, sans-serif\"><FONT style=\"FONT-SIZE: 8pt\" size=1>" + empresa.getPweb() + "<BR><BR></FONT></FONT>"
                + "<STRONG><FONT face=\"Arial, sans-serif\"><FONT size=1><SPAN style=\"FONT-STYLE: normal\"><SPAN style=\"FONT-WEIGHT: normal\">Este e-mail é gerado automaticamente pelo Software </SPAN></SPAN></FONT></FONT></STRONG><STRONG><FONT face=\"Arial, sans-serif\"><FONT size=1><SPAN style=\"FONT-STYLE: normal\"><FONT color=#004080>PixAutovenda</FONT>.</SPAN></FONT></FONT></STRONG><STRONG><FONT face=\"Arial, sans-serif\"><FONT size=1><BR><A href=\"http://www.software.example\"><FONT color=#000000>www.software.example</FONT></A></FONT></FONT></STRONG></P>"
                + "<PRE style=\"TEXT-ALIGN: left\">" + "<FONT face=\"Arial, sans-serif\"><FONT style=\"FONT-SIZE: 9pt\" size=2><B>AVISO DE CONFIDENCIALIDADE</B></FONT></FONT>") + "\n";
        // Each disclaimer line is parsed on its own and followed by a newline, so the plain text
        // keeps one line per fragment.
        text += Html.fromHtml("<FONT face=\"Arial, sans-serif\"><FONT size=1><B>Se recebeu este e-mail por engano, agradecemos a sua devolução e aviso ao remetente e a sua eliminação sem reprodução.</B></FONT></FONT>") + "\n";
        text += Html.fromHtml("<FONT face=\"Arial, sans-serif\"><FONT size=1><B>A mensagem e eventuais anexos são susceptíveis de conter informação confidencial ou sujeita a sigilo profissional,</B></FONT></FONT>") + "\n";
        text += Html.fromHtml("<FONT face=\"Arial, sans-serif\"><FONT size=1><B>ao regime legal de protecção de dados pessoais, de direitos de autor ou outro, pelo que a sua divulgação depende</B></FONT></FONT>") + "\n";
        text += Html.fromHtml("<FONT face=\"Arial, sans-serif\"><FONT size=1><B>de autorização do remetente. A mensagem foi filtrada por um detector de vírus, pelo que o remetente não se responsabiliza</B></FONT></FONT>") + "\n";
        text += Html.fromHtml("<FONT face=\"Arial, sans-serif\"><FONT size=1><B>por danos provocados por terceiros no sistema de informação do destinatário.</B></FONT></FONT>") + "\n";
        // The English lines carry a grey color attribute, which is lost with the other styling
        // once converted to text.
        text += Html.fromHtml("<FONT color=#808080><FONT face=\"Arial, sans-serif\"><FONT size=1><B>If you have received this e-mail transmission by mistake, please return it to sender and delete it, do not use, disclose or keep</B></FONT></FONT></FONT>") + "\n";
        text += Html.fromHtml("<FONT color=#808080><FONT face=\"Arial, sans-serif\"><FONT size=1><B>its contents. The message or attachments, if any, may be confidential or subject to professional confidentiality, personal data</B></FONT></FONT></FONT>") + "\n";
        text += Html.fromHtml("<FONT color=#808080><FONT face=\"Arial, sans-serif\"><FONT size=1><B>protection, copyright or other legal disclosure restrictions, and, therefore, access by anyone else is subject to the sender's</B></FONT></FONT></FONT>") + "\n";
        text += Html.fromHtml("<FONT color=#808080><FONT face=\"Arial, sans-serif\"><FONT size=1><B>authorization. A virus checker sweeps outgoing e-mail. Therefore the sender does not accept any responsibility or liability</B></FONT></FONT></FONT>") + "\n";
        text += Html.fromHtml("<FONT color=#808080><FONT face=\"Arial, sans-serif\"><FONT size=1><B>whatsoever for any adverse effects on your systems or data arising from intercepted, corrupted or virus-infected e-mail.</B></FONT></FONT></FONT></PRE>");
        return text;
    }
}
