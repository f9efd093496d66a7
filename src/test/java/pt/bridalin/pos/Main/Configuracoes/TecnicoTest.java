/*
 * Opens Tecnico from the Login screen with a known ANDROID_ID, answers the password dialog it
 * shows, and checks what follows. With the day's password the screen stays open and its options
 * and tools work on the database; with a wrong one it closes. abre must run before autoriza, since
 * autoriza takes the latest AlertDialog as the password prompt. The password is accepted only when
 * passwordDoDia and the ANDROID_ID written by abre match. The two correction tests seed a 2024
 * document straight into dvenda and ddvenda, run the correction and wait for it to mark the rows
 * unsynchronised.
 */
package pt.bridalin.pos.Main.Configuracoes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.provider.Settings;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;

import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.Main.Login;
import pt.bridalin.pos.Main.Vendas.TesteVendas;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;
import pt.bridalin.pos.TesteApp;

/** The technician area (Login's Técnico button), behind the daily password of pedeAutorizacao. */
@RunWith(RobolectricTestRunner.class)
public class TecnicoTest {

    /**
     * Written into Settings.Secure by abre and cut up by passwordDoDia, so the password the test
     * types is built from the same value Tecnico reads.
     */
    static final String ANDROID_ID = "9774d56d682e549c";

    @Test
    public void passwordDoDiaAbreEGuardaUmaOpcao() {
        Tecnico tecnico = abre();
        autoriza(tecnico, passwordDoDia());
        assertFalse(tecnico.isFinishing());

        tecnico.findViewById(R.id.cb_mov_caixa).performClick();
        // Read with default true, so the check fails both when the click wrote nothing and when it
        // wrote true.
        assertFalse(tecnico.getSharedPreferences("mysettings", 0).getBoolean(DadosApp.MOV_CAIXA, true));
    }

    @Test
    public void passwordErradaFechaOEcra() {
        Tecnico tecnico = abre();
        // Eight characters, the length passwordDoDia returns, so only the content differs from a
        // right password.
        autoriza(tecnico, "00000000");
        assertEquals("Password errada.", ShadowToast.getTextOfLatestToast());
        assertTrue(tecnico.isFinishing());
    }

    /** "Corrigir valor dos documentos" rewrites the lines of 2024's documents: a line keeps its IRS of 0.5. */
    @Test
    public void corrigirValorDosDocumentosMantemOIrsDaLinha() throws InterruptedException {
        Tecnico tecnico = abre();
        autoriza(tecnico, passwordDoDia());
        SQLiteDatabase db = ((MyApplication) tecnico.getApplication()).getDb();
        db.execSQL("insert into dvenda (tipo, serie, nrdoc, situacao, dataemi, datavenc, contrib, comiva, total, unico, nrordemc)"
                + " values ('FS', 1, 1, 1, '2024-06-03', '2024-06-03', '999999990', 1, 10, 'U1', 'N1')");
        db.execSQL("insert into ddvenda (id_dvenda, unico, tipo, serie, nrdoc, dataemi, descri, qt, comiva, valoru, IVA_CODIGO, irs, nrordem, motivo, synchronized)"
                + " values ((select _id from dvenda), 'L1', 'FS', 1, 1, '2024-06-03', 'Serviço', 1, 1, 10, 1, 0.5, 'L1', '', 1)");
        TesteApp.clica(tecnico.findViewById(R.id.btn_corrigir_valor_docs));
        TesteApp.confirma();
        // The correction ends by setting synchronized to 0 on the line seeded with 1; polling for
        // that change waits for the work to finish before the result is read.
        TesteApp.espera(() -> "0".equals(TesteVendas.valor(db, "select synchronized from ddvenda")));

        assertEquals("0|0.5", TesteVendas.valor(db, "select synchronized || '|' || irs from ddvenda"));
    }

    /** A line corrected to 23% beside a line already at 23%: the document's net total keeps both lines. */
    @Test
    public void corrigirValorDosDocumentosContaAsOutrasLinhasNoTotal() throws InterruptedException {
        Tecnico tecnico = abre();
        autoriza(tecnico, passwordDoDia());
        SQLiteDatabase db = ((MyApplication) tecnico.getApplication()).getDb();
        TesteVendas.produto(db, 0, 0, TesteVendas.AGUA, "Agua 33cl", "", 12.30, 4);
        db.execSQL("insert into dvenda (tipo, serie, nrdoc, situacao, dataemi, datavenc, contrib, comiva, total, totali, totaliva, unico, nrordemc, synchronized)"
                + " values ('FS', 1, 1, 1, '2024-06-03', '2024-06-03', '999999990', 1, 24.6, 22.3, 2.3, 'U1', 'N1', 1)");
        // Two lines of 12.3 gross each, differing only in unico, nrordem and IVA_CODIGO (1 and 4).
        for (String linha : new String[]{"'L1', 'L1', 1", "'L2', 'L2', 4"}) {
            db.execSQL("insert into ddvenda (id_dvenda, unico, nrordem, IVA_CODIGO, tipo, serie, nrdoc, dataemi, codigo_produto, descri, qt, comiva, valoru, motivo, synchronized)"
                    + " values ((select _id from dvenda), " + linha + ", 'FS', 1, 1, '2024-06-03', 'P1', 'Agua 33cl', 1, 1, 12.3, '', 1)");
        }
        TesteApp.clica(tecnico.findViewById(R.id.btn_corrigir_valor_docs));
        TesteApp.confirma();
        TesteApp.espera(() -> "0".equals(TesteVendas.valor(db, "select synchronized from dvenda")));

        // Each line at 23%: 12.3 / 1.23 = 10.0 net and 2.3 of VAT, so both lines give 20.0|4.6.
        // Counting only the corrected line would give 10.0|2.3, and the seeded 22.3|2.3 would mean
        // nothing was recomputed.
        assertEquals("20.0|4.6", TesteVendas.valor(db, "select totali || '|' || totaliva from dvenda"));
    }

    static Tecnico abre() {
        // Set before Login starts, so every read of ANDROID_ID during the run returns the value
        // passwordDoDia uses.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, ANDROID_ID);
        Login login = TesteApp.arranca();
        TesteApp.clica(login.findViewById(R.id.btn_tecnico));
        return TesteApp.segue(login, Tecnico.class);
    }

    /** 4 digits of today's date and 4 characters of ANDROID_ID. */
    static String passwordDoDia() {
        String data = DadosApp.FORMATO_DATA.format(new Date());
        // First two and last two characters of the formatted date, then the same of ANDROID_ID:
        // for a date that starts with 03 and ends with 24 this gives 03, 24, 97 and 9c, that is
        // 0324979c.
        return data.substring(0, 2) + data.substring(data.length() - 2) + ANDROID_ID.substring(0, 2) + ANDROID_ID.substring(ANDROID_ID.length() - 2);
    }

    static void autoriza(Tecnico tecnico, String password) {
        // Takes the newest dialog, so this must run right after abre, before anything else opens a
        // dialog.
        AlertDialog pedido = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) pedido.findViewById(R.id.et_pass)).setText(password);
        TesteApp.clica(pedido.getButton(DialogInterface.BUTTON_POSITIVE));
    }
}
