/*
 * Authenticates a point-of-sale operator and prepares the session before handing over to Menu.
 * onCreate copies display, number-format and printing settings from the "mysettings" preferences
 * into MyApplication and static DadosApp fields, opens the database connection, requests runtime
 * permissions and fills the user spinner through permissoesAceites, getConnection and
 * carregaUsers. Pressing OK runs verificaPassword, which compares the typed text with the password
 * cached in user_array and then calls abreMain. abreMain loads the user row and more settings,
 * forces a two-step password change on first login, and resolves a till through verificaCaixa,
 * carregaCaixa and the per-till table checks before starting Menu. onActivityResult routes
 * folder-picker results to exportDB or exportaBD, which copy both database files and prune older
 * copies.
 */
package pt.bridalin.pos.Main;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.hardware.usb.UsbDevice;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.documentfile.provider.DocumentFile;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import pt.bridalin.pos.CriaBD.SQLite.Class.Clientes;
import pt.bridalin.pos.CriaBD.SQLite.Class.Ddvenda;
import pt.bridalin.pos.CriaBD.SQLite.Class.Dvenda;
import pt.bridalin.pos.CriaBD.SQLite.Class.Empresa;
import pt.bridalin.pos.CriaBD.SQLite.Class.Utilizador;
import pt.bridalin.pos.CriaBD.SQLite.DatabaseHelper;
import pt.bridalin.pos.CriaBD.SQLite.DatabaseHelperGeral;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.CaixasTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.CaixasUtilizadorTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ClientesTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.DdvendaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.DvendaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.EmpresasTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.FechoCaixaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.MovCaixaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.UtilizadoresTabela;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.Main.Adapters.SelectCaixasAdapter;
import pt.bridalin.pos.Main.Classes.UtilizadoresClass;
import pt.bridalin.pos.Main.Configuracoes.Tecnico;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;
import pt.bridalin.pos.Utilitarios.SOAP.AT.Series.Class.RegistaSerie;
import pt.bridalin.pos.Utilitarios.SOAP.AT.Series.Class.XMLClasse;
import pt.bridalin.pos.Utilitarios.SOAP.AT.Series.PedidoSeries;
import pt.bridalin.pos.Utilitarios.VisorCliente.VisorClienteFunc;

public class Login extends Activity {
    /**
     * Runtime permissions requested in onCreate. The order matters: onRequestPermissionsResult
     * reads grantResults by fixed index 0 to 15 in exactly this order, so inserting, removing or
     * reordering an entry shifts every flag it computes. On TIRAMISU and later, onCreate replaces
     * this array with the same list plus READ_MEDIA_IMAGES appended at index 16, which keeps
     * indices 0 to 15 unchanged.
     */
    String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.BLUETOOTH,
            Manifest.permission.CAMERA,
            Manifest.permission.GET_ACCOUNTS,
            Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.MANAGE_DOCUMENTS,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_SETTINGS,
            Manifest.permission.BLUETOOTH_ADMIN,
            Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.GET_TASKS,
            Manifest.permission.VIBRATE,
    };
    /**
     * Request code passed to requestPermissions on every API level; onRequestPermissionsResult
     * ignores results carrying any other code.
     */
    private static final int PERMISSION_ALL = 100;
    private static final int PERMISSION_ALL_12 = 101;
    /**
     * Request codes matched in onActivityResult: REQUEST_CODE_COPIA_BD passes the returned tree
     * Uri to exportaBD, BD reads the PATH and EXPORTA extras for exportDB, and CHOOSE_DIR stores
     * the chosen tree Uri under CAMINHO_BD.
     */
    private final int REQUEST_CODE_COPIA_BD = 42;
    private final int BD = 43;
    private final int CHOOSE_DIR = 44;
    /**
     * Set in onCreate from the package versionName and handed to DadosApp.GetVersionCode; onResume
     * reads the version into a local variable of the same name instead.
     */
    static String currentVersion;
    EditText txt_password;
    Spinner sp_user;
    /**
     * Built by carregaUsers in the same order as the spinner entries, so
     * sp_user.getSelectedItemPosition() indexes it directly. When no users load it is never
     * assigned, and verificaPassword returns early on null.
     */
    ArrayList<UtilizadoresClass> user_array;
    UtilizadoresTabela utilizadoresTabela;
    /**
     * Till code kept as a string. It is set by verificaCaixa when a non-administrator has exactly
     * one till, or by a pick from the till list, and it is later parsed with Integer.parseInt, so
     * it must hold digits whenever it is non-null.
     */
    String selectedCodCaixa;
    /**
     * Sent to Menu as the "abreCaixas" extra on the paths that start Menu without showing a till
     * list.
     */
    private boolean abrecaixas;
    private final boolean mudaPassword = false;
    String selectedCaixa = "";
    /**
     * Failure flag for exportaBD: its catch block sets it, and the finally block shows the success
     * dialog and prunes old copies only while it is still false.
     */
    boolean erro = false;
    CaixasUtilizadorTabela caixasUtilizadorTabela;
    CaixasTabela caixasTabela;
    /**
     * Parallel lists rebuilt by verificaCaixa. Index i of alNomeCaixa and index i of alCodCaixa
     * describe the same till, so a position clicked in the list built from the names selects the
     * matching code.
     */
    ArrayList<String> alNomeCaixa;
    ArrayList<Integer> alCodCaixa;
    /**
     * Application-wide holder for the database connection, the logged-in user, the current till
     * and the settings that later screens read.
     */
    MyApplication myApplication;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Settings copied into the application object on every start. When a key is missing the
        // defaults apply: a printer timeout of 5 and false for each print and API flag.
        myApplication = (MyApplication) getApplication();
        myApplication.setTimeoutImpressora(getSharedPreferences("mysettings", Context.MODE_PRIVATE).getInt("TIMEOUT_IMPRESSORA", 5));
        myApplication.setImprime_qr_partes(getSharedPreferences("mysettings", Context.MODE_PRIVATE).getBoolean(DadosApp.IMPRIME_QR_PARTES, false));
        myApplication.setImprime_Pedidos(getSharedPreferences("mysettings", Context.MODE_PRIVATE).getBoolean("IMPRIME_PEDIDOS", false));
        myApplication.setImprime_pedido_individual(getSharedPreferences("mysettings", Context.MODE_PRIVATE).getBoolean("IMPRIME_PEDIDO_INDIVIDUAL", false));
        myApplication.setApi_premier(getSharedPreferences("mysettings", Context.MODE_PRIVATE).getBoolean("API_PREMIER", false));

        // Stays 0 if the package lookup fails. It is compared with the stored VERSAO value further
        // down.
        int versionCode = 0;

        try {
            versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        ((Button) findViewById(R.id.btn_tecnico)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the technician configuration screen. It needs no login, so it stays
                // reachable even when the database or the user list failed to load.
                startActivity(new Intent(Login.this, Tecnico.class));
            }
        });

        ((Button) findViewById(R.id.btn_notas_update)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Login.this, ChangeLogActivity.class));
            }
        });

        try {

            // View lookup, format setup, database opening and permission requests all run inside
            // one try block. Any exception skips the remaining setup and lands in the generic
            // error dialog at the end, leaving the screen open with only the steps that finished
            // before the failure.
            sp_user = (Spinner) findViewById(R.id.userspinner);

            Button btn_ok_button;
            Button myButton = (Button) findViewById(R.id.cancel_button);
            btn_ok_button = (Button) findViewById(R.id.ok_button);

            txt_password = (EditText) findViewById(R.id.password);

            SharedPreferences interruptorSet = getSharedPreferences("mysettings", Context.MODE_PRIVATE);

            // TAM_TEXTO defaults to 14. Text sizes are applied, and the DadosApp price formats
            // rebuilt, only when the stored value is positive, so a stored 0 leaves both the
            // default view sizes and whatever formats DadosApp already holds. The password field
            // gets 4 points more than the buttons.
            if (interruptorSet.getInt("TAM_TEXTO", 14) > 0) {
                myButton.setTextSize(interruptorSet.getInt("TAM_TEXTO", 14));
                btn_ok_button.setTextSize(interruptorSet.getInt("TAM_TEXTO", 14));
                txt_password.setTextSize(interruptorSet.getInt("TAM_TEXTO", 14) + 4);
                int decimais = interruptorSet.getInt("DECIMAIS", 2);
                // Builds the decimal pattern from DECIMAIS: 2 gives "#,##0.00", 3 gives
                // "#,##0.000", and 0 gives "#,##0" with no decimal point at all.
                String pattern = decimais > 0 ? "#,##0." : "#,##0";
                for (int i = 0; i < decimais; i++) {
                    pattern += "0";
                }
                // formatoPrecoSAFT keeps the bare pattern with default locale symbols.
                // formatoPreco appends the euro sign and forces '.' as the decimal separator, so
                // 1234.5 with two decimals prints its fraction as ".50" followed by €, while the
                // grouping separator still comes from the default locale.
                DadosApp.formatoPrecoSAFT = new DecimalFormat(pattern);
                pattern += "€";
                DadosApp.formatoPreco = new DecimalFormat(pattern);
                DadosApp.NR_CASAS_DECIMAIS = decimais;
                DecimalFormatSymbols symbols = new DecimalFormatSymbols();
                symbols.setDecimalSeparator('.');
                DadosApp.formatoPreco.setDecimalFormatSymbols(symbols);
            }
            // A4 reports only when TIPO_REPORT is exactly 1; 0, a missing key or any other value
            // means the other report type.
            DadosApp.REPORT_A4 = interruptorSet.getInt("TIPO_REPORT", 0) == 1;

            myButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    fechaApp(view);
                }
            });

            btn_ok_button.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Refuses to check the password while the application has no database
                    // connection, because abreMain and the till lookups all query it.
                    if (myApplication.getDb() == null) {
                        new SweetAlertDialog(Login.this, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Erro")
                                .setContentText("Sem Ligação à BD")
                                .setConfirmText("Ok")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismissWithAnimation();
                                    }
                                }).show();
                    } else {
                        verificaPassword(view);
                    }
                }
            });

            // Depending on DadosApp.verifyInstallerId, one of two DadosApp tasks is started with
            // execute(). onCreate does not wait for either one, so login setup carries on while it
            // runs.
            if (!DadosApp.verifyInstallerId(this)) {
                DadosApp.VerificaAtualizacao finalUpdate = new DadosApp.VerificaAtualizacao(this, false);
                finalUpdate.execute();
            } else {
                try {
                    currentVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                    new DadosApp.GetVersionCode(new AlertDialog.Builder(this), this, currentVersion).execute();
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }

            // The main connection is stored in the application and its path is shown in a toast.
            // The company record with code "001" is read from the general database only when the
            // application does not already hold one.
            DatabaseHelperGeral db = new DatabaseHelperGeral(this);
            myApplication.setDb(new DatabaseHelper(this, null).getConnection());
            Toast.makeText(this, myApplication.getDb().getPath() + " ", Toast.LENGTH_LONG).show();
            if (myApplication.getEmpresas() == null) {
                db = new DatabaseHelperGeral(this);
                myApplication.setEmpresas(new EmpresasTabela(db.getReadableDatabase()).getEmpresa("001"));
            }

            // requestPermissions returns at once and reports through onRequestPermissionsResult,
            // so permissoesAceites below runs immediately, whether or not the user has answered or
            // granted anything.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                PERMISSIONS = new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.BLUETOOTH,
                        Manifest.permission.CAMERA,
                        Manifest.permission.GET_ACCOUNTS,
                        Manifest.permission.INTERNET,
                        Manifest.permission.ACCESS_NETWORK_STATE,
                        Manifest.permission.ACCESS_WIFI_STATE,
                        Manifest.permission.MANAGE_DOCUMENTS,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.WRITE_SETTINGS,
                        Manifest.permission.BLUETOOTH_ADMIN,
                        Manifest.permission.BLUETOOTH_CONNECT,
                        Manifest.permission.BLUETOOTH_SCAN,
                        Manifest.permission.GET_TASKS,
                        Manifest.permission.VIBRATE,
                        Manifest.permission.READ_MEDIA_IMAGES,
                };
                if (!hasPermissions()) {
                    ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_ALL);
                }
            } else if (!hasPermissions()) {
                ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_ALL);
            }
            // Creates the table helpers and loads the user spinner. It must run after the
            // connection is set on myApplication, because getConnection reads it.
            permissoesAceites();

            SharedPreferences interruptorSet2 = getSharedPreferences("mysettings", Context.MODE_PRIVATE);

            // The default of versionCode - 1 makes a missing VERSAO key count as older, so the
            // change log opens. If the version lookup failed, versionCode is 0 and the default -1
            // is still lower. Nothing in this class writes VERSAO.
            if (interruptorSet2.getInt("VERSAO", versionCode - 1) < versionCode) {
                startActivity(new Intent(this, ChangeLogActivity.class));
            }

            // On Android R and later, every start sets GESTOR back to false and clears
            // CAMINHO_SAFT.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                SharedPreferences.Editor shared = getSharedPreferences("mysettings", Context.MODE_PRIVATE).edit();
                shared.putBoolean("GESTOR", false).apply();
                shared.putString("CAMINHO_SAFT", "").apply();
            }

            // IMPRIME_LOGO is written, as true, only when the key is absent and the company has a
            // non-empty logo. Without a logo the key stays absent and the check repeats on the
            // next launch; once written, this code never changes it.
            if (!getSharedPreferences("mysettings", this.MODE_PRIVATE).contains("IMPRIME_LOGO")) {
                Empresa empresa = DadosApp.getEmpresa(myApplication);
                if (empresa != null && empresa.getLogo() != null && !empresa.getLogo().isEmpty()) {
                    getSharedPreferences("mysettings", this.MODE_PRIVATE).edit().putBoolean("IMPRIME_LOGO", true).apply();
                }
            }
        } catch (Exception e) {
            // Logs the stack trace and shows the exception message; the activity stays open with
            // whatever setup had finished.
            Log.v("Erro", "" + Arrays.toString(e.getStackTrace()));
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Ocorreu um erro");
            builder.setMessage(e.getMessage());
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                }
            });

            AlertDialog dialogT = builder.create();
            dialogT.show();
        }

        // A relaunch can carry crash=true together with a stacktrace extra; the trace is shown in
        // a dialog that only its Ok button closes. A crash flag is expected to come with a
        // stacktrace string.
        if (getIntent().getBooleanExtra("crash", false)) {
            if (!getIntent().getStringExtra("stacktrace").isEmpty()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setIcon(R.drawable.error_center_x);
                builder.setTitle("Erro");
                builder.setMessage("Erro:\n" + getIntent().getStringExtra("stacktrace"));
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        arg0.dismiss();
                    }
                });
                builder.setCancelable(false);
                AlertDialog alerta = builder.create();
                alerta.show();
            }
        }

        // Maintenance action that links credit notes to the invoices named in their line
        // descriptions, clearing paid amounts and sync flags so the edited documents are treated
        // as unsynced.
        Button button = (Button) findViewById(R.id.button3);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Liga as notas de crédito às faturas de origem indicadas na descrição das linhas
                List<Dvenda> faturas = new ArrayList<>();
                List<Dvenda> notasCredito = new ArrayList<>();
                try {
                    // A ParseException from loading the documents is rethrown unchecked, so it
                    // ends the click handler with a crash rather than partial work.
                    faturas = new DvendaTabela(myApplication.getDb()).getFaturasFixNC();
                } catch (ParseException e) {
                    throw new RuntimeException(e);
                }
                // Keeps documents of type "NC" whose series is not 2023; the same faturas list is
                // searched below for the matching "FAC" documents.
                for(Dvenda f: faturas) {
                    if(f.getTipo().equals("NC"))
                        if(f.getSerie() != 2023)
                            notasCredito.add(f);
                }
                // For each credit note, pago is reset to 0 and synced cleared before any line is
                // parsed.
                for(Dvenda d: notasCredito) {
                    d.setPago(0.0);
                    d.setSynced(false);
                    List<Ddvenda> lista = new ArrayList<>();
                    int serie = -1;
                    Dvenda faturaAntiga = null;
                    int nrdoc = -1;
                    // Lines with no ref are parsed for the origin invoice. " Nº" is removed, the
                    // text is split on spaces, and the fourth token is read as "series/number".
                    // For example, "Ref. a fatura Nº 5/120" becomes "Ref. a fatura 5/120", giving
                    // tokens Ref., a, fatura, 5/120, so serie 5 and nrdoc 120. A non-numeric token
                    // throws NumberFormatException.
                    for(Ddvenda x: d.getdDvendaLista()) {
                        if (x.getRef() == null || x.getRef().isEmpty()) {
                            x.setDescri(x.getDescri().replace(" Nº", ""));
                            String[] descri = x.getDescri().split(" ");
                            if (descri.length > 3) {
                                String numero = descri[3];
                                String[] numeroFatura = numero.split("/");
                                serie = Integer.valueOf(numeroFatura[0]);
                                nrdoc = Integer.valueOf(numeroFatura[1]);
                                // Each FAC with the same series and number has pago reset and
                                // synced cleared; if several match, faturaAntiga ends up as the
                                // last one.
                                for (Dvenda f : faturas) {
                                    if (f.getTipo().equals("FAC")) {
                                        if (f.getSerie() == serie && f.getNrdoc() == nrdoc) {
                                            f.setPago(0.0);
                                            f.setSynced(false);
                                            faturaAntiga = f;
                                        }
                                    }
                                }
                            }
                        }
                        // Every line, including those that kept a ref, is stamped with the series
                        // and number found so far. Values carry over from earlier lines, and lines
                        // before the first parsed description get -1.
                        x.setTipoo("FAC");
                        x.setSerieo(serie);
                        x.setNrdoco(nrdoc);
                        x.setSynced(false);
                        lista.add(x);
                    }
                    // Changes are written only when some line gave a series and number of 0 or
                    // more. The credit note, the invoice matched last and all of its lines are
                    // then saved.
                    if(serie >= 0 && nrdoc >= 0) {
                        new DvendaTabela(myApplication.getDb()).atualizaDvenda(d);
                        new DvendaTabela(myApplication.getDb()).atualizaDvenda(faturaAntiga);
                        new DdvendaTabela(myApplication.getDb()).atualizaDdvenda(lista);
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When VISOR_CLIENTE is on, each resume resets the customer display and writes two lines:
        // a fixed title, then "V" followed by the versionName. If the version lookup fails, only
        // "V" appears after the padding.
        if(getSharedPreferences("mysettings", MODE_PRIVATE).getBoolean("VISOR_CLIENTE", false)) {
            String currentVersion = "";
            try {
                currentVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            VisorClienteFunc visorCliente = new VisorClienteFunc(this);
            visorCliente.resetVisor();
            visorCliente.cursorStart();
            visorCliente.sendData("    PixAutovenda", true, false);
            visorCliente.cursorDown();
            visorCliente.cursorStartLine();
            visorCliente.sendData("       V" + currentVersion, true, false);
        }
    }

    /**
     * Builds the user, user-till and till table helpers on the connection held by myApplication at
     * call time. carregaUsers, abreMain and verificaCaixa use these fields, so this must run
     * first.
     */
    public void getConnection() {

        utilizadoresTabela = new UtilizadoresTabela(myApplication.getDb());
        caixasUtilizadorTabela = new CaixasUtilizadorTabela(myApplication.getDb());
        caixasTabela = new CaixasTabela(myApplication.getDb());
    }

    /**
     * Called from onCreate straight after the permission request, without waiting for the
     * permission result.
     */
    private void permissoesAceites() {
        getConnection();
        carregaUsers();
    }

    /**
     * Checks each permission with ContextCompat.checkSelfPermission. Checks that the platform
     * limits to certain API levels start at 0, the value of PERMISSION_GRANTED, so they pass
     * whenever they are skipped: READ_MEDIA_IMAGES below TIRAMISU, and the four checks guarded by
     * SDK_INT > M on API 23 and earlier (the test is strictly greater).
     */
    public boolean hasPermissions() {
        int res, res3, res4, res5, res6, res7, res8, res9, res10 = 0, res11 = 0, res12, res13, res14 = 0,
                res15 = 0, res16, res17, res18;
        res = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        res3 = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
        res4 = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.BLUETOOTH);
        res5 = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA);
        res6 = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.GET_ACCOUNTS);
        res7 = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.INTERNET);
        res8 = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_NETWORK_STATE);
        res9 = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_WIFI_STATE);
        res12 = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_PHONE_STATE);
        res13 = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.BLUETOOTH_ADMIN);
        res16 = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.GET_TASKS);
        res17 = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.VIBRATE);
        res18 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_MEDIA_IMAGES) : 0;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            res10 = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.MANAGE_DOCUMENTS);
            res11 = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_SETTINGS);
            res14 = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.BLUETOOTH_CONNECT);
            res15 = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.BLUETOOTH_SCAN);
        }
        // True only when every result equals PERMISSION_GRANTED; a single denial makes onCreate
        // issue the full request again.
        return (res == PackageManager.PERMISSION_GRANTED && res3 == PackageManager.PERMISSION_GRANTED && res4 == PackageManager.PERMISSION_GRANTED
                && res5 == PackageManager.PERMISSION_GRANTED && res6 == PackageManager.PERMISSION_GRANTED && res7 == PackageManager.PERMISSION_GRANTED && res8 == PackageManager.PERMISSION_GRANTED && res9 == PackageManager.PERMISSION_GRANTED
                && res10 == PackageManager.PERMISSION_GRANTED && res12 == PackageManager.PERMISSION_GRANTED && res11 == PackageManager.PERMISSION_GRANTED && res13 == PackageManager.PERMISSION_GRANTED &&
                res14 == PackageManager.PERMISSION_GRANTED && res15 == PackageManager.PERMISSION_GRANTED && res16 == PackageManager.PERMISSION_GRANTED && res17 == PackageManager.PERMISSION_GRANTED && res18 == PackageManager.PERMISSION_GRANTED);
    }


    /**
     * Reads grantResults by position in PERMISSIONS order, so it expects the full array that
     * onCreate sent. An empty array, as when the request is cancelled, is skipped by the length
     * check.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_ALL) {
            boolean write = false, read = false, bluetooth = false, camera = false, getAcCounts = false, internet = false,
                    networkState = false, wifiState = false, manageDocuments = false, readPhoneState = false,
                    writeSettings = false, bluetoothAdmin = false, get_tasks = false, vibrate = false, bluetoothConnect = false, bluetoothScan = false;

            if (grantResults.length > 0) {
                write = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                read = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                bluetooth = grantResults[2] == PackageManager.PERMISSION_GRANTED;
                camera = grantResults[3] == PackageManager.PERMISSION_GRANTED;
                getAcCounts = grantResults[4] == PackageManager.PERMISSION_GRANTED;
                internet = grantResults[5] == PackageManager.PERMISSION_GRANTED;
                networkState = grantResults[6] == PackageManager.PERMISSION_GRANTED;
                wifiState = grantResults[7] == PackageManager.PERMISSION_GRANTED;
                manageDocuments = grantResults[8] == PackageManager.PERMISSION_GRANTED;
                readPhoneState = grantResults[9] == PackageManager.PERMISSION_GRANTED;
                writeSettings = grantResults[10] == PackageManager.PERMISSION_GRANTED;
                bluetoothAdmin = grantResults[11] == PackageManager.PERMISSION_GRANTED;
                bluetoothConnect = grantResults[12] == PackageManager.PERMISSION_GRANTED;
                bluetoothScan = grantResults[13] == PackageManager.PERMISSION_GRANTED;
                get_tasks = grantResults[14] == PackageManager.PERMISSION_GRANTED;
                vibrate = grantResults[15] == PackageManager.PERMISSION_GRANTED;
                // Index 16 exists only on TIRAMISU and later, where PERMISSIONS carries the extra
                // entry; the decision below uses the first 16 flags.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                    boolean read_images = grantResults[16] == PackageManager.PERMISSION_GRANTED;
                }
                // If any of the 16 listed permissions was refused, and on Marshmallow and later
                // the app cannot yet write system settings, the system screen for granting
                // WRITE_SETTINGS to this package is opened. Other denials get no further response
                // here.
                if (write == false || read == false || bluetooth == false || camera == false || getAcCounts == false
                        || internet == false || networkState == false || wifiState == false || manageDocuments == false
                        || readPhoneState == false || writeSettings == false || bluetoothAdmin == false
                        || bluetoothConnect == false || bluetoothScan == false || get_tasks == false || vibrate == false) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (!Settings.System.canWrite(this)) {
                            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                            intent.setData(Uri.parse("package:" + getPackageName()));
                            startActivity(intent);
                        }
                    }
                }
            }
        }
    }

    /**
     * Asks for confirmation before quitting. "Sim" closes the dialog and ends the whole process
     * with System.exit(0), not just this activity; "Não" only closes the dialog.
     */
    public void fechaApp(View v) {
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(getString(R.string.exitAsk))
                .setContentText("")
                .setConfirmText("Sim")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.cancel();
                        System.exit(0);
                    }
                })
                .setCancelText("Não")
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.cancel();
                    }
                })
                .show();
    }

    /**
     * Runs after a correct password. It loads the selected user's row by username, applies the
     * session settings, then either forces a password change on first login or goes to till
     * selection.
     */
    public void abreMain() {

        Utilizador utilizador = null;
        Cursor dados = utilizadoresTabela.getUtilizador(sp_user.getSelectedItem().toString());

        // Column 0 is the id, 1 the username and 2 the password, read by position. The other flags
        // are read by name, and a stored 1 means true. If no row matches, the application user is
        // left as it was.
        if (dados.getCount() != 0) {
            dados.moveToNext();
            utilizador = new Utilizador(dados.getInt(0),
                    dados.getInt(dados.getColumnIndexOrThrow("status")),
                    dados.getString(1),
                    dados.getString(2),
                    dados.getInt(dados.getColumnIndexOrThrow("acesso_configuracoes")) == 1,
                    dados.getInt(dados.getColumnIndexOrThrow("acesso_vendas")) == 1,
                    dados.getInt(dados.getColumnIndexOrThrow("acesso_fecho_caixa")) == 1,
                    dados.getInt(dados.getColumnIndexOrThrow("acesso_relatorios")) == 1,
                    dados.getInt(dados.getColumnIndexOrThrow("permite_abrir_gaveta")) == 1,
                    dados.getInt(dados.getColumnIndexOrThrow("elimina_linhas_vendas")) == 1,
                    dados.getInt(dados.getColumnIndexOrThrow("emite_consultas_vendas")) == 1,
                    dados.getInt(dados.getColumnIndexOrThrow("permite_anular_documentos")) == 1,
                    dados.getInt(dados.getColumnIndexOrThrow("permite_estornar_documentos")) == 1,
                    dados.getInt(dados.getColumnIndexOrThrow("permite_emitir_recibos")) == 1,
                    dados.getInt(dados.getColumnIndexOrThrow("permite_editar_recibos")) == 1,
                    dados.getInt(dados.getColumnIndexOrThrow("permite_acesso_documentos_utilizadores")) == 1,
                    dados.getInt(dados.getColumnIndexOrThrow("first_login")) == 1,
                    false,
                    null
                    );
            myApplication.setUtilizador(utilizador);
        }

        if (dados != null) {
            dados.close();
        }

        // TIMEOUT and ANO_SYNC are stored as strings and parsed here, so a non-numeric stored
        // value throws NumberFormatException; their defaults are "15000" and "1998". The copy
        // counts that follow default to 2, except the simplified invoice and receipts, which
        // default to 1.
        myApplication.setTimeout(Integer.valueOf(getSharedPreferences("mysettings", Context.MODE_PRIVATE).getString("TIMEOUT", "15000")));
        myApplication.setAno_sync(Integer.valueOf(getSharedPreferences("mysettings", Context.MODE_PRIVATE).getString("ANO_SYNC", "1998")));
        myApplication.setNrvias_fatura(getSharedPreferences("mysettings", Context.MODE_PRIVATE).getInt("NRVIA_FATURA", 2));
        myApplication.setNrvias_fatura_simpl(getSharedPreferences("mysettings", Context.MODE_PRIVATE).getInt("NRVIA_FATURA_SIMPL", 1));
        myApplication.setNrvias_guia_transporte(getSharedPreferences("mysettings", Context.MODE_PRIVATE).getInt("NRVIA_GUIA_TRANSPORTE", 2));
        myApplication.setNrvias_guia_remessa(getSharedPreferences("mysettings", Context.MODE_PRIVATE).getInt("NRVIA_GUIA_REMESSA", 2));
        myApplication.setNrvias_encomenda(getSharedPreferences("mysettings", Context.MODE_PRIVATE).getInt("NRVIA_ENCOMENDA", 2));
        myApplication.setNrvias_nota_credito(getSharedPreferences("mysettings", Context.MODE_PRIVATE).getInt("NRVIA_NOTA_CREDITO", 2));
        myApplication.setNrvias_nota_debito(getSharedPreferences("mysettings", Context.MODE_PRIVATE).getInt("NRVIA_NOTA_DEBITO", 2));
        myApplication.setNrvias_guia_devolucao(getSharedPreferences("mysettings", Context.MODE_PRIVATE).getInt("NRVIA_GUIA_DEVOLUCAO", 2));
        myApplication.setNrvias_fatura_pro_forma(getSharedPreferences("mysettings", Context.MODE_PRIVATE).getInt("NRVIA_FATURA_PRO_FORMA", 2));
        myApplication.setNrvias_folha_obra(getSharedPreferences("mysettings", Context.MODE_PRIVATE).getInt("NRVIA_FOLHA_OBRA", 2));
        myApplication.setNrvias_guia_consignacao(getSharedPreferences("mysettings", Context.MODE_PRIVATE).getInt("NRVIA_GUIA_CONSIGNACAO", 2));
        myApplication.setNrvias_orcamento(getSharedPreferences("mysettings", Context.MODE_PRIVATE).getInt("NRVIA_ORCAMENTO", 2));
        myApplication.setNrvias_fatura_recibo(getSharedPreferences("mysettings", Context.MODE_PRIVATE).getInt("NRVIA_FATURA_RECIBO", 2));
        myApplication.setNrvias_recibos(getSharedPreferences("mysettings", Context.MODE_PRIVATE).getInt("NRVIAS_RECIBOS", 1));
        myApplication.setConsumidor_final_1_via(getSharedPreferences("mysettings", Context.MODE_PRIVATE).getBoolean("CONSUMIDOR_FINAL_1VIA", false));
        // Per-document-type flags: the IVA_ keys default to true and the PERGUNTA_ keys default to
        // false, each applied to the matching setter when the key is missing.
        myApplication.setIva_ft(getSharedPreferences("mysettings", Context.MODE_PRIVATE).getBoolean("IVA_FT", true));
        myApplication.setIva_fs(getSharedPreferences("mysettings", Context.MODE_PRIVATE).getBoolean("IVA_FS", true));
        myApplication.setIva_fr(getSharedPreferences("mysettings", Context.MODE_PRIVATE).getBoolean("IVA_FR", true));
        myApplication.setIva_gt(getSharedPreferences("mysettings", Context.MODE_PRIVATE).getBoolean("IVA_GT", true));
        myApplication.setIva_gr(getSharedPreferences("mysettings", Context.MODE_PRIVATE).getBoolean("IVA_GR", true));
        myApplication.setIva_enc(getSharedPreferences("mysettings", Context.MODE_PRIVATE).getBoolean("IVA_ENC", true));
        myApplication.setIva_nc(getSharedPreferences("mysettings", Context.MODE_PRIVATE).getBoolean("IVA_NC", true));
        myApplication.setIva_nd(getSharedPreferences("mysettings", Context.MODE_PRIVATE).getBoolean("IVA_ND", true));
        myApplication.setIva_gd(getSharedPreferences("mysettings", Context.MODE_PRIVATE).getBoolean("IVA_GD", true));
        myApplication.setIva_orc(getSharedPreferences("mysettings", Context.MODE_PRIVATE).getBoolean("IVA_ORC", true));
        myApplication.setPergunta_ft(getSharedPreferences("mysettings", Context.MODE_PRIVATE).getBoolean("PERGUNTA_FT", false));
        myApplication.setPergunta_fs(getSharedPreferences("mysettings", Context.MODE_PRIVATE).getBoolean("PERGUNTA_FS", false));
        myApplication.setPergunta_fr(getSharedPreferences("mysettings", Context.MODE_PRIVATE).getBoolean("PERGUNTA_FR", false));
        myApplication.setPergunta_gt(getSharedPreferences("mysettings", Context.MODE_PRIVATE).getBoolean("PERGUNTA_GT", false));
        myApplication.setPergunta_gr(getSharedPreferences("mysettings", Context.MODE_PRIVATE).getBoolean("PERGUNTA_GR", false));
        myApplication.setPergunta_enc(getSharedPreferences("mysettings", Context.MODE_PRIVATE).getBoolean("PERGUNTA_ENC", false));
        myApplication.setPergunta_nc(getSharedPreferences("mysettings", Context.MODE_PRIVATE).getBoolean("PERGUNTA_NC", false));
        myApplication.setPergunta_nd(getSharedPreferences("mysettings", Context.MODE_PRIVATE).getBoolean("PERGUNTA_ND", false));
        myApplication.setPergunta_gd(getSharedPreferences("mysettings", Context.MODE_PRIVATE).getBoolean("PERGUNTA_GD", false));
        myApplication.setPergunta_orc(getSharedPreferences("mysettings", Context.MODE_PRIVATE).getBoolean("PERGUNTA_ORC", false));
        myApplication.setPergunta_ga(getSharedPreferences("mysettings", Context.MODE_PRIVATE).getBoolean("PERGUNTA_GA", false));

        // The first-login flag comes from the list cached by carregaUsers, not from the row just
        // read. When it is set, a two-step dialog asks for a new password and then its
        // confirmation before any till is chosen.
        if (user_array.get(sp_user.getSelectedItemPosition()).isFirst_login()) {
            LayoutInflater inflater = LayoutInflater.from(this);
            View dialogView = inflater.inflate(R.layout.activity_mudar_password, null);
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

            dialogBuilder.setView(dialogView);
            dialogBuilder.setCancelable(true);

            EditText txtPW = dialogView.findViewById(R.id.txtPassword);
            txtPW.setHint(R.string.prompt_password);
            // New passwords are capped at 6 characters by the input filter; a shorter password is
            // accepted.
            txtPW.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
            SharedPreferences interruptorSet = getSharedPreferences("mysettings", Context.MODE_PRIVATE);
            // The default here is 0, so the larger text size applies only when TAM_TEXTO has been
            // stored with a positive value.
            if (interruptorSet.getInt("TAM_TEXTO", 0) > 0) {
                txtPW.setTextSize(interruptorSet.getInt("TAM_TEXTO", 14) + 4);
            }

            dialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });

            dialogBuilder.setPositiveButton(R.string.next, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    String password = String.valueOf(txtPW.getText());
                    // An empty entry shows an error. The AlertDialog button has already closed the
                    // dialog, so the user must press OK again to restart the change.
                    if (password.length() < 1) {
                        new SweetAlertDialog(Login.this, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText(getString(R.string.error_invalid_password))
                                .setContentText("")
                                .setConfirmText("Ok")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.cancel();
                                    }
                                })
                                .show();
                    } else {
                        // A second dialog with the same layout asks for the confirmation; the
                        // first entry stays in the captured password variable.
                        LayoutInflater inflater = LayoutInflater.from(Login.this);
                        final View dialogView = inflater.inflate(R.layout.activity_mudar_password, null);
                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(Login.this);

                        dialogBuilder.setView(dialogView);
                        dialogBuilder.setCancelable(true);

                        dialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });

                        final EditText txtPW = dialogView.findViewById(R.id.txtPassword);
                        txtPW.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
                        SharedPreferences interruptorSet = getSharedPreferences("mysettings", Context.MODE_PRIVATE);
                        if (interruptorSet.getInt("TAM_TEXTO", 0) > 0) {
                            txtPW.setTextSize(interruptorSet.getInt("TAM_TEXTO", 14) + 4);
                        }
                        txtPW.setHint(R.string.confirm_password);
                        dialogBuilder.setPositiveButton(R.string.next, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                String confirmacao = String.valueOf(txtPW.getText());

                                // A confirmation equal to the literal "000000" is rejected before
                                // it is compared, so the new password can never be that value.
                                if (confirmacao.equals("000000")) {
                                    new SweetAlertDialog(Login.this, SweetAlertDialog.ERROR_TYPE)
                                            .setTitleText("Erro")
                                            .setContentText("Password não pode\nser igual")
                                            .setConfirmText("Ok")
                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                public void onClick(SweetAlertDialog sDialog) {
                                                    sDialog.dismissWithAnimation();
                                                }
                                            }).show();
                                } else {
                                    // On a match the row is read again and a Utilizador is built
                                    // with the new password. The first-login argument is passed as
                                    // the column equal to 0, so a stored 1 yields false for the
                                    // in-memory user.
                                    if (confirmacao.equals(password)) {
                                        Cursor dados = utilizadoresTabela.getUtilizador(sp_user.getSelectedItem().toString());
                                        dados.moveToNext();
                                        Utilizador utilizador = new Utilizador(dados.getInt(0),
                                                dados.getInt(dados.getColumnIndexOrThrow("status")),
                                                dados.getString(1),
                                                password,
                                                dados.getInt(dados.getColumnIndexOrThrow("acesso_configuracoes")) == 1,
                                                dados.getInt(dados.getColumnIndexOrThrow("acesso_vendas")) == 1,
                                                dados.getInt(dados.getColumnIndexOrThrow("acesso_fecho_caixa")) == 1,
                                                dados.getInt(dados.getColumnIndexOrThrow("acesso_relatorios")) == 1,
                                                dados.getInt(dados.getColumnIndexOrThrow("permite_abrir_gaveta")) == 1,
                                                dados.getInt(dados.getColumnIndexOrThrow("elimina_linhas_vendas")) == 1,
                                                dados.getInt(dados.getColumnIndexOrThrow("emite_consultas_vendas")) == 1,
                                                dados.getInt(dados.getColumnIndexOrThrow("permite_anular_documentos")) == 1,
                                                dados.getInt(dados.getColumnIndexOrThrow("permite_estornar_documentos")) == 1,
                                                dados.getInt(dados.getColumnIndexOrThrow("permite_emitir_recibos")) == 1,
                                                dados.getInt(dados.getColumnIndexOrThrow("permite_editar_recibos")) == 1,
                                                dados.getInt(dados.getColumnIndexOrThrow("permite_acesso_documentos_utilizadores")) == 1,
                                                dados.getInt(dados.getColumnIndexOrThrow("first_login")) == 0,
                                                false,
                                                null);

                                        if (dados != null) {
                                            dados.close();
                                        }

                                        // The password is saved first. Only if that succeeds is
                                        // the user set on the application and the first-login mark
                                        // cleared. Till selection then proceeds only if
                                        // updateFirstLogin also returns true; otherwise the screen
                                        // stays on login with the password already changed.
                                        boolean passwordAtualizada = utilizadoresTabela.updatePW(utilizador);

                                        if (passwordAtualizada) {

                                            myApplication.setUtilizador(utilizador);

                                            new SweetAlertDialog(Login.this, SweetAlertDialog.SUCCESS_TYPE)
                                                    .setTitleText(getString(R.string.update_pw))
                                                    .setContentText("")
                                                    .setConfirmText("Ok")
                                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                        public void onClick(SweetAlertDialog sDialog) {
                                                            sDialog.cancel();
                                                        }
                                                    })
                                                    .show();
                                            boolean update = utilizadoresTabela.updateFirstLogin(sp_user.getSelectedItem().toString());
                                            if (update) {
                                                // Same till choice as the normal login path below,
                                                // except that client addresses are not corrected on
                                                // this path.
                                                if (verificaCaixa()) {
                                                    // A single listed till is opened without asking.
                                                    if (alNomeCaixa.size() == 1) {
                                                        selectedCodCaixa = alCodCaixa.get(0).toString();
                                                        carregaCaixa();

                                                        // Each till uses its own pair of tables, named
                                                        // "fecho" and "m" followed by its code. They are
                                                        // created when missing, before Menu starts.
                                                        if (existeTabelaFechoCaixa(selectedCodCaixa) == false) {
                                                            FechoCaixaTabela caixa = new FechoCaixaTabela(myApplication.getDb(), Integer.parseInt(selectedCodCaixa), null);
                                                            caixa.cria(false);
                                                        }

                                                        if (existeTabelaMovCaixa(selectedCodCaixa) == false) {
                                                            MovCaixaTabela mvCaixa = new MovCaixaTabela(myApplication.getDb(), Integer.parseInt(selectedCodCaixa));
                                                            mvCaixa.cria(false);
                                                        }

                                                        txt_password.setText("");

                                                        // The till code travels as a string extra, and
                                                        // FLAG_ACTIVITY_CLEAR_TOP is set on the Menu intent.
                                                        Intent intent = new Intent(Login.this, Menu.class);
                                                        intent.putExtra("codCaixa", selectedCodCaixa);
                                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                        startActivity(intent);
                                                    } else {
                                                        // Two or more tills: a list dialog that the back key
                                                        // cannot dismiss; only its Cancel button closes it,
                                                        // leaving the user on the login screen.
                                                        final AlertDialog.Builder dialogBuilder2 = new AlertDialog.Builder(Login.this);
                                                        final View dialogView2 = LayoutInflater.from(Login.this).inflate(R.layout.lv_select_caixa, null);
                                                        dialogBuilder2.setView(dialogView2);
                                                        dialogBuilder2.setTitle("Selecione uma caixa");
                                                        dialogBuilder2.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                dialog.dismiss();
                                                            }
                                                        });

                                                        ListView listView = dialogView2.findViewById(R.id.lv_caixas);
                                                        final AlertDialog alertDialog2 = dialogBuilder2.create();
                                                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                            @Override
                                                            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                                                                // The adapter is built from alNomeCaixa, so the
                                                                // clicked position indexes the parallel alCodCaixa
                                                                // list.
                                                                selectedCodCaixa = alCodCaixa.get(position).toString();
                                                                carregaCaixa();

                                                                if (existeTabelaFechoCaixa(selectedCodCaixa) == false) {
                                                                    FechoCaixaTabela caixa = new FechoCaixaTabela(myApplication.getDb(), Integer.parseInt(selectedCodCaixa), null);
                                                                    caixa.cria(false);
                                                                }

                                                                if (existeTabelaMovCaixa(selectedCodCaixa) == false) {
                                                                    MovCaixaTabela mvCaixa = new MovCaixaTabela(myApplication.getDb(), Integer.parseInt(selectedCodCaixa));
                                                                    mvCaixa.cria(false);
                                                                }

                                                                txt_password.setText("");

                                                                Intent intent = new Intent(Login.this, Menu.class);
                                                                intent.putExtra("codCaixa", selectedCodCaixa);
                                                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                                startActivity(intent);

                                                                alertDialog2.dismiss();
                                                            }
                                                        });
                                                        listView.setAdapter(new SelectCaixasAdapter(Login.this, alNomeCaixa));

                                                        alertDialog2.setCancelable(false);
                                                        alertDialog2.show();
                                                    }
                                                } else {
                                                    // verificaCaixa returned false: either exactly one
                                                    // till was already chosen and loaded inside it, or
                                                    // none was found. The tables are prepared only when
                                                    // a code is set, and Menu starts either way.
                                                    if (selectedCodCaixa != null) {
                                                        if (existeTabelaFechoCaixa(selectedCodCaixa) == false) {
                                                            FechoCaixaTabela caixa = new FechoCaixaTabela(myApplication.getDb(), Integer.parseInt(selectedCodCaixa), null);
                                                            caixa.cria(false);
                                                        }

                                                        if (existeTabelaMovCaixa(selectedCodCaixa) == false) {
                                                            MovCaixaTabela mvCaixa = new MovCaixaTabela(myApplication.getDb(), Integer.parseInt(selectedCodCaixa));
                                                            mvCaixa.cria(false);
                                                        }
                                                    }

                                                    txt_password.setText("");

                                                    Intent intent = new Intent(Login.this, Menu.class);
                                                    intent.putExtra("codCaixa", selectedCodCaixa);
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                    startActivity(intent);
                                                }
                                            }
                                        } else {
                                            new SweetAlertDialog(Login.this, SweetAlertDialog.WARNING_TYPE)
                                                    .setTitleText(getString(R.string.table_error))
                                                    .setContentText("")
                                                    .setConfirmText("Ok")
                                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                        public void onClick(SweetAlertDialog sDialog) {
                                                            sDialog.cancel();
                                                        }
                                                    })
                                                    .show();
                                        }
                                    } else {
                                        new SweetAlertDialog(Login.this, SweetAlertDialog.ERROR_TYPE)
                                                .setTitleText(getString(R.string.pw_dif))
                                                .setContentText("")
                                                .setConfirmText("Ok")
                                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                    public void onClick(SweetAlertDialog sDialog) {
                                                        sDialog.cancel();
                                                    }
                                                })
                                                .show();
                                    }
                                }
                            }
                        });

                        final AlertDialog b = dialogBuilder.create();
                        b.setCancelable(false);
                        b.show();
                    }
                }
            });
            final AlertDialog b = dialogBuilder.create();
            b.setCancelable(false);
            b.show();
        } else {
            // verificaCaixa returns true for a non-administrator linked to two or more tills, and
            // for an administrator whenever any till exists, even just one. The size check below
            // therefore still meets a single-entry list.
            if (verificaCaixa()) {
                if (alNomeCaixa.size() == 1) {
                    selectedCodCaixa = alCodCaixa.get(0).toString();
                    carregaCaixa();

                    // The order of the two table checks does not matter; each creates only its own
                    // missing table.
                    if (existeTabelaMovCaixa(selectedCodCaixa) == false) {
                        MovCaixaTabela mvCaixa = new MovCaixaTabela(myApplication.getDb(), Integer.parseInt(selectedCodCaixa));
                        mvCaixa.cria(false);
                    }

                    if (existeTabelaFechoCaixa(selectedCodCaixa) == false) {
                        FechoCaixaTabela caixa = new FechoCaixaTabela(myApplication.getDb(), Integer.parseInt(selectedCodCaixa), null);
                        caixa.cria(false);
                    }

                    txt_password.setText("");

                    // Client addresses are corrected on each login through this path, before Menu
                    // opens.
                    corrigeMoradasClientes();

                    Intent intent = new Intent(this, Menu.class);
                    intent.putExtra("codCaixa", selectedCodCaixa);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                    final View dialogView = LayoutInflater.from(this).inflate(R.layout.lv_select_caixa, null);
                    dialogBuilder.setView(dialogView);
                    dialogBuilder.setTitle("Escolha uma caixa");
                    dialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    ListView listView = dialogView.findViewById(R.id.lv_caixas);
                    final AlertDialog alertDialog = dialogBuilder.create();
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                            // The clicked position picks the code from alCodCaixa, which is
                            // aligned with the names the adapter shows.
                            selectedCodCaixa = alCodCaixa.get(position).toString();

                            carregaCaixa();

                            if (existeTabelaMovCaixa(selectedCodCaixa) == false) {
                                MovCaixaTabela mvCaixa = new MovCaixaTabela(myApplication.getDb(), Integer.parseInt(selectedCodCaixa));
                                mvCaixa.cria(false);
                            }

                            if (existeTabelaFechoCaixa(selectedCodCaixa) == false) {
                                FechoCaixaTabela caixa = new FechoCaixaTabela(myApplication.getDb(), Integer.parseInt(selectedCodCaixa), null);
                                caixa.cria(false);
                            }

                            txt_password.setText("");

                            corrigeMoradasClientes();

                            Intent intent = new Intent(Login.this, Menu.class);
                            intent.putExtra("codCaixa", selectedCodCaixa);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);

                            alertDialog.dismiss();
                        }
                    });
                    listView.setAdapter(new SelectCaixasAdapter(this, alNomeCaixa));

                    alertDialog.setCancelable(false);
                    alertDialog.show();
                }
            } else {
                // A non-administrator with exactly one till reaches here with selectedCodCaixa
                // already set and the till loaded by verificaCaixa.
                if (selectedCodCaixa != null) {
                    if (existeTabelaFechoCaixa(selectedCodCaixa) == false) {
                        FechoCaixaTabela caixa = new FechoCaixaTabela(myApplication.getDb(), Integer.parseInt(selectedCodCaixa), null);
                        caixa.cria(false);
                    }

                    if (existeTabelaMovCaixa(selectedCodCaixa) == false) {
                        MovCaixaTabela mvCaixa = new MovCaixaTabela(myApplication.getDb(), Integer.parseInt(selectedCodCaixa));
                        mvCaixa.cria(false);
                    }

                    txt_password.setText("");

                    Intent intent = new Intent(this, Menu.class);
                    intent.putExtra("abreCaixas", abrecaixas);
                    intent.putExtra("codCaixa", selectedCodCaixa);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    // Without a till code, only user id "1" or the username "Supervisor" may
                    // continue to Menu; everyone else gets a permission error and stays on the
                    // login screen.
                    if (user_array.get(sp_user.getSelectedItemPosition()).getUserid().equals("1") || user_array.get(sp_user.getSelectedItemPosition()).getUsername().equals("Supervisor")) {
                        txt_password.setText("");

                        Intent intent = new Intent(this, Menu.class);
                        intent.putExtra("abreCaixas", abrecaixas);
                        intent.putExtra("codCaixa", selectedCodCaixa);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    } else {
                        new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Erro")
                                .setContentText("Utilizador sem permissão para aceder a esta caixa")
                                .setConfirmText("OK")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.cancel();
                                    }
                                }).show();
                    }
                }
            }
        }
    }

    /**
     * Reopens the connection if it was closed, then loads the till whose code is selectedCodCaixa.
     * The code must parse as an integer, or parseInt throws.
     */
    private void carregaCaixa() {
        if (!myApplication.getDb().isOpen()) {
            myApplication.setDb(new DatabaseHelper(this, null).getConnection());
        }
        myApplication.setCaixa(new CaixasTabela(myApplication.getDb()).getCaixa(Integer.parseInt(selectedCodCaixa)));
        // For print interface type 3, the USB printers are initialised and the device whose
        // product id, written as a decimal string, equals the stored getEnderecoMac value becomes
        // the selected printer; with several matches the last one wins. The finally block runs the
        // scan even if initialisation throws, and the exception still propagates afterwards.
        if (myApplication.getCaixa().getZonaImpressao().getInterfaceImpressora() == 3) {
            try {
                DadosApp.iniciaImpressoraUSB(this);
            } finally {
                for (UsbDevice dev : DadosApp.printerList) {
                    if (String.valueOf(dev.getProductId()).equals(myApplication.getCaixa().getZonaImpressao().getEnderecoMac())) {
                        DadosApp.selectedPrinter = dev;
                    }
                }
            }
        }
    }

    /**
     * Looks in sqlite_master for a table named "m" followed by the code, so code "2" checks for
     * "m2". The cursor is closed on both outcomes.
     */
    private boolean existeTabelaMovCaixa(String codCaixa) {
        String sql = "SELECT name FROM sqlite_master WHERE type='table' AND name='m" + codCaixa + "'";
        Cursor mcursor = myApplication.getDb().rawQuery(sql, null);

        if (mcursor.getCount() > 0) {
            if (mcursor != null) {
                mcursor.close();
            }
            return true;
        } else {
            if (mcursor != null) {
                mcursor.close();
            }
            return false;
        }
    }

    /**
     * Same lookup for the till's "fecho" table, so code "2" checks for "fecho2".
     */
    private boolean existeTabelaFechoCaixa(String codCaixa) {
        String sql = "SELECT name FROM sqlite_master WHERE type='table' AND name='fecho" + codCaixa + "'";
        Cursor mcursor = myApplication.getDb().rawQuery(sql, null);

        if (mcursor.getCount() > 0) {
            if (mcursor != null) {
                mcursor.close();
            }
            return true;
        } else {
            if (mcursor != null) {
                mcursor.close();
            }
            return false;
        }
    }

    private boolean abreCaixa(String codCaixa) {
        ContentValues valores = new ContentValues();
        String qDataHoje = DadosApp.FORMATO_DATA_SQLITE.format(new Date());
        String qhora = DadosApp.formatoHora.format(new Date());

        valores.put("dataa", qDataHoje);
        valores.put("horaa", qhora);
        valores.put("opera", user_array.get(sp_user.getSelectedItemPosition()).getUserid());

        return true;
    }

    /**
     * With no rows, the spinner shows a single error entry, user_array is never assigned, and
     * verificaPassword then returns without doing anything. Otherwise each row adds one
     * UtilizadoresClass and one spinner label in the same order, with _id turned into a string and
     * first_login equal to 1 meaning true.
     */
    public void carregaUsers() {
        Cursor dataSet = utilizadoresTabela.getUtilizadores();
        if (dataSet.getCount() == 0) {
            ArrayList<String> users = new ArrayList<>();
            users.add("Erro ao Carregar os Utilizadores");
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, users);
            sp_user.setAdapter(dataAdapter);
            new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Erro ao carregar utilizadores")
                    .setContentText("")
                    .setConfirmText("Ok")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.cancel();
                        }
                    })
                    .show();
            dataSet.close();
        } else {
            ArrayList<String> users;
            users = new ArrayList<>();
            user_array = new ArrayList<>();
            while (dataSet.moveToNext()) {
                user_array.add(new UtilizadoresClass(dataSet.getInt(dataSet.getColumnIndexOrThrow("_id")) + "",
                        dataSet.getString(dataSet.getColumnIndexOrThrow("username")),
                        dataSet.getString(dataSet.getColumnIndexOrThrow("password")),
                        dataSet.getInt(dataSet.getColumnIndexOrThrow("first_login")) == 1));
                users.add(dataSet.getString(dataSet.getColumnIndexOrThrow("username")));
            }

            ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, users);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            sp_user.setAdapter(dataAdapter);
            if (dataSet != null) {
                dataSet.close();
            }
        }
    }

    /**
     * Compares the typed text with the password cached by carregaUsers using plain string
     * equality. A null stored password counts as empty, so an empty field then matches. On a
     * mismatch, the whole field is selected so the next typing replaces it.
     */
    public void verificaPassword(View v) {
        if (user_array == null) {
            return;
        }
        String password = "";
        if (user_array.get(sp_user.getSelectedItemPosition()).getPassword() != null) {
            password = user_array.get(sp_user.getSelectedItemPosition()).getPassword();
        }
        if (password.equals(txt_password.getText().toString())) {
            abreMain();
        } else {
            new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText(getString(R.string.error_incorrect_password))
                    .setContentText("")
                    .setConfirmText("Ok")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.cancel();
                        }
                    })
                    .show();

            txt_password.requestFocus();
            final int tlen = txt_password.getText().toString().length();
            txt_password.setSelection(0, tlen);
        }
    }

    /**
     * Returns true only when the caller must offer a till list, leaving the names and codes in
     * alNomeCaixa and alCodCaixa. It returns false when the caller should use selectedCodCaixa as
     * it stands. Administrators are recognised by user id "1" or username "Supervisor".
     */
    private boolean verificaCaixa() {
        alNomeCaixa = new ArrayList<>();
        alCodCaixa = new ArrayList<>();
        if (!user_array.get(sp_user.getSelectedItemPosition()).getUserid().equals("1") &&
                !user_array.get(sp_user.getSelectedItemPosition()).getUsername().equals("Supervisor")) {
            Cursor caixas = caixasUtilizadorTabela.getCaixas(user_array.get(sp_user.getSelectedItemPosition()).getUserid());

            // A non-administrator with no linked till returns false and leaves selectedCodCaixa
            // untouched.
            if (caixas.getCount() == 0) {
                caixas.close();
                return false;
            } else if (caixas.getCount() == 1) {
                while (caixas.moveToNext()) {
                    selectedCodCaixa = caixas.getString(caixas.getColumnIndexOrThrow(CaixasUtilizadorTabela.CAIXA_ID));
                    carregaCaixa();

                    Cursor todascaixas = caixasTabela.getCaixa(caixas.getString(caixas.getColumnIndexOrThrow(CaixasUtilizadorTabela.CAIXA_ID)));
                    if (todascaixas.getCount() > 0) {
                        todascaixas.moveToNext();
                        selectedCaixa = todascaixas.getString(todascaixas.getColumnIndexOrThrow(CaixasTabela.NOME));
                    }


                    if (todascaixas != null) {
                        todascaixas.close();
                    }
                }
                caixas.close();
                return false;
            } else {
                while (caixas.moveToNext()) {
                    Cursor todascaixas = caixasTabela.getCaixa(caixas.getString(caixas.getColumnIndexOrThrow(CaixasUtilizadorTabela.CAIXA_ID)));
                    // One name and code pair is added for each till row found for a linked id. A
                    // link whose till row is missing adds nothing, so the lists can be shorter
                    // than the number of links.
                    while (todascaixas.moveToNext()) {
                        alNomeCaixa.add(todascaixas.getString(todascaixas.getColumnIndexOrThrow(CaixasTabela.NOME)));
                        alCodCaixa.add(caixas.getInt(caixas.getColumnIndexOrThrow(CaixasUtilizadorTabela.CAIXA_ID)));
                    }

                    if (todascaixas != null) {
                        todascaixas.close();
                    }
                }
                caixas.close();
                return true;
            }
        } else {
            // Administrators get every row that getCaixa("") returns. False is returned only when
            // that result is empty.
            Cursor dados = caixasTabela.getCaixa("");

            if (dados.getCount() > 0) {
                while (dados.moveToNext()) {
                    alNomeCaixa.add(dados.getString(dados.getColumnIndexOrThrow(CaixasTabela.NOME)));
                    alCodCaixa.add(dados.getInt(dados.getColumnIndexOrThrow(CaixasTabela.ID)));
                }
                if (dados != null) {
                    dados.close();
                }
                return true;
            } else {
                if (dados != null) {
                    dados.close();
                }
                return false;
            }
        }
    }

    /**
     * Copies the main and the general database into the folder at caminho as "pos_" and "geral_"
     * plus a timestamp, with "/" replaced by "-" so the date cannot form subfolders. The two
     * FileChannel copies run only if the main database file exists. The main file is then also
     * streamed into the same pos_ file in 1 KB blocks. If the folder cannot be created, that
     * stream cannot open its output, and the catch shows the backup error.
     */
    private void exportDB(String caminho) {

        File bkpFileGeral, bkpFile, backupFolder;
        String data;
        InputStream in = null;
        OutputStream out = null;
        backupFolder = new File(caminho);
        data = DadosApp.FORMATO_DATA_HORA_COPIA.format(new Date()).replace("/", "-");
        bkpFile = new File(caminho, "pos_" + data + ".db");
        bkpFileGeral = new File(caminho, "geral_" + data + ".db");
        boolean falhou = false;
        try {
            File dirCaminho = new File(caminho);
            if (dirCaminho.exists() || dirCaminho.mkdirs()) {
                String sourceFileName = DatabaseHelper.getDabaseName(null, this);
                String path = getDatabasePath(sourceFileName).getAbsolutePath();
                String pathGeral = getDatabasePath("geral.db").getAbsolutePath();
                File geral = new File(pathGeral);
                File pos = new File(path);
                if (pos.exists()) {
                    try (FileChannel src = new FileInputStream(pos).getChannel();
                         FileChannel srcGeral = new FileInputStream(geral).getChannel();
                         FileChannel dst = new FileOutputStream(bkpFile).getChannel();
                         FileChannel dstGeral = new FileOutputStream(bkpFileGeral).getChannel()) {
                        dst.transferFrom(src, 0, src.size());
                        dstGeral.transferFrom(srcGeral, 0, srcGeral.size());
                    }
                }
            } else {
                new SweetAlertDialog(Login.this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("")
                        .setContentText("Não foi possivel criar o directório!")
                        .setConfirmText("Ok")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.cancel();
                            }
                        })
                        .show();
            }

            in = new FileInputStream(getDatabasePath(DatabaseHelper.getDabaseName(null, this)));
            out = new FileOutputStream(bkpFile);
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            in.close();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            falhou = true;

            new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Erro")
                    .setContentText("Erro ao efectuar o backup")
                    .setConfirmText("Ok")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismissWithAnimation();
                        }
                    }).show();
        } finally {
            fecha(in);
            fecha(out);
            // On API level P exactly, the success message uses a platform AlertDialog; on every
            // other level it uses a SweetAlertDialog. Neither is shown after a failure.
            if (!falhou && Build.VERSION_CODES.P == Build.VERSION.SDK_INT) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setIcon(R.drawable.check_circle_outline);
                builder.setMessage("Cópia de Segurança criada em\n" + bkpFile);
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        arg0.dismiss();
                    }
                });
                AlertDialog alerta = builder.create();
                alerta.show();
            } else if (!falhou) {
                new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText("")
                        .setContentText("Cópia de Segurança criada em\n" + bkpFile)
                        .setConfirmText("Ok")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.cancel();
                            }
                        })
                        .show();
            }

            // Pruning keeps at most NR_COPIAS copies, default 1. Files are grouped by name:
            // "geral_" is tested first, so a name containing both prefixes counts as general.
            double nrCopias = getSharedPreferences("mysettings", Context.MODE_PRIVATE).getInt("NR_COPIAS", 1);

            ArrayList<File> ficheirosGeral = new ArrayList<>();
            ArrayList<File> ficheirosPos = new ArrayList<>();
            File[] ficheiros = backupFolder.listFiles();
            for (int i = 0; i < ficheiros.length; i++) {
                if (ficheiros[i].getName().contains("geral_"))
                    ficheirosGeral.add(ficheiros[i]);
                else if (ficheiros[i].getName().contains("pos_"))
                    ficheirosPos.add(ficheiros[i]);
            }

            // Both groups are sorted by name ignoring case, and deletion starts from the lowest
            // name, pairing general and pos files by their index after sorting.
            Collections.sort(ficheirosGeral, new Comparator<File>() {
                @Override
                public int compare(File file1, File file2) {
                    return file1.getName().compareToIgnoreCase(file2.getName());
                }
            });
            Collections.sort(ficheirosPos, new Comparator<File>() {
                @Override
                public int compare(File file1, File file2) {
                    return file1.getName().compareToIgnoreCase(file2.getName());
                }
            });

            // After a successful delete, the entry is removed and i is decremented so the same
            // index is tested again. With NR_COPIAS 2 and four general files, index 0 is deleted
            // twice (size 4 then 3), after which size 2 is no longer greater than 2 and the loop
            // ends. A failed delete just moves on to the next index.
            for (int i = 0; i < ficheirosGeral.size(); i++) {
                if (!falhou && ficheirosGeral.size() > nrCopias) {
                    File paraApagarGeral = new File(caminho, ficheirosGeral.get(i).getName());
                    File paraApagarPos = i < ficheirosPos.size() ? new File(caminho, ficheirosPos.get(i).getName()) : null;

                    if (paraApagarGeral.delete()) {
                        ficheirosGeral.remove(i);
                        if (paraApagarPos != null && paraApagarPos.delete()) {
                            ficheirosPos.remove(i);
                        }
                        i--;
                    }
                }
            }
        }
    }

    /**
     * Closes quietly and accepts null, so finally blocks can call it for streams that were never
     * opened. Calling it on a stream already closed has no effect under the Closeable contract.
     */
    private void fecha(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Backs up both databases into a folder picked through the Storage Access Framework. The main
     * copy takes the database name without its last three characters, then "_", the timestamp and
     * ".db"; the general copy is named "geral_" plus the timestamp.
     */
    private void exportaBD(Uri path) {
        DocumentFile myDir = DocumentFile.fromTreeUri(this, path);
        DocumentFile bkpFile = myDir.createFile("application/x-sqlite3", DatabaseHelper.getDabaseName(null, this).substring(0, DatabaseHelper.getDabaseName(null, this).length() - 3) + "_" + DadosApp.FORMATO_DATA_HORA_COPIA.format(new Date()).replace("/", "-") + ".db");

        DocumentFile bkpFileGeral = myDir.createFile("application/x-sqlite3", "geral" + "_" + DadosApp.FORMATO_DATA_HORA_COPIA.format(new Date()).replace("/", "-") + ".db");

        // The main source is a File built from the database name alone, and the general one from
        // the app's databases directory under the data directory. Their sizes feed the space check
        // below, where File.length gives 0 for a missing file.
        File antiga = new File(DatabaseHelper.getDabaseName(null, this));
        File antigaGeral = new File(Environment.getDataDirectory() + "/data/pt.bridalin.pos" + "/databases/" + "geral.db");


        // DocumentFile.createFile returns null when the document cannot be created, usually
        // because access to the chosen tree was not granted. The user is told to set the database
        // path and nothing is copied.
        if (bkpFile == null) {
            new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Erro")
                    .setContentText("Sem Permissões!\nDefina o caminho da BD")
                    .setConfirmText("Ok")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismissWithAnimation();
                        }
                    }).show();
            return;
        }

        // The free-space check runs only when VERIFICA_ESPACO is on. The combined size of both
        // source files must fit in the space reported for the folder, or the backup stops before
        // anything is written.
        if (getSharedPreferences("mysettings", Context.MODE_PRIVATE).getBoolean("VERIFICA_ESPACO", false)) {
            long freeSpace = DadosApp.getFreeSpace(this, myDir.getUri());
            if ((antiga.length() + antigaGeral.length()) > freeSpace) {
                new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Erro")
                        .setContentText("Espaço insuficiente")
                        .setConfirmText("Ok")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                            }
                        }).show();
                return;
            }
        }

        InputStream in = null;
        OutputStream out = null;
        erro = false;
        try {
            for (DocumentFile file : myDir.listFiles()) {
            }

            // Each database is streamed in 1 KB blocks through the content resolver into its new
            // document, with a toast before each copy. An IOException in either copy skips the
            // rest of the block.
            Toast.makeText(this, "A criar Backup da Base de Dados Empresa", Toast.LENGTH_SHORT).show();
            in = new FileInputStream(antiga);
            out = this.getContentResolver().openOutputStream(bkpFile.getUri());
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            in.close();
            out.close();

            Toast.makeText(this, "A criar Backup da Base de Dados Geral", Toast.LENGTH_SHORT).show();
            in = new FileInputStream(antigaGeral);
            out = this.getContentResolver().openOutputStream(bkpFileGeral.getUri());
            buf = new byte[1024];
            len = 0;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            in.close();
            out.close();

        } catch (IOException e) {
            e.printStackTrace();
            // Sets erro so the finally block shows neither the success dialog nor the pruning.
            erro = true;
            new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Erro")
                    .setContentText("Não foi possivel realizar a cópia da BD")
                    .setConfirmText("Ok")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        public void onClick(SweetAlertDialog sDialog) {
                            erro = true;
                            sDialog.dismissWithAnimation();
                        }
                    }).show();
        } finally {
            fecha(in);
            fecha(out);
            // Pruning follows the same rule as exportDB, applied to DocumentFile entries: after
            // each successful delete, the index is re-tested until at most NR_COPIAS general
            // copies remain.
            if (!erro) {
                new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText("")
                        .setContentText("Cópia finalizada com Sucesso")
                        .setConfirmText("Ok")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                            }
                        }).show();

                double nrCopias = getSharedPreferences("mysettings", Context.MODE_PRIVATE).getInt("NR_COPIAS", 1);

                ArrayList<DocumentFile> ficheirosGeral = new ArrayList<>();
                ArrayList<DocumentFile> ficheirosPos = new ArrayList<>();
                DocumentFile[] ficheiros = myDir.listFiles();
                for (int i = 0; i < ficheiros.length; i++) {
                    if (ficheiros[i].getName().contains("geral_"))
                        ficheirosGeral.add(ficheiros[i]);
                    else if (ficheiros[i].getName().contains("pos_"))
                        ficheirosPos.add(ficheiros[i]);
                }

                Collections.sort(ficheirosGeral, new Comparator<DocumentFile>() {
                    @Override
                    public int compare(DocumentFile file1, DocumentFile file2) {
                        return file1.getName().compareToIgnoreCase(file2.getName());
                    }
                });
                Collections.sort(ficheirosPos, new Comparator<DocumentFile>() {
                    @Override
                    public int compare(DocumentFile file1, DocumentFile file2) {
                        return file1.getName().compareToIgnoreCase(file2.getName());
                    }
                });

                for (int i = 0; i < ficheirosGeral.size(); i++) {
                    if (ficheirosGeral.size() > nrCopias) {
                        Log.v("Apagou", "Apagou " + ficheirosGeral.get(i).getName());
                        DocumentFile paraApagarGeral = ficheirosGeral.get(i);
                        DocumentFile paraApagarPos = i < ficheirosPos.size() ? ficheirosPos.get(i) : null;

                        if (paraApagarGeral.delete()) {
                            ficheirosGeral.remove(i);
                            if (paraApagarPos != null && paraApagarPos.delete()) {
                                ficheirosPos.remove(i);
                            }
                            i--;
                        }
                    }
                }
            }
        }
    }


    /**
     * Gives every client with a null or empty MORADA the literal address "Desconhecido", copying
     * all other columns into a new Clientes and updating the row by its ID. Clients that already
     * have an address are skipped, so repeated runs change only newly empty ones.
     */
    private void corrigeMoradasClientes() {
        ClientesTabela dbC = new ClientesTabela(myApplication.getDb());
        Cursor dados = dbC.getDados();
        if (dados.getCount() > 0) {
            while (dados.moveToNext()) {
                if (dados.getString(dados.getColumnIndexOrThrow(ClientesTabela.MORADA)) == null || dados.getString(dados.getColumnIndexOrThrow(ClientesTabela.MORADA)).isEmpty()) {
                    Clientes clieNovo = new Clientes(dados.getString(dados.getColumnIndexOrThrow(ClientesTabela.NOME)),
                            dados.getString(dados.getColumnIndexOrThrow(ClientesTabela.CONTRIB)),
                            "Desconhecido",
                            dados.getString(dados.getColumnIndexOrThrow(ClientesTabela.LOCALI)),
                            dados.getString(dados.getColumnIndexOrThrow(ClientesTabela.CP)),
                            dados.getString(dados.getColumnIndexOrThrow(ClientesTabela.FILIAL)),
                            dados.getString(dados.getColumnIndexOrThrow(ClientesTabela.TELEFONE)),
                            dados.getString(dados.getColumnIndexOrThrow(ClientesTabela.TELEM)),
                            dados.getString(dados.getColumnIndexOrThrow(ClientesTabela.FAX)),
                            dados.getString(dados.getColumnIndexOrThrow(ClientesTabela.NR_CARTAO)),
                            dados.getString(dados.getColumnIndexOrThrow(ClientesTabela.PAIS)),
                            dados.getString(dados.getColumnIndexOrThrow(ClientesTabela.CODIGO)),
                            dados.getInt(dados.getColumnIndexOrThrow(ClientesTabela.IRS)),
                            dados.getInt(dados.getColumnIndexOrThrow(ClientesTabela.ID)),
                            dados.getInt(dados.getColumnIndexOrThrow(ClientesTabela.PVP)),
                            dados.getInt(dados.getColumnIndexOrThrow(ClientesTabela.ISENCAO)),
                            DadosApp.getDate(dados.getString(dados.getColumnIndexOrThrow(ClientesTabela.dataac))),
                            false,
                            null,
                            dados.getDouble(dados.getColumnIndexOrThrow(ClientesTabela.DESCONTO)),
                            dados.getString(dados.getColumnIndexOrThrow(ClientesTabela.EMAIL)),
                            dados.getInt(dados.getColumnIndexOrThrow(ClientesTabela.AUTORIZACAO_EMAIL)),
                            dados.getInt(dados.getColumnIndexOrThrow(ClientesTabela.ACTIVO)));
                    dbC.updateCliente(clieNovo.getId(), clieNovo);
                }
            }
        }
        dados.close();
    }

    /**
     * CHOOSE_DIR stores the tree Uri when one was returned and then falls through to the default
     * case, so super.onActivityResult also runs for it. After every result, whatever its code, a
     * new database connection replaces the one in the application; the backups above are
     * synchronous and finish before that happens.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_COPIA_BD:
                if (resultCode == Activity.RESULT_OK) {
                    // A picked folder with RESULT_OK is backed up straight away through the
                    // Storage Access Framework.
                    Uri treeUri = data.getData();
                    exportaBD(treeUri);
                }
                break;
            case BD:
                if (data != null) {
                    // A trailing "/" is added when missing, so "backups" becomes "backups/". The
                    // copy runs only when the EXPORTA extra is true.
                    String path = data.getStringExtra("PATH");
                    if (!path.endsWith("/")) {
                        path += "/";
                    }
                    boolean exporta = data.getBooleanExtra("EXPORTA", false);
                    if (exporta) {
                        exportDB(path);
                    }
                }
                break;
            case CHOOSE_DIR:
                Uri treeUri;
                if (data != null)
                    treeUri = data.getData();
                else
                    treeUri = null;
                if (treeUri != null) {
                    getSharedPreferences("mysettings", Context.MODE_PRIVATE).edit().putString("CAMINHO_BD", treeUri.toString()).apply();
                }
                // continua para o default
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
        myApplication.setDb(new DatabaseHelper(this, null).getConnection());
    }

    /**
     * Background task that shows a progress dialog, then registers series through PedidoSeries
     * using the company read from the database and fixed RegistaSerie values.
     */
    private class ComunicaAT extends AsyncTask<Void, Boolean, List<XMLClasse>> {
        SweetAlertDialog sw;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            sw = new SweetAlertDialog(Login.this, SweetAlertDialog.PROGRESS_TYPE)
                    .setTitleText("A comunicar")
                    .setContentText("A comunicar serie...")
                    .setCancelText("Cancelar")
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        // Cancel only closes the dialog; the background call keeps running.
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    });
            sw.setCancelable(false);
            sw.show();
        }

        @Override
        protected List<XMLClasse> doInBackground(Void... params) {
            try {
                PedidoSeries pedidoSeries = new PedidoSeries();
                // Any exception is printed and turned into a null result. onPostExecute only
                // dismisses the progress dialog, so the returned list is not shown.
                return pedidoSeries.registaTodos(Login.this, DadosApp.getEmpresa(myApplication.getDb()), new RegistaSerie("TESTE2022", "F", null, "TODOS", 1, "2022-11-07", "2758", "PI"));
            } catch (Exception erro) {
                erro.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<XMLClasse> retorno) {
            super.onPostExecute(retorno);
            sw.dismissWithAnimation();
        }
    }
}
