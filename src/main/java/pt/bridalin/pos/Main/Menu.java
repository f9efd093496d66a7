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

/**
 * Receives item clicks from RecyclerViewAdapterMenuConfig through ItemListener. Most other state
 * sits in the shared MyApplication instance, not here.
 */
public class Menu extends AppCompatActivity implements RecyclerViewAdapterMenuConfig.ItemListener {
    private DriveServiceHelper mDriveServiceHelper;

    SweetAlertDialog sad_Copia_drive;
    private TextView tv_user, tv_caixa;
    android.view.Menu menu;
    ArrayList<MenuConfigAdapter> arrayList;


    /**
     * Menu level currently shown: 0 is the top level. Back from level 4 returns to level 1, and
     * back from any other non-zero level returns to 0. Initialised from the "MENU" intent extra,
     * defaulting to 0.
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
     */
    boolean doubleBackToExitPressedOnce = false;
    RecyclerView recyclerView;
    boolean erro = false;


    AlertDialog dialogCaixeiros = null;

    private SyncDadosTask syncDadosTask;

    /**
     * Taken from the "abreCaixas" intent extra. When true, onCreate shows level 1 and opens the
     * caixa list screen.
     */
    private boolean abreCaixas = false;
    MyApplication myApplication;
    UtilizadoresTabela utilizadoresTabela;
    private static final int REQUEST_CODE_SIGN_IN = 2;

    private PendingIntent mPermissionIntent;


    private Snackbar snackbar;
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
        // Mode 0 is MODE_PRIVATE. All settings in this class come from this same "mysettings"
        // file.
        SharedPreferences settings = getSharedPreferences("mysettings", 0);
        myApplication.setDb(new DatabaseHelper(this, null).getConnection());

        if (getIntent().hasExtra("abreCaixas"))
            abreCaixas = getIntent().getBooleanExtra("abreCaixas", false);

        setVersaoInfo();
        // Formato de preço com o número de casas decimais configurado
        int decimais = settings.getInt("DECIMAIS", 2);
        // One '0' is added per configured decimal place. For example, DECIMAIS 3 gives "#,##0.000"
        // for the SAF-T format and "#,##0.000€" for display.
        String formatacao = "#,##0.";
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

        boolean envioSaft = getSharedPreferences("mysettings", 0).getBoolean("ENVIO_AUTOMATICO_SAFT", false);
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
            if (idx >= getSharedPreferences("mysettings", 0).getInt("PROXIMO_SAFT", 202003)) {
                new EnviaSAFTContabilista(Menu.this).execute();
            }
        } else {
            // Used only when automatic sending is off. PERGUNTA_SAFT defaults to true, so
            // verificaSaft runs unless that setting was saved as false.
            boolean pergunta_saft = getSharedPreferences("mysettings", 0).getBoolean("PERGUNTA_SAFT", true);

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
        if (getSharedPreferences("mysettings", 0).getBoolean("ABRE_VENDAS", false)) {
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

}
