/*
 * Main menu screen of the point-of-sale app. It also sets up shared app state at startup: the
 * database connection, price formats, print and stock flags, account and location. The menu level
 * shown is kept in selectedMenu and drawn by retornaMenu. Back presses move from a submenu to its
 * parent, and two presses within a second on the top level close the app. onCreate then runs the
 * startup checks in order: company data, backup, SAF-T sending or prompting, and series
 * registration. abreVendas lets the user into sales only after a chain of permission, caixa,
 * series and registration checks, each of which can stop with a dialog.
 */
package pt.bridalin.pos.Main;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;
import android.widget.Toast;
import android.window.OnBackInvokedDispatcher;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.os.BuildCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;
import com.google.android.material.snackbar.Snackbar;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import pt.bridalin.pos.CriaBD.SQLite.Class.Caixa;
import pt.bridalin.pos.CriaBD.SQLite.DatabaseHelper;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.SeriesDocumentosTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.SeriesTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.UtilizadoresTabela;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.Main.Adapters.MenuConfigAdapter;
import pt.bridalin.pos.Main.Adapters.RecyclerViewAdapterMenuConfig;
import pt.bridalin.pos.Main.Configuracoes.CaixaListActivity;
import pt.bridalin.pos.Main.Configuracoes.DriveServiceHelper;
import pt.bridalin.pos.Main.Configuracoes.Empresa;
import pt.bridalin.pos.Main.Configuracoes.SeriesActivity;
import pt.bridalin.pos.Main.Vendas.Vendas;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;
import pt.bridalin.pos.Utilitarios.SOAP.AT.Series.Class.ConsultaSerie;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.Html;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.EmpresaTabela;
import pt.bridalin.pos.Utilitarios.SAFT.GeraSaft;
import pt.bridalin.pos.Utilitarios.VisorCliente.VisorClienteFunc;
import android.net.Uri;
import pt.bridalin.pos.Utilitarios.FileChooser.DirChooser;
import android.util.Log;
import androidx.documentfile.provider.DocumentFile;
import java.io.InputStream;
import java.util.Collections;
import java.util.Comparator;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.MenuItem;
import java.nio.channels.FileChannel;
import java.text.DateFormat;
import java.util.Arrays;
import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;
import pt.bridalin.ativacao.AtivacaoUtils;
import java.text.ParseException;
import pt.bridalin.pos.CriaBD.SQLite.Class.SerieDocumentos;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.CaixasTabela;
import pt.bridalin.pos.Utilitarios.AutoFitGridLayoutManager;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import pt.bridalin.pos.CriaBD.SQLite.Class.Utilizador;
import pt.bridalin.pos.Main.Configuracoes.ConfigReport;
import pt.bridalin.pos.Main.Configuracoes.CopiasDB;
import pt.bridalin.pos.Main.Configuracoes.DefinicoesAvancada;
import pt.bridalin.pos.Main.Configuracoes.DefinicoesDocumentos;
import pt.bridalin.pos.Main.Configuracoes.DefinicoesPDF;
import pt.bridalin.pos.Main.Configuracoes.IvaActivity1;
import pt.bridalin.pos.Main.Configuracoes.MotivosIsencaoActivity;
import pt.bridalin.pos.Main.Configuracoes.Preferences;
import pt.bridalin.pos.Main.Configuracoes.SincronizacaoActivity;
import pt.bridalin.pos.Main.Configuracoes.Tecnico;
import pt.bridalin.pos.Main.Configuracoes.UtilizadorListActivity;
import pt.bridalin.pos.Main.Configuracoes.Verificador;
import pt.bridalin.pos.Main.Configuracoes.ZonasImpressaoActivity;
import pt.bridalin.pos.Main.FechoCaixa.FechoCaixa1;
import pt.bridalin.pos.Main.Listagens.ListagemClientes;
import pt.bridalin.pos.Main.Listagens.ListagemDocsCliente;
import pt.bridalin.pos.Main.Listagens.ListagemDocumentos;
import pt.bridalin.pos.Main.Listagens.ListagemProdutos;
import pt.bridalin.pos.Main.Listagens.ListagemRecibosCliente;
import pt.bridalin.pos.Main.Listagens.ListagemVendasProdsClientesActivity;
import pt.bridalin.pos.Main.Relatorios.ExportaSAFT;
import pt.bridalin.pos.Main.Relatorios.InventStocks;
import pt.bridalin.pos.Main.Relatorios.MovCaixa;
import pt.bridalin.pos.Main.Relatorios.ResumoVendasGuia;
import pt.bridalin.pos.Main.Relatorios.VendasProdFam2;
import pt.bridalin.pos.Main.Relatorios.VendasTaxaIVA;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.ProgressBar;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.google.gson.Gson;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.util.Objects;
import org.apache.commons.lang3.ArrayUtils;
import pt.bridalin.pos.CriaBD.SQLite.Class.D_contas;
import pt.bridalin.pos.CriaBD.SQLite.Class.DbInfo;
import pt.bridalin.pos.CriaBD.SQLite.Class.Locais;
import pt.bridalin.pos.CriaBD.SQLite.Class.Objeto;
import pt.bridalin.pos.CriaBD.SQLite.Class.Produt1;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.D_contasTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.LocaisTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.Produt1Tabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.Tabela;
import pt.bridalin.pos.Utilitarios.NetworkUtils;
import android.app.ProgressDialog;
import androidx.core.content.FileProvider;
import jakarta.activation.DataHandler;
import jakarta.activation.FileDataSource;
import jakarta.mail.BodyPart;
import jakarta.mail.Message;
import jakarta.mail.MessagingException;
import jakarta.mail.Multipart;
import jakarta.mail.PasswordAuthentication;
import jakarta.mail.Session;
import jakarta.mail.Transport;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeBodyPart;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;
import java.util.List;
import java.util.Properties;
import pt.bridalin.pos.CriaBD.SQLite.Class.Series;
import pt.bridalin.pos.Utilitarios.SOAP.AT.Series.Class.RegistaSerie;
import pt.bridalin.pos.Utilitarios.SOAP.AT.Series.Class.XMLClasse;
import pt.bridalin.pos.Utilitarios.SOAP.AT.Series.PedidoSeries;

/**
 * Receives item clicks from RecyclerViewAdapterMenuConfig through ItemListener. Most other state
 * sits in the shared MyApplication instance, not here.
 */
public class Menu extends AppCompatActivity implements RecyclerViewAdapterMenuConfig.ItemListener {
    /**
     * Receives the backup path at the end of iniciaCopiaGoogleDrive, where it is dereferenced
     * without a null check, so it must be set before a backup starts.
     */
    private DriveServiceHelper mDriveServiceHelper;

    /**
     * Progress dialog for the Drive copy; it may be null, so every dismissal is guarded, and it is
     * dismissed on each error branch and once more at the end.
     *
     * Dialog held by the activity; the no-connection handler at the end of exportaBD dismisses it,
     * so it must already hold a dialog when that handler fires.
     *
     * Unlike the other dialogs, this progress dialog is kept in a field so it outlives
     * enviaCopiaDrive.
     */
    SweetAlertDialog sad_Copia_drive;
    private TextView tv_user, tv_caixa;
    /**
     * Captured in onCreateOptionsMenu so the inflated menu can be reached after creation.
     */
    android.view.Menu menu;
    /**
     * Replaced with a new list by each prepareList method, never edited in place; the adapter
     * receives whatever list the field points to at construction time.
     */
    ArrayList<MenuConfigAdapter> arrayList;


    /**
     * Menu level currently shown: 0 is the top level. Back from level 4 returns to level 1, and
     * back from any other non-zero level returns to 0. Initialised from the "MENU" intent extra,
     * defaulting to 0.
     *
     * Current menu depth used by the home button: 0 is the top level, and level 4 steps back to
     * level 1 instead of to 0.
     *
     * Menu level used by onBackPressed: 0 is the top level, where back means exit. Level 4 goes
     * back to level 1, and every other level goes back to 0.
     */
    int selectedMenu;
    //menus de venda constantes
    final private int utilizador = 301, configs = 302, vendas = 303, fecho_caixa = 304, relatorios = 305, changelog = 306, logout = 307, exit = 308;

    //sub menu Caixa
    final private int
            btn_movCaixa = 309, btn_Saft = 310;
    //SUBMENU DE RESUMOS
    final private int
            btn_ResumoVendasIva = 311, btn_ResumoVendasProd = 312, btn_ResumoGuiaDiaria = 313, btn_InventProds = 314;
    //SUBMENU CONFIGS

    final private int
            btn_serie = 315,
            btn_iva = 316,
            btn_predefinir_doc = 317,
            btn_motivos = 318, btn_pdf = 319, btn_caixeiros = 320, btn_definicoes_docs = 321, btn_definicoes_avancadas = 322, botaoSincronizacao = 323;

    //SUBMENU DE Listagens
    final private int
            btn_listagem_vendas_prods_cliente = 324,
            listagens = 325,
            btn_listagem_historico_docs_cliente = 326,
            btn_listagem_recibos_cliente = 327,
            atualizacao = 328,
            btn_listagem_documentos = 329,
            btn_listagem_clientes = 330,
            btn_listagem_produtos = 331,
            ENVIOSAFT = 323,
            BD = 005,
            REQUEST_CODE_COPIA_BD = 42,
            REQUEST_CODE_COPIA_BD_GOOGLE_DRIVE = 43;

    public static final int IMPORT_PARCIAL = 1, EXPORT = 2, IMPORT_TOTAL = 3, EXPORT_COMPLETO = 4;
    public static final int SYNC = 5;


    /**
     * Set in onCreate when the screen layout size is large or extra large.
     */
    boolean modoTablet = false;
    /**
     * True only during the second after a first back press on the top level. A second press in
     * that window closes the app.
     *
     * Set by the first back press at the top level and cleared again 1000 ms later, so only a
     * second press within that time exits.
     */
    boolean doubleBackToExitPressedOnce = false;
    //variaveis
    RecyclerView recyclerView;
    /**
     * Flag read by both finally blocks to choose the success path; in this file it is set to true
     * only inside the error dialogs' confirm handlers.
     */
    boolean erro = false;


    AlertDialog dialogCaixeiros = null;

    /**
     * Replaced by a new task each time one of the sync-related menu items is chosen with a server
     * address configured.
     *
     * onCancelar calls cancel on this field without a null check, so it must already hold the
     * running task when the cancel button can be pressed.
     */
    private SyncDadosTask syncDadosTask;

    /**
     * Taken from the "abreCaixas" intent extra. When true, onCreate shows level 1 and opens the
     * caixa list screen.
     */
    private boolean abreCaixas = false;
    /**
     * Supplies the database handle for envioSAFTMail and the current till (getCaixa) read in
     * onResume and onPause; it is used without null checks.
     *
     * Provides the database for verificaEmpresa, which calls getDb() on it without a null check,
     * so it must be assigned before that method runs.
     *
     * Supplies the database, the current caixa and the slot for the loaded SerieDocumentos;
     * verificaSerie dereferences it directly, so it must be set before that method runs.
     *
     * Application object whose getDb() supplies the database handle that every task below reads
     * and writes, so it has to be set before any task runs.
     */
    MyApplication myApplication;
    UtilizadoresTabela utilizadoresTabela;
    private static final int REQUEST_CODE_SIGN_IN = 2;

    private PendingIntent mPermissionIntent;


    /**
     * Holds the error snackbar from the last sync so that the next sync can dismiss it before it
     * starts.
     */
    private Snackbar snackbar;
    /**
     * Written by the background task from the company's last-sync timestamp in the "commons"
     * preferences, with 0 as the default. A value of 0 or less after an import means there was no
     * earlier sync, which triggers the success dialog and app restart.
     */
    private long lastSyncEmpresa;

    /**
     * Static helpers so any activity can fix or release its own orientation; unlockOrientation
     * hands the choice back to the system.
     */
    public static void lockOrientationLandscape(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    public static void lockOrientationPortrait(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public static void unlockOrientation(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_config);
        // OnBackInvokedDispatcher only exists from Android 13 (API 33), so the two-step exit and
        // submenu return are registered only there.
        if (BuildCompat.isAtLeastT()) {
            OnBackInvokedDispatcher dispatcher = getOnBackInvokedDispatcher();
            dispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, () -> {
                // No menu principal sai ao carregar duas vezes; nos submenus volta ao menu anterior
                if (selectedMenu == 0) {
                    if (doubleBackToExitPressedOnce) {
                        finishAffinity();
                        return;
                    }

                    doubleBackToExitPressedOnce = true;
                    Toast.makeText(Menu.this, "Carregue novamente para sair.", Toast.LENGTH_SHORT).show();

                    // Clears the flag after 1000 ms. Only a second press inside that window
                    // reaches finishAffinity, which finishes this activity and those below it in
                    // the task.
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            doubleBackToExitPressedOnce = false;
                        }
                    }, 1000);

                } else {
                    // Level 4 is nested under level 1, so it returns there instead of to the top
                    // level.
                    if (selectedMenu == 4) {
                        selectedMenu = 1;
                        retornaMenu(1);
                    } else {
                        selectedMenu = 0;
                        retornaMenu(0);
                    }
                }
            });
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setPopupTheme(R.style.CustomPopupTheme);
        // Must be read before the first retornaMenu call below, which draws this level.
        selectedMenu = getIntent().getIntExtra("MENU", 0);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.voltar_65);
        }
        // The connection stored here is what UtilizadoresTabela and every later query in this
        // class use, so it must be set first.
        myApplication = (MyApplication) getApplicationContext();
        // All settings in this class come from this same "mysettings" file.
        SharedPreferences settings = getSharedPreferences("mysettings", Context.MODE_PRIVATE);
        myApplication.setDb(new DatabaseHelper(this, null).getConnection());

        if (getIntent().hasExtra("abreCaixas"))
            abreCaixas = getIntent().getBooleanExtra("abreCaixas", false);

        setVersaoInfo();
        // Formato de preço com o número de casas decimais configurado
        int decimais = settings.getInt("DECIMAIS", 2);
        // One '0' is added per configured decimal place. For example, DECIMAIS 3 gives "#,##0.000"
        // for the SAF-T format and "#,##0.000€" for display.
        String formatacao = decimais > 0 ? "#,##0." : "#,##0";
        for (int i = 0; i < decimais; i++) {
            formatacao += "0";
        }
        DadosApp.formatoPrecoSAFT = new DecimalFormat(formatacao);
        // The euro sign is appended only after the SAF-T format has been built, so only the
        // display format carries it.
        formatacao += "€";
        DadosApp.formatoPreco = new DecimalFormat(formatacao);

        // IMPRIME is stored as an int where 1 means on. EMITE_SEM_STOCK is stored as text, and any
        // value other than "VERDADEIRO", including the default, counts as false.
        myApplication.setImprime(settings.getInt("IMPRIME", 0) == 1);
        myApplication.setEmite_sem_stock(settings.getString("EMITE_SEM_STOCK", "FALSO").equals("VERDADEIRO"));
        myApplication.setConta(selecionaConta());
        myApplication.setLocal(selecionaLocal());
        tv_user = (TextView) findViewById(R.id.tv_utilizador);
        tv_caixa = (TextView) findViewById(R.id.tv_caixa);
        // A custom size applies only when TAM_TEXTO is above 0. Both labels get TAM_TEXTO + 6 in
        // sp, so a setting of 10 gives 16sp.
        if (settings.getInt("TAM_TEXTO", 0) > 0) {
            tv_caixa.setTextSize(settings.getInt("TAM_TEXTO", 14) + 6);
            tv_user.setTextSize(settings.getInt("TAM_TEXTO", 14) + 6);
        }

        if (myApplication.getUtilizador() != null) {
            tv_user.setText(myApplication.getUtilizador().getUsername());
        }
        if (myApplication.getCaixa() != null) {
            tv_caixa.setText(myApplication.getCaixa().getNome());
        }
        // Masks the size bits out of screenLayout. LARGE and XLARGE compare at or above
        // SCREENLAYOUT_SIZE_LARGE and turn on tablet mode.
        int sizeType = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        if (sizeType >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
            modoTablet = true;
        }
        utilizadoresTabela = new UtilizadoresTabela(myApplication.getDb());
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Draws the level requested in the intent. The company check below then sets selectedMenu
        // again to 0 or 1, so the level left on screen is always one of those two.
        retornaMenu(selectedMenu);
        if (abreCaixas) {
            selectedMenu = 1;
            retornaMenu(1);
            // The caixa list opens on top of the menu, which has already been moved to level 1.
            startActivity(new Intent(this, CaixaListActivity.class));

        }
        // When verificaEmpresa passes, the top level is shown and verificaCopia runs. Otherwise
        // level 1 is shown, the Empresa screen opens and a long toast asks for the company data.
        if (verificaEmpresa()) {
            selectedMenu = 0;
            retornaMenu(0);
            verificaCopia();
        } else {
            selectedMenu = 1;
            retornaMenu(1);
            startActivity(new Intent(Menu.this, Empresa.class));
            Toast.makeText(Menu.this, "Insira os dados da Empresa!", Toast.LENGTH_LONG).show();
        }

        // "if exists" makes both statements do nothing when the tables are absent, so they are
        // harmless on every start.
        myApplication.getDb().execSQL("drop table if exists fechonull");
        myApplication.getDb().execSQL("drop table if exists mnull");


        // Kept in a static field of DadosApp so other classes can reach the USB service without a
        // Context.
        DadosApp.mUsbManager = (UsbManager) getSystemService(Context.USB_SERVICE);
        boolean rotacao = settings.getBoolean("ROTACAO", false);

        // Only forces landscape. When ROTACAO is off, the orientation is left as the activity
        // declares it.
        if (rotacao) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        boolean envioSaft = getSharedPreferences("mysettings", Context.MODE_PRIVATE).getBoolean("ENVIO_AUTOMATICO_SAFT", false);
        if (envioSaft) {
            // Calendar months start at 0, hence the +1. Single digits get a leading zero, so month
            // 9 becomes "09". The key built below is then always the year's digits followed by two
            // month digits, and keys compare in calendar order.
            String mes = "" + (Calendar.getInstance().get(Calendar.MONTH) + 1);
            if (mes.length() == 1) {
                mes = "0" + mes;
            }
            int idx = Integer.valueOf(Calendar.getInstance().get(Calendar.YEAR)+mes);

            // Sends once the current year-month key reaches or passes the stored PROXIMO_SAFT key.
            // Before that month nothing is sent.
            if (idx >= getSharedPreferences("mysettings", Context.MODE_PRIVATE).getInt("PROXIMO_SAFT", 202003)) {
                new EnviaSAFTContabilista(Menu.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } else {
            // Used only when automatic sending is off. PERGUNTA_SAFT defaults to true, so
            // verificaSaft runs unless that setting was saved as false.
            boolean pergunta_saft = getSharedPreferences("mysettings", Context.MODE_PRIVATE).getBoolean("PERGUNTA_SAFT", true);

            if (pergunta_saft) {
                verificaSaft();
            }
        }


        if (myApplication.getCaixa() != null) {
            // Both null checks stop a start without a caixa, or a caixa without a print zone, from
            // reaching the printer interface lookup.
            if (myApplication.getCaixa().getZonaImpressao() != null) {
                myApplication.getCaixa().getZonaImpressao().getInterfaceImpressora();
            }
        }

        verificaSerieComunicacaoAT();

        // With ABRE_VENDAS on, sales opens at once, but through the same abreVendas checks as a
        // menu tap.
        if (getSharedPreferences("mysettings", Context.MODE_PRIVATE).getBoolean("ABRE_VENDAS", false)) {
            abreVendas();
        }

    }

    /**
     * Checks run in a fixed order, and the first failure shows an error dialog and stops. The
     * order is: a logged-in user, sales permission, a loaded caixa, a non-zero series, an existing
     * series, and after a fixed cutoff date also series registration and company data. Vendas
     * starts only when every check passes.
     */
    private void abreVendas() {
        if (myApplication.getUtilizador() != null) {

            if (!myApplication.getUtilizador().isAcessoVendas()) {
                new SweetAlertDialog(Menu.this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Erro")
                        .setContentText("Utilizador sem Permissões")
                        .setConfirmText("Ok")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                            }
                        })
                        .show();
                return;
            }

            if (myApplication.getCaixa() == null) {
                new SweetAlertDialog(Menu.this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Selecione/Crie uma caixa")
                        .setContentText("Não foi carregada ou não existem caixas.")
                        .setConfirmText("Ok")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.cancel();
                                selectedMenu = 1;
                                retornaMenu(selectedMenu);
                            }
                        })
                        .show();
                return;
            }

            // A series number of 0 is taken to mean no series is assigned to the caixa. The dialog
            // moves the menu to level 1.
            if (myApplication.getCaixa().getSerieDocumentos().getSerie() == 0) {
                new SweetAlertDialog(Menu.this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Selecione/Crie uma Serie")
                        .setContentText("Não foi carregada ou não existe Serie na caixa.")
                        .setConfirmText("Ok")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.cancel();
                                selectedMenu = 1;
                                retornaMenu(selectedMenu);
                            }
                        })
                        .show();
                return;
            }
            if (!existeSerie()) {
                new SweetAlertDialog(Menu.this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Erro")
                        .setContentText("Não existe séries\nCrie um série antes de entrar em Vendas")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                            }
                        })
                        .show();
            } else {//verifica se a serie esta comunicada
                // Before the cutoff, existeSerie alone is enough to enter sales. After it, the
                // registration checks below also apply.
                Date dataLimiteSAF = DadosApp.getDate("2022-12-31");
                Date agora = new Date();
                if (agora.after(dataLimiteSAF)) {

                    if (myApplication.getCaixa() == null || myApplication.getCaixa().getSerieDocumentos() == null || myApplication.getCaixa().getSerieDocumentos().getSerie() <= -1) {
                        new SweetAlertDialog(Menu.this, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Erro")
                                .setContentText("Não foi encontrada nenhuma série associada à caixa")
                                .setConfirmText("Continuar")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismissWithAnimation();
                                    }
                                })
                                .show();
                        return;
                    }

                    SeriesTabela seriesTabela = new SeriesTabela(myApplication.getDb());
                    Cursor series = seriesTabela.getSerie(myApplication.getCaixa().getSerieDocumentos().getSerie());
                    // Starts true, and any row whose "validacao" is null or empty makes it false.
                    // An empty cursor leaves it true, so a series with no rows does not block
                    // entry.
                    boolean existeRegistada = true;
                    if (series.getCount() > 0) {
                        while (series.moveToNext()) {
                            if (series.getString(series.getColumnIndexOrThrow("validacao")) == null || series.getString(series.getColumnIndexOrThrow("validacao")).isEmpty()) {
                                existeRegistada = false;
                            }
                        }
                    }
                    if (!existeRegistada) {
                        new SweetAlertDialog(Menu.this, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Erro")
                                .setContentText("A serie ainda não foi registada na AT")
                                .setConfirmText("Continuar")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismissWithAnimation();
                                    }
                                })
                                .show();
                        return;
                    }
                    // Repeats the startup company check. The dialog's button moves to level 1 and
                    // opens the Empresa screen.
                    if (!verificaEmpresa()) {
                        new SweetAlertDialog(Menu.this, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Erro")
                                .setContentText("Sem dados da empresa!")
                                .setConfirmText("Continuar")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismissWithAnimation();
                                        selectedMenu = 1;
                                        retornaMenu(selectedMenu);
                                        startActivity(new Intent(Menu.this, Empresa.class));
                                    }
                                })
                                .show();
                        return;
                    }
                }
                startActivity(new Intent(Menu.this, Vendas.class));
            }
        } else {
            new SweetAlertDialog(Menu.this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Erro")
                    .setContentText("Utilizador com sessão expirada")
                    .setConfirmText("Continuar")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismissWithAnimation();
                            // Restarts the app from its launch activity. CLEAR_TOP is added, and
                            // this activity is finished before the new start.
                            Intent i = getBaseContext().getPackageManager()
                                    .getLaunchIntentForPackage(getBaseContext().getPackageName());
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            finish();
                            startActivity(i);
                        }
                    })
                    .show();
        }
    }

    /**
     * Shows a warning when the caixa's series has an unregistered "FS" document series. It looks
     * up the series-document rows for the caixa's series id and takes the SERIE value from the
     * first row only. Any "FS" row in that series whose "validacao" is null or empty sets
     * validacao to 0, and then a dialog offers SeriesActivity or "later".
     */
    private void verificaSerieComunicacaoAT() {
        Caixa caixa = myApplication.getCaixa();
        // Runs only when a caixa is loaded and its series id is above 0.
        if (caixa != null && String.valueOf(caixa.getSerieID()) != null && !String.valueOf(caixa.getSerieID()).isEmpty() && caixa.getSerieID() > 0) {
            SeriesDocumentosTabela seriesDocumentosTabela = new SeriesDocumentosTabela(myApplication.getDb());

            Cursor serieDocData = seriesDocumentosTabela.getSerieID(caixa.getSerieID());
            int count = 0;
            int validacao = 1;
            if (serieDocData.getCount() > 0) {
                while (serieDocData.moveToNext()) {
                    count++;

                    // Only the first row's SERIE is queried. Later rows only raise count.
                    if (count == 1) {
                        SeriesTabela seriesTabela = new SeriesTabela(myApplication.getDb());
                        Cursor series = seriesTabela.getSerie(serieDocData.getInt(serieDocData.getColumnIndexOrThrow(SeriesDocumentosTabela.SERIE)));
                        while (series.moveToNext()) {
                            // Only "FS" documents affect the result. Other document types never
                            // trigger the warning.
                            if (series.getString(series.getColumnIndexOrThrow("doc")).equals("FS"))
                                if (series.getString(series.getColumnIndexOrThrow("validacao")) == null || series.getString(series.getColumnIndexOrThrow("validacao")).isEmpty()) {
                                    validacao = 0;
                                }
                        }
                    }
                }

                if (validacao == 0) {
                    SweetAlertDialog dialog = new SweetAlertDialog(Menu.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Atenção")
                            .setContentText("A partir de 01/01/2023 será obrigatório registar series para a AT.\nComunicar Séries?")
                            .setConfirmText("Comunicar séries")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismissWithAnimation();
                                    startActivity(new Intent(Menu.this, SeriesActivity.class));
                                }
                            })
                            .setCancelText("Mais tarde")
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismissWithAnimation();
                                }
                            });

                    // Not cancelable, so the user must pick one of the two buttons; back and
                    // outside taps do not close it.
                    dialog.setCancelable(false);
                    dialog.show();
                }

            }
        }

    }

    /**
     * Builds a ConsultaSerie from the caixa's series number as text with eight empty fields, and
     * runs the ConsultaSeriesAT task from DadosApp with it. Needs a loaded caixa with series
     * documents, since neither is null-checked here.
     */
    private void verificaSerieFormacaoAT() {
        String serie = myApplication.getCaixa().getSerieDocumentos().getSerie() + "";
        ConsultaSerie consultaSerie = new ConsultaSerie(serie, "", "", "", "", "", "", "", "");
        new DadosApp.ConsultaSeriesAT(consultaSerie, Menu.this, myApplication).execute();
    }

    /*
     * Handles a menu activity's background tasks. It copies the local database file to a timestamped
     * backup and passes that file's path to the Drive helper. It reminds the user each month about the
     * SAF-T submission and, when the user says it was not sent, offers to generate and send the
     * previous month's file. It also drives the customer display and the USB printer receiver across
     * resume and pause. The monthly state is a yyyyMM integer under PROXIMO_SAFT in the "mysettings"
     * preferences, which verificaSaft compares with today and moves forward when the user confirms.
     * The receiver registered in onResume is unregistered in onPause behind the same printer-interface
     * test, so the two checks must stay in step.
     */

    /**
     * Copies the database file named by DatabaseHelper.getDabaseName into a timestamped backup
     * file, then hands that file's path to the Drive helper, all on the calling thread.
     */
    private void iniciaCopiaGoogleDrive() {
        Calendar c = Calendar.getInstance();
        String dia = c.get(Calendar.DATE)+"";
        // Calendar.MONTH is zero-based, hence the +1; each part is then zero-padded to two digits
        // so backup names sort in time order.
        String mes = (c.get(Calendar.MONTH)+1)+"";
        if(mes.length()==1){
            mes = "0"+mes;
        }
        if(dia.length()==1){
            dia = "0"+dia;
        }
        String hora = c.get(Calendar.HOUR_OF_DAY)+"";
        String minutos = c.get(Calendar.MINUTE)+"";
        if(hora.length()==1){
            hora  = "0"+hora;
        }
        if(minutos.length()==1){
            minutos  = "0"+minutos;
        }
        // For 5 March 2024 at 9:07 the padded parts give data 2024_03_05_09_07 and the file name
        // pos_2024_03_05_09_07.db.
        String data = c.get(Calendar.YEAR)+"_"+mes+"_"+dia+"_"+hora+"_"+minutos;
        String fich_name = "pos_" + data + ".db";

        // Backup folder inside the app-specific Documents directory; mkdir creates only this last
        // folder, so it needs the Documents directory to exist already.
        File criadir = new File(getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) + "/BackupDB/");

        FileInputStream in = null;
        OutputStream out = null;

        String pathdestino = DatabaseHelper.getDabaseName(null,this);
        if(!criadir.exists())
            criadir.mkdir();

        File f = null;

        // criamos o path para onde o ficheiro de backup vai ser criado
        f = new File (getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) + "/BackupDB/"+fich_name);

        // Streams the database in 1 KB chunks; read returns -1 at end of file, which ends the
        // loop, and each write copies only the bytes actually read.
        try {
            in = new FileInputStream(pathdestino);
            out = new FileOutputStream(f);
            byte[] buffer = new byte[1024];
            int read;
            while((read = in.read(buffer)) > 0){
                out.write(buffer, 0, read);
            }
        } catch (FileNotFoundException fnfe) {
            // The dialog is closed here, but execution still continues into the finally block
            // below.
            fnfe.printStackTrace();
            if (sad_Copia_drive != null) {
                sad_Copia_drive.dismissWithAnimation();
            }
        } catch(IOException ioe){
            ioe.printStackTrace();
            if (sad_Copia_drive != null) {
                sad_Copia_drive.dismissWithAnimation();
            }
        }

        finally {

            try {
                if (in != null) {
                    in.close();
                }

                if (out != null) {
                    out.close();
                }
            } catch(IOException ioe) {
                ioe.printStackTrace();
                if (sad_Copia_drive != null) {
                    sad_Copia_drive.dismissWithAnimation();
                }
            }
            File file = null;
            // From Android 11 (API 30, R) the BackupDB folder is the one in the app-specific
            // Documents directory; on older versions a BackupDB folder at the root of shared
            // external storage is created instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                file = new File(getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)  + "/BackupDB/");
            } else {
                file = new File(Environment.getExternalStorageDirectory()  + "/BackupDB/");
            }
            if (!file.exists()) {
                file.mkdir();
            }
            String outPathTemp = "";
            // Builds the path handed to saveFile; on R and later it names the same file written
            // above, while older versions point to Android/data/pt.bridalin.pos/BackupDB under
            // external storage.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                outPathTemp = getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) + "/BackupDB/";
            } else {
                outPathTemp = Environment.getExternalStorageDirectory() + "/Android/data/pt.bridalin.pos/BackupDB";
            }
            String outPath = outPathTemp + "/" + fich_name;
            // Because this call sits in the finally block, it runs after every copy attempt,
            // including attempts that threw.
            mDriveServiceHelper.saveFile(outPath);
        }
        // Final dismissal; on error paths the dialog may already have been dismissed above.
        if (sad_Copia_drive != null) {
            sad_Copia_drive.dismissWithAnimation();
        }
    }

    /**
     * Shows the monthly SAF-T reminder when the current month has reached the month stored in
     * PROXIMO_SAFT.
     */
    private void verificaSaft(){
        String mes = Calendar.getInstance().get(Calendar.MONTH)+1+"";
        if(mes.length() == 1){
            mes = "0"+mes;
        }
        // Today as a yyyyMM number, for example March 2024 gives 202403; it is compared with the
        // stored value, which defaults to 202003 when none was saved, so any month on or after
        // that triggers the prompt.
        int saftbd = Integer.valueOf(""+Calendar.getInstance().get(Calendar.YEAR)+mes);
        SharedPreferences sharedPreferences = getSharedPreferences("mysettings", Context.MODE_PRIVATE);
        int saftfich = sharedPreferences.getInt("PROXIMO_SAFT",202003);
        if(saftbd>=saftfich){
            new SweetAlertDialog(Menu.this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("Atenção")
                    .setContentText("Já realizou o envio de SAF-T este mes?")
                    .setConfirmText("Sim")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            // The confirm path stores next month so the prompt stays silent until
                            // then. MONTH+2 turns the zero-based current month into next month's
                            // 1-based number; December gives 13, which rolls to January of the
                            // following year, so December 2024 stores 202501.
                            String nextmes = String.valueOf(Calendar.getInstance().get(Calendar.MONTH)+2);
                            if(nextmes.length() == 1){
                                nextmes = "0"+nextmes;
                            }
                            int nextano = Calendar.getInstance().get(Calendar.YEAR);
                            if(Integer.valueOf(nextmes)==13){
                                nextano = nextano + 1;
                                nextmes = "01";
                            }
                            // Joining the year with the two-digit month keeps the value in the
                            // same yyyyMM form that saftbd uses.
                            int nextsaft = Integer.valueOf(""+nextano+nextmes);
                            getSharedPreferences("mysettings", Context.MODE_PRIVATE).edit().putInt("PROXIMO_SAFT",nextsaft).apply();
                            sDialog.dismissWithAnimation();
                        }
                    })
                    .setCancelText("Não")
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {

                            // The refuse path writes nothing to preferences, so the reminder
                            // returns on the next call; it offers the SAF-T for the previous month
                            // instead. The zero-based MONTH already equals last month's 1-based
                            // number (March gives 2), and January's 0 is mapped to December of the
                            // previous year.
                            int ano = Calendar.getInstance().get(Calendar.YEAR);
                            int mes = Calendar.getInstance().get(Calendar.MONTH);
                            if(mes==0){
                                ano = ano - 1;
                                mes = 12;
                            }
                            // These copies are needed because ano and mes are reassigned above,
                            // and the anonymous listener can capture only effectively final
                            // variables.
                            int finalMes = mes;
                            int finalAno = ano;
                            new SweetAlertDialog(Menu.this, SweetAlertDialog.WARNING_TYPE)
                                    .setTitleText("Atenção")
                                    .setContentText("Deseja gerar e enviar o SAF-t do mes "+ DadosApp.retornaMes(mes)+" do ano "+ ano+"?")
                                    .setConfirmText("Sim")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            String mesdata = finalMes +"";
                                            if(mesdata.length() == 1){
                                                mesdata = "0"+mesdata;
                                            }
                                            // Builds the month's date range; a run in January 2025
                                            // gives start 2024-12-01, with the end day taken from
                                            // DadosApp.retornaDiaFinalMes for month 12 of 2024.
                                            String datainicio = finalAno +"-"+ mesdata+"-01";
                                            String datafim = finalAno +"-"+ mesdata+"-" + DadosApp.retornaDiaFinalMes(finalMes, finalAno);
                                            envioSAFTMail(datainicio, datafim);
                                            sDialog.dismissWithAnimation();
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
                            // The first dialog closes right after the second is shown, leaving
                            // only the confirmation on screen.
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    })
                    .show();
        }
    }

    /**
     * Loads the company record and starts an EnviaSaft task with a new GeraSaft, the output folder
     * and the date range. Only the first row of the empresa table is used; when the table is
     * empty, nothing is started and the user gets no feedback.
     */
    private void envioSAFTMail(String datainicio, String datafim){

        // Output folder passed unchanged to EnviaSaft, which attaches the file from it: from
        // Android 11 (API 30) the app-specific Documents folder, where GeraSaft writes it then and
        // EnviaSAFTContabilista also looks; older versions use the shared external storage root.
        String outFilePath;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
            outFilePath = getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) + "/PixPOS/SAFT/";
        else
            outFilePath = Environment.getExternalStorageDirectory() + "/PixPOS/SAFT/";
        EmpresaTabela empresaTabela = new EmpresaTabela(myApplication.getDb());
        pt.bridalin.pos.CriaBD.SQLite.Class.Empresa empresaModelo = null;

        Cursor cursorEmpresa = empresaTabela.getDados();
        if(cursorEmpresa.getCount()>0) {
            cursorEmpresa.moveToNext();
            // Fields not read from the table are filled with empty strings, 0.0, 0 and false, so
            // later code receives blanks rather than nulls for them.
            empresaModelo = new pt.bridalin.pos.CriaBD.SQLite.Class.Empresa(
                    cursorEmpresa.getInt(cursorEmpresa.getColumnIndexOrThrow("_id")),
                    cursorEmpresa.getString(cursorEmpresa.getColumnIndexOrThrow("nome")),
                    cursorEmpresa.getString(cursorEmpresa.getColumnIndexOrThrow("Atividade")),
                    cursorEmpresa.getString(cursorEmpresa.getColumnIndexOrThrow("Morada")),
                    cursorEmpresa.getString(cursorEmpresa.getColumnIndexOrThrow("Localizacao")),
                    cursorEmpresa.getString(cursorEmpresa.getColumnIndexOrThrow("CP")),
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    cursorEmpresa.getString(cursorEmpresa.getColumnIndexOrThrow("Telefone")),
                    cursorEmpresa.getString(cursorEmpresa.getColumnIndexOrThrow("telemovel")),
                    cursorEmpresa.getString(cursorEmpresa.getColumnIndexOrThrow("FAX")),
                    cursorEmpresa.getInt(cursorEmpresa.getColumnIndexOrThrow("Contribuinte")),
                    "",
                    "",
                    0.0,
                    0,
                    cursorEmpresa.getString(cursorEmpresa.getColumnIndexOrThrow("userat")),
                    cursorEmpresa.getString(cursorEmpresa.getColumnIndexOrThrow("passat")),
                    cursorEmpresa.getString(cursorEmpresa.getColumnIndexOrThrow("iban")),
                    cursorEmpresa.getString(cursorEmpresa.getColumnIndexOrThrow("swift")),
                    false
            );

            GeraSaft geraSaftMail = new GeraSaft();
            EnviaSaft enviaSaft = new EnviaSaft(geraSaftMail, outFilePath, datainicio, datafim, empresaModelo);
            enviaSaft.execute();

        }
    }

    /**
     * When the VISOR_CLIENTE option is on, resets the customer display and writes a two-line
     * banner: the app name, then "V" followed by versionName. If the package lookup fails, version
     * stays empty and the second line shows just "V".
     */
    @Override
    protected void onResume(){
        super.onResume();
        SharedPreferences sharedPreferences = getSharedPreferences("mysettings", Context.MODE_PRIVATE);
        boolean usadrawervisorcliente = sharedPreferences.getBoolean("VISOR_CLIENTE", false);
        if(usadrawervisorcliente) {
            PackageInfo pInfo = null;
            String version = "";
            try {
                pInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
                version = pInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            VisorClienteFunc visorClienteFunc = new VisorClienteFunc(this);
            visorClienteFunc.resetVisor();
            visorClienteFunc.cursorStart();
            visorClienteFunc.sendData("    PixAutovenda", true, false);
            visorClienteFunc.cursorDown();
            visorClienteFunc.cursorStartLine();
            visorClienteFunc.sendData("       V" + version, true, false);
        }

        // When the till's print zone uses interface 3, it registers usbReceiver for attach and
        // detach broadcasts and then scans, so printers already connected before registration are
        // found too.
        if(myApplication.getCaixa()!=null && myApplication.getCaixa().getZonaImpressao()!=null) {
            if (myApplication.getCaixa().getZonaImpressao().getInterfaceImpressora() == 3) {
                IntentFilter filter = new IntentFilter();
                filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
                filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
                this.registerReceiver(DadosApp.usbReceiver, filter);
                DadosApp.scanConnectedPrinters();
            }
        }
    }

    /**
     * Mirrors the registration in onResume with the same null checks and interface test;
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered, so
     * this condition must match the one in onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if(myApplication.getCaixa()!=null && myApplication.getCaixa().getZonaImpressao()!=null) {
            if (myApplication.getCaixa().getZonaImpressao().getInterfaceImpressora() == 3) {
                this.unregisterReceiver(DadosApp.usbReceiver);
            }
        }
    }

    /**
     * Builds a plain-text email signature: the company activity (empty when null), its name,
     * phone, fax, email and web address, a product line, then a confidentiality notice in
     * Portuguese and English. The header is assembled as HTML and then flattened.
     */
    private String assinaturaHTML(pt.bridalin.pos.CriaBD.SQLite.Class.Empresa empresa){
        String mensagem = "";
        mensagem += "<p align=left>";
        mensagem += "<font size=2 face=Arial><span style=\"font-weight: normal\">";
        mensagem += "Com os melhores Cumprimentos,<br></span></font>";
        mensagem += "<font face=Arial>";
        mensagem += "<font size=2><b>";
        if(empresa.getAtividade()!=null) {
            mensagem += empresa.getAtividade();
        }else{
            mensagem += "";
        }
        mensagem += "<br></b></font>";
        mensagem += "</font>";
        mensagem += "<font face=Arial>";
        mensagem += "<font size=2><span style=\"FONT-WEIGHT: normal\"><br></span></font>";
        mensagem += "</font>";
        mensagem += "<font face=Arial><font size=3><i><b>";
        mensagem += empresa.getNome();
        mensagem += "</b></i>";
        mensagem += "</font></font><font face=Arial><font size=2><b><br>";
        mensagem += "</b></font></font><font face=Arial>";
        mensagem += "<font style=\"font-size: 8pt\" size=1>";
        mensagem += "<span style=\"font-weight: normal\">Telefone : " + empresa.getTelefone() + " <br>";
        mensagem += "Fax : " + empresa.getFax() + "<br>";
        mensagem += "Email : " + empresa.getEmail() + "<br>";
        mensagem += "</span></font></font><font face=\"Arial, sans-serif\">";
        mensagem += "<font style=\"font-size: 8pt\" size=1>";
        mensagem += empresa.getPweb() + "<br>";
        mensagem += "<br>";
        mensagem += "</font></font>";
        mensagem += "<strong><font face=\"Arial, sans-serif\"><font size=1><span style=\"font-style: normal\">";
        mensagem += "<span style=\"font-weight: normal\">Este e-mail é gerado automaticamente pelo Software </span></span></font></font></strong>";
        mensagem += "<strong><font face=\"Arial, sans-serif\"><font size=1><span style=\"font-style: normal\">";
        mensagem += "<font color=#004080>PixAutovenda</font>.</span></font></font></strong>";
        mensagem += "<strong><font face=\"Arial, sans-serif\"><font size=1>";
        mensagem += "<br><a href=\"http://www.posvendor.example\"><font color=#000000>www.posvendor.example</font></a>";
        mensagem += "</font></font></strong></p>";
        mensagem += "<pre style=\"text-align: left\">";
        mensagem += "<font face=\"Arial, sans-serif\"><font style=\"font-size: 9pt\" size=2><b>";
        mensagem += "AVISO DE CONFIDENCIALIDADE";
        mensagem += "</b></font></font>";
        // o cabeçalho da assinatura é convertido de HTML para texto
        mensagem = Html.fromHtml(mensagem).toString();
        mensagem += "\n";
        mensagem += Html.fromHtml("<font face=\"Arial, sans-serif\"><font size=1><b>Se recebeu este e-mail por engano, agradecemos a sua devolução e aviso ao remetente e a sua eliminação sem reprodução.</b></font></font>");
        mensagem += "\n";
        mensagem += Html.fromHtml("<font face=\"Arial, sans-serif\"><font size=1><b>A mensagem e eventuais anexos são susceptíveis de conter informação confidencial ou sujeita a sigilo profissional,</b></font></font>");
        mensagem += "\n";
        mensagem += Html.fromHtml("<font face=\"Arial, sans-serif\"><font size=1><b>ao regime legal de protecção de dados pessoais, de direitos de autor ou outro, pelo que a sua divulgação depende</b></font></font>");
        mensagem += "\n";
        mensagem += Html.fromHtml("<font face=\"Arial, sans-serif\"><font size=1><b>de autorização do remetente. A mensagem foi filtrada por um detector de vírus, pelo que o remetente não se responsabiliza</b></font></font>");
        mensagem += "\n";
        mensagem += Html.fromHtml("<font face=\"Arial, sans-serif\"><font size=1><b>por danos provocados por terceiros no sistema de informação do destinatário.</b></font></font>");
        mensagem += "\n";
        mensagem += Html.fromHtml("<font color=#808080><font face=\"Arial, sans-serif\"><font size=1><b>If you have received this e-mail transmission by mistake, please return it to sender and delete it, do not use, disclose or keep</b></font></font></font>");
        mensagem += "\n";
        mensagem += Html.fromHtml("<font color=#808080><font face=\"Arial, sans-serif\"><font size=1><b>its contents. The message or attachments, if any, may be confidential or subject to professional confidentiality, personal data</b></font></font></font>");
        mensagem += "\n";
        mensagem += Html.fromHtml("<font color=#808080><font face=\"Arial, sans-serif\"><font size=1><b>protection, copyright or other legal disclosure restrictions, and, therefore, access by anyone else is subject to the sender's</b></font></font></font>");
        mensagem += "\n";
        mensagem += Html.fromHtml("<font color=#808080><font face=\"Arial, sans-serif\"><font size=1><b>authorization. A virus checker sweeps outgoing e-mail. Therefore the sender does not accept any responsibility or liability</b></font></font></font>");
        mensagem += "\n";
        mensagem += Html.fromHtml("<font color=#808080><font face=\"Arial, sans-serif\"><font size=1><b>whatsoever for any adverse effects on your systems or data arising from intercepted, corrupted or virus-infected e-mail.</b></font></font></font></pre>");
        return mensagem;
    }

    /*
     * Decides on each call whether a daily database backup is due and, if so, starts one, keeping its
     * schedule in the "mysettings" shared preferences. PROXIMA_COPIA holds the next backup date as
     * yyyyMMdd and HORAS_COPIAS the time of day as HHmm. When either is empty, the method exports at
     * once, then stores the current time and tomorrow's date. Once both exist, the current date and
     * time are packed into the same digit layout and compared as one number with the stored schedule,
     * and a backup runs only when now is later. Where the export goes depends on GESTOR and
     * CAMINHO_BD: a stored path is used directly, otherwise a folder picker is started and its reply
     * returns to this activity under request code 5 or 42.
     */
    /*
     * Implements RecyclerViewAdapterMenuConfig.ItemListener, so the adapter's item events are
     * delivered to this activity.
     */


    /**
     * Chooses one of four outcomes from the preferences: no next date, no backup time, a stored
     * date of zero, or a full schedule. The first three always export and reschedule; the last
     * exports only when the scheduled moment has passed. Every branch computes tomorrow's date by
     * hand with the same rollover rules, so a change to those rules applies to all four copies.
     */
    private void verificaCopia() {

        //Se ainda não tiver nenhuma data configurada
        if (getSharedPreferences("mysettings", Context.MODE_PRIVATE)
                .getString("PROXIMA_COPIA", "")
                .equals("")) {

            //Verificar se já tem path da bd
            String caminhoBD = getSharedPreferences("mysettings", Context.MODE_PRIVATE)
                    .getString("CAMINHO_BD", "");

            // GESTOR defaults to true, so a missing key takes this DirChooser/exportDB route; the
            // other route works with a document-tree Uri instead of a plain path string.
            if(getSharedPreferences("mysettings", Context.MODE_PRIVATE)
                    .getBoolean("GESTOR", true)) {

                if (caminhoBD.equals("")) {
                    // With no stored path, DirChooser is opened with the "exporta" extra and the
                    // chosen folder comes back to this activity with request code 5; no export
                    // happens during this call.
                    Intent intent = new Intent(Menu.this, DirChooser.class);
                    intent.putExtra("exporta", true);
                    startActivityForResult(intent, BD);
                } else {
                    // A stored path is handed to exportDB as the raw string.
                    exportDB(caminhoBD, false);
                }

            } else {

                if (caminhoBD.equals("")) {
                    // ACTION_OPEN_DOCUMENT_TREE lets the user pick a folder through the system
                    // picker; its reply arrives with request code 42.
                    startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), REQUEST_CODE_COPIA_BD);
                } else {
                    // In this mode CAMINHO_BD is parsed as a Uri string rather than passed as a
                    // plain path.
                    exportaBD(Uri.parse(caminhoBD), false);
                }
            }


            //Guardar a hora e a data atual
            SharedPreferences.Editor editor = getSharedPreferences("mysettings", Context.MODE_PRIVATE).edit();
            // The moment of this first backup becomes the daily backup time from now on.
            Calendar cal = Calendar.getInstance();
            String ano = String.valueOf(cal.get(Calendar.YEAR));
            // Calendar.MONTH is zero-based, so 1 is added: January gives 0 + 1 = 1.
            String mes = String.valueOf(cal.get(Calendar.MONTH) + 1);
            String dia = String.valueOf(cal.get(Calendar.DAY_OF_MONTH));
            String hora = String.valueOf(cal.get(Calendar.HOUR_OF_DAY));
            String minuto = String.valueOf(cal.get(Calendar.MINUTE));

            // Zero-padding keeps every part fixed-width, e.g. 9:05 becomes "09" and "05", so
            // HORAS_COPIAS is always four digits like "0905".
            if (hora.length() == 1)
                hora = "0" + hora;

            if (minuto.length() == 1)
                minuto = "0" + minuto;

            if (mes.length() == 1)
                mes = "0" + mes;

            if (dia.length() == 1)
                dia = "0" + dia;

            // apply() writes asynchronously; the same editor is reused below and applied again for
            // PROXIMA_COPIA.
            editor.putString("HORAS_COPIAS", hora + minuto).apply();

            //Incrementar 1 ao dia atual
            int diaProx = Integer.valueOf(dia);
            int mesProx = Integer.valueOf(mes);
            int anoProx = Integer.valueOf(ano);

            // Tomorrow is found by incrementing the day and then correcting overflow by month
            // length; a day still in range, such as 15 becoming 16, passes every check unchanged.
            diaProx++;

            // The leap test is the Gregorian rule: divisible by 400, or by 4 but not by 100. In
            // 2023, 28 February gives 29, which becomes 1 March; in 2024, 29 stays valid and only
            // 30 rolls to 1 March.
            if(mesProx==2 && diaProx>=29) {

                if(anoProx%400==0 || (anoProx%4==0 && anoProx%100!=0)) {
                    //ano bissexto
                    if(diaProx>29) {
                        diaProx = 1;
                        mesProx=3;
                    }
                } else {

                    //ano normal
                    diaProx=1;
                    mesProx=3;
                }
            } else if(mesProx==4||mesProx==6||mesProx==9||mesProx==11) {

                // Thirty-day months: 30 April gives 31, which becomes 1 May.
                if(diaProx==31) {
                    diaProx=1;
                    mesProx++;
                }
            } else if(mesProx==1||mesProx==3||mesProx==5||mesProx==7||mesProx==8||mesProx==10||mesProx==12 ) {

                // Thirty-one-day months: 31 December 2023 gives 32, the month becomes 13, and the
                // year rollover then yields 1 January 2024.
                if(diaProx==32) {

                    diaProx=1;
                    mesProx++;

                    if(mesProx==13) {
                        mesProx=1;
                        anoProx++;
                    }
                }
            }


            // The parts are padded and concatenated, so 1 March 2024 is stored as "20240301"; the
            // later numeric comparison depends on this fixed yyyyMMdd layout.
            String diaProxString = String.valueOf(diaProx);
            String mesProxString = String.valueOf(mesProx);
            if(diaProxString.length()==1)
                diaProxString="0"+diaProxString;
            if(mesProxString.length()==1)
                mesProxString="0"+mesProxString;
            //Guardar o dia de amanhã
            editor.putString("PROXIMA_COPIA", "" + anoProx + mesProxString + diaProxString).apply();
        } else if(getSharedPreferences("mysettings", Context.MODE_PRIVATE)
                .getString("HORAS_COPIAS", "").equals("")) {

            //Verificar se já tem path da bd
            String caminhoBD = getSharedPreferences("mysettings", Context.MODE_PRIVATE)
                    .getString("CAMINHO_BD", "");

            // A date exists but no time has been stored, so this case exports just like the first
            // one and rewrites both keys from the current moment.
            if(getSharedPreferences("mysettings", Context.MODE_PRIVATE)
                    .getBoolean("GESTOR", true)) {

                if (caminhoBD.equals("")) {
                    Intent intent = new Intent(Menu.this, DirChooser.class);
                    intent.putExtra("exporta", true);
                    startActivityForResult(intent, BD);
                } else {
                    exportDB(caminhoBD, false);
                }

            } else {

                if (caminhoBD.equals("")) {
                    startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), REQUEST_CODE_COPIA_BD);
                } else {
                    exportaBD(Uri.parse(caminhoBD), false);
                }
            }


            //Guardar a hora e a data atual
            SharedPreferences.Editor editor = getSharedPreferences("mysettings", Context.MODE_PRIVATE).edit();
            Calendar cal = Calendar.getInstance();
            String ano = String.valueOf(cal.get(Calendar.YEAR));
            String mes = String.valueOf(cal.get(Calendar.MONTH) + 1);
            String dia = String.valueOf(cal.get(Calendar.DAY_OF_MONTH));
            String hora = String.valueOf(cal.get(Calendar.HOUR_OF_DAY));
            String minuto = String.valueOf(cal.get(Calendar.MINUTE));

            if (hora.length() == 1)
                hora = "0" + hora;

            if (minuto.length() == 1)
                minuto = "0" + minuto;

            if (mes.length() == 1)
                mes = "0" + mes;

            if (dia.length() == 1)
                dia = "0" + dia;

            // Storing the current time here fills the empty HORAS_COPIAS that led to this branch.
            editor.putString("HORAS_COPIAS", hora + minuto).apply();

            //Incrementar 1 ao dia atual
            int diaProx = Integer.valueOf(dia);
            int mesProx = Integer.valueOf(mes);
            int anoProx = Integer.valueOf(ano);

            diaProx++;

            if(mesProx==2 && diaProx>=29) {

                if(anoProx%400==0 || (anoProx%4==0 && anoProx%100!=0)) {
                    //ano bissexto
                    if(diaProx>29) {
                        diaProx = 1;
                        mesProx=3;
                    }
                } else {

                    //ano normal
                    diaProx=1;
                    mesProx=3;
                }
            } else if(mesProx==4||mesProx==6||mesProx==9||mesProx==11) {

                if(diaProx==31) {
                    diaProx=1;
                    mesProx++;
                }
            } else if(mesProx==1||mesProx==3||mesProx==5||mesProx==7||mesProx==8||mesProx==10||mesProx==12 ) {

                if(diaProx==32) {

                    diaProx=1;
                    mesProx++;

                    if(mesProx==13) {
                        mesProx=1;
                        anoProx++;
                    }
                }
            }


            String diaProxString = String.valueOf(diaProx);
            String mesProxString = String.valueOf(mesProx);
            if(diaProxString.length()==1)
                diaProxString="0"+diaProxString;
            if(mesProxString.length()==1)
                mesProxString="0"+mesProxString;
            //Guardar o dia de amanhã
            editor.putString("PROXIMA_COPIA", "" + anoProx + mesProxString + diaProxString).apply();


        } else {
            //Verificar se chego a data e definicao ano/mes/dia das horas selecionadas
            int valorDataProxima = Integer.valueOf(getSharedPreferences("mysettings", Context.MODE_PRIVATE)
                    .getString("PROXIMA_COPIA", "0"));

            // A stored value of "0" exports at once and writes only a new date, leaving
            // HORAS_COPIAS as it is. Integer.valueOf throws NumberFormatException if PROXIMA_COPIA
            // holds anything other than digits.
            if (valorDataProxima == 0) {

                //Verificar se já tem path da bd
                String caminhoBD = getSharedPreferences("mysettings", Context.MODE_PRIVATE)
                        .getString("CAMINHO_BD", "");

                if(getSharedPreferences("mysettings", Context.MODE_PRIVATE)
                        .getBoolean("GESTOR", true)) {

                    if (caminhoBD.equals("")) {
                        Intent intent = new Intent(Menu.this, DirChooser.class);
                        intent.putExtra("exporta", true);
                        startActivityForResult(intent, BD);
                    } else {
                        exportDB(caminhoBD, false);
                    }

                } else {

                    if (caminhoBD.equals("")) {
                        startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), REQUEST_CODE_COPIA_BD);
                    } else {
                        exportaBD(Uri.parse(caminhoBD), false);
                    }
                }


                //Obter a data atual
                SharedPreferences.Editor editor = getSharedPreferences("mysettings", Context.MODE_PRIVATE).edit();
                // Only the date is read here, because the time of day stays as already stored.
                Calendar cal = Calendar.getInstance();
                String ano = String.valueOf(cal.get(Calendar.YEAR));
                String mes = String.valueOf(cal.get(Calendar.MONTH) + 1);
                String dia = String.valueOf(cal.get(Calendar.DAY_OF_MONTH));

                if (mes.length() == 1)
                    mes = "0" + mes;

                if (dia.length() == 1)
                    dia = "0" + dia;

                //Incrementar 1 ao dia atual
                int diaProx = Integer.valueOf(dia);
                int mesProx = Integer.valueOf(mes);
                int anoProx = Integer.valueOf(ano);

                diaProx++;

                if(mesProx==2 && diaProx>=29) {

                    if(anoProx%400==0 || (anoProx%4==0 && anoProx%100!=0)) {
                        //ano bissexto
                        if(diaProx>29) {
                            diaProx = 1;
                            mesProx=3;
                        }
                    } else {

                        //ano normal
                        diaProx=1;
                        mesProx=3;
                    }
                } else if(mesProx==4||mesProx==6||mesProx==9||mesProx==11) {

                    if(diaProx==31) {
                        diaProx=1;
                        mesProx++;
                    }
                } else if(mesProx==1||mesProx==3||mesProx==5||mesProx==7||mesProx==8||mesProx==10||mesProx==12 ) {

                    if(diaProx==32) {

                        diaProx=1;
                        mesProx++;

                        if(mesProx==13) {
                            mesProx=1;
                            anoProx++;
                        }
                    }
                }


                String diaProxString = String.valueOf(diaProx);
                String mesProxString = String.valueOf(mesProx);
                if(diaProxString.length()==1)
                    diaProxString="0"+diaProxString;
                if(mesProxString.length()==1)
                    mesProxString="0"+mesProxString;
                //Guardar o dia de amanhã
                editor.putString("PROXIMA_COPIA", "" + anoProx + mesProxString + diaProxString).apply();

            } else {
                //Ja ha uma data definida, comparar com a data e hora atuais
                String horasSeleciondas = getSharedPreferences("mysettings", Context.MODE_PRIVATE)
                        .getString("HORAS_COPIAS", "0");

                // Both keys hold values, so the current moment is built in the same padded form
                // for comparison.
                Calendar cal = Calendar.getInstance();
                String ano = String.valueOf(cal.get(Calendar.YEAR));
                String mes = String.valueOf(cal.get(Calendar.MONTH) + 1);
                String dia = String.valueOf(cal.get(Calendar.DAY_OF_MONTH));
                String hora = String.valueOf(cal.get(Calendar.HOUR_OF_DAY));
                String minuto = String.valueOf(cal.get(Calendar.MINUTE));

                if (hora.length() == 1)
                    hora = "0" + hora;

                if (minuto.length() == 1)
                    minuto = "0" + minuto;

                if (mes.length() == 1)
                    mes = "0" + mes;

                if (dia.length() == 1)
                    dia = "0" + dia;

                // A yyyyMMdd value such as 20240315 fits in an int.
                int valorDataAtual = Integer.valueOf("" + ano + mes + dia);

                //As horas ficam com 4 digitos, como em HORAS_COPIAS
                long valorAtualMeio = Long.valueOf("" + valorDataAtual + hora + minuto);
                // Both sides become twelve-digit yyyyMMddHHmm numbers, which are too large for int
                // and so use long. For example, now 202403151430 is compared with "20240315" +
                // "0900" = 202403150900. Because every part is fixed-width, numeric order equals
                // chronological order.
                long valorProximo = Long.valueOf("" + valorDataProxima + horasSeleciondas);

                // The comparison is strict, so a call within the scheduled minute itself does not
                // trigger; the first call after it does.
                if (valorAtualMeio > valorProximo) {

                    //Alterar para amanhã
                    String caminhoBD = getSharedPreferences("mysettings", Context.MODE_PRIVATE)
                            .getString("CAMINHO_BD", "");

                    if(getSharedPreferences("mysettings", Context.MODE_PRIVATE)
                            .getBoolean("GESTOR", true)) {

                        if (caminhoBD.equals("")) {
                            Intent intent = new Intent(Menu.this, DirChooser.class);
                            intent.putExtra("exporta", true);
                            startActivityForResult(intent, BD);
                        } else {
                            exportDB(caminhoBD, false);
                        }

                    } else {
                        if (caminhoBD.equals("")) {
                            startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), REQUEST_CODE_COPIA_BD);
                        } else {
                            exportaBD(Uri.parse(caminhoBD), false);
                        }
                    }
                    // enviaCopiaDrive is called right after the local export has been started, in
                    // both modes.
                    enviaCopiaDrive();
                    //Guardar o dia de amanhã
                    SharedPreferences.Editor editor = getSharedPreferences("mysettings", Context.MODE_PRIVATE).edit();
                    //Incrementar 1 ao dia atual
                    int diaProx = Integer.valueOf(dia);
                    int mesProx = Integer.valueOf(mes);
                    int anoProx = Integer.valueOf(ano);

                    diaProx++;

                    if(mesProx==2 && diaProx>=29) {

                        if(anoProx%400==0 || (anoProx%4==0 && anoProx%100!=0)) {
                            //ano bissexto
                            if(diaProx>29) {
                                diaProx = 1;
                                mesProx=3;
                            }
                        } else {

                            //ano normal
                            diaProx=1;
                            mesProx=3;
                        }
                    } else if(mesProx==4||mesProx==6||mesProx==9||mesProx==11) {

                        if(diaProx==31) {
                            diaProx=1;
                            mesProx++;
                        }
                    } else if(mesProx==1||mesProx==3||mesProx==5||mesProx==7||mesProx==8||mesProx==10||mesProx==12 ) {

                        if(diaProx==32) {

                            diaProx=1;
                            mesProx++;

                            if(mesProx==13) {
                                mesProx=1;
                                anoProx++;
                            }
                        }
                    }

                    String diaProxString = String.valueOf(diaProx);
                    String mesProxString = String.valueOf(mesProx);
                    if(diaProxString.length()==1)
                        diaProxString="0"+diaProxString;
                    if(mesProxString.length()==1)
                        mesProxString="0"+mesProxString;
                    // HORAS_COPIAS is left unchanged here, so the backup time stays fixed while
                    // only the date moves forward.
                    editor.putString("PROXIMA_COPIA", "" + anoProx + mesProxString + diaProxString).apply();

                }

            }

        }
    }

    /*
     * Copies the app's two SQLite database files into a folder the user picked, then trims older
     * copies in that folder down to a configured count. The single method creates two timestamped
     * target documents and can first check free space. It then streams each database byte for byte and
     * reports the outcome with dialogs. When a drive backup is requested, it finally hands over to
     * requestSignIn. Settings come from the "mysettings" shared preferences, and the erro flag and the
     * sad_Copia_drive dialog are state shared with the rest of the activity.
     */
    /*
     * Activity that also serves as the ItemListener of RecyclerViewAdapterMenuConfig, so that adapter
     * can report item picks to it.
     */

    /**
     * uri must be a folder (tree) URI the app may write to. A true backupDrive suppresses the
     * success dialog and the pruning of old copies, and makes the outer finally continue to the
     * drive step whatever happened before it.
     */
    private void exportaBD(Uri uri, boolean backupDrive) {
        DocumentFile diretoria = null;
        DocumentFile destFileEmpresa = null;
        DocumentFile dstFileGeral = null;
        erro = false;

        try {
            // Wraps the picked folder; every document below is created and listed through it.
            diretoria = DocumentFile.fromTreeUri(Menu.this, uri);
            // The pos_ and geral_ prefixes are what the pruning step later uses to tell copies
            // apart. Slashes from the date-time format become dashes because a slash cannot appear
            // inside a single document name, so a value shaped like a/b becomes a-b.
            destFileEmpresa = diretoria.createFile("application/x-sqlite3", "pos_" + DadosApp.FORMATO_DATA_HORA_COPIA.format(new Date()).replace("/", "-") + ".db");
            // Created right after the pos_ document, so both targets normally carry the same
            // timestamp text and their names sort alike in the pruning step.
            dstFileGeral = diretoria.createFile("application/x-sqlite3", "geral_" + DadosApp.FORMATO_DATA_HORA_COPIA.format(new Date()).replace("/", "-") + ".db");

            // Sources sized for the free-space check: the company database path comes from
            // DatabaseHelper, and the general one is always geral.db in the package's databases
            // folder.
            File sourceEmpresa = new File(DatabaseHelper.getDabaseName(null, this));
            File sourceGeral = new File(Environment.getDataDirectory() + "/data/" + "pt.bridalin.pos" + "/databases/geral" + ".db");

        DocumentFile[] encontrar_files;
            // createFile yields null when the document cannot be made; that case gets the
            // permission dialog at the end of this block instead of a copy.
            if (destFileEmpresa != null) {
                // VERIFICA_ESPACO defaults to false, so without that setting control goes to the
                // unchecked branch further down.
                if (getSharedPreferences("mysettings", Context.MODE_PRIVATE).getBoolean("VERIFICA_ESPACO", false)) {

                    // Room is needed for both files together; for example, 3 MB plus 1 MB against
                    // 2 MB free shows the error and copies nothing.
                    if (sourceEmpresa.length() + sourceGeral.length() > DadosApp.getFreeSpace(this, diretoria.getUri())) {
                        new SweetAlertDialog(Menu.this, SweetAlertDialog.ERROR_TYPE).setTitleText("Erro")
                                .setContentText("Espaço insuficiente")
                                .setConfirmText("Ok")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismissWithAnimation();
                                    }
                                })
                                .show();
                    } else {
                        InputStream inputEmpresa = null;
                        OutputStream outputEmpresa = null;
                        InputStream inputGeral = null;
                        OutputStream outputGeral = null;
                        try {


                            encontrar_files = diretoria.listFiles();

                            for (DocumentFile value : encontrar_files) {
                            }
                            // The toasts are only progress hints; the copies below run one after
                            // the other, company database first.
                            Toast.makeText(this, "A criar Backup da Base de Dados Empresa", Toast.LENGTH_SHORT).show();
                            // Source path as DatabaseHelper returns it.
                            inputEmpresa = new FileInputStream(new File(DatabaseHelper.getDabaseName(null,this)));//Obtem a BD a ser copiada
                            outputEmpresa = getContentResolver().openOutputStream(destFileEmpresa.getUri());
                            // Copies in 1024-byte chunks, and read returns -1 at end of file. A
                            // 2500-byte database is written as 1024, 1024 and 452 bytes before the
                            // loop stops.
                            byte[] buff = new byte[1024];
                            int read;
                            while ((read = inputEmpresa.read(buff)) > 0) {
                                outputEmpresa.write(buff, 0, read);
                            }
                            // Closing the output flushes what was written to the document behind
                            // destFileEmpresa.
                            inputEmpresa.close();
                            outputEmpresa.close();

                            Toast.makeText(this, "A criar Backup da Base de Dados Geral", Toast.LENGTH_SHORT).show();
                            // Same copy for the general database, written to the geral_ document.
                            inputGeral = new FileInputStream(new File(Environment.getDataDirectory() + "/data/" + "pt.bridalin.pos" + "/databases/geral.db"));
                            outputGeral = getContentResolver().openOutputStream(dstFileGeral.getUri());

                            byte[] buff2 = new byte[1024];
                            int read2;

                            while ((read2 = inputGeral.read(buff2)) > 0) {
                                outputGeral.write(buff2, 0, read2);
                            }
                            inputGeral.close();
                            outputGeral.close();


                        } catch (IOException e) {
                            // Any open, read or write failure in either copy lands here. A failure
                            // during the second copy can therefore leave a complete pos_ file next
                            // to a partial geral_ file.
                            e.printStackTrace();
                            erro = true;
                            new SweetAlertDialog(Menu.this, SweetAlertDialog.ERROR_TYPE).setTitleText("Erro")
                                    .setContentText("Não foi possivel realizar a cópia da BD")
                                    .setConfirmText("Ok")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            erro = true;
                                            sweetAlertDialog.dismissWithAnimation();
                                        }
                                    })
                                    .show();

                        } finally {
                            // Runs after the copy whether or not it threw; the success dialog and
                            // the pruning happen only while erro is false and this is not a drive
                            // backup.
                            fecha(inputEmpresa);
                            fecha(outputEmpresa);
                            fecha(inputGeral);
                            fecha(outputGeral);
                            if (!erro) {
                                if (!backupDrive) {
                                    new SweetAlertDialog(Menu.this, SweetAlertDialog.SUCCESS_TYPE).setTitleText("")
                                            .setContentText("Cópia finalizada com Sucesso")
                                            .setConfirmText("Ok")
                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                    sweetAlertDialog.dismissWithAnimation();
                                                }
                                            })
                                            .show();


                                    // NR_COPIAS defaults to 1, so by default only the last geral_
                                    // copy in name order survives the pruning below.
                                    double nr_copias_max = getSharedPreferences("mysettings", Context.MODE_PRIVATE).getInt("NR_COPIAS", 1);
                                    ArrayList<DocumentFile> listaBD_geral = new ArrayList<>();
                                    ArrayList<DocumentFile> listaBD_pos = new ArrayList<>();

                                    // Listed again after the copy so the two new files count
                                    // toward the limit.
                                    encontrar_files = diretoria.listFiles();//obtem todos os ficheiros da diretoria

                                    // Names containing geral_ go to one list, other names
                                    // containing pos_ go to the second, and anything else in the
                                    // folder is ignored.
                                    for (int i = 0; i < encontrar_files.length; i++) { // Separa as cópias geral e pos
                                        if (encontrar_files[i].getName().contains("geral_")) {
                                            listaBD_geral.add(encontrar_files[i]);//Contem as cópias geral
                                        } else if (encontrar_files[i].getName().contains("pos_")) {
                                            listaBD_pos.add(encontrar_files[i]);//Contem todos os pos
                                        }
                                    }

                                    // Case-insensitive name order; since the names differ only in
                                    // the formatted date-time, this is the order that the format's
                                    // text produces.
                                    Collections.sort(listaBD_geral, new Comparator<DocumentFile>() {
                                        @Override
                                        public int compare(DocumentFile file1, DocumentFile file2) {
                                            return file1.getName().compareToIgnoreCase(file2.getName());
                                        }
                                    });//Comparar elementos

                                    Collections.sort(listaBD_pos, new Comparator<DocumentFile>() {
                                        @Override
                                        public int compare(DocumentFile file1, DocumentFile file2) {
                                            return file1.getName().compareToIgnoreCase(file2.getName());
                                        }
                                    });//Comparar elementos

                                    // Deletes from the front of the sorted geral_ list while it is
                                    // longer than the limit. With four geral_ copies and a limit
                                    // of 2, index 0 is deleted twice because i steps back after
                                    // each removal. The size then drops to 2, and the remaining
                                    // passes only compare sizes.
                                    for (int i = 0; i < listaBD_geral.size(); i++) {

                                        if (listaBD_geral.size() > nr_copias_max) { //definido em configurações
                                            Log.v("Apagou", "Apagou " + listaBD_geral.get(i).getName());
                                            DocumentFile ficheiro_deposito = listaBD_geral.get(i);
                                            // The pos_ copy at the same index is taken as the
                                            // partner; a geral_ copy without one is deleted alone.
                                            DocumentFile ficheiro_pos = i < listaBD_pos.size() ? listaBD_pos.get(i) : null;
                                            // When this delete fails, nothing is removed and i
                                            // moves on, so the next entry is tried instead.
                                            if (ficheiro_deposito.delete()) {
                                                listaBD_geral.remove(i);
                                                // The pos_ entry leaves its list only if its file
                                                // was actually deleted.
                                                if (ficheiro_pos != null && ficheiro_pos.delete()) {
                                                    listaBD_pos.remove(i);
                                                }
                                                // Stepping back keeps i on the same index, because
                                                // remove shifted the next entry into it.
                                                i--;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // Same copy flow as the space-checked branch, without comparing sizes against
                    // the free space.
                    InputStream inputEmpresa = null;
                    OutputStream outputEmpresa = null;
                    InputStream inputGeral = null;
                    OutputStream outputGeral = null;
                    try {


                        encontrar_files = diretoria.listFiles();

                        for (DocumentFile value : encontrar_files) {
                        }
                        Toast.makeText(this, "A criar Backup da Base de Dados Empresa", Toast.LENGTH_SHORT).show();
                        // Here the company source is opened directly at the path DatabaseHelper
                        // returns.
                        inputEmpresa = new FileInputStream(new File(DatabaseHelper.getDabaseName(null, this)));//Obtem a BD a ser copiada
                        outputEmpresa = getContentResolver().openOutputStream(destFileEmpresa.getUri());
                        byte[] buff = new byte[1024];
                        int read;
                        // Same 1024-byte copy loop, ending when read returns -1.
                        while ((read = inputEmpresa.read(buff)) > 0) {
                            outputEmpresa.write(buff, 0, read);
                        }
                        inputEmpresa.close();
                        outputEmpresa.close();

                        Toast.makeText(this, "A criar Backup da Base de Dados Geral", Toast.LENGTH_SHORT).show();
                        // General database copied second, into the geral_ document.
                        inputGeral = new FileInputStream(new File(Environment.getDataDirectory() + "/data/" + "pt.bridalin.pos" + "/databases/geral.db"));
                        outputGeral = getContentResolver().openOutputStream(dstFileGeral.getUri());

                        byte[] buff2 = new byte[1024];
                        int read2;

                        while ((read2 = inputGeral.read(buff2)) > 0) {
                            outputGeral.write(buff2, 0, read2);
                        }
                        inputGeral.close();
                        outputGeral.close();


                    } catch (IOException e) {
                        // Catches failures of either copy in this branch, with the same error
                        // dialog as above.
                        e.printStackTrace();
                        erro = true;
                        new SweetAlertDialog(Menu.this, SweetAlertDialog.ERROR_TYPE).setTitleText("Erro")
                                .setContentText("Não foi possivel realizar a cópia da BD")
                                .setConfirmText("Ok")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        erro = true;
                                        sweetAlertDialog.dismissWithAnimation();
                                    }
                                })
                                .show();

                    } finally {
                        // Same success and pruning step as in the space-checked branch, skipped
                        // for drive backups.
                        fecha(inputEmpresa);
                        fecha(outputEmpresa);
                        fecha(inputGeral);
                        fecha(outputGeral);
                        if (!erro) {

                            if (!backupDrive) {
                                new SweetAlertDialog(Menu.this, SweetAlertDialog.SUCCESS_TYPE).setTitleText("")
                                        .setContentText("Cópia finalizada com Sucesso")
                                        .setConfirmText("Ok")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                sweetAlertDialog.dismissWithAnimation();
                                            }
                                        })
                                        .show();


                                // Limit read from NR_COPIAS, default 1; comparing the int list
                                // size with this double works the same as an int comparison.
                                double nr_copias_max = getSharedPreferences("mysettings", Context.MODE_PRIVATE).getInt("NR_COPIAS", 1);
                                ArrayList<DocumentFile> listaBD_geral= new ArrayList<>();
                                ArrayList<DocumentFile> listaBD_pos = new ArrayList<>();

                                // Re-listed so the pair just written counts toward the limit.
                                encontrar_files = diretoria.listFiles();//obtem todos os ficheiros da diretoria

                                for (int i = 0; i < encontrar_files.length; i++) { // Separa as cópias geral e pos
                                    if (encontrar_files[i].getName().contains("geral_")) {
                                        listaBD_geral.add(encontrar_files[i]);//Contem as cópias geral
                                    } else if (encontrar_files[i].getName().contains("pos_")) {
                                        listaBD_pos.add(encontrar_files[i]);//Contem todos os pos
                                    }
                                }

                                Collections.sort(listaBD_geral, new Comparator<DocumentFile>() {
                                    @Override
                                    public int compare(DocumentFile file1, DocumentFile file2) {
                                        return file1.getName().compareToIgnoreCase(file2.getName());
                                    }
                                });//Comparar elementos

                                Collections.sort(listaBD_pos, new Comparator<DocumentFile>() {
                                    @Override
                                    public int compare(DocumentFile file1, DocumentFile file2) {
                                        return file1.getName().compareToIgnoreCase(file2.getName());
                                    }
                                });//Comparar elementos

                                // Same pruning: entries first in name order are removed until at
                                // most nr_copias_max geral_ copies remain.
                                for (int i = 0; i < listaBD_geral.size(); i++) {

                                    if (listaBD_geral.size() > nr_copias_max) { //definido em configurações
                                        Log.v("Apagou", "Apagou " + listaBD_geral.get(i).getName());
                                        DocumentFile ficheiro_deposito = listaBD_geral.get(i);
                                        DocumentFile ficheiro_pos = i < listaBD_pos.size() ? listaBD_pos.get(i) : null;
                                        // A pair is dropped only when its geral_ file is deleted;
                                        // otherwise the index simply advances.
                                        if (ficheiro_deposito.delete()) {
                                            listaBD_geral.remove(i);
                                            if (ficheiro_pos != null && ficheiro_pos.delete()) {
                                                listaBD_pos.remove(i);
                                            }
                                            i--;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // Reached when createFile gave no document for the company copy; the message asks
                // the user to set the backup path.
                new SweetAlertDialog(Menu.this, SweetAlertDialog.ERROR_TYPE).setTitleText("Erro")
                        .setContentText("Sem Permissões!\nDefina o caminho da BD")
                        .setConfirmText("Ok")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        })
                        .show();
            }
        } catch (Exception e) {
            // Catches everything else, such as a null folder or an index error in the pruning.
            // Appending the empty string turns a null message into the text "null", so the log
            // call always gets a string.
            Log.e("Erro Copia", e.getMessage() + "");
        }finally {
            // Runs after every outcome above, including errors and lack of space, so a drive
            // backup always proceeds to the network check.
            if (backupDrive) {
                if (isNetworkAvailable()) {
                    // With a connection, control passes to requestSignIn for the drive step.
                    requestSignIn();
                } else {
                    new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE).setTitleText("Erro")
                            .setContentText("Sem Conexão.\nCópia não foi finalizada")
                            .setConfirmText("Ok")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    // Records in the shared settings that the drive copy is still
                                    // to be done.
                                    getSharedPreferences("mysettings", Context.MODE_PRIVATE).edit().putBoolean("FAZER_COPIA_DRIVE", true).apply();
                                    // Also closes the activity's own dialog, so sad_Copia_drive
                                    // must be assigned before this handler fires.
                                    sad_Copia_drive.dismissWithAnimation();
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            })
                            .show();
                }
            }
        }
    }

    /*
     * An activity serving as the app's configuration menu. It copies the local SQLite database files
     * into a backup folder with timestamped names, deletes the oldest backups beyond a configured
     * count, and can continue into a sign-in step for a cloud copy. The options menu drives three
     * things: the home button moves between menu levels tracked in selectedMenu, the
     * import/export/sync items start a background SyncDadosTask when a server address is stored, and
     * the cloud item starts the cloud-copy flow. All settings come from the "mysettings" shared
     * preferences. The folder picks for request codes 5 and 43 are handled in onActivityResult.
     */

    /**
     * Returns false when there is no active network (getActiveNetworkInfo gives null), and also
     * when one exists but is not connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    private void fecha(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void exportDB(String caminho, boolean drive) {
        File exportDir = new File(caminho);
        // Slashes in the formatted date are replaced with dashes because a '/' would otherwise act
        // as a path separator in the file name.
        File file_pos = new File(caminho, "pos_" + DadosApp.FORMATO_DATA_HORA_COPIA.format(new Date()).replace("/", "-") + ".db");
        File file_geral = new File(caminho, "geral_" + DadosApp.FORMATO_DATA_HORA_COPIA.format(new Date()).replace("/", "-") + ".db");
        boolean falhou = false;
        InputStream in = null;
        OutputStream out = null;

        try {
            File destino = new File(caminho);
            // mkdirs also creates missing parent folders; if the folder neither exists nor can be
            // created, only an error dialog is shown and no files are copied in this branch.
            if (destino.exists() || destino.mkdirs()) {
                // The active database name comes from DatabaseHelper and is resolved to a path by
                // getDatabasePath, while geral.db is looked up by its fixed name.
                File currentDB = getDatabasePath(DatabaseHelper.getDabaseName(null, this));
                File currentDBGeral = getDatabasePath("geral.db");
                if (currentDB.exists()) {
                    try (FileChannel src = new FileInputStream(currentDB).getChannel();
                         FileChannel srcGeral = new FileInputStream(currentDBGeral).getChannel();
                         FileChannel dst = new FileOutputStream(file_pos).getChannel();
                         FileChannel dstGeral = new FileOutputStream(file_geral).getChannel()) {

                        // Copies each whole file, starting at position 0 and running for the full
                        // size of the source channel.
                        dst.transferFrom(src, 0, src.size());
                        dstGeral.transferFrom(srcGeral, 0, srcGeral.size());
                    }
                }
            } else {
                new SweetAlertDialog(Menu.this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("")
                        .setContentText("Não foi possivel criar o directório!")
                        .setConfirmText("Ok")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.cancel();
                            }
                        })
                        .show();
            }

            //copy pos db

            File currentDB = getDatabasePath(DatabaseHelper.getDabaseName(null, this));
            // Writes file_pos again from the company database, using 1 KB chunks and replacing
            // whatever was written into file_pos above.
            in = new FileInputStream(currentDB);
            out = new FileOutputStream(file_pos);
            byte[] buf = new byte[1024];
            int len;
            // read returns -1 at end of stream, so the loop stops there (or on a zero-length
            // read).
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            in.close();
            out.close();
        } catch (Exception e){
            e.printStackTrace();
            falhou = true;
            new SweetAlertDialog(Menu.this,SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Erro")
                    .setContentText("Erro ao efectuar o backup")
                    .setConfirmText("Ok")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    })
                    .show();

        } finally {
            fecha(in);
            fecha(out);
            // The finally block runs on every exit from the try. For a local backup (drive false)
            // that succeeded it reports file_pos as the backup location.
            if (!drive && !falhou)
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
                    builder.setIcon(R.drawable.check_circle_outline);
                    builder.setMessage("Cópia de Segurança criada em\n" + file_pos);
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    android.app.AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                } else {
                    new SweetAlertDialog(Menu.this, SweetAlertDialog.SUCCESS_TYPE)
                            .setTitleText("")
                            .setContentText("Cópia de Segurança criada em\n" + file_pos)
                            .setConfirmText("Ok")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.cancel();
                                }
                            })
                            .show();
                }

            // NR_COPIAS is the number of backup pairs to keep and defaults to 1 when unset.
            int nr_copias_max=getSharedPreferences("mysettings", Context.MODE_PRIVATE).getInt("NR_COPIAS",1);

            int i;

            ArrayList<File> file_geral_array=new ArrayList<>();
            ArrayList<File> file_pos_array=new ArrayList<>();

            //SE ACIMA DO NUMERO DE COPIAS APAGA AS MAIS ANTIGAS
            File[] files = exportDir.listFiles();
            // listFiles returns null when the folder is missing or cannot be read, and in that
            // case pruning is skipped.
            if (!falhou && files != null) {
                for (i = 0; i < files.length; i++) {
                    // Files are sorted by substring, with "geral_" tested first; names containing
                    // neither prefix are left alone.
                    if (files[i].getName().contains("geral_"))
                        file_geral_array.add(files[i]);
                    else if (files[i].getName().contains("pos_"))
                        file_pos_array.add(files[i]);

                }


                // Sorted by name ascending, ignoring case, so the earliest-sorting names are
                // deleted first. These are the oldest backups only if FORMATO_DATA_HORA_COPIA
                // sorts chronologically as text.
                Collections.sort(file_geral_array, new Comparator<File>() {
                    @Override
                    public int compare(File o1, File o2) {
                        return o1.getName().compareToIgnoreCase(o2.getName());
                    }
                });

                Collections.sort(file_pos_array, new Comparator<File>() {
                    @Override
                    public int compare(File o1, File o2) {
                        return o1.getName().compareToIgnoreCase(o2.getName());
                    }
                });

                // Pairs are matched by index; a geral file without a pos partner is deleted alone.
                // Example with NR_COPIAS 2 and geral files [g1,g2,g3]: at i=0 the size is 3, which
                // is more than 2, so g1 and the pos file at index 0 are deleted and removed,
                // leaving [g2,g3]; i steps back to 0, where the size 2 is not more than 2, so
                // nothing more is deleted.
                for(i=0;i<file_geral_array.size();i++){
                    if(file_geral_array.size() > nr_copias_max) {
                        File a = new File(caminho, file_geral_array.get(i).getName());
                        File b = i < file_pos_array.size() ? new File(caminho, file_pos_array.get(i).getName()) : null;
                        // A pos file is deleted only after its geral partner was deleted
                        // successfully.
                        if (a.delete()) {
                            file_geral_array.remove(i);
                            if (b != null && b.delete()) {
                                file_pos_array.remove(i);
                            }
                            i--;
                        }
                    }
                }
            }

            // Without a network, FAZER_COPIA_DRIVE is stored as true only when the user presses
            // the dialog's Ok button.
            if (drive) {
                if(isNetworkAvailable())
                    requestSignIn();
                else
                    new SweetAlertDialog(Menu.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Erro")
                            .setContentText("Sem Conexão.\nCópia não foi finalizada")
                            .setConfirmText("Ok")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    getSharedPreferences("mysettings", Context.MODE_PRIVATE).edit().putBoolean("FAZER_COPIA_DRIVE",true).apply();
                                    sDialog.dismissWithAnimation();
                                }
                            })
                            .show();
            }
        }
    }

    private void setVersaoInfo() {
        // isNotTrue treats a null result the same as false, so an unknown activation state shows
        // the demo label.
        if (BooleanUtils.isNotTrue(DadosApp.isAtivo(this))) {
            ((TextView) findViewById(R.id.textViewModo)).setText(R.string.VERSAO_DEMONSTRACAO);
        } else {
            SharedPreferences ativacaoPrefrences = AtivacaoUtils.getAtivacaoPrefrences(this);
            String nome = ativacaoPrefrences.getString("nome", "");
            // A missing expiry defaults to 0, which shows as the epoch date. The date is formatted
            // in the default locale's date style.
            long data_expiracao = ativacaoPrefrences.getLong("data_expiracao",0);
            Date expiraEm = new Date(data_expiracao);
            ((TextView) findViewById(R.id.textViewModo)).setText(getString(R.string.licenciado_para) + " " + nome + ", "
                    + getString(R.string.valido_ate) + " " + DateFormat.getDateInstance().format(expiraEm));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_config, menu);
        this.menu = menu;
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home button: at level 0 it calls fechaApp; at level 4 it returns to level 1; from any
        // other level it returns to level 0.
        if(item.getItemId()==android.R.id.home){
            if(selectedMenu==0)
                fechaApp();
            else if(selectedMenu ==4){
                selectedMenu =1;
                retornaMenu(1);
            }else {
                selectedMenu =0;
                retornaMenu(0);
            }
        }else if(Arrays.asList(R.id.action_import_total,R.id.action_export,R.id.action_import_parcial,R.id.action_export_completo,R.id.action_sync).contains(item.getItemId())){
            String url = getSharedPreferences("mysettings", Context.MODE_PRIVATE).getString("ENDERECO","");
            // isNotEmpty is false for both null and "". With no address, an indefinite snackbar is
            // shown until its own action dismisses it.
            if (StringUtils.isNotEmpty(url)) {
                syncDadosTask = new SyncDadosTask(this);
                syncDadosTask.execute(getAction(item.getItemId()));
            }else{
                Snackbar snackbar=Snackbar.make(findViewById(android.R.id.content), R.string.aviso_endereço_servidor, Snackbar.LENGTH_INDEFINITE);
                snackbar.setAction(R.string.dispensar, view1 -> snackbar.dismiss()).show();
            }
        }else if(item.getItemId()==R.id.btn_copia_cloud){
            enviaCopiaDrive();
        }



        // Every item, including the ones handled above, also goes through the superclass, whose
        // result is returned.
        return super.onOptionsItemSelected(item);
    }

    private void enviaCopiaDrive(){
        // COPIAS_CLOUD defaults to false, so the cloud copy is refused until that setting has been
        // stored as true.
        if (!getSharedPreferences("mysettings", MODE_PRIVATE).getBoolean("COPIAS_CLOUD",false))
            new SweetAlertDialog(this,SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Erro")
                    .setContentText("Cópias de Segurnança não configuradas para Google Drive\nAtive nas Definições de Cópia Segurança")
                    .setConfirmText("Ok")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    })
                    .show();
        else{
            // setCancelable(false) blocks closing the dialog with back or an outside touch; its
            // Cancel button only dismisses the dialog.
            sad_Copia_drive=new SweetAlertDialog(this,SweetAlertDialog.PROGRESS_TYPE)
                    .setTitleText("")
                    .setContentText("A realizar Cópia")
                    .setCancelText("Cancelar")
                    .setCancelClickListener(
                            new SweetAlertDialog.OnSweetClickListener() {
                                public void onClick(SweetAlertDialog sd) {
                                    sd.dismissWithAnimation();
                                }
                            });
            sad_Copia_drive.setCancelable(false);
            sad_Copia_drive.show();

            String caminho=getSharedPreferences("mysettings", MODE_PRIVATE).getString("CAMINHO_BD","");
            // GESTOR defaults to true and selects the in-app DirChooser; when it is false, the
            // system document-tree picker is opened with request code 43.
            if(getSharedPreferences("mysettings", MODE_PRIVATE).getBoolean("GESTOR",true)) {

                // With no stored path, DirChooser is opened with the "exporta" extra under request
                // code 5. Otherwise the expected backup file name is built the same way exportDB
                // builds it, and sign-in starts without exporting here.
                if (caminho.equals("")) {
                    Intent manager = new Intent(this, DirChooser.class);
                    manager.putExtra("exporta", true);
                    startActivityForResult(manager, BD);
                } else {
                    DadosApp.localizacao_copia_string=caminho+"/pos_" + DadosApp.FORMATO_DATA_HORA_COPIA.format(new Date()).replace("/","-") +".db";
                    requestSignIn();
                }
            }else{
                Intent intent=new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                startActivityForResult(intent, REQUEST_CODE_COPIA_BD_GOOGLE_DRIVE);
            }
        }
    }

    /**
     * Returns true when EmpresaTabela yields at least one row, and closes the cursor on both
     * return paths.
     */
    private boolean verificaEmpresa(){
        Cursor cursor=new EmpresaTabela(myApplication.getDb()).getDados();
        if(cursor.getCount()>0){
            if (cursor != null) {
                cursor.close();
            }
            return true;
        }
        if (cursor != null) {
            cursor.close();
        }
        return false;
    }

    /*
     * An activity that shows a grid of tile buttons and switches between several tile menus inside one
     * RecyclerView. Each prepareList method sets up the action bar and replaces the shared arrayList
     * with new MenuConfigAdapter entries, each holding an id, a label, an icon and a background.
     * retornaMenu then builds a new adapter over that list and installs a grid layout manager. The
     * activity passes itself as the adapter's ItemListener, so tile taps are delivered back here.
     * verificaSerie loads the document series of the current caixa into MyApplication. terminaSessao
     * and fechaApp ask for confirmation before leaving.
     */
    /*
     * Implements RecyclerViewAdapterMenuConfig.ItemListener so that every adapter built in retornaMenu
     * can be handed this activity as its listener.
     */


    /**
     * Returns true only when a series row was found and stored in myApplication. Throws
     * ParseException if INICIO or FIM does not match DadosApp.FORMATO_DATA_SQLITE.
     */
    private boolean verificaSerie() throws ParseException {
        // With no current caixa the method returns false and opens no screen.
        if(myApplication.getCaixa() != null){
            // Reads the SERIE_ID column of the caixas row whose ID matches the current caixa's id;
            // the id is inserted into the SQL as a quoted literal.
            Cursor caixa = (myApplication.getDb().rawQuery("Select " + CaixasTabela.SERIE_ID +
                    " from caixas where " + CaixasTabela.ID + "='" + myApplication.getCaixa().getId() + "'", null));
            // No row for this caixa id gives false without navigation.
            if(caixa.getCount() > 0){
                // A new cursor sits before the first row, so one moveToNext is needed before
                // reading; any rows after the first are ignored.
                caixa.moveToNext();
                // A null column or the value -1 both mean the caixa has no series; the user is
                // sent to CaixaListActivity to assign one, and false tells the caller not to
                // continue.
                if(caixa.getString(0) == null || caixa.getInt(0) == -1){
                    Intent intent = new Intent(this, CaixaListActivity.class);
                    startActivity(intent);
                    return false;
                }else{
                    //carrega a serie associada a caixa
                    Cursor cursor = new SeriesDocumentosTabela(myApplication.getDb()).getSerieID(caixa.getInt(0));
                    if(cursor.getCount() > 0){
                        cursor.moveToNext();
                        // Columns are looked up by name through getColumnIndexOrThrow, so a
                        // missing column throws IllegalArgumentException instead of reading the
                        // wrong field; INICIO and FIM are parsed into Date objects, and the final
                        // constructor argument is always false here.
                        myApplication.setSerieDocumentos(new SerieDocumentos(cursor.getInt(cursor.getColumnIndexOrThrow(SeriesDocumentosTabela.ID)),
                                cursor.getInt(cursor.getColumnIndexOrThrow(SeriesDocumentosTabela.SERIE)),
                                cursor.getInt(cursor.getColumnIndexOrThrow(SeriesDocumentosTabela.DOCUMENTO_MANUAL)),
                                cursor.getInt(cursor.getColumnIndexOrThrow(SeriesDocumentosTabela.IVA_CAIXA)),
                                DadosApp.FORMATO_DATA_SQLITE.parse(cursor.getString(cursor.getColumnIndexOrThrow(SeriesDocumentosTabela.INICIO))),
                                DadosApp.FORMATO_DATA_SQLITE.parse(cursor.getString(cursor.getColumnIndexOrThrow(SeriesDocumentosTabela.FIM))),
                                cursor.getString(cursor.getColumnIndexOrThrow(SeriesDocumentosTabela.OBSERVACOES)),
                                cursor.getInt(cursor.getColumnIndexOrThrow(SeriesDocumentosTabela.ESTADO)),
                                cursor.getString(cursor.getColumnIndexOrThrow(SeriesDocumentosTabela.VALIDACAO)),
                                false));
                        // From this point myApplication.getSerieDocumentos holds the series of the
                        // current caixa.
                        return true;
                    }
                    else{
                        // The caixa refers to a series id with no matching row, so false is
                        // returned without navigating anywhere.
                        if(cursor != null)cursor.close();
                        return false;
                    }
                }
            }else{
                if(caixa != null)caixa.close();
                return false;
            }
        }else{
            return false;
        }
    }

    /*Método para qualquer menu no qual carrega a sua respectiva lista e
    mostra essa mesma lista já num novo recyclerview*/
    private void retornaMenu(int menu){
        //menu principal do pos
        if (menu == 0) {
            // menu 0 is the main menu. Values 1 to 5 select configurations, reports, user, system
            // and listings. The prepare call has to come before the adapter is built because it
            // replaces arrayList and the adapter gets the current reference.
            prepareListPrincipal();
            RecyclerViewAdapterMenuConfig myRecyclerViewAdapter = new RecyclerViewAdapterMenuConfig(Menu.this, arrayList, Menu.this);
            recyclerView.setAdapter(myRecyclerViewAdapter);
            // A new AutoFitGridLayoutManager with the same argument, 500, is created on every
            // switch, so all menus share one grid configuration.
            AutoFitGridLayoutManager fitGridLayoutManager = new AutoFitGridLayoutManager(Menu.this, 500);
            recyclerView.setLayoutManager(fitGridLayoutManager);

        }
        //menu de configuraçoes
        else if (menu == 1) {
            // Configurations menu; same build sequence as menu 0.
            prepareListConfig();
            RecyclerViewAdapterMenuConfig myRecyclerViewAdapter = new RecyclerViewAdapterMenuConfig(Menu.this, arrayList, Menu.this);
            recyclerView.setAdapter(myRecyclerViewAdapter);
            AutoFitGridLayoutManager fitGridLayoutManager = new AutoFitGridLayoutManager(Menu.this, 500);
            recyclerView.setLayoutManager(fitGridLayoutManager);
        }
        //menu de relatorios
        else if (menu == 2) {
            // Reports menu.
            prepareListRelatorios();
            RecyclerViewAdapterMenuConfig myRecyclerViewAdapter = new RecyclerViewAdapterMenuConfig(Menu.this, arrayList, Menu.this);
            recyclerView.setAdapter(myRecyclerViewAdapter);
            AutoFitGridLayoutManager fitGridLayoutManager = new AutoFitGridLayoutManager(Menu.this, 500);
            recyclerView.setLayoutManager(fitGridLayoutManager);

        }
        //menu de utilizadores
        else if (menu == 3) {
            // User menu.
            prepareListUtilizadores();
            RecyclerViewAdapterMenuConfig myRecyclerViewAdapter = new RecyclerViewAdapterMenuConfig(Menu.this, arrayList, Menu.this);
            recyclerView.setAdapter(myRecyclerViewAdapter);
            AutoFitGridLayoutManager fitGridLayoutManager = new AutoFitGridLayoutManager(Menu.this, 500);
            recyclerView.setLayoutManager(fitGridLayoutManager);

        }
        //menu de sistema
        else if (menu == 4) {
            // System menu.
            prepareListSistema();
            RecyclerViewAdapterMenuConfig myRecyclerViewAdapter = new RecyclerViewAdapterMenuConfig(Menu.this, arrayList, Menu.this);
            recyclerView.setAdapter(myRecyclerViewAdapter);
            AutoFitGridLayoutManager fitGridLayoutManager = new AutoFitGridLayoutManager(Menu.this, 500);
            recyclerView.setLayoutManager(fitGridLayoutManager);
        }
        //menu de listagens
        else if (menu == 5) {
            // Listings menu.
            prepareListListagens();
            RecyclerViewAdapterMenuConfig myRecyclerViewAdapter = new RecyclerViewAdapterMenuConfig(Menu.this, arrayList, Menu.this);
            recyclerView.setAdapter(myRecyclerViewAdapter);
            AutoFitGridLayoutManager fitGridLayoutManager = new AutoFitGridLayoutManager(Menu.this, 500);
            recyclerView.setLayoutManager(fitGridLayoutManager);

        } else {
            // Any other value, for example 6 or -1, shows an error dialog instead of a menu; the
            // RecyclerView keeps its previous content until the user confirms.
            new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Ocorreu um erro")
                    .setContentText("Não foi possivel carregar o menu")
                    .setConfirmText("Ok")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            // The dialog is dismissed first, and then the main menu is rebuilt
                            // exactly as for menu 0, so an invalid request always ends on the main
                            // grid.
                            sDialog.cancel();
                            //load menu correto
                            prepareListPrincipal();
                            RecyclerViewAdapterMenuConfig myRecyclerViewAdapter = new RecyclerViewAdapterMenuConfig(Menu.this, arrayList, Menu.this);
                            recyclerView.setAdapter(myRecyclerViewAdapter);
                            AutoFitGridLayoutManager fitGridLayoutManager = new AutoFitGridLayoutManager(Menu.this, 500);
                            recyclerView.setLayoutManager(fitGridLayoutManager);
                        }
                    }).show();
        }
    }

    //menu principal
    private void prepareListPrincipal() {
        // The main menu is the root, so both the up arrow and the home icon are hidden; the
        // submenus turn them back on.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setTitle("PIXautovenda");
        arrayList = new ArrayList<>();

        // The first argument is the tile id. This list mixes this class's own id constants with one
        // R.id constant (btn_copias); across all lists those ids fall between 301 and 331 with no
        // repeats. Tiles appear in insertion order, not id order.
        arrayList.add(new MenuConfigAdapter(utilizador, "Utilizador", R.drawable.user, R.drawable.btn_blue));
        arrayList.add(new MenuConfigAdapter(configs, getString(R.string.configs), R.drawable.configs, R.drawable.btn_blue));
        arrayList.add(new MenuConfigAdapter(vendas, getString(R.string.sales), R.drawable.vendas, R.drawable.btn_blue));
        arrayList.add(new MenuConfigAdapter(fecho_caixa, getString(R.string.label_fecho_caixa), R.drawable.caixa_registradora, R.drawable.btn_blue));
        arrayList.add(new MenuConfigAdapter(relatorios, getString(R.string.trans), R.drawable.relatorios, R.drawable.btn_blue));
        arrayList.add(new MenuConfigAdapter(listagens, "Listagens", R.drawable.file_document, R.drawable.btn_blue));
        arrayList.add(new MenuConfigAdapter(R.id.btn_copias, getString(R.string.copia_seg), R.drawable.backup, R.drawable.btn_blue));
        arrayList.add(new MenuConfigAdapter(changelog, "Notas de Atualização", R.drawable.changelog, R.drawable.btn_blue));
        arrayList.add(new MenuConfigAdapter(atualizacao, "Verifica Atualizações", R.drawable.atualiza, R.drawable.btn_blue));
        arrayList.add(new MenuConfigAdapter(logout, getString(R.string.end_session), R.drawable.logout, R.drawable.btn_blue));
        arrayList.add(new MenuConfigAdapter(exit, getString(R.string.exit), R.drawable.sair, R.drawable.btn_blue));

    }

    //menu das configurações
    private void prepareListConfig() {
        // Shows the up arrow that the main menu hides.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.title_configuracoes);
        arrayList = new ArrayList<>();

        // Every tile in this menu uses an R.id constant as its id rather than one of this class's
        // own.
        arrayList.add(new MenuConfigAdapter(R.id.btnempresa, getString(R.string.empresa), R.drawable.emrpesa, R.drawable.btn_blue));
        arrayList.add(new MenuConfigAdapter(R.id.btnsistema, getString(R.string.sistema), R.drawable.manutencao, R.drawable.btn_blue));
        arrayList.add(new MenuConfigAdapter(R.id.botaoCaixas, getString(R.string.caixa), R.drawable.caixa_registradora, R.drawable.btn_blue));
        arrayList.add(new MenuConfigAdapter(R.id.botaoUtilizadores, getString(R.string.prompt_username), R.drawable.utilizadores, R.drawable.btn_blue));
        arrayList.add(new MenuConfigAdapter(R.id.botaoZonasImpressao, getString(R.string.botao_zonas_impressao), R.drawable.impress, R.drawable.btn_blue));
        arrayList.add(new MenuConfigAdapter(R.id.btn_pref, getString(R.string.connect_prefs), R.drawable.conexao, R.drawable.btn_blue));
        arrayList.add(new MenuConfigAdapter(R.id.btnReport, "Configuração de Report", R.drawable.editar_arquivo, R.drawable.btn_blue));
        arrayList.add(new MenuConfigAdapter(R.id.btnResetBD, getString(R.string.t_cnico), R.drawable.tecnico, R.drawable.btn_blue));
        arrayList.add(new MenuConfigAdapter(R.id.btn_verifica_docs, "Verifica BD", R.drawable.verificar_bd, R.drawable.btn_blue));

        // Reads the expiry time from the "ativacao" preferences; when the key is missing, the
        // default 0L gives a Date at the epoch.
        SharedPreferences prefs = getSharedPreferences("ativacao", Context.MODE_PRIVATE);
        Date expiryDate = new Date(prefs.getLong("data_expiracao", 0L));
        Date today = new Date();
        AtivacaoUtils.daysBetween(today, expiryDate);
        // The renew-subscription tile is appended last, after the expiry date has been read.
        arrayList.add(new MenuConfigAdapter(R.id.botaoRenovarSubscricao, getString(R.string.botao_renovar_subscricao), R.drawable.baseline_shopping_basket_white_48, R.drawable.btn_blue));
    }

    //menu dos relatorios
    private void prepareListRelatorios() {
        // Sub-level screen: up arrow visible and title set to "Relatórios".
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Relatórios");
        arrayList = new ArrayList<>();

        // Report tiles use ids 309 to 314; 311, 312 and 313 share the grafico icon, so only the
        // label distinguishes them.
        arrayList.add(new MenuConfigAdapter(btn_movCaixa, getString(R.string.movCaixa), R.drawable.movimentos, R.drawable.btn_blue));
        arrayList.add(new MenuConfigAdapter(btn_Saft, getString(R.string.export_saft), R.drawable.saft, R.drawable.btn_blue));

        arrayList.add(new MenuConfigAdapter(btn_ResumoVendasIva, getString(R.string.vendasIva), R.drawable.grafico, R.drawable.btn_blue));
        arrayList.add(new MenuConfigAdapter(btn_ResumoVendasProd, getString(R.string.vendasProd), R.drawable.grafico, R.drawable.btn_blue));
        arrayList.add(new MenuConfigAdapter(btn_ResumoGuiaDiaria, "Resumo de Vendas Guia D.", R.drawable.grafico, R.drawable.btn_blue));
        arrayList.add(new MenuConfigAdapter(btn_InventProds, getString(R.string.inventProds), R.drawable.stock, R.drawable.btn_blue));

    }

    //menu dos utilizadores
    private void prepareListUtilizadores() {
        // User submenu with only two tiles.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Utilizador");
        arrayList = new ArrayList<>();
        // Both tiles use R.id constants. The end-session tile here has a different id from the
        // main menu's end-session tile (307), even though both show the same label.
        arrayList.add(new MenuConfigAdapter(R.id.btn_changePW, getString(R.string.change_pw), R.drawable.senha, R.drawable.btn_blue));
        arrayList.add(new MenuConfigAdapter(R.id.btn_EndSession, getString(R.string.end_session), R.drawable.logout, R.drawable.btn_blue));

    }

    //menu das configurações do sistema
    private void prepareListSistema() {
        // System submenu with the up arrow enabled.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Sistema");
        arrayList = new ArrayList<>();
        // Ids 315 to 323 are added out of numeric order (315, 321, 316, 318, 317, ...); grid
        // position follows this insertion order.
        arrayList.add(new MenuConfigAdapter(btn_serie, "Séries", R.drawable.series, R.drawable.btn_blue));

        arrayList.add(new MenuConfigAdapter(btn_definicoes_docs, "Definições Docs", R.drawable.definicoes, R.drawable.btn_blue));
        arrayList.add(new MenuConfigAdapter(btn_iva, "IVA", R.drawable.iva, R.drawable.btn_blue));
        arrayList.add(new MenuConfigAdapter(btn_motivos, "Motivos Isenção IVA", R.drawable.iva, R.drawable.btn_blue));
        arrayList.add(new MenuConfigAdapter(btn_predefinir_doc, "Predifinir Tipo Doc", R.drawable.predefinir_doc, R.drawable.btn_blue));
        arrayList.add(new MenuConfigAdapter(btn_pdf, "Definições PDF", R.drawable.pdf_48, R.drawable.btn_blue));
        arrayList.add(new MenuConfigAdapter(btn_caixeiros, "Caixeiros", R.drawable.caixa_registradora, R.drawable.btn_blue));
        arrayList.add(new MenuConfigAdapter(btn_definicoes_avancadas, "Definições Avançadas", R.drawable.definicoes, R.drawable.btn_blue));
        // The only tile whose icon comes from the platform's android.R.drawable set instead of the
        // app's own resources.
        arrayList.add(new MenuConfigAdapter(botaoSincronizacao, getString(R.string.title_activity_s_incronizacao), android.R.drawable.ic_popup_sync, R.drawable.btn_blue));
    }

    //menu de listagens
    private void prepareListListagens() {
        // Listings submenu with the up arrow enabled.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Listagens");
        arrayList = new ArrayList<>();
        // Listing ids run from 324 to 331 but leave out 325 and 328, which the main menu uses for
        // its Listagens and Verifica Atualizações tiles.
        arrayList.add(new MenuConfigAdapter(btn_listagem_vendas_prods_cliente, "Listagem de Vendas de Produtos por Cliente", R.drawable.file_document, R.drawable.btn_blue));
        arrayList.add(new MenuConfigAdapter(btn_listagem_historico_docs_cliente, "Listagem de Documentos por Cliente", R.drawable.file_document, R.drawable.btn_blue));
        arrayList.add(new MenuConfigAdapter(btn_listagem_recibos_cliente, "Listagem de Recibos por Cliente", R.drawable.file_document, R.drawable.btn_blue));
        arrayList.add(new MenuConfigAdapter(btn_listagem_documentos, "Listagem de Documentos", R.drawable.file_document, R.drawable.btn_blue));
        arrayList.add(new MenuConfigAdapter(btn_listagem_clientes, "Listagem de Clientes", R.drawable.file_document, R.drawable.btn_blue));
        arrayList.add(new MenuConfigAdapter(btn_listagem_produtos, "Listagem de Produtos", R.drawable.file_document, R.drawable.btn_blue));
    }

    /**
     * Asks for confirmation before ending the session; cancelling only closes the dialog, and the
     * current menu stays on screen.
     */
    private void terminaSessao() {
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("Deseja terminar a sessão?")
                .setContentText("")
                .setConfirmText("Sim")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.cancel();
                        // Opens Login and then calls finish, so pressing Back on the login screen
                        // does not return to this menu.
                        Intent intent = new Intent(Menu.this, Login.class);
                        startActivity(intent);
                        finish();
                    }
                })
                .setCancelText(getString(R.string.nao))
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.cancel();
                    }
                }).show();
    }

    /**
     * Asks for confirmation before closing the app.
     */
    private void fechaApp() {
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("Deseja Sair?")
                .setContentText("")
                .setConfirmText("Sim")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.cancel();
                        // finishAffinity finishes this activity and every activity below it in the
                        // same task that shares its affinity, not only this screen.
                        finishAffinity();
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

    private void alteraPassword() {
        final SharedPreferences preferences = getSharedPreferences("mysettings", Context.MODE_PRIVATE);
        View mView = LayoutInflater.from(this).inflate(R.layout.activity_mudar_password, null);//meu popup
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setView(mView);
        builder.setCancelable(true);
        final EditText txtPW = (EditText) mView.findViewById(R.id.txtPassword);
        final TextView lblPassword = (TextView) mView.findViewById(R.id.textView5);
        if (preferences.getInt("TAM_TEXTO", 0) > 0) {
            lblPassword.setTextSize(preferences.getInt("TAM_TEXTO", 14) + 4);
            txtPW.setTextSize(preferences.getInt("TAM_TEXTO", 14) + 4);
        }
        txtPW.setHint(R.string.prompt_password);
        txtPW.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});

        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

            }
        });
        builder.setPositiveButton(R.string.next, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                final String password = String.valueOf(txtPW.getText());
                if (password.length() < 1) {
                    Toast.makeText(Menu.this, R.string.error_invalid_password, Toast.LENGTH_LONG).show();
                } else {
                    View mView2 = LayoutInflater.from(Menu.this).inflate(R.layout.activity_mudar_password, null);
                    android.app.AlertDialog.Builder builder2 = new android.app.AlertDialog.Builder(Menu.this);
                    builder2.setView(mView2);
                    builder2.setCancelable(true);
                    builder2.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {

                        }
                    });
                    final EditText txtConfirmPW = (EditText) mView2.findViewById(R.id.txtPassword);
                    final TextView lblConfirmPassword = (TextView) mView2.findViewById(R.id.textView5);
                    if (preferences.getInt("TAM_TEXTO", 0) > 0) {
                        lblConfirmPassword.setTextSize(preferences.getInt("TAM_TEXTO", 14) + 4);
                        txtConfirmPW.setTextSize(preferences.getInt("TAM_TEXTO", 14) + 4);
                    }
                    txtConfirmPW.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
                    txtConfirmPW.setHint(R.string.confirm_password);
                    builder2.setPositiveButton(R.string.next, new DialogInterface.OnClickListener() {//continuar
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Utilizador utilizador2;
                            String password2 = String.valueOf(txtConfirmPW.getText());
                            Cursor cursorPassword = new UtilizadoresTabela(myApplication.getDb()).getPassword(myApplication.getUtilizador().getUsername());
                            String pw_atual = "";
                            if (cursorPassword.getCount() > 0) {
                                cursorPassword.moveToNext();
                                pw_atual = cursorPassword.getString(cursorPassword.getColumnIndexOrThrow("password"));
                            }
                            if (pw_atual.equals(password2)) {
                                new SweetAlertDialog(Menu.this, SweetAlertDialog.ERROR_TYPE)
                                        .setTitleText("Erro")
                                        .setContentText("Password não pode\nser igual")
                                        .setConfirmText("Ok")
                                        .setConfirmClickListener(SweetAlertDialog::dismissWithAnimation)
                                        .show();
                            } else if (password2.equals(password)) {
                                Cursor cursor = utilizadoresTabela.getUtilizador(myApplication.getUtilizador().getUsername());
                                cursor.moveToNext();
                                utilizador2 = new Utilizador(cursor.getInt(0), cursor.getInt(cursor.getColumnIndexOrThrow("status")), cursor.getString(1),
                                        password, cursor.getInt(cursor.getColumnIndexOrThrow("acesso_configuracoes")) == 1, cursor.getInt(cursor.getColumnIndexOrThrow("acesso_vendas")) == 1,
                                        cursor.getInt(cursor.getColumnIndexOrThrow("acesso_fecho_caixa")) == 1, cursor.getInt(cursor.getColumnIndexOrThrow("acesso_relatorios")) == 1,
                                        cursor.getInt(cursor.getColumnIndexOrThrow("permite_abrir_gaveta")) == 1, cursor.getInt(cursor.getColumnIndexOrThrow("elimina_linhas_vendas")) == 1,
                                        cursor.getInt(cursor.getColumnIndexOrThrow("emite_consultas_vendas")) == 1,cursor.getInt(cursor.getColumnIndexOrThrow("permite_anular_documentos")) == 1, cursor.getInt(cursor.getColumnIndexOrThrow("permite_estornar_documentos")) == 1, cursor.getInt(cursor.getColumnIndexOrThrow("permite_emitir_recibos")) == 1,
                                        cursor.getInt(cursor.getColumnIndexOrThrow("permite_editar_recibos")) == 1,cursor.getInt(cursor.getColumnIndexOrThrow("permite_acesso_documentos_utilizadores")) == 1, cursor.getInt(cursor.getColumnIndexOrThrow("first_login")) == 1,
                                        false, null);
                                if (utilizadoresTabela.updatePW(utilizador2)) {
                                    Toast.makeText(Menu.this, R.string.update_pw, Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(Menu.this, R.string.table_error, Toast.LENGTH_LONG).show();
                                }
                                if (cursor != null) {
                                    cursor.close();
                                }
                            } else {
                                Toast.makeText(Menu.this, R.string.pw_dif, Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                    android.app.AlertDialog dialog2 = builder2.create();
                    dialog2.show();
                }
            }
        });
        android.app.AlertDialog dialog = builder.create();
        dialog.show();

    }

    @Override
    public void onItemClick(MenuConfigAdapter item) {
        if (((ViewGroup) getLayoutProgress().getParent()).getVisibility() == View.VISIBLE) {
            onCancelar(null);
            return;
        }
        if (item.color == R.drawable.btn_bloqueado) {
            new SweetAlertDialog(Menu.this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Opção indisponível!")
                    .setContentText("Espere por uma futura versão!")
                    .setConfirmText("Ok").setConfirmClickListener(SweetAlertDialog::cancel).show();
            return;
        }
        if (item.id == utilizador) {
            selectedMenu = 3;
            retornaMenu(3);
            return;
        }
        if (item.id == 1234) {
            new EnviaSAFTContabilista(Menu.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            return;
        }
        if (item.id == configs) {
            if (myApplication.getUtilizador().isAcessoConfiguracoes()) {
                selectedMenu = 1;
                retornaMenu(1);
            } else {
                new SweetAlertDialog(Menu.this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Erro")
                        .setContentText("Utilizador sem Permissões")
                        .setConfirmText("Ok")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                            }
                        })
                        .show();
            }
            return;
        }
        if (item.id == vendas) {
            abreVendas();
            return;
        }
        if (item.id == fecho_caixa) {
            if (myApplication.getUtilizador().isAcessoFechoCaixa()) {
                Intent intent = new Intent(this, FechoCaixa1.class);
                startActivity(intent);
            } else {
                new SweetAlertDialog(Menu.this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Erro")
                        .setContentText("Utilizador sem Permissões")
                        .setConfirmText("Ok")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                            }
                        })
                        .show();
            }
            return;
        }
        if (item.id == relatorios) {
            if (myApplication.getUtilizador().isAcessoRelatorios()) {
                selectedMenu = 2;
                retornaMenu(2);
            } else {
                new SweetAlertDialog(Menu.this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Erro")
                        .setContentText("Utilizador sem Permissões")
                        .setConfirmText("Ok")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                            }
                        })
                        .show();
            }
            return;
        }
        if (item.id == logout) {
            terminaSessao();
            return;
        }
        if (item.id == exit) {
            fechaApp();
            return;
        }
        if (item.id == changelog) {
            Intent intentChangeLog = new Intent(this, ChangeLogActivity.class);
            startActivity(intentChangeLog);
            return;
        }
        if (item.id == R.id.btnempresa) {
            Intent intent = new Intent(Menu.this, Empresa.class);
            startActivity(intent);
            return;
        }
        if (item.id == R.id.btnsistema) {
            selectedMenu = 4;
            retornaMenu(4);
            return;
        }
        if (item.id == R.id.botaoCaixas) {
            Intent intent = new Intent(Menu.this, CaixaListActivity.class);
            startActivity(intent);
            return;
        }
        if (item.id == R.id.botaoUtilizadores) {
            Intent intent = new Intent(Menu.this, UtilizadorListActivity.class);
            startActivity(intent);
            return;
        }
        if (item.id == R.id.botaoZonasImpressao) {
            Intent intent = new Intent(Menu.this, ZonasImpressaoActivity.class);
            startActivity(intent);
            return;
        }
        if (item.id == R.id.btn_copias) {
            Intent intent = new Intent(Menu.this, CopiasDB.class);
            startActivity(intent);
            return;
        }
        if (item.id == R.id.btn_pref) {
            Intent intent = new Intent(Menu.this, Preferences.class);
            startActivity(intent);
            return;
        }
        if (item.id == R.id.btnResetBD) {
            Intent intent = new Intent(Menu.this, Tecnico.class);
            startActivity(intent);
            return;
        }
        if (item.id == btn_movCaixa) {
            Intent intent = new Intent(Menu.this, MovCaixa.class);
            startActivity(intent);
            return;
        }
        if (item.id == btn_Saft) {
            Intent intent = new Intent(Menu.this, ExportaSAFT.class);
            startActivity(intent);
            return;
        }
        if (item.id == btn_ResumoVendasIva) {
            Intent intent = new Intent(Menu.this, VendasTaxaIVA.class);
            startActivity(intent);
            return;
        }
        if (item.id == btn_ResumoVendasProd) {
            Intent intent = new Intent(Menu.this, VendasProdFam2.class);
            startActivity(intent);
            return;
        }
        if (item.id == btn_ResumoGuiaDiaria) {
            Intent intent = new Intent(Menu.this, ResumoVendasGuia.class);
            startActivity(intent);
            return;
        }
        if (item.id == btn_listagem_vendas_prods_cliente) {
            Intent intent = new Intent(Menu.this, ListagemVendasProdsClientesActivity.class);
            startActivity(intent);
            return;
        }
        if (item.id == btn_InventProds) {
            Intent intent = new Intent(Menu.this, InventStocks.class);
            startActivity(intent);
            return;
        }
        if (item.id == R.id.btn_changePW) {
            alteraPassword();
            return;
        }
        if (item.id == R.id.btn_EndSession) {
            terminaSessao();
            return;
        }
        if (item.id == R.id.botaoRenovarSubscricao) {
            DadosApp.iniciaAtividadeAtivacao(Menu.this, true);
            return;
        }
        if (item.id == R.id.btn_verifica_docs) {
            Intent intent = new Intent(Menu.this, Verificador.class);
            startActivity(intent);
            return;
        }
        if (item.id == R.id.btnReport) {
            if (verificaEmpresa()) {
                Intent intent = new Intent(this, ConfigReport.class);
                startActivity(intent);
            } else {
                selectedMenu = 1;
                retornaMenu(1);
                Intent intent = new Intent(this, Empresa.class);
                startActivity(intent);
                Toast.makeText(this, "Insira os dados da Empresa!", Toast.LENGTH_LONG).show();
            }
            return;
        }
        if (item.id == btn_serie) {
            Intent intent = new Intent(this, SeriesActivity.class);
            startActivity(intent);
            return;
        }
        if (item.id == btn_definicoes_docs) {
            Intent intent = new Intent(this, DefinicoesDocumentos.class);
            startActivity(intent);
            return;
        }
        if (item.id == btn_iva) {
            Intent intent = new Intent(this, IvaActivity1.class);
            startActivity(intent);
            return;
        }
        if (item.id == btn_motivos) {
            Intent intent = new Intent(this, MotivosIsencaoActivity.class);
            startActivity(intent);
            return;
        }
        if (item.id == btn_predefinir_doc) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(Menu.this);
            View mView = LayoutInflater.from(this).inflate(R.layout.popup_spinner, null);//meu popup
            final Spinner sp = (Spinner) mView.findViewById(R.id.spinner);//meu spinner
            sp.setAdapter(ArrayAdapter.createFromResource(this, R.array.tipo_doc, R.layout.spinner_item));//defini meu adapter customizado
            builder.setTitle("Predefinir Documento");
            builder.setView(mView);
            builder.setPositiveButton("Guardar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {//evento do botao OK
                    SharedPreferences mPrefs = getSharedPreferences("mysettings", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = mPrefs.edit();
                    editor.putInt(DadosApp.TIPO_DOCUMENTO, sp.getSelectedItemPosition()).apply();//guarda na shared preferences
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
            return;
        }
        if (item.id == btn_pdf) {
            Intent intent = new Intent(this, DefinicoesPDF.class);
            startActivity(intent);
            return;
        }
        if (item.id == btn_caixeiros) {
            final SharedPreferences preferences = getSharedPreferences("mysettings", Context.MODE_PRIVATE);
            final AlertDialog.Builder builder = new AlertDialog.Builder(Menu.this);
            View mView = LayoutInflater.from(this).inflate(R.layout.popup_configuracoes_caixeiros, null);//meu popup
            final Switch sw_caixeiros = (Switch) mView.findViewById(R.id.sw_caixeiros);
            final EditText txt_servidor = (EditText) mView.findViewById(R.id.txt_caixeiros_servidor);
            final EditText txt_timeout = (EditText) mView.findViewById(R.id.txt_time_out);
            sw_caixeiros.setTextSize(preferences.getInt("TAM_TEXTO", 14) + 4);
            txt_servidor.setTextSize(preferences.getInt("TAM_TEXTO", 14) + 4);
            txt_timeout.setTextSize(preferences.getInt("TAM_TEXTO", 14) + 4);
            /**Estado : Caixeiros Ativo*/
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
            sw_caixeiros.setChecked(preferences.getBoolean("USA_CAIXEIROS", false));
            txt_servidor.setText(preferences.getString("SERVIDOR_CAIXEIROS", ""));
            txt_timeout.setText(String.valueOf(preferences.getLong("TIMEOUT_CAIXEIROS", 60)));

            if (sw_caixeiros.isChecked()) {
                sw_caixeiros.setText("Desativar Caixeiros");
            } else {
                sw_caixeiros.setText("Ativar Caixeiros");
            }
            builder.setView(mView);
            builder.setCancelable(true);
            builder.setPositiveButton("Guardar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {//evento do botao OK
                    SharedPreferences.Editor editor = getSharedPreferences("mysettings", Context.MODE_PRIVATE).edit();
                    if (txt_servidor.getText().toString().isEmpty()) {
                        new SweetAlertDialog(Menu.this, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Erro")
                                .setContentText("Servidor não definido!\nConfigurações não guardadas.")
                                .setConfirmText("Ok")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismissWithAnimation();
                                    }
                                })
                                .show();
                    } else {
                        editor.putBoolean("USA_CAIXEIROS", sw_caixeiros.isChecked()).apply();
                        editor.putString("SERVIDOR_CAIXEIROS", txt_servidor.getText().toString()).apply();
                        if (txt_timeout.getText().toString().isEmpty()) {
                            editor.putLong("TIMEOUT_CAIXEIROS", 60).apply();
                        } else {
                            editor.putLong("TIMEOUT_CAIXEIROS", Integer.valueOf(txt_timeout.getText().toString())).apply();
                        }
                    }
                    dialogCaixeiros.dismiss();
                }
            });
            builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialogCaixeiros.dismiss();
                }
            });
            dialogCaixeiros = builder.create();
            dialogCaixeiros.show();
            return;
        }
        if (item.id == btn_definicoes_avancadas) {
            Intent intent = new Intent(this, DefinicoesAvancada.class);
            startActivity(intent);
            return;
        }
        if (item.id == botaoSincronizacao) {
            Intent intent = new Intent(this, SincronizacaoActivity.class);
            startActivity(intent);
            return;
        }
        if (item.id == listagens) {
            if (myApplication.getUtilizador().isAcessoRelatorios()) {
                selectedMenu = 5;
                retornaMenu(5);
            } else {
                new SweetAlertDialog(Menu.this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Erro")
                        .setContentText("Utilizador sem permissões para realizar esta operação")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                            }
                        })
                        .show();
            }
            return;
        }
        if (item.id == btn_listagem_historico_docs_cliente) {
            Intent intent = new Intent(this, ListagemDocsCliente.class);
            startActivity(intent);
            return;
        }
        if (item.id == btn_listagem_recibos_cliente) {
            Intent intent = new Intent(this, ListagemRecibosCliente.class);
            startActivity(intent);
            return;
        }
        if (item.id == btn_listagem_documentos) {
            Intent intent = new Intent(this, ListagemDocumentos.class);
            startActivity(intent);
            return;
        }
        if (item.id == btn_listagem_clientes) {
            Intent intent = new Intent(this, ListagemClientes.class);
            startActivity(intent);
            return;
        }
        if (item.id == btn_listagem_produtos) {
            Intent intent = new Intent(this, ListagemProdutos.class);
            startActivity(intent);
            return;
        }
        if (item.id == atualizacao) {
            if (!DadosApp.verifyInstallerId(this)) {
                new DadosApp.VerificaAtualizacao(this, true).execute();
            } else {
                try {
                    String version = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
                    new DadosApp.GetVersionCode(new android.app.AlertDialog.Builder(this), this, version).execute();
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /*
     * An activity that hosts the main configuration menu and runs data synchronisation with a remote
     * service. A menu choice becomes an action code through getAction, and SyncDadosTask carries that
     * code onto a background thread. There the task reads the server's list of years, then exports
     * and/or imports every table for those years while the menu controls are locked. The activity also
     * receives the results of other screens: folder pickers and a path screen lead to a database
     * export, and a Google sign-in result leads to a Drive copy. Back presses move up through menu
     * levels, and a quick second press at the top level closes the app.
     */

    /**
     * True when the active-series query returns at least one row.
     */
    private boolean existeSerie() {
        SeriesDocumentosTabela tb = new SeriesDocumentosTabela(myApplication.getDb());
        return tb.getSeriesAtivas().getCount() > 0;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);

        if (requestCode == 1) {
            // Request code 1 sets full mode (as SplashActivity does) and recreates the activity only
            // when the result is OK and its "action" extra equals "ativacao". An OK result is assumed
            // to carry a non-null intent with that extra.
            if (resultCode == RESULT_OK && resultData.getStringExtra("action").equals("ativacao")) {
                myApplication.setModo(MyApplication.COMPLETO);
                this.recreate();
            }
        } else if (requestCode == REQUEST_CODE_COPIA_BD) {
            if (resultCode == RESULT_OK) {
                Uri uri = resultData.getData();
                // Only the read and write grant bits are kept from the returned flags, because
                // those are the ones takePersistableUriPermission accepts. Persisting the grant
                // keeps the chosen folder URI, saved as CAMINHO_BD, usable after the app restarts.
                int flags = resultData.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                getContentResolver().takePersistableUriPermission(uri, flags);
                DocumentFile dir = DocumentFile.fromTreeUri(this, uri);

                SharedPreferences commons = getSharedPreferences("mysettings", Context.MODE_PRIVATE);
                commons.edit().putString("CAMINHO_BD", dir.getUri().toString()).apply();

                // Request codes 42 and 43 differ only in the boolean passed to exportaBD: false
                // here, true for 43.
                exportaBD(uri, false);
            }
        } else if (requestCode == REQUEST_CODE_COPIA_BD_GOOGLE_DRIVE) {
            if (resultCode == RESULT_OK) {
                Uri uri = resultData.getData();
                int flags = resultData.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                getContentResolver().takePersistableUriPermission(uri, flags);
                DocumentFile dir = DocumentFile.fromTreeUri(this, uri);

                SharedPreferences commons = getSharedPreferences("mysettings", Context.MODE_PRIVATE);
                commons.edit().putString("CAMINHO_BD", dir.getUri().toString()).apply();

                exportaBD(uri, true);
            }
        } else if (requestCode == BD) {
            // Request code 5 ignores the result code and relies only on the EXPORTA extra. The
            // PATH extra is both stored as CAMINHO_BD and passed to exportDB.
            if(resultData != null && resultData.getBooleanExtra("EXPORTA", false)) {
                SharedPreferences commons = getSharedPreferences("mysettings", Context.MODE_PRIVATE);
                commons.edit().putString("CAMINHO_BD", resultData.getStringExtra("PATH")).apply();

                exportDB(resultData.getStringExtra("PATH"), false);
            }
        } else if (requestCode == REQUEST_CODE_SIGN_IN) {
            // Request code 2 is the sign-in started by requestSignIn.
            if(resultCode == RESULT_OK && resultData != null) {
                handleSignInResult(resultData);
            }
        }
    }

    @Override
    public void onBackPressed() {
        if(selectedMenu == 0) {
            if (doubleBackToExitPressedOnce) {
                finishAffinity();
                return;
            }

            this.doubleBackToExitPressedOnce = true;
            Toast.makeText(this, "Carregue novamente para sair.", Toast.LENGTH_SHORT).show();

            // The reset runs on the main thread after 1000 ms. A second press before then reaches
            // finishAffinity, which finishes every activity in the task.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    doubleBackToExitPressedOnce=false;
                }
            }, 1000);
        } else if(selectedMenu == 4) {
            selectedMenu = 1;
            retornaMenu(selectedMenu);
        } else {
            selectedMenu = 0;
            retornaMenu(selectedMenu);
        }
    }

    /**
     * A static nested class that holds the activity and its views only through weak references, so
     * a running sync does not keep a destroyed activity alive. Every callback fetches the activity
     * again and stops if it is gone or finishing.
     */
    private static class SyncDadosTask extends AsyncTask<Integer, Void, String> {

        private final WeakReference<Menu> menuActivity;
        private final WeakReference<ProgressBar> progressBarRef;
        private final WeakReference<TextView> progressTextRef;
        private final WeakReference<ViewGroup> layoutProgressRef;
        /**
         * Points to the "commons" preferences file, which is separate from "mysettings". It is
         * assigned in doInBackground.
         */
        private SharedPreferences commons;


        /**
         * Action code of the run, read by onPostExecute. It is set only after the server answers
         * HTTP OK, so it stays 0 when the request fails.
         */
        private int acao;

        /**
         * Looks up the progress views, so it must run on the UI thread after the layout is set.
         * getProgressText treats the first child of the progress layout as its text view.
         */
        SyncDadosTask(Menu activityContext) {
            menuActivity = new WeakReference<>(activityContext);
            progressBarRef= new WeakReference<>(activityContext.getProgressBar());
            progressTextRef = new WeakReference<>(activityContext.getProgressText(activityContext.getLayoutProgress()));
            layoutProgressRef = new WeakReference<>(activityContext.getLayoutProgress());
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Menu activityRef = menuActivity.get();

            if ( activityRef == null || activityRef.isFinishing() ) return;

            if(activityRef.snackbar != null && activityRef.snackbar.isShownOrQueued()) {
                activityRef.snackbar.dismiss();
            }

            // Locks the UI for the sync. It shows the progress container (the parent of
            // layoutProgress), disables every control under the recycler view and locks
            // orientation so that a rotation cannot recreate the activity mid-sync. ativaVistas
            // undoes each of these steps.
            progressBarRef.get().setIndeterminate(false);
            ((ViewGroup) layoutProgressRef.get().getParent()).setVisibility(View.VISIBLE);
            progressTextRef.get().setText("");
            activityRef.disableEnableControls(false, activityRef.findViewById(R.id.recyclerView));
            DadosApp.lockScreenOrientation(activityRef);

            Objects.requireNonNull(activityRef.getSupportActionBar()).hide();
        }

        @Override
        protected String doInBackground(Integer... options) {

            Menu activityRef = menuActivity.get();
            // An empty result usually means success, but onPostExecute also returns early when the
            // activity is gone, so nothing is shown.
            if ( activityRef == null || activityRef.isFinishing() ) return "";

            SharedPreferences settings = activityRef.getSharedPreferences("mysettings", Context.MODE_PRIVATE);
            String enderecoBase = DadosApp.getEnderecoBase(settings);

            MyApplication myApplicationRef = (MyApplication) activityRef.getApplication();
            // Opens its own writable database through a new DatabaseHelper instead of the
            // application's shared one, and uses it for all export and import work.
            SQLiteDatabase db = (new DatabaseHelper(activityRef, null)).getWritableDatabase();

            commons = activityRef.getSharedPreferences("commons", Context.MODE_PRIVATE);
            String nomeReferenciaEmpresa = "empr" + myApplicationRef.getEmpresas().getCodigo();
            SharedPreferences.Editor editor = commons.edit();

            try {
                // GET request to DbInfoService with the company reference "empr" plus its code.
                // The timeout comes from the TIMEOUT preference, 1500 by default.
                HttpURLConnection request = NetworkUtils.buildGetRequest(NetworkUtils.getUrl(enderecoBase,  new String[][]{ new String[]{"empresa", "empr" + ((MyApplication) (activityRef.getApplication())).getEmpresas().getCodigo()} }, null,"/DbInfoService.svc/"), DadosApp.getAutenticacao(activityRef.getSharedPreferences("mysettings", Context.MODE_PRIVATE)), commons.getInt("TIMEOUT", DadosApp.DEFAULT_TIMEOUT));
                if( request.getResponseCode() == HttpURLConnection.HTTP_OK ) {
                    String response = NetworkUtils.getResponseString(request);
                    DbInfo dbInfo = new Gson().fromJson(response, DbInfo.class);

                    acao = options.length > 0 ? options[0] : 0;

                    //Ano de inicio de sincronização
                    int inicioSincronizacao = settings.getInt("comeco_sincronizacao", 0);

                    int[] years = dbInfo.getYears();
                    // After sorting ascending, index is the first position of the largest year.
                    // The subarray starts where the start year chosen by
                    // DadosApp.getInicioSincronizacao sits and ends at index inclusive, hence the
                    // +1. Example: {2021,2019,2020} sorts to {2019,2020,2021}, index 2; a start
                    // year of 2020 gives subarray(1,3) = {2020,2021}. A start year not in the
                    // array gives indexOf -1, which subarray treats as 0, so all years are kept.
                    // An empty array throws here, and the catch turns that into an error message.
                    Arrays.sort(years);
                    int index = ArrayUtils.indexOf(years, years[years.length - 1]);
                    int[] arrayYearsSync = ArrayUtils.subarray(years, ArrayUtils.indexOf(years, DadosApp.getInicioSincronizacao(years, inicioSincronizacao)), index+1); //+1 para incluir o último elemento no subarray

                    ViewGroup layoutProgress = layoutProgressRef.get();

                    // Actions 2, 4 and 5 export. Action 4 first marks every row of each table as
                    // not synchronized, so the whole table is exported again rather than only
                    // pending rows.
                    if(options.length > 0 && Arrays.asList(EXPORT, EXPORT_COMPLETO, SYNC).contains(options[0].intValue())) {
                        for (Tabela tabela : DadosApp.getTabelas(activityRef, db, "_export")) {

                                if (options[0] == EXPORT_COMPLETO) { //reset sync to all records
                                    ContentValues updatedValues = new ContentValues();
                                    updatedValues.put(Tabela.SYNCHRONIZED, false);
                                    db.update(tabela.getNomeTabela(), updatedValues, null, null);
                                }

                                tabela.exportaTabela(enderecoBase, nomeReferenciaEmpresa, layoutProgress, activityRef, db, arrayYearsSync);
                        }
                    }

                    //update db with new sync records
                    if(options.length > 0 && (options[0] == SYNC || options[0] == IMPORT_TOTAL || options[0] == IMPORT_PARCIAL)) {
                        Tabela[] tabelas = DadosApp.getTabelas(activityRef, db, "_import");

                        // For a full import, clearing through the editor with apply takes effect
                        // in memory at once. This drops TIMEOUT and every last-sync key, so the
                        // read below returns 0 and the run ends with the success dialog and
                        // restart.
                        if (options[0] == IMPORT_TOTAL) //Limpa as preferências comuns
                            editor.clear().apply();

                        activityRef.lastSyncEmpresa = commons.getLong(new EmpresaTabela(db).getLastSyncName(), 0);
                        // All table imports share one transaction. If any import throws, neither
                        // editor.commit nor setTransactionSuccessful runs, and the finally block
                        // ends the transaction, which rolls the imported rows back.
                        db.beginTransaction();

                        for (Tabela tabela : tabelas) {
                            tabela.importaTabela(enderecoBase, nomeReferenciaEmpresa, commons, editor, 0, activityRef, layoutProgress, arrayYearsSync, null);

                        }
                        editor.commit();
                        db.setTransactionSuccessful();
                    }
                }
                else {
                    // A non-OK response becomes an exception carrying the server's error text, so
                    // it takes the same path as network failures.
                    throw new Exception(NetworkUtils.getErrorString(request));
                }
            } catch (Exception e) {
                Log.e("pt.bridalin.pos", Log.getStackTraceString(e));
                // A non-empty return value signals failure to onPostExecute.
                return NetworkUtils.getErro(e);
            } finally {
                if (db.inTransaction()) db.endTransaction();
            }

            return "";
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            Menu activityRef = menuActivity.get();
            if ( activityRef == null || activityRef.isFinishing() ) return;
            ativaVistas(activityRef);
        }

        @Override
        protected void onCancelled(String s) {
            super.onCancelled(s);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Menu activityRef = menuActivity.get();
            if ( activityRef == null || activityRef.isFinishing() ) return;
            ativaVistas(activityRef);

            // Null or non-empty means an error. It is shown in an indefinite snackbar allowing up
            // to five lines until the user dismisses it.
            if (result == null || !result.isEmpty()) {
                activityRef.snackbar = Snackbar.make(activityRef.findViewById(android.R.id.content), result, Snackbar.LENGTH_INDEFINITE);
                TextView snackbarTxt = activityRef.snackbar.getView().findViewById(R.id.snackbar_text);
                snackbarTxt.setMaxLines(5);

                activityRef.snackbar.setAction("Dispensar", view -> activityRef.snackbar.dismiss()).show();
            } else {
                // A successful import (actions 3, 1 or 5) with no earlier company sync shows a
                // success dialog. Dismissing it relaunches the package's launch intent with
                // CLEAR_TOP, so the app restarts with the newly imported data.
                if(Arrays.asList(IMPORT_TOTAL, IMPORT_PARCIAL, SYNC).contains(acao) && activityRef.lastSyncEmpresa <= 0) {
                    SweetAlertDialog sad = new SweetAlertDialog(activityRef, SweetAlertDialog.SUCCESS_TYPE)
                            .setTitleText(activityRef.getString(R.string.dialog_titulo_informacao))
                            .setContentText(activityRef.getString(R.string.importacao_sucesso));

                    sad.setOnDismissListener(dialogInterface -> {
                        Intent mStartActivity = activityRef.getBaseContext().getPackageManager().getLaunchIntentForPackage(activityRef.getBaseContext().getPackageName());
                        if (mStartActivity != null) {
                            mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        }
                        activityRef.startActivity(mStartActivity);

                    });
                    sad.show();
                }
            }
        }

        /**
         * Reverses everything onPreExecute changed: it hides the progress container, unlocks
         * orientation, re-enables the controls and shows the action bar again.
         */
        private void ativaVistas(Menu ctx_Activity) {
            ((ViewGroup) ctx_Activity.getLayoutProgress().getParent()).setVisibility(View.GONE);
            DadosApp.unlockScreenOrientation(ctx_Activity);
            ctx_Activity.disableEnableControls(true, ctx_Activity.findViewById(R.id.recyclerView));
            Objects.requireNonNull(ctx_Activity.getSupportActionBar()).show();
        }
    }

    private ProgressBar getProgressBar() {
        return findViewById(R.id.progressBar);
    }
    private TextView getProgressText(ViewGroup layout) { return (TextView) layout.getChildAt(0);}
    private ViewGroup getLayoutProgress() {return findViewById(R.id.layoutProgress);}


    /**
     * First tries an insert of the object, marked as synced. An id below 1 means the row already
     * exists, so the stored copy is loaded and overwritten when the incoming last-update date is
     * later, or when the stored date is epoch 0. In that case the stored key is returned: "17"
     * becomes 17, a non-numeric "A1" becomes -1. Otherwise the insert id is returned, and a null
     * object or an empty code gives -1.
     */
    private long insertOrUpdate(Objeto objeto, Tabela tabela) {
        long id;
        Object objetoBd;

        if(objeto != null && ! TextUtils.isEmpty(tabela.getCodigo(objeto))) {
            objeto.setSynced(true);
            id = tabela.insert(objeto);
            objetoBd = null;
            if (id < 1) {
                objetoBd = tabela.getObjeto(objeto);
                if (tabela.getUltimaAtualizacao(objeto).after(tabela.getUltimaAtualizacao(objetoBd)) ||
                        tabela.getUltimaAtualizacao(objetoBd).getTime() == 0) {
                    tabela.updateObjeto(objeto);
                }
            }

            if ( objetoBd != null) {
                String strId = tabela.getChave(objetoBd);
                if(StringUtils.isNumeric(strId)) {
                    return Long.parseLong(strId);
                }
                return -1L;
            }
            return id;
        }

        return -1L;
    }


    private void insereImagem(Tabela tabela, Objeto objeto) {
        if (tabela instanceof Produt1Tabela && isExternalStorageWritable()) {
            Produt1 produto = (Produt1) objeto;
            if (!TextUtils.isEmpty(produto.getImagem())) {
            }
        }
    }

    /**
     * True only when the state is MEDIA_MOUNTED; a read-only mount reports a different state and
     * so gives false.
     */
    public boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    /**
     * Asks for confirmation before interrupting the sync. cancel returns false when the task has
     * already finished or been cancelled, and a snackbar then reports this.
     */
    public void onCancelar(View view) {
        SweetAlertDialog sd = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(getString(R.string.titulo_atencao))
                .setContentText("Não é recomendado interrronper a Sincronização! Deseja mesmo assim cancelar a Sincronização atual?")
                .setConfirmText(getString(R.string.sim))
                .setCancelText(getString(R.string.nao));

        sd.setConfirmClickListener(sweetAlertDialog -> {
            sweetAlertDialog.dismissWithAnimation();

            if (!syncDadosTask.cancel(true)) {
                Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "Não foi possivel cancelar", Snackbar.LENGTH_INDEFINITE);
                snackbar.setAction("Dispensar", v -> snackbar.dismiss()).show();
            }
        });

        sd.show();
    }

    /**
     * Recurses into every nested ViewGroup, so controls at any depth under the given group are
     * switched.
     */
    private void disableEnableControls(boolean enable, ViewGroup vg){
        for (int i = 0; i < vg.getChildCount(); i++){
            View child = vg.getChildAt(i);
            child.setEnabled(enable);
            if (child instanceof ViewGroup){
                disableEnableControls(enable, (ViewGroup)child);
            }
        }
    }


    /**
     * Builds an account from the first row of D_contas. With no rows it returns a default account
     * with id -1, location "0" and account 1.
     */
    private D_contas selecionaConta() {
        Cursor dados = new D_contasTabela(myApplication.getDb()).getDados();

        if(dados.getCount() > 0) {
            dados.moveToNext();
            return new D_contas(
                    dados.getInt(dados.getColumnIndexOrThrow("id")),
                    dados.getString(dados.getColumnIndexOrThrow("local")),
                    dados.getInt(dados.getColumnIndexOrThrow("conta")),
                    dados.getInt(dados.getColumnIndexOrThrow("estado")),
                    dados.getString(dados.getColumnIndexOrThrow("descricao")));
        }

        return new D_contas(-1, "0", 1, 0,"");
    }

    /**
     * Builds a location from the first row of Locais. With no rows it returns a default with id
     * -1, code "0" and table 1.
     */
    private Locais selecionaLocal() {
        Cursor dados = new LocaisTabela(myApplication.getDb()).getDados();

        if(dados.getCount() > 0) {
            dados.moveToNext();
            return new Locais(
                    dados.getInt(dados.getColumnIndexOrThrow("id")),
                    dados.getString(dados.getColumnIndexOrThrow("codigo")),
                    dados.getString(dados.getColumnIndexOrThrow("nome")),
                    dados.getInt(dados.getColumnIndexOrThrow("tabela")));
        }
        return new Locais(-1, "0","",1);
    }

    /**
     * Asks for the account email and the Drive file scope. The result comes back to
     * onActivityResult under request code 2.
     */
    private void requestSignIn() {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .requestScopes(new Scope("https://www.googleapis.com/auth/drive.file"))
            .build();

        GoogleSignInClient client = GoogleSignIn.getClient(this, gso);

        startActivityForResult(client.getSignInIntent(), REQUEST_CODE_SIGN_IN);

    }

    /**
     * On success it builds a Drive client from the signed-in account with the same file scope as
     * the sign-in request, wraps it in DriveServiceHelper and starts the Drive copy. On failure
     * the dialog's confirm button also dismisses sad_Copia_drive, so that dialog must already
     * exist. The toast adds "" to the message so that a null message still prints.
     */
    private void handleSignInResult(Intent intent) {
        GoogleSignIn.getSignedInAccountFromIntent(intent)
        .addOnSuccessListener(googleAccount -> {

            GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(this, Collections.singleton("https://www.googleapis.com/auth/drive.file"));
            credential.setSelectedAccount(googleAccount.getAccount());

            Drive googleDriveService = new Drive.Builder(AndroidHttp.newCompatibleTransport(), new GsonFactory(), credential).setApplicationName("PixAutovenda").build();

            mDriveServiceHelper = new DriveServiceHelper(googleDriveService);

            iniciaCopiaGoogleDrive();
        })
        .addOnFailureListener(exception -> {

            new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Erro")
                    .setContentText("Erro ao conectar a conta")
                    .setConfirmText("Ok")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sad_Copia_drive.dismissWithAnimation();
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    })
                    .show();
            Toast.makeText(this, "" + exception.getLocalizedMessage(), Toast.LENGTH_LONG).show();
        });
    }

    /**
     * Maps a menu view id to the action code used by SyncDadosTask: 3 is a full import, 1 a
     * partial import, 4 a full re-export, 5 an export then import, and any other id becomes 2, a
     * plain export.
     */
    private int getAction(int viewId) {
        if(viewId == R.id.action_import_total) {
            return IMPORT_TOTAL;
        } else if (viewId == R.id.action_import_parcial) {
            return IMPORT_PARCIAL;
        } else if(viewId == R.id.action_export_completo) {
            return EXPORT_COMPLETO;
        } else if (viewId == R.id.action_sync) {
            return SYNC;
        } else {
            return EXPORT;
        }
    }

    /**
     * An immutable pair of a progress percentage and its message text.
     */
    private static class TaskProgress {
        final int percentage;
        final String message;

        TaskProgress(int percentage, String message) {
            this.percentage = percentage;
            this.message = message;
        }
    }

    /*
     * Runs the background jobs behind the POS menu screen: a Google Drive database backup, manual and
     * automatic SAF-T export with email delivery, and registration of document series with AT through
     * PedidoSeries. Each job is an AsyncTask inner class. Its doInBackground does the slow work, and
     * its onPostExecute shows a SweetAlertDialog or chains the next step on the UI thread. The tasks
     * share two things: the database reached through myApplication, and the "mysettings" shared
     * preferences, which hold recipient lists, SMTP credentials, host, port, retry interval and the
     * PROXIMO_SAFT period. The automatic path runs EnviaSAFTContabilista, then GeraSaft, then
     * SendEmailTaskContabilista.
     */

    /**
     * Uploads a database backup to Google Drive off the main thread and then closes the progress
     * dialog the caller passed in; the dialog is dismissed the same way whatever Boolean
     * DadosApp.backupDbGoogleDrive returns.
     */
    class GuardaCopiaDrive extends AsyncTask<Void, Void, Boolean> {
        DriveServiceHelper mDriveServiceHelper;
        Context context;
        SweetAlertDialog sad;

        public GuardaCopiaDrive(DriveServiceHelper mDriveServiceHelper, Context context, SweetAlertDialog sad) {
            this.mDriveServiceHelper = mDriveServiceHelper;
            this.context = context;
            this.sad = sad;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            return DadosApp.backupDbGoogleDrive(mDriveServiceHelper, context);
        }

        @Override
        protected void onPostExecute(Boolean sucesso) {
            super.onPostExecute(sucesso);
            sad.dismissWithAnimation();
        }
    }

    /**
     * Generates a simplified SAF-T for the period de to ate into path and shows the generator's
     * message. On success it offers to email the file and advances the next scheduled export
     * period.
     */
    private class EnviaSaft extends AsyncTask<String, Void, String> {
        GeraSaft geraSaft;
        String path;
        String de;
        String ate;
        pt.bridalin.pos.CriaBD.SQLite.Class.Empresa empresa;
        ProgressDialog progressDialog;

        public EnviaSaft(GeraSaft geraSaft, String path, String de, String ate, pt.bridalin.pos.CriaBD.SQLite.Class.Empresa empresa) {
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
            // Shown from onPreExecute so it is on screen before generation starts; only
            // onPostExecute dismisses it, and a cancelled AsyncTask calls onCancelled instead.
            progressDialog = ProgressDialog.show(Menu.this, "A carregar", "Por favor aguarde...");
        }

        @Override
        protected String doInBackground(String... strings) {
            // GeraSaft reports its outcome as a readable message string, which is both shown to
            // the user and checked for success below.
            String resultado = new GeraSaft().saftSimplificado(de, ate, empresa, Menu.this, null, path, null);
            return resultado;
        }

        @Override
        protected void onPostExecute(final String resultado) {
            super.onPostExecute(resultado);
            progressDialog.dismiss();
            new SweetAlertDialog(Menu.this).setTitleText("").setContentText(resultado)
                    .setConfirmText("Ok")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();

                            // The substring "SAF-T gerado com sucesso" is the only success signal,
                            // so rewording that message in GeraSaft turns off the email offer and
                            // the period scheduling.
                            if (resultado.contains("SAF-T gerado com sucesso")) {
                                new SweetAlertDialog(Menu.this).setTitleText("")
                                        .setContentText("Enviar email para a lista de emails definida?")
                                        .setConfirmText("Sim")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                sweetAlertDialog.dismissWithAnimation();
                                                // The file name is rebuilt with the same
                                                // de-saft-ate.xml pattern the automatic path uses,
                                                // so it has to match the name GeraSaft writes into
                                                // path.
                                                String nomeFicheiro = de + "-saft-" + ate + ".xml";
                                                File file = new File(path, nomeFicheiro);
                                                Uri.fromFile(file);
                                                final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                                                emailIntent.setType("text/html");
                                                // EMAILS is a comma-separated list; trimming and
                                                // stripping newlines lets it be typed over several
                                                // lines, but spaces after commas stay inside each
                                                // address. An empty setting yields a one-element
                                                // array holding an empty string.
                                                String emails = getSharedPreferences("mysettings", MODE_PRIVATE).getString("EMAILS", "").trim().replace("\n", "");
                                                emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, emails.split(","));
                                                // Plain newlines here because the chosen app
                                                // receives this as text, unlike the <br> breaks used
                                                // in the SMTP HTML body.
                                                emailIntent.putExtra(Intent.EXTRA_TEXT, "Ficheiro SAF-T da Empresa " + empresa.getNome() + " de " + de + " até " + ate + "\nEnvio automático de SAF-T por email" + "\n\n" + assinaturaHTML(empresa));
                                                // The authority packageName + ".provider" has to
                                                // match the FileProvider declared for the app, or
                                                // getUriForFile throws IllegalArgumentException; the
                                                // content URI lets the chosen mail app read a file
                                                // it cannot reach by path.
                                                emailIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(Menu.this, getApplicationContext().getPackageName() + ".provider", file));
                                                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "SAF-T da Empresa " + empresa.getNome());
                                                // The chooser's result comes back through
                                                // onActivityResult with request code 323.
                                                startActivityForResult(Intent.createChooser(emailIntent, "Enviar SAF-T"), ENVIOSAFT);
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
                                // Runs right after the question dialog is shown, not inside its
                                // listener, so PROXIMO_SAFT advances whether or not the user
                                // chooses to email. Calendar.MONTH is zero-based, so adding 2
                                // gives next month as 1 to 13. In March MONTH is 2, which gives 4,
                                // padded to "04". In December it is 11, which gives 13 and rolls
                                // over to "01" of the following year.
                                int mesSeguinte = Calendar.getInstance().get(Calendar.MONTH) + 2;
                                String mesS = String.valueOf(mesSeguinte);
                                if (mesS.length() == 1) {
                                    // An int 0 plus a String concatenates, giving the leading
                                    // zero.
                                    mesS = 0 + mesS;
                                }
                                int ano = Calendar.getInstance().get(Calendar.YEAR);

                                if (Integer.valueOf(mesS) == 13) {
                                    ano = ano + 1;
                                    mesS = "01";
                                }
                                // Joining the year and the two-digit month yields a yyyyMM integer
                                // (the year followed by 04 in the March case), so stored periods
                                // compare numerically in calendar order.
                                int proximo = Integer.valueOf(ano + mesS);

                                getSharedPreferences("mysettings", MODE_PRIVATE).edit().putInt("PROXIMO_SAFT", proximo).apply();
                            }
                        }
                    })
                    .show();
        }
    }

    /**
     * Sends one HTML email with a single file attachment over authenticated SMTP; a failure is
     * only logged, and after a successful send onPostExecute moves PROXIMO_SAFT to next month.
     */
    private class SendEmailTaskContabilista extends AsyncTask<Void, Void, Boolean> {
        private String email;
        private String password;
        private String[] recipients;
        private String subject;
        private String mensagem;
        private String path;
        private String filename;

        public SendEmailTaskContabilista(String email, String password, String[] recipients, String subject, String mensagem, String path, String filename) {
            this.email = email;
            this.password = password;
            this.recipients = recipients;
            this.subject = subject;
            this.mensagem = mensagem;
            this.path = path;
            this.filename = filename;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            try {
                Properties props = new Properties();
                props.put("mail.smtp.auth", "true");
                props.put("mail.smtp.starttls.enable", "true");
                // Host and port come from settings and fall back to smtp.gmail.com on submission
                // port 587, where STARTTLS upgrades the plain connection before login.
                String HOST = getSharedPreferences("mysettings", MODE_PRIVATE).getString("HOST_ENVIO_SAFT", "smtp.gmail.com");
                int PORTA = getSharedPreferences("mysettings", MODE_PRIVATE).getInt("PORTA_ENVIO_SAFT", 587);

                props.put("mail.smtp.host", HOST);
                props.put("mail.smtp.port", PORTA);

                // The Authenticator gives the stored sender address and password to the session
                // whenever the server asks for login.
                Session session = Session.getInstance(props, new jakarta.mail.Authenticator() {
                    @Override
                    protected PasswordAuthentication getPasswordAuthentication() {
                        return new PasswordAuthentication(email, password);
                    }
                });

                Message message = new MimeMessage(session);
                message.setFrom(new InternetAddress(email));
                // recipients is joined back into one comma string so InternetAddress.parse checks
                // every address in one call; a malformed entry throws AddressException, which is a
                // MessagingException, so the task returns false.
                message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(TextUtils.join(",", recipients)));
                message.setSubject(subject);

                MimeMessage mimeMessage = new MimeMessage(session);
                mimeMessage.setText(mensagem, "text/html");


                // path + filename is plain string concatenation, so path must end with a
                // separator, as the "/PixPOS/SAFT/" paths built by EnviaSAFTContabilista do.
                BodyPart adjunto = new MimeBodyPart();
                FileDataSource fds = new FileDataSource(path + filename);
                adjunto.setDataHandler(new DataHandler(fds));
                adjunto.setFileName(filename);

                // Body first and attachment second, since mail clients show the first part as the
                // message text.
                Multipart multipart = new MimeMultipart();
                BodyPart corpoEmail = new MimeBodyPart();
                corpoEmail.setContent(mensagem, "text/html; charset=utf-8");
                multipart.addBodyPart(corpoEmail);
                multipart.addBodyPart(adjunto);
                message.setContent(multipart);

                Transport.send(message);
                return true;
            } catch (MessagingException e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            // Once sent, the next automatic SAF-T is due next month (yyyyMM, as verificaSaft stores it).
            if (aBoolean) {
                Calendar proximo = Calendar.getInstance();
                proximo.add(Calendar.MONTH, 1);
                getSharedPreferences("mysettings", MODE_PRIVATE).edit().putInt("PROXIMO_SAFT", proximo.get(Calendar.YEAR) * 100 + proximo.get(Calendar.MONTH) + 1).apply();
            }
        }
    }

    /**
     * Communicates every stored document type of one series to AT and saves the validation codes
     * AT returns into the matching series rows.
     */
    private class RegistaSeriesAT extends AsyncTask<Void, Void, List<XMLClasse>> {
        Context context;
        SerieDocumentos serieDocumentos;
        SweetAlertDialog sw;

        public RegistaSeriesAT(Context context, SerieDocumentos serieDocumentos) {
            this.context = context;
            this.serieDocumentos = serieDocumentos;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<XMLClasse> doInBackground(Void... voids) {
            List<XMLClasse> respostas = new ArrayList<>();

            try {
                List<Series> lista = new ArrayList<>();
                // All rows sharing the series number are loaded, one per document type, and each
                // becomes one registration request.
                Cursor cursorSeries = new SeriesTabela(myApplication.getDb()).getSerie(serieDocumentos.getSerie());
                if (cursorSeries.getCount() > 0) {
                    while (cursorSeries.moveToNext()) {
                        Series series = new Series(cursorSeries.getString(cursorSeries.getColumnIndexOrThrow("doc")),
                                cursorSeries.getInt(cursorSeries.getColumnIndexOrThrow("serie")),
                                cursorSeries.getInt(cursorSeries.getColumnIndexOrThrow("numero")),
                                cursorSeries.getString(cursorSeries.getColumnIndexOrThrow("validacao")),
                                cursorSeries.getInt(cursorSeries.getColumnIndexOrThrow("_id")), false);
                        lista.add(series);
                    }
                }

                if (lista.size() > 0) {
                    for (Series s : lista) {
                        // The stored document type is mapped to its SAF-T code and from that to
                        // the class PedidoSeries expects. The request also carries today's date in
                        // the SQLite date format and the row's number.
                        RegistaSerie serie = new RegistaSerie(String.valueOf(serieDocumentos.getSerie()), "F", DadosApp.retornaClasseDocPedidoSeries(DadosApp.retornaTipoDocSaft(s.getDoc())),
                                DadosApp.retornaTipoDocSaft(s.getDoc()), s.getNumero(), DadosApp.FORMATO_DATA_SQLITE.format(new Date()), "2758", "PI");
                        // One SOAP call per row, made in sequence; an exception on any row leaves
                        // the loop, and the catch returns null, so earlier responses are
                        // discarded.
                        XMLClasse xmlClasse = new PedidoSeries().registaDoc(context, DadosApp.getEmpresa(myApplication.getDb()), serie);
                        respostas.add(xmlClasse);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                // null and an empty list (the series has no rows) lead to the same error dialog in
                // onPostExecute.
                return null;
            }

            return respostas;
        }

        @Override
        protected void onPostExecute(List<XMLClasse> xmlClasses) {
            super.onPostExecute(xmlClasses);
            String TITULO_SUCESSO = "Sucesso";
            String TITULO_ERRO = "Erro";
            String MENSAGEM_SUCESSO = "Serie comunicada com sucesso";
            String MENSAGEM_ERRO = "Ocorreu um erro ao guardar a serie comunicada";

            if (xmlClasses == null || xmlClasses.size() == 0) {
                new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Erro")
                        .setContentText("Ocorreu um erro ao registar a serie.")
                        .setConfirmText("Continuar")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        })
                        .show();
            } else {

                // Rows are reloaded rather than reused from doInBackground, then matched to the
                // responses by SAF-T document type.
                List<Series> lista = new ArrayList<>();
                Cursor cursorSeries = new SeriesTabela(myApplication.getDb()).getSerie(serieDocumentos.getSerie());
                if (cursorSeries.getCount() > 0) {
                    while (cursorSeries.moveToNext()) {
                        Series series = new Series(cursorSeries.getString(cursorSeries.getColumnIndexOrThrow("doc")),
                                cursorSeries.getInt(cursorSeries.getColumnIndexOrThrow("serie")),
                                cursorSeries.getInt(cursorSeries.getColumnIndexOrThrow("numero")),
                                cursorSeries.getString(cursorSeries.getColumnIndexOrThrow("validacao")),
                                cursorSeries.getInt(cursorSeries.getColumnIndexOrThrow("_id")), false);
                        lista.add(series);
                    }
                }

                // Stays true unless an update fails. Responses with no validation code are skipped
                // without counting as failures, so the success dialog appears even when some type
                // got no code back.
                boolean tudoOK = true;
                for (Series serie : lista) {
                    for (XMLClasse xmlClasse : xmlClasses) {
                        if (xmlClasse.getCod_validacao() != null && !xmlClasse.getCod_validacao().isEmpty()) {
                            if (xmlClasse.getTipo_doc().equals(DadosApp.retornaTipoDocSaft(serie.getDoc()))) {
                                serie.setCod_validacao(xmlClasse.getCod_validacao());
                                // Each matching row is written back keyed by doc and serie, and a
                                // false from updateSerie marks the whole operation as failed.
                                if (!new SeriesTabela(myApplication.getDb()).updateSerie(serie, serie.getDoc(), serie.getSerie())) {
                                    tudoOK = false;
                                }
                            }
                        }
                    }
                }

                new SweetAlertDialog(context, tudoOK ? SweetAlertDialog.SUCCESS_TYPE : SweetAlertDialog.ERROR_TYPE)
                        .setTitleText(tudoOK ? TITULO_SUCESSO : TITULO_ERRO)
                        .setContentText(tudoOK ? MENSAGEM_SUCESSO : MENSAGEM_ERRO)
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
    }

    /**
     * Waits until the network is available, then generates last month's SAF-T and emails it to the
     * configured recipients over SMTP without user interaction. Its callers run it on the thread
     * pool, because that wait would hold the serial executor that the other tasks share.
     */
    private class EnviaSAFTContabilista extends AsyncTask<Void, Void, Boolean> {
        Context context;

        boolean isConnected;

        public EnviaSAFTContabilista(Context context) {
            this.context = context;
            this.isConnected = false;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // Polls connectivity. While offline it posts verificaSaft to the UI once, on the first
            // check, when PERGUNTA_SAFT is set (default true), then sleeps before checking again.
            boolean perguntou = false;
            while (!isConnected) {
                if (isNetworkAvailable()) {
                    isConnected = true;
                    return true;
                } else {
                    if (!perguntou && getSharedPreferences("mysettings", Context.MODE_PRIVATE).getBoolean("PERGUNTA_SAFT", true)) {
                        perguntou = true;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // verificaSaft works with the UI, so it is posted with
                                // runOnUiThread from this background thread.
                                verificaSaft();
                            }
                        });
                    }

                    try {
                        // MINUTOS_SAFT is passed straight to Thread.sleep, so its value is taken
                        // as milliseconds; the default 1800000 ms is 30 minutes. An interrupt is
                        // only logged, and the loop checks again.
                        Thread.sleep(getSharedPreferences("mysettings", Context.MODE_PRIVATE).getLong("MINUTOS_SAFT", 1800000)); // Espera (por omissão meia hora) para tentar novamente
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean connectionSucessful) {
            super.onPostExecute(connectionSucessful);

            // This runs on the UI thread, so the SAF-T is generated synchronously here and only
            // the email is sent in the background.
            if (connectionSucessful == true) {

                String path;
                // From Android 11 (API 30) the app-specific Documents folder is used, which needs
                // no storage permission; older versions write under the shared external storage
                // root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
                    path = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) + "/PixPOS/SAFT/";
                else
                    path = Environment.getExternalStorageDirectory() + "/PixPOS/SAFT/";

                // The zero-based MONTH equals the previous month's 1-based number. In May MONTH is
                // 4, so April ("04") is exported. January gives 0, which becomes December of the
                // previous year.
                int ano = Calendar.getInstance().get(Calendar.YEAR);
                int mes = Calendar.getInstance().get(Calendar.MONTH);
                if (mes == 0) {
                    ano = ano - 1;
                    mes = 12;
                }
                String mesS = mes + "";
                if (mesS.length() == 1) {
                    mesS = 0 + mesS;
                }

                // de is the first day and ate the last day that DadosApp.retornaDiaFinalMes
                // reports for mes and ano, so the export covers the whole previous month.
                String de = ano + "-" + mesS + "-01";
                String ate = ano + "-" + mesS + "-" + DadosApp.retornaDiaFinalMes(mes, ano);

                String resultado = new GeraSaft().saftSimplificado(de, ate, DadosApp.getEmpresa(myApplication), Menu.this, null, path, null);
                if (resultado.contains("SAF-T gerado com sucesso")) {
                    String nomeFicheiro = de + "-saft-" + ate + ".xml";
                    // Sender, password and recipients are read from settings at this moment, and
                    // the file name is rebuilt from de and ate with the pattern EnviaSaft uses.
                    // The body uses <br> because it is sent as text/html.
                    new SendEmailTaskContabilista(getSharedPreferences("mysettings", MODE_PRIVATE).getString("EMAIL_ENVIO_SAFT", ""), getSharedPreferences("mysettings", MODE_PRIVATE).getString("PASSWORD_ENVIO_SAFT", ""), getSharedPreferences("mysettings", MODE_PRIVATE).getString("EMAILS", "").trim().replace("\n", "").split(","), "SAF-T da Empresa " + DadosApp.getEmpresa(myApplication).getNome(), "Ficheiro SAF-T da Empresa " + DadosApp.getEmpresa(myApplication).getNome() + " de " + de + " até " + ate + "<br>Envio automático de SAF-T por email" + "<br><br>" + assinaturaHTML(DadosApp.getEmpresa(myApplication)) + "<br><br>", path, nomeFicheiro).execute();
                }

            } else {
                new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Erro")
                        .setContentText("Não conectado")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        })
                        .show();
            }
        }
    }
}
