/*
 * Drives the activation screen through Robolectric. Each test starts at SplashActivity or Menu,
 * follows the started intent to AtivacaoActivity with TesteApp.segue, fills it with preenche and
 * taps Ativar. A wrong or past key leaves the invalid-key dialog and empty activation preferences.
 * A right key, computed by chave from the same values the screen reads, finishes with RESULT_OK
 * and stores the NIF. Handing that result back with TesteApp.devolveResultado then moves the app
 * on to Login, or rebuilds Menu, in COMPLETO mode. dispositivo prepares each test and fim closes
 * the update server it opened.
 */
package pt.bridalin.ativacao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;

import cn.pedant.SweetAlert.SweetAlertDialog;
import pt.bridalin.pos.CriaBD.SQLite.Class.Familias;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.FamiliasTabela;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.Main.Login;
import pt.bridalin.pos.Main.Menu;
import pt.bridalin.pos.Main.TesteMenu;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.SplashActivity;
import pt.bridalin.pos.TesteApp;
import pt.bridalin.pos.stubs.ServidorAtualizacoes;

/**
 * The start and the licence gate: the activation screen refuses a wrong key and accepts the key
 * AtivacaoUtils.calculateChaveAtivacao gives for the typed values (computed here, in the test),
 * from the start (Splash) and from Menu L1 "Renovar subscrição"; demonstration mode's limits.
 * The demonstration path itself is TesteApp.arranca (LoginTest).
 */
@RunWith(RobolectricTestRunner.class)
public class AtivacaoTest {

    /**
     * Shared by preenche and chave, so the typed NIF and expiry are exactly the ones the expected
     * key is computed from; chaveDeDataPassadaERecusada is the only test that overrides the
     * expiry.
     */
    static final String NIF = "123456789", EXPIRA = "31/12/2099";

    /**
     * JUnit gives each test a fresh folder and removes it afterwards; its root is handed to
     * ServidorAtualizacoes.
     */
    @Rule
    public TemporaryFolder pasta = new TemporaryFolder();
    private ServidorAtualizacoes atualizacoes;

    @Before
    public void dispositivo() throws Exception {
        // A fixed ANDROID_ID is written before any activity is built, so the screen and chave see
        // the same device in every run.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        // Login checks for updates: on this machine
        atualizacoes = new ServidorAtualizacoes(0, pasta.getRoot());
        // The server's port, read back with getPorta, goes into URL_VERSAO; commit writes
        // synchronously, so the URL is stored before Splash or Login start.
        RuntimeEnvironment.getApplication().getSharedPreferences("mysettings", 0).edit()
                .putString("URL_VERSAO", "http://127.0.0.1:" + atualizacoes.getPorta() + "/versao.json").commit();
    }

    @After
    public void fim() {
        atualizacoes.close();
    }

    /**
     * A made-up key gives the invalid-key dialog, the screen stays open, and not even the name or
     * NIF is kept in the activation preferences.
     */
    @Test
    public void chaveErradaERecusada() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        AtivacaoActivity ativacao = (AtivacaoActivity) TesteApp.segue(splash);
        preenche(ativacao, "Cliente", "1234.5678.9012.3456");
        TesteApp.clica(TesteApp.botao(ativacao, "Ativar"));
        assertEquals("Chave de ativação inválida!", ((SweetAlertDialog) TesteApp.ultimoDialogo()).getContentText());
        assertFalse(ativacao.isFinishing());
        assertTrue(AtivacaoUtils.getAtivacaoPrefrences(ativacao).getAll().isEmpty());
    }

    /** A key made for an expiry already past is refused like a wrong one, and nothing is stored. */
    @Test
    public void chaveDeDataPassadaERecusada() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        AtivacaoActivity ativacao = (AtivacaoActivity) TesteApp.segue(splash);
        // The key is made for 01/06/2025 and the expiry field is then set to that same date over
        // EXPIRA, so key and typed date agree and only the past date can cause the refusal.
        preenche(ativacao, "Cliente", chave("01/06/2025"));
        ((EditText) ativacao.findViewById(R.id.editTextDataExpiracao)).setText("01/06/2025");
        TesteApp.clica(TesteApp.botao(ativacao, "Ativar"));
        assertEquals("Chave de ativação inválida!", ((SweetAlertDialog) TesteApp.ultimoDialogo()).getContentText());
        assertTrue(AtivacaoUtils.getAtivacaoPrefrences(ativacao).getAll().isEmpty());
    }

    /**
     * On success the screen finishes with RESULT_OK and action "ativacao", and the NIF is stored;
     * Splash, given that result, goes on to Login with the app in COMPLETO mode and
     * DadosApp.isAtivo true.
     */
    @Test
    public void chaveCertaAtivaOModoCompleto() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        AtivacaoActivity ativacao = (AtivacaoActivity) TesteApp.segue(splash);
        preenche(ativacao, "Cliente", chave());
        TesteApp.clica(TesteApp.botao(ativacao, "Ativar"));
        assertEquals(Activity.RESULT_OK, shadowOf(ativacao).getResultCode());
        assertEquals("ativacao", shadowOf(ativacao).getResultIntent().getStringExtra("action"));
        assertEquals(NIF, AtivacaoUtils.getNif(AtivacaoUtils.getAtivacaoPrefrences(ativacao)));

        // Delivers ativacao's result to splash as Android would when the screen closes; Login is
        // looked for after this.
        TesteApp.devolveResultado(splash, ativacao, 1);
        Login login = TesteApp.segue(splash, Login.class);
        assertEquals(MyApplication.COMPLETO, ((MyApplication) login.getApplication()).modo);
        assertTrue(DadosApp.isAtivo(login));
    }

    /** Menu shows the demonstration text; L1 "Renovar subscrição" activates, and Menu then shows the licence holder. */
    @Test
    public void renovacaoNoMenu() throws Exception {
        // TesteApp.entra reaches Menu without activating, so the mode text is still the
        // demonstration one.
        Menu menu = TesteApp.entra();
        TextView modo = menu.findViewById(pt.bridalin.pos.R.id.textViewModo);
        assertEquals("Versão de Demonstração", modo.getText().toString());

        TesteMenu.toca(menu, pt.bridalin.pos.R.id.botaoRenovarSubscricao);
        AtivacaoActivity ativacao = TesteApp.segue(menu, AtivacaoActivity.class);
        preenche(ativacao, "Cliente Renovado", chave());
        TesteApp.clica(TesteApp.botao(ativacao, "Ativar"));
        TesteApp.devolveResultado(menu, ativacao, 1);
        // Menu recreates itself: the new instance shows the holder
        assertTrue(menu.isDestroyed());
        // The recreated Menu is a new object, so it is found among the activities in the RESUMED
        // stage; get() fails the test if none of them is a Menu.
        Menu nova = (Menu) ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED).stream()
                .filter(a -> a instanceof Menu).findFirst().get();
        String texto = ((TextView) nova.findViewById(pt.bridalin.pos.R.id.textViewModo)).getText().toString();
        // Only the prefix is checked because the date after it is formatted by the app; the first
        // argument prints the whole text on failure.
        assertTrue(texto, texto.startsWith("Licenciado para Cliente Renovado, válido até"));
        assertEquals(MyApplication.COMPLETO, ((MyApplication) nova.getApplication()).modo);
    }

    /** Not active: DadosApp.isInsertAllowed lets familias grow to 5 rows and refuses the 6th. */
    @Test
    public void demonstracaoLimitaFamiliasACinco() {
        Menu menu = TesteApp.entra();
        FamiliasTabela familias = new FamiliasTabela(((MyApplication) menu.getApplication()).getDb());
        while (familias.getContagem() < 4) {
            familias.insertFamilia(new Familias(0, "Familia " + familias.getContagem(), 0, null, 0, false));
        }
        assertTrue(DadosApp.isInsertAllowed(menu, familias));
        familias.insertFamilia(new Familias(0, "Quinta", 0, null, 0, false));
        assertFalse(DadosApp.isInsertAllowed(menu, familias));
    }

    /**
     * Fills all four fields the screen reads; only name and key vary per test.
     */
    static void preenche(AtivacaoActivity ativacao, String nome, String chave) {
        ((EditText) ativacao.findViewById(R.id.editTextNome)).setText(nome);
        ((EditText) ativacao.findViewById(R.id.editTextNif)).setText(NIF);
        ((EditText) ativacao.findViewById(R.id.editTextDataExpiracao)).setText(EXPIRA);
        ((EditText) ativacao.findViewById(R.id.editTextChave)).setText(chave);
    }

    /** The key for this device, version (date, versionCode 1), module, NIF and expiry date. */
    static String chave() throws Exception {
        return chave(EXPIRA);
    }

    /**
     * expira must be in dd/MM/yyyy, as typed into editTextDataExpiracao; otherwise
     * SimpleDateFormat.parse throws ParseException and the test fails.
     */
    static String chave(String expira) throws Exception {
        return AtivacaoUtils.calculateChaveAtivacao(AtivacaoActivity.geraChaveRegisto(), BuildConfig.buildTime, 1,
                AtivacaoActivity.MODULO_POS, NIF, new SimpleDateFormat("dd/MM/yyyy").parse(expira));
    }
}
