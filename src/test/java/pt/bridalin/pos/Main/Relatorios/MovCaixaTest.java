/*
 * Exercises the cash-movements screen end to end under Robolectric, checking what lands in the
 * till's movement table (m1 here, built as "m" plus the till id in the last test), the per-type
 * counters in tipomcx, the PDFs and the on-screen list. Each test logs in afresh through
 * TesteRelatorios.entra(false) and opens the screen with abre. It then acts on whichever dialog
 * was shown last, so every step must wait for or confirm the dialog before it. The last test skips
 * the screen and inserts through MovCaixaTabela to check that a repeated movement is stored once.
 */
package pt.bridalin.pos.Main.Relatorios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import java.io.File;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import pt.bridalin.pos.CriaBD.SQLite.Tabelas.MovCaixaTabela;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.Main.FechoCaixa.FechoCaixa1;
import pt.bridalin.pos.Main.Menu;
import pt.bridalin.pos.Main.TesteMenu;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;
import pt.bridalin.pos.TesteApp;

/** The till's cash movements (Relatórios > Movimentos de Caixa). */
@RunWith(RobolectricTestRunner.class)
public class MovCaixaTest {

    /**
     * Opens the screen through the menu path and returns only once the list has an adapter, so
     * callers can read or click the list without meeting a null adapter.
     */
    private static MovCaixa abre(Menu menu) throws InterruptedException {
        MovCaixa mov = TesteMenu.abre(menu, MovCaixa.class, "Relatórios", "Movimentos de Caixa");
        ListView lista = mov.findViewById(R.id.lv_mov);
        TesteApp.espera(() -> lista.getAdapter() != null);
        return mov;
    }

    /** An entry of 15 of type ENT: the row in m<caixa>, the type's counter moved on, its PDF and the list. */
    @Test
    public void adicionaEntrada() throws Exception {
        Menu menu = TesteRelatorios.entra(false);
        MovCaixa mov = abre(menu);
        TesteRelatorios.menu(mov, R.id.addbtn);
        // The add button first asks a question; only after "Sim" does the movement dialog exist,
        // which is why the next line takes the latest AlertDialog.
        TesteApp.clica(TesteApp.botao(TesteApp.ultimoDialogo(), "Sim"));
        AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
        Spinner tipos = dialogo.findViewById(R.id.sp_mov);
        // Position 0 must be the entry type, and the label check fails early if the spinner order
        // changes.
        tipos.setSelection(0);
        assertEquals("Entrada em Caixa", tipos.getSelectedItem());
        ((EditText) dialogo.findViewById(R.id.tv_descri)).setText("Reforço");
        ((EditText) dialogo.findViewById(R.id.tv_valor)).setText("15.00");
        TesteApp.clica(dialogo.getButton(DialogInterface.BUTTON_POSITIVE));

        MyApplication app = (MyApplication) menu.getApplication();
        // nrdoc is compared as text: the first entry of a type is numbered '1'.
        Cursor c = app.getDb().rawQuery("select total, tipom, fecho from m1 where tipo='ENT' and nrdoc='1'", null);
        assertTrue(c.moveToNext());
        assertEquals(15, c.getDouble(0), 0.001);
        c = app.getDb().rawQuery("select contador from tipomcx where codigo='ENT'", null);
        c.moveToNext();
        // The counter holds the next number to hand out, so after ENT 1 it reads 2.
        assertEquals(2, c.getInt(0));
        // The PDF file is named type-number, ENT-1.pdf, in the "POS Movimentos" folder.
        String pdf = TesteRelatorios.textoPdf(TesteRelatorios.pdf("POS Movimentos", "ENT-1.pdf"));
        assertTrue(pdf, pdf.contains("Reforço"));
        ListView lista = mov.findViewById(R.id.lv_mov);
        // The list is refilled after the save, so the count itself is waited for rather than read
        // straight away.
        TesteApp.espera(() -> lista.getAdapter().getCount() == 1);
        assertEquals(1, lista.getAdapter().getCount());

        // an exit chosen in the dialog takes the exits' number (SAI 1), not the entries' next one
        TesteRelatorios.menu(mov, R.id.addbtn);
        // Each new movement repeats the "Sim" step before its dialog appears.
        TesteApp.clica(TesteApp.botao(TesteApp.ultimoDialogo(), "Sim"));
        dialogo = ShadowAlertDialog.getLatestAlertDialog();
        ((Spinner) dialogo.findViewById(R.id.sp_mov)).setSelection(1);
        ((EditText) dialogo.findViewById(R.id.tv_valor)).setText("3.50");
        TesteApp.clica(dialogo.getButton(DialogInterface.BUTTON_POSITIVE));
        // Only one SAI row exists here, so reading the first one is enough to check its number.
        c = app.getDb().rawQuery("select nrdoc from m1 where tipo='SAI'", null);
        assertTrue(c.moveToNext());
        assertEquals("1", c.getString(0));
    }

    /** A value typed with a decimal comma (2,50) is saved as 2.5 instead of crashing the screen. */
    @Test
    public void valorComVirgula() throws Exception {
        Menu menu = TesteRelatorios.entra(false);
        MovCaixa mov = abre(menu);
        TesteRelatorios.menu(mov, R.id.addbtn);
        TesteApp.clica(TesteApp.botao(TesteApp.ultimoDialogo(), "Sim"));
        AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
        ((Spinner) dialogo.findViewById(R.id.sp_mov)).setSelection(0);
        ((EditText) dialogo.findViewById(R.id.tv_valor)).setText("2,50");
        // Saving must accept the comma form; the stored total proves "2,50" became 2.5.
        TesteApp.clica(dialogo.getButton(DialogInterface.BUTTON_POSITIVE));

        Cursor c = ((MyApplication) menu.getApplication()).getDb().rawQuery("select total from m1 where tipo='ENT'", null);
        assertTrue(c.moveToNext());
        assertEquals(2.5, c.getDouble(0), 0.001);
    }

    /** A movement not yet closed is deleted from its popup. */
    @Test
    public void eliminaMovimento() throws Exception {
        Menu menu = TesteRelatorios.entra(false);
        MyApplication app = (MyApplication) menu.getApplication();
        // The exit is seeded before the screen opens, so it is the only row, at position 0.
        TesteRelatorios.movimento(app, "SAI", "S", 1, 5, 0, 0, 0);
        ListView lista = abre(menu).findViewById(R.id.lv_mov);
        shadowOf(lista).performItemClick(0);
        // The row's popup holds the delete button, and that button asks once more, answered by the
        // next click.
        TesteApp.clica(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_eliminar));
        TesteApp.clica(TesteApp.botao(TesteApp.ultimoDialogo(), "Sim"));
        // A count of zero shows the row is gone from the table itself, not only from the list.
        Cursor c = app.getDb().rawQuery("select count(*) from m1", null);
        c.moveToNext();
        assertEquals(0, c.getInt(0));
    }

    /** A past closing (its FC movement) whose PDF is gone is made again from the closing data. */
    @Test
    public void reimprimeFecho() throws Exception {
        Menu menu = TesteRelatorios.entra(false);
        MyApplication app = (MyApplication) menu.getApplication();
        // An open till plus a paid FS gives the closing something to close, and that closing
        // leaves the FC movement used below.
        TesteRelatorios.abreCaixa(app);
        TesteRelatorios.movimento(app, "FS", "E", 1, 20, 0, 0, 1);
        FechoCaixa1 fecho = TesteMenu.abre(menu, FechoCaixa1.class, "Fecho de Caixa");
        TesteApp.clica(fecho.findViewById(R.id.btn_fechar_caixa));
        TesteApp.clica(TesteApp.botao(TesteApp.ultimoDialogo(), "Continuar"));
        // The closing number shown on screen may hold slashes, which become dashes in the PDF file
        // name.
        String nr = TesteRelatorios.texto(fecho, R.id.tv_fecho);
        File pdf = TesteRelatorios.pdf("POS Fecho de Caixa", nr.replace("/", "-") + ".pdf");
        // A successful delete also proves the closing PDF had been written.
        assertTrue(pdf.delete());

        ListView lista = abre(menu).findViewById(R.id.lv_mov);
        // Picks the last row, where this test expects the closing's movement.
        shadowOf(lista).performItemClick(lista.getAdapter().getCount() - 1);
        TesteApp.clica(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_pdf));
        // "Sim" accepts making the missing PDF again, at the same path as the one deleted.
        TesteApp.clica(TesteApp.botao(TesteApp.ultimoDialogo(), "Sim"));
        assertTrue(TesteRelatorios.textoPdf(pdf).contains("Fecho Nr : " + nr));
    }

    /** A movement without series (serie 0, kept as NULL) given again is not written a second time. */
    @Test
    public void movimentoSemSerieNaoFicaRepetido() throws Exception {
        MyApplication app = (MyApplication) TesteRelatorios.entra(false).getApplication();
        MovCaixaTabela tabela = new MovCaixaTabela(app.getDb(), app.getCaixa().getId());
        // Two passes with the same type, series 0 and document number "1" exercise the duplicate
        // case.
        for (int i = 0; i < 2; i++) {
            tabela.insert(new pt.bridalin.pos.CriaBD.SQLite.Class.MovCaixa("ENT", "E", "N", "", new Date(),
                    DadosApp.generateNrOrdem(app), -1, 0, "1", 0, 15, 15, 0, 0, 0, 0));
        }
        // One ENT row after two inserts shows the second insert was not written.
        assertEquals(1, DatabaseUtils.queryNumEntries(app.getDb(), "m" + app.getCaixa().getId(), "tipo='ENT'"));
    }
}
