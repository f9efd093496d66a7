/*
 * Drives Menu and its settings screens against a local HTTP server on a free port and checks the
 * sync flags that export and import leave in the app's SQLite tables. Each test first saves the
 * server's address, port and credentials through Preferences (preferencias), then runs a toolbar
 * item and waits for the progress view to hide (sincroniza). Some tests use ServidorSincronizacao
 * with a fixed user and password; others use a ServidorHttp built by servidor(), which answers the
 * year query, users when given, and 204 for everything else. Shared setup is reset after every
 * test.
 */
package pt.bridalin.pos.Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.preference.PreferenceFragmentCompat;

import com.sun.net.httpserver.HttpExchange;

import java.util.Calendar;
import java.util.Date;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import pt.bridalin.pos.CriaBD.SQLite.Class.Familias;
import pt.bridalin.pos.CriaBD.SQLite.Class.Fecho;
import pt.bridalin.pos.CriaBD.SQLite.Class.MovCaixa;
import pt.bridalin.pos.CriaBD.SQLite.Class.SubFamilias;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.EmpresaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.FamiliasTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.FechoCaixaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.MovCaixaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.SubFamiliasTabela;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.Main.Configuracoes.Preferences;
import pt.bridalin.pos.Main.Configuracoes.ReiniciarSincActivity;
import pt.bridalin.pos.Main.Configuracoes.SincronizacaoActivity;
import pt.bridalin.pos.Main.Vendas.TesteVendas;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;
import pt.bridalin.pos.TesteApp;
import pt.bridalin.pos.stubs.ServidorHttp;
import pt.bridalin.pos.stubs.ServidorSincronizacao;

/**
 * Sync with the back-office server (the stand-in ServidorSincronizacao), set up in Preferences
 * (the credentials kept encrypted), the tables chosen in SincronizacaoActivity, run from Menu's toolbar.
 */
@RunWith(RobolectricTestRunner.class)
public class SincronizacaoServidorTest {

    /**
     * Runs after every test, including a failed one, so state changed through TesteServicos does
     * not reach the next test.
     */
    @After
    public void repoe() {
        TesteServicos.repoe();
    }

    /**
     * The connection tested and saved; IVA left out of the export; the export sends the company, the
     * full import brings it back after it was deleted here; ReiniciarSincActivity marks it to be sent
     * again; the server's password changed.
     */
    @Test
    public void sincronizaComOServidor() throws Exception {
        // Port 0 lets the system pick a free port, and getPorta gives it to Preferences;
        // try-with-resources stops the server even when an assertion fails.
        try (ServidorSincronizacao servidor = new ServidorSincronizacao(0, "admin", "segredo")) {
            Menu menu = TesteServicos.menuComEmpresa();
            Preferences preferencias = preferencias(menu, servidor.getPorta(), "segredo");
            TesteApp.clica(preferencias.findViewById(R.id.btn_teste));
            // The connection test answers later than the click, so espera polls until its success
            // toast appears before the assertion reads it.
            TesteApp.espera(() -> menu.getString(R.string.teste_sucesso).equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(menu.getString(R.string.teste_sucesso), ShadowToast.getTextOfLatestToast());
            TesteApp.clica(preferencias.findViewById(R.id.btn_save));

            TesteMenu.toca(menu, menu.getString(R.string.sistema));
            TesteMenu.toca(menu, menu.getString(R.string.title_activity_s_incronizacao));
            SincronizacaoActivity sincronizacao = TesteApp.segue(menu, SincronizacaoActivity.class);
            ((PreferenceFragmentCompat) sincronizacao.getSupportFragmentManager().getFragments().get(0)).findPreference("iva_export").performClick();
            // Finishing the sync screen makes Menu the current activity again, so its toolbar item
            // can be clicked.
            sincronizacao.finish();

            SQLiteDatabase db = ((MyApplication) menu.getApplication()).getDb();
            sincroniza(menu, R.id.action_export);
            // synchronized=1 is the mark the export leaves on a row the server accepted.
            assertEquals(1, DatabaseUtils.queryNumEntries(db, "empresa", "synchronized=1"));
            assertEquals(0, DatabaseUtils.queryNumEntries(db, "iva", "synchronized=1"));

            // All company rows are deleted locally, so after the full import the row can only have
            // come from the server.
            db.delete("empresa", null, null);
            sincroniza(menu, R.id.action_import_total);
            assertEquals(1, DatabaseUtils.queryNumEntries(db, "empresa", "nome='Loja de Teste' and synchronized=1"));

            // Back to Configurações: Preferences shows the saved password (decrypted), restarts the export of a table, changes the server's password
            shadowOf(menu).clickMenuItem(android.R.id.home);
            TesteMenu.toca(menu, menu.getString(R.string.connect_prefs));
            Preferences ligacao = TesteApp.segue(menu, Preferences.class);
            // The field shows the password in plain text, so what Preferences stored is read back
            // and decrypted.
            assertEquals("segredo", ((EditText) ligacao.findViewById(R.id.txt_password)).getText().toString());
            TesteApp.clica(ligacao.findViewById(R.id.botaoReinicarSincronizacao));
            ReiniciarSincActivity reiniciar = TesteApp.segue(ligacao, ReiniciarSincActivity.class);
            ListView exportar = reiniciar.findViewById(R.id.listViewExportar);
            // The list is searched by label, not by position, so the test still clicks "empresa"
            // if the table order changes.
            for (int i = 0; i < exportar.getCount(); i++) {
                if (exportar.getItemAtPosition(i).equals("empresa")) {
                    shadowOf(exportar).performItemClick(i);
                }
            }
            // Confirming the restart clears synchronized on the company row, so the next export
            // would send it again.
            TesteApp.clica(TesteApp.botao(TesteApp.ultimoDialogo(), "Sim"));
            assertEquals(0, DatabaseUtils.queryNumEntries(db, "empresa", "synchronized=1"));

            // The change-password dialog takes the current password, then the new one twice; the
            // new one must match the confirmation.
            TesteApp.clica(ligacao.findViewById(R.id.botaoMudarPassword));
            AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) dialogo.findViewById(R.id.password)).setText("segredo");
            ((EditText) dialogo.findViewById(R.id.new_password)).setText("novo");
            ((EditText) dialogo.findViewById(R.id.confirm_new_password)).setText("novo");
            TesteApp.clica(dialogo.getButton(DialogInterface.BUTTON_POSITIVE));
            // The server's answer comes asynchronously, so the test waits for the success toast
            // first.
            TesteApp.espera(() -> menu.getString(R.string.palavra_passe_alterada_sucesso).equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(menu.getString(R.string.palavra_passe_alterada_sucesso), ShadowToast.getTextOfLatestToast());
        }
    }

    /** A customer's notes (obs) kept when the export writes the customer back after the server's answer. */
    @Test
    public void exportaClienteComObservacoes() throws Exception {
        try (ServidorSincronizacao servidor = new ServidorSincronizacao(0, "admin", "segredo")) {
            Menu menu = TesteServicos.menuComEmpresa();
            TesteApp.clica(preferencias(menu, servidor.getPorta(), "segredo").findViewById(R.id.btn_save));
            SQLiteDatabase db = ((MyApplication) menu.getApplication()).getDb();
            ContentValues obs = new ContentValues();
            obs.put("obs", "Entregar de manha");
            // TesteClientes.cliente inserts the customer and returns its _id, which the update
            // uses to set the notes.
            db.update("clientes", obs, "_id=?", new String[]{String.valueOf(TesteClientes.cliente(db))});

            sincroniza(menu, R.id.action_export);
            // The row must be marked as sent and still hold its notes after the export writes it
            // back with the server's answer.
            assertEquals(1, DatabaseUtils.queryNumEntries(db, "clientes", "obs='Entregar de manha' and synchronized=1"));
        }
    }

    /** A product exported with its family (order 1) and subfamily (order 2): their order stays, not the product's (0). */
    @Test
    public void exportaProdutoMantemOrdemDaFamilia() throws Exception {
        try (ServidorSincronizacao servidor = new ServidorSincronizacao(0, "admin", "segredo")) {
            Menu menu = TesteServicos.menuComEmpresa();
            TesteApp.clica(preferencias(menu, servidor.getPorta(), "segredo").findViewById(R.id.btn_save));
            SQLiteDatabase db = ((MyApplication) menu.getApplication()).getDb();
            // The family is created with ordem 1 and the subfamily with ordem 2; these are the
            // values the export must keep.
            int familia = (int) new FamiliasTabela(db).insertFamilia(new Familias(-1, "Bebidas", 0.0, "001", 1, false));
            int subfamilia = (int) new SubFamiliasTabela(db).insertSubFamilia(new SubFamilias("001", "001", "Aguas", familia, -1, 2, false));
            TesteVendas.produto(db, familia, subfamilia, TesteVendas.AGUA, "Agua 33cl", "", 1.20, 4);

            sincroniza(menu, R.id.action_export);
            // Only the one product exists, so exactly one produtos row must be marked as sent.
            assertEquals(1, DatabaseUtils.queryNumEntries(db, "produtos", "synchronized=1"));
            assertEquals(1, DatabaseUtils.queryNumEntries(db, "familias", "ordem=1"));
            assertEquals(1, DatabaseUtils.queryNumEntries(db, "subfamilias", "ordem=2"));
        }
    }

    /**
     * A till with its manager code and the caixas export on: closing 12 and a movement of it, exported
     * (the number sent zero-padded, "/00012"), keep "/12" here and closing 12 is marked as sent.
     */
    @Test
    public void exportaFechoDeCaixa() throws Exception {
        try (ServidorSincronizacao servidor = new ServidorSincronizacao(0, "admin", "segredo")) {
            // Sets up storage before the shop is built, because this test builds the shop itself
            // instead of calling menuComEmpresa.
            TesteServicos.armazenamento();
            ContentValues codigo = new ContentValues();
            codigo.put("codigo_gestor", "CX1");
            // montaLoja returns the database; the update has no where clause, so every caixas row
            // gets the manager code.
            TesteVendas.montaLoja(TesteVendas.Sem.IMPRESSORA, TesteVendas.Sem.PRODUTOS).update("caixas", codigo, null, null);
            // With PERGUNTA_SAFT off, Menu does not ask the SAF-T question that
            // TesteRelatorios.entra has to answer.
            RuntimeEnvironment.getApplication().getSharedPreferences("mysettings", 0).edit().putBoolean("PERGUNTA_SAFT", false).commit();
            Menu menu = TesteApp.entra();
            TesteApp.clica(preferencias(menu, servidor.getPorta(), "segredo").findViewById(R.id.btn_save));
            // Without caixas_export the export would skip closings and movements.
            menu.getSharedPreferences("preferencias_sincronizacao", 0).edit().putBoolean("caixas_export", true).commit();
            MyApplication app = (MyApplication) menu.getApplication();
            SQLiteDatabase db = app.getDb();
            int caixa = app.getCaixa().getId();
            // The closing number is the current year followed by "/12", and it is built the same
            // way the export pads it to "/00012".
            String nr = Calendar.getInstance().get(Calendar.YEAR) + "/12";
            Date agora = new Date();
            // A closed closing: open and close times, the user on both, and totals passed as the
            // constructor's last arguments.
            new FechoCaixaTabela(db, caixa, null).insert(new Fecho(nr, agora, "09:00", app.getUtilizador().getUsername(),
                    agora, "18:00", app.getUtilizador().getUsername(), 20, 0, 0, 0, 50, 70));
            // The movement carries the same closing number, so it belongs to closing 12.
            new MovCaixaTabela(db, caixa).insereMov(db, new MovCaixa("FS", "E", nr, "", agora, DadosApp.generateNrOrdem(app), -1,
                    app.getCaixa().getSerieDocumentos().getSerie(), "1", 1, 20, 20, 0, 0, 0, 0), app);

            sincroniza(menu, R.id.action_export);
            // Closing and movement tables are named per till ("fecho" and "m" plus the till id);
            // the closing must keep the unpadded number and be marked as sent.
            assertEquals(1, DatabaseUtils.queryNumEntries(db, "fecho" + caixa, "fecho=? and synchronized=1", new String[]{nr}));
            // The movement must still hold the unpadded number after the export.
            assertEquals(1, DatabaseUtils.queryNumEntries(db, "m" + caixa, "fecho=?", new String[]{nr}));
        }
    }

    /** A server with nothing new answers every table with 204 and no body: the import ends well and keeps its sync time. */
    @Test
    public void importaSemNovidades() throws Exception {
        // With no users given, the server answers every table with 204.
        try (ServidorHttp servidor = servidor(null)) {
            Menu menu = importa(servidor);
            SQLiteDatabase db = ((MyApplication) menu.getApplication()).getDb();
            // The last sync time is kept in "commons" under the name EmpresaTabela gives; a value
            // above 0 means the import finished and saved it.
            assertTrue(menu.getSharedPreferences("commons", 0).getLong(new EmpresaTabela(db).getLastSyncName(), 0) > 0);
        }
    }

    /** A user imported with its rights in the POS block: receipts and reversals come from there too. */
    @Test
    public void importaPermissoesDoUtilizador() throws Exception {
        // One user whose UtilizadorPos block allows sales and denies receipts and reversals; the
        // import must copy those three flags into acessos.
        try (ServidorHttp servidor = servidor("[{\"Nome\":\"Rui\",\"PalavraPasse\":\"1234\",\"Numero\":\"0007\",\"UtilizadorPos\":"
                + "{\"AcessoVendas\":true,\"PermiteEmitirRecibos\":false,\"PermiteEstornarDocumentos\":false}}]")) {
            SQLiteDatabase db = ((MyApplication) importa(servidor).getApplication()).getDb();
            assertEquals(1, DatabaseUtils.queryNumEntries(db, "acessos",
                    "username='Rui' and acesso_vendas=1 and permite_emitir_recibos=0 and permite_estornar_documentos=0"));
        }
    }

    /** A server that gives the users (when given) and answers every other table with 204, nothing new. */
    private static ServidorHttp servidor(String utilizadores) throws Exception {
        // Port 0 again picks a free port; trata handles every request by its path.
        return new ServidorHttp(0) {
            @Override
            protected void trata(HttpExchange troca) throws Exception {
                String caminho = troca.getRequestURI().getPath();
                // The year list holds only the current year.
                if (caminho.contains("DbInfoService")) {
                    respondeJson(troca, 200, "{\"Years\":[" + Calendar.getInstance().get(Calendar.YEAR) + "]}");
                } else if (utilizadores != null && caminho.contains("UtilizadorService")) {
                    respondeJson(troca, 200, utilizadores);
                } else {
                    // 204 with an empty body tells the app that nothing is new for that table.
                    responde(troca, 204, null, new byte[0]);
                }
            }
        };
    }

    /** The server saved in Preferences, then Menu's partial import. */
    private static Menu importa(ServidorHttp servidor) throws InterruptedException {
        Menu menu = TesteServicos.menuComEmpresa();
        TesteApp.clica(preferencias(menu, servidor.getPorta(), "segredo").findViewById(R.id.btn_save));
        // Partial import, unlike the full import that sincronizaComOServidor uses.
        sincroniza(menu, R.id.action_import_parcial);
        return menu;
    }

    /** Menu's tiles Configurações, Preferências de Ligação; the server's address, protocol, port and credentials typed in. */
    private static Preferences preferencias(Menu menu, int porta, String password) {
        TesteMenu.toca(menu, menu.getString(R.string.configs));
        TesteMenu.toca(menu, menu.getString(R.string.connect_prefs));
        // Both tiles have to be touched before Preferences is the activity Menu started.
        Preferences preferencias = TesteApp.segue(menu, Preferences.class);
        ((EditText) preferencias.findViewById(R.id.txt_endereco)).setText("127.0.0.1");
        ((Spinner) preferencias.findViewById(R.id.spinnerProtocolo)).setSelection(1);
        ((EditText) preferencias.findViewById(R.id.editTextPorta)).setText(String.valueOf(porta));
        ((EditText) preferencias.findViewById(R.id.txt_user)).setText("admin");
        ((EditText) preferencias.findViewById(R.id.txt_password)).setText(password);
        return preferencias;
    }

    /** A toolbar item of Menu, then the wait for SyncDadosTask (its progress shown until it ends). */
    private static void sincroniza(Menu menu, int item) throws InterruptedException {
        // The click starts SyncDadosTask, which shows the progress view's parent while it runs.
        shadowOf(menu).clickMenuItem(item);
        View progresso = (View) menu.findViewById(R.id.layoutProgress).getParent();
        // The sync is over once the parent is GONE; espera polls until then, so assertions never
        // run while the task is still writing.
        TesteApp.espera(() -> progresso.getVisibility() == View.GONE);
    }
}
