/*
 * Tests of the technician's database operations in Tecnico. Access comes either through
 * TesteServicos.tecnico from a Menu with a company, or through TecnicoTest.abre with authorisation
 * by the day's password. Each operation opens an options dialog picked up with ShadowAlertDialog,
 * then a folder or file chosen through TesteServicos, or a confirmation. After each step the app's
 * database is counted to show it is still open, restored, cleared or deleted. TesteServicos state
 * is reset after every test.
 */
package pt.bridalin.pos.Main.Configuracoes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Calendar;

import pt.bridalin.pos.CriaBD.SQLite.Class.SerieDocumentos;
import pt.bridalin.pos.CriaBD.SQLite.DatabaseHelper;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.SeriesDocumentosTabela;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.Main.Menu;
import pt.bridalin.pos.Main.TesteMenu;
import pt.bridalin.pos.Main.TesteServicos;
import pt.bridalin.pos.Main.Vendas.TesteVendas;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;
import pt.bridalin.pos.TesteApp;

/** The technician's database operations (Tecnico, behind its password of the day). */
@RunWith(RobolectricTestRunner.class)
public class TecnicoBDTest {

    @After
    public void repoe() {
        // Puts back what TesteServicos changed, so folders and storage set up by one test do not
        // reach the next.
        TesteServicos.repoe();
    }

    /** The database viewer shows the tables and their rows; a copy to a folder, the database restored from it; the total reset deletes it. */
    @Test
    public void gestorCopiaRestauroEReset() {
        // The folder must exist before the copy offers it for choosing.
        TesteServicos.pasta("Copias");
        Menu menu = TesteServicos.menuComEmpresa();
        TesteMenu.toca(menu, menu.getString(R.string.configs));
        Tecnico tecnico = TesteServicos.tecnico(menu);
        TesteApp.clica(tecnico.findViewById(R.id.btn_recovery));
        // The options dialog is kept because copia and recuperar are clicked on this same dialog
        // later.
        AlertDialog opcoes = ShadowAlertDialog.getLatestAlertDialog();

        TesteApp.clica(opcoes.findViewById(R.id.btn_gestor));
        ListView tabelas = (ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        // Tables are found by their label, so the test does not depend on their order in the list.
        for (int i = 0; i < tabelas.getCount(); i++) {
            if (tabelas.getItemAtPosition(i).equals("empresa")) {
                shadowOf(tabelas).performItemClick(i);
            }
        }
        // The viewer's title shows the table name and its row count, 1 for the single company.
        assertEquals("empresa (1)", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        TesteApp.clica(opcoes.findViewById(R.id.btn_copia));
        TesteServicos.escolhePasta(tecnico, "Copias");
        String copia = null;
        for (String nome : TesteServicos.pasta("Copias").list()) {
            // The copy is the file whose name starts with pos_; if there are several, the last one
            // listed wins.
            copia = nome.startsWith("pos_") ? nome : copia;
        }
        // The company rows are deleted through a separate DatabaseHelper connection, so only the
        // restore can bring the row back.
        new DatabaseHelper(tecnico, null).getConnection().delete("empresa", null, null);
        TesteApp.clica(opcoes.findViewById(R.id.btn_recuperar));
        TesteServicos.escolheFicheiro(tecnico, "Copias/" + copia);
        // One company row after restoring proves the copy's contents replaced the emptied table.
        assertEquals(1, DatabaseUtils.queryNumEntries(((MyApplication) tecnico.getApplication()).getDb(), "empresa"));

        assertTrue(tecnico.getDatabasePath("pos.db").exists());
        TesteApp.clica(tecnico.findViewById(R.id.btn_reset_bd));
        TesteApp.clica(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_total));
        TesteApp.clica(TesteApp.botao(TesteApp.ultimoDialogo(), "Sim"));
        // The total reset deletes the pos.db file, not only its rows.
        assertFalse(tecnico.getDatabasePath("pos.db").exists());
    }

    /** From Login (no till loaded): the copy to a folder leaves the database open; the partial reset clears the sales. */
    @Test
    public void copiaEResetParcialDoLogin() {
        // Storage is prepared before the copy from Login, which has no till loaded.
        TesteServicos.armazenamento();
        TesteServicos.pasta("Copias");
        ContentValues venda = new ContentValues();
        venda.put("unico", "FS1/1");
        venda.put("nrordemc", "2024010210:00:001#1#123456781");
        // One sale is inserted directly so both the copy and the partial reset have something to
        // act on.
        TesteVendas.bd().insertOrThrow("dvenda", null, venda);
        Tecnico tecnico = TecnicoTest.abre();
        TecnicoTest.autoriza(tecnico, TecnicoTest.passwordDoDia());
        MyApplication app = (MyApplication) tecnico.getApplication();

        TesteApp.clica(tecnico.findViewById(R.id.btn_recovery));
        TesteApp.clica(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_copia));
        TesteServicos.escolhePasta(tecnico, "Copias");
        // Counting through app.getDb after the copy shows the database was left open, with its
        // sale still in it.
        assertEquals(1, DatabaseUtils.queryNumEntries(app.getDb(), "dvenda"));

        TesteApp.clica(tecnico.findViewById(R.id.btn_reset_bd));
        TesteApp.clica(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_parcial));
        // Accepting with Movimentos ticked limits the partial reset to movements, which the empty
        // dvenda then confirms.
        TesteApp.clica(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE)); // Movimentos ticked
        TesteApp.clica(TesteApp.botao(TesteApp.ultimoDialogo(), "Sim"));
        assertEquals(0, DatabaseUtils.queryNumEntries(app.getDb(), "dvenda"));
    }

    /** The partial reset makes this year's series when the only series there ended years ago. */
    @Test
    public void resetParcialCriaASerieDoAno() {
        // The only series is one for a past year, so the reset finds no series covering today.
        new SeriesDocumentosTabela(TesteVendas.bd()).insert(new SerieDocumentos(-1, 2016, 0, 0, DadosApp.getDate("2016-01-01"),
                DadosApp.getDate("2016-12-31"), "ano de 2016", 1, "", false));
        Tecnico tecnico = TecnicoTest.abre();
        TecnicoTest.autoriza(tecnico, TecnicoTest.passwordDoDia());

        TesteApp.clica(tecnico.findViewById(R.id.btn_reset_bd));
        TesteApp.clica(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_parcial));
        TesteApp.clica(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE)); // Movimentos ticked
        TesteApp.clica(TesteApp.botao(TesteApp.ultimoDialogo(), "Sim"));
        // The expected series number is the current year, taken from Calendar.
        String ano = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        assertEquals(1, DatabaseUtils.queryNumEntries(((MyApplication) tecnico.getApplication()).getDb(), "series_documentos", "serie=?", new String[]{ano}));
    }

    /** The copy to a folder given up in the system's folder picker leaves the database open. */
    @Test
    public void copiaDesistidaDeixaABaseAberta() {
        Tecnico tecnico = TecnicoTest.abre();
        TecnicoTest.autoriza(tecnico, TecnicoTest.passwordDoDia());
        TesteApp.clica(tecnico.findViewById(R.id.btn_recovery));
        TesteApp.clica(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_copia));
        // The copy first asks the system folder picker with ACTION_OPEN_DOCUMENT_TREE. Cancelling
        // it returns no folder.
        Intent pedido = shadowOf(tecnico).getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, pedido.getAction());
        shadowOf(tecnico).receiveResult(pedido, Activity.RESULT_CANCELED, null);

        // Counting rows still works after the cancelled copy, so the database stayed open.
        assertEquals(0, DatabaseUtils.queryNumEntries(((MyApplication) tecnico.getApplication()).getDb(), "dvenda"));
    }
}
