/*
 * Robolectric tests that drive the company settings screen the way a user reaches it.
 * TesteApp.entra starts at Menu, and TesteApp.segue picks up the activity the previous screen
 * started, so each screen is reached through real navigation rather than built on its own. Fields
 * are filled in and saving is triggered through the options menu. Results are then read back from
 * three places: DadosApp.getEmpresa, raw SQL on the app's database, and the mysettings
 * preferences. The last test covers the separate geral.db through DatabaseHelperGeral.
 */
package pt.bridalin.pos.Main.Configuracoes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import pt.bridalin.pos.CriaBD.SQLite.DatabaseHelperGeral;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.Main.DetalhesEmpresasActivity;
import pt.bridalin.pos.Main.EmpresasActivity;
import pt.bridalin.pos.Main.Menu;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;
import pt.bridalin.pos.TesteApp;

/** The company's data (Empresa, opened by Menu while there is none), its bank and AT settings. */
@RunWith(RobolectricTestRunner.class)
public class EmpresaTest {

    /** Tab1Dados and Tab4AT: the company row that DadosApp.getEmpresa reads, TESTE_AT in mysettings. */
    @Test
    public void guardaOsDadosDaEmpresa() {
        Menu menu = TesteApp.entra();
        Empresa empresa = TesteApp.segue(menu, Empresa.class);
        TesteApp.escreve(empresa.findViewById(R.id.txtempresa), "Padaria Central Lda");
        TesteApp.escreve(empresa.findViewById(R.id.txtnif), "509999999");
        TesteApp.escreve(empresa.findViewById(R.id.txtmorada), "Rua Direita 1");
        TesteApp.escreve(empresa.findViewById(R.id.txtiban), "PT50000201231234567890154");
        ((EditText) empresa.findViewById(R.id.txt_user)).setText("509999999/1");
        ((EditText) empresa.findViewById(R.id.txt_pass)).setText("segredo");
        ((Switch) empresa.findViewById(R.id.sb_teste)).setChecked(true);
        // Saving goes through the options menu item, as a toolbar tap would. Idling the main
        // looper then runs any work posted to the main thread before the stored company is read
        // back.
        shadowOf(empresa).clickMenuItem(R.id.action_save);
        ShadowLooper.idleMainLooper();

        // The fully qualified name is needed because the activity under test, in this same
        // package, is also called Empresa.
        pt.bridalin.pos.CriaBD.SQLite.Class.Empresa guardada = DadosApp.getEmpresa((MyApplication) empresa.getApplication());
        assertEquals("Padaria Central Lda", guardada.getNome());
        // The tax number is typed as text but comes back from getContribuinte as a number, so the
        // comparison uses an int.
        assertEquals(509999999, guardada.getContribuinte());
        assertEquals("Rua Direita 1", guardada.getMorada());
        assertEquals("PT50000201231234567890154", guardada.getIban());
        assertEquals("509999999/1", guardada.getUserat());
        assertEquals("segredo", guardada.getPassat());
        // The test-mode switch is not stored in the company row but as TESTE_AT in mysettings. The
        // default of false means the check only passes if true was actually written.
        assertTrue(empresa.getSharedPreferences("mysettings", Context.MODE_PRIVATE).getBoolean("TESTE_AT", false));
    }

    /** Tab1Dados: the screen restored after Android ended the app's process in the background gets its tabs back. */
    @Test
    public void restauraDepoisDeOProcessoTerminar() {
        Menu menu = TesteApp.entra();
        Empresa empresa = TesteApp.segue(menu, Empresa.class);
        Bundle estado = new Bundle();
        // The first build saves its state into estado. The second build is created from that
        // bundle, which is how Android recreates an activity after its process was ended.
        Robolectric.buildActivity(Empresa.class, empresa.getIntent()).setup().saveInstanceState(estado);
        Empresa restaurada = Robolectric.buildActivity(Empresa.class, empresa.getIntent()).setup(estado).get();
        // The only requirement is that the first tab's views are inflated again after restoring.
        assertTrue(restaurada.findViewById(R.id.txtempresa) != null);
    }

    /** Tab2Banco: a bank created in BancosActivity / DetalhesBancoActivity becomes the company's bank. */
    @Test
    public void criaBancoEFazDeleOBancoDaEmpresa() {
        Menu menu = TesteApp.entra();
        Empresa empresa = TesteApp.segue(menu, Empresa.class);
        TesteApp.escreve(empresa.findViewById(R.id.txtempresa), "Padaria Central Lda");
        TesteApp.clica(empresa.findViewById(R.id.addbanco));
        BancosActivity bancos = TesteApp.segue(empresa, BancosActivity.class);
        TesteApp.clica(bancos.findViewById(R.id.botaoAdicionar));
        DetalhesBancoActivity banco = TesteApp.segue(bancos, DetalhesBancoActivity.class);
        ((EditText) banco.findViewById(R.id.editTextNome)).setText("Banco Local");
        ((EditText) banco.findViewById(R.id.editTextConta)).setText("123456");
        ((EditText) banco.findViewById(R.id.editTextNib)).setText("000201231234567890154");
        // Saving the bank finishes DetalhesBancoActivity, which is what the next line checks.
        shadowOf(banco).clickMenuItem(R.id.action_save);
        assertTrue(banco.isFinishing());
        bancos.finish();
        // BancosActivity is finished by hand, and its result is delivered to Empresa with 2 as the
        // last argument, so that Empresa can take in the new bank.
        TesteApp.devolveResultado(empresa, bancos, 2);

        // The tab strip is taken as the first child of the view that holds
        // android.R.id.tabcontent. This lookup depends on that layout order and breaks if the
        // order changes.
        TabLayout separadores = (TabLayout) ((ViewGroup) empresa.findViewById(android.R.id.tabcontent).getParent()).getChildAt(0);
        separadores.getTabAt(1).select();
        Spinner spinner = empresa.findViewById(R.id.spinnerbanco);
        // Picking position 1 must fill txtconta with the new bank's account. That is checked
        // before the company is saved.
        TesteConfiguracoes.escolhe(spinner, 1);
        assertEquals("123456", ((EditText) empresa.findViewById(R.id.txtconta)).getText().toString());
        shadowOf(empresa).clickMenuItem(R.id.action_save);

        SQLiteDatabase db = ((MyApplication) empresa.getApplication()).getDb();
        // The join shows that empresa.banco holds the bank's codbanco. moveToFirst fails if the
        // save left no matching bank.
        Cursor c = db.rawQuery("select b.nome from empresa e join bancos b on b.codbanco = e.banco", null);
        assertTrue(c.moveToFirst());
        assertEquals("Banco Local", c.getString(0));
    }

    /**
     * EmpresasActivity / DetalhesEmpresasActivity (data binding) in geral.db: a second company gets
     * the next code. Nothing in the app starts EmpresasActivity: it is built as the host builds it.
     */
    @Test
    public void criaOutraEmpresaNaBaseGeral() {
        TesteApp.entra();
        // EmpresasActivity is built directly, with setup taking it through to resumed.
        EmpresasActivity empresas = Robolectric.buildActivity(EmpresasActivity.class).setup().get();
        shadowOf(empresas).clickMenuItem(R.id.action_add);
        DetalhesEmpresasActivity detalhe = TesteApp.segue(empresas, DetalhesEmpresasActivity.class);
        // The code is read from the form before saving, because DetalhesEmpresasActivity fills it
        // in itself. The query later checks that the stored row kept it.
        String codigo = ((EditText) detalhe.findViewById(R.id.editTextCodigo)).getText().toString();
        ((EditText) detalhe.findViewById(R.id.editTextDescricao)).setText("Filial");
        shadowOf(detalhe).clickMenuItem(R.id.action_save);

        // geral.db is opened through a new DatabaseHelperGeral, not through MyApplication.getDb,
        // which serves the app's own database.
        Cursor c = new DatabaseHelperGeral(detalhe).getReadableDatabase().rawQuery("select codigo from empresas where nome='Filial'", null);
        assertTrue(c.moveToFirst());
        assertEquals(codigo, c.getString(0));
        // The code is three digits, zero-padded: with one company already there, the next one gets
        // "002".
        assertEquals("002", codigo);
    }
}
