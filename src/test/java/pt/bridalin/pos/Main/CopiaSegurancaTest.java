/*
 * Checks the database copies made by Menu at start and by the CopiasDB screen, their restore and
 * e-mailing, and the XML export of BackupDB. Folders and file pickers come from TesteServicos:
 * pasta gives a folder the tests can list, escolhePasta and escolheFicheiro answer the picker the
 * app opens, and repoe clears that state after each test. Copy names carry the date and time down
 * to the second. So listings are sorted and checked by name prefix, and tests that make a second
 * copy wait a second first.
 */
package pt.bridalin.pos.Main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;

import pt.bridalin.pos.Main.Configuracoes.BackupDB;
import pt.bridalin.pos.Main.Configuracoes.CopiasDB;
import pt.bridalin.pos.Main.Configuracoes.DefinicoesCopia;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;
import pt.bridalin.pos.TesteApp;
import pt.bridalin.pos.stubs.ArmazenamentoExterno;

/** The database copies, daily at Menu's start and on the Cópias de Segurança screen. */
@RunWith(RobolectricTestRunner.class)
public class CopiaSegurancaTest {

    @After
    public void repoe() {
        TesteServicos.repoe();
    }

    /**
     * The first start with a company asks for the folder, copies pos.db and geral.db there, drops the
     * older pair (NR_COPIAS 1) and plans the next copy for tomorrow; the next start, before then, copies nothing.
     */
    @Test
    public void copiaDiariaAoAbrirOMenu() throws Exception {
        File copias = TesteServicos.pasta("Copias");
        // Empty files dated 2000, so any file that is non-empty or not dated 2000 after the run is
        // a new copy.
        new File(copias, "pos_2000-01-01 00_00_00.db").createNewFile();
        new File(copias, "geral_2000-01-01 00_00_00.db").createNewFile();

        Menu menu = TesteServicos.menuComEmpresa();
        // Answers the folder picker Menu opens for its first copy.
        TesteServicos.escolhePasta(menu, "Copias");

        String[] ficheiros = copias.list();
        Arrays.sort(ficheiros);
        assertEquals(Arrays.toString(ficheiros), 2, ficheiros.length);
        // Sorted, geral_ comes before pos_; the geral file must be new and non-empty, and two
        // files in all means the old empty pair is gone.
        assertTrue(ficheiros[0].startsWith("geral_2") && !ficheiros[0].startsWith("geral_2000") && new File(copias, ficheiros[0]).length() > 0);
        assertTrue(ficheiros[1].startsWith("pos_") && new File(copias, ficheiros[1]).length() > 0);
        SharedPreferences settings = menu.getSharedPreferences("mysettings", 0);
        // The chosen folder's tree address is kept, so later copies use it without asking again.
        assertTrue(settings.getString("CAMINHO_BD", "").startsWith(ArmazenamentoExterno.arvore("Copias").toString()));
        Calendar amanha = Calendar.getInstance();
        amanha.add(Calendar.DATE, 1);
        // The next copy is planned for tomorrow, written as yyyyMMdd.
        assertEquals(new SimpleDateFormat("yyyyMMdd").format(amanha.getTime()), settings.getString("PROXIMA_COPIA", ""));
        assertEquals(4, settings.getString("HORAS_COPIAS", "").length());

        // Copy names go down to the second, so waiting one second gives any second copy a new name
        // that would show in the listing.
        Thread.sleep(1000);
        Robolectric.buildActivity(Menu.class, new Intent(menu, Menu.class)).setup();
        String[] depois = copias.list();
        Arrays.sort(depois);
        // Same names as before: PROXIMA_COPIA is still tomorrow, so the second start copied
        // nothing.
        assertArrayEquals(ficheiros, depois);
    }

    /** The daily copy when its time has come: it goes to the folder chosen at the first copy, without asking for one again. */
    @Test
    public void copiaDiariaAgendadaNaPastaGuardada() throws Exception {
        File copias = TesteServicos.pasta("Copias");
        Menu menu = TesteServicos.menuComEmpresa();
        TesteServicos.escolhePasta(menu, "Copias");
        String[] primeira = copias.list();
        Arrays.sort(primeira);
        // A date in the past makes the copy due at the next start.
        menu.getSharedPreferences("mysettings", 0).edit().putString("PROXIMA_COPIA", "20000101").commit();

        Thread.sleep(1000);
        Robolectric.buildActivity(Menu.class, new Intent(menu, Menu.class)).setup();
        String[] depois = copias.list();
        Arrays.sort(depois);
        assertEquals(Arrays.toString(depois), 2, depois.length);
        // Two files again, with names unlike the first pair, so a new pair was written into the
        // saved folder and the first pair was dropped.
        assertTrue(Arrays.toString(depois), !Arrays.equals(primeira, depois) && depois[1].startsWith("pos_2"));
    }

    /** Cópias de Segurança with NR_COPIAS 1 and two older pairs in the folder: the new pair is kept, both older pairs are deleted. */
    @Test
    public void copiaApagaAsCopiasMaisAntigas() throws Exception {
        File copias = TesteServicos.pasta("Copias");
        for (String data : new String[]{"2000-01-01 00_00_00", "2000-01-02 00_00_00"}) {
            new File(copias, "pos_" + data + ".db").createNewFile();
            new File(copias, "geral_" + data + ".db").createNewFile();
        }
        Menu menu = TesteServicos.menuComEmpresa();
        TesteMenu.toca(menu, menu.getString(R.string.copia_seg));
        CopiasDB copia = TesteApp.segue(menu, CopiasDB.class);
        // The copy button asks for a folder, answered on the CopiasDB screen.
        TesteApp.clica(copia.findViewById(R.id.btn_copia_int));
        TesteServicos.escolhePasta(copia, "Copias");

        String[] ficheiros = copias.list();
        Arrays.sort(ficheiros);
        assertEquals(Arrays.toString(ficheiros), 2, ficheiros.length);
        assertTrue(Arrays.toString(ficheiros), ficheiros[0].startsWith("geral_2") && !ficheiros[0].startsWith("geral_2000"));
        // Both 2000 pairs are gone and only the new pair remains.
        assertTrue(Arrays.toString(ficheiros), ficheiros[1].startsWith("pos_2") && !ficheiros[1].startsWith("pos_2000"));
    }

    /** BackupDB writes the tables of the database as XML to PixPOS/Backup, the company among them. */
    @Test
    public void backupDBExportaAsTabelasEmXml() throws Exception {
        Menu menu = TesteServicos.menuComEmpresa();
        // The constructor writes the export itself; the file takes the given name plus .backup.
        new BackupDB(((MyApplication) menu.getApplication()).getDb(), "loja");
        String xml = new String(Files.readAllBytes(new File(TesteServicos.pasta("PixPOS/Backup"), "loja.backup").toPath()), StandardCharsets.UTF_8);
        // Loja de Teste is the company menuComEmpresa sets up.
        assertTrue(xml, xml.contains("<table name='empresa'><row><col name='nome'>Loja de Teste</col>") && xml.endsWith("</table></export-database>"));
    }

    /** BackupDB: a column holding NULL is written marked null='true', not as the text null. */
    @Test
    public void backupDBMarcaOsNulos() throws Exception {
        Menu menu = TesteServicos.menuComEmpresa();
        ContentValues nulo = new ContentValues();
        nulo.putNull("telemovel");
        ((MyApplication) menu.getApplication()).getDb().update("empresa", nulo, null, null);
        new BackupDB(((MyApplication) menu.getApplication()).getDb(), "loja");
        String xml = new String(Files.readAllBytes(new File(TesteServicos.pasta("PixPOS/Backup"), "loja.backup").toPath()), StandardCharsets.UTF_8);
        assertTrue(xml, xml.contains("<col name='telemovel' null='true'></col>"));
    }

    /** Cópias de Segurança: a copy to a folder, then the database restored from it (what was deleted since comes back), then the copy e-mailed to the addresses of DefinicoesCopia. */
    @Test
    public void copiaRestauraEEnvia() {
        TesteServicos.pasta("Copias");
        Menu menu = TesteServicos.menuComEmpresa();
        TesteMenu.toca(menu, menu.getString(R.string.copia_seg));
        CopiasDB copias = TesteApp.segue(menu, CopiasDB.class);
        TesteApp.clica(copias.findViewById(R.id.btn_copia_int));
        TesteServicos.escolhePasta(copias, "Copias");
        String copia = null;
        for (String nome : TesteServicos.pasta("Copias").list()) {
            // Keeps the pos_ file of the pair for the restore below.
            copia = nome.startsWith("pos_") ? nome : copia;
        }
        assertEquals(2, TesteServicos.pasta("Copias").list().length);

        MyApplication app = (MyApplication) copias.getApplication();
        // The restore must bring this row back from the copy.
        app.getDb().delete("empresa", null, null);
        TesteApp.clica(copias.findViewById(R.id.btn_res_int));
        TesteServicos.escolheFicheiro(copias, "Copias/" + copia);
        assertEquals(1, DatabaseUtils.queryNumEntries(app.getDb(), "empresa"));

        shadowOf(copias).clickMenuItem(R.id.definicoes);
        DefinicoesCopia definicoes = TesteApp.segue(copias, DefinicoesCopia.class);
        ((EditText) definicoes.findViewById(R.id.tv_email)).setText("contabilidade@loja.pt");
        definicoes.finish();
        TesteApp.clica(copias.findViewById(R.id.btn_enviar_copia));
        // Confirms the send in the dialog the button opens.
        TesteApp.clica(TesteApp.botao(TesteApp.ultimoDialogo(), "Sim"));
        // The started activity carries the send intent in EXTRA_INTENT, so the e-mail is read from
        // inside it.
        Intent email = shadowOf(copias).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals("contabilidade@loja.pt", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        Uri anexo = email.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
        // The attachment is shared through the app's provider authority, not as a plain file path.
        assertEquals("pt.bridalin.pos.provider", anexo.getAuthority());
        assertTrue(anexo.getLastPathSegment().startsWith("pos_"));
    }
}
