package pt.bridalin.pos.Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.jasypt.util.text.BasicTextEncryptor;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pt.bridalin.pos.CriaBD.SQLite.Class.Bancos;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.BancosTabela;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.R;
import pt.bridalin.pos.ServicosLocais;
import pt.bridalin.pos.TesteApp;

/**
 * Sync with the back-office server (Menu toolbar, SyncDadosTask): what is exported comes back on
 * import. The server is the stand-in ServidorSincronizacao; only the banks are synced (the
 * choice of SincronizacaoActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class SincronizacaoServidorTest {

    @Rule
    public TemporaryFolder pasta = new TemporaryFolder();

    @Test
    public void exportarEImportarDevolveAsLinhas() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        try (ServicosLocais servicos = new ServicosLocais(context, pasta.getRoot())) {
            // As Preferences saves them: the user and the password, encrypted
            BasicTextEncryptor cifra = new BasicTextEncryptor();
            cifra.setPassword(DadosApp.CHAVE);
            context.getSharedPreferences("mysettings", 0).edit().putString("USER", ServicosLocais.UTILIZADOR)
                    .putString("PASSWORD", cifra.encrypt(ServicosLocais.PASSWORD)).commit();
            SharedPreferences.Editor tabelas = context.getSharedPreferences("preferencias_sincronizacao", 0).edit();
            for (String tabela : new String[]{"utilizadores", "zonas_impressao", "series", "lojas", "iva", "produtos", "caixas", "clientes",
                    "fornecedores", "tipo_mov", "mov_stock", "dvenda", "dvendar", "recibos", "empresa", "paises", "propri", "contac", "moradas_cliente"}) {
                tabelas.putBoolean(tabela + "_export", false).putBoolean(tabela + "_import", false);
            }
            tabelas.putBoolean("bancos_export", true).putBoolean("bancos_import", true).commit();

            SQLiteDatabase db = TesteApp.bd(context);
            new BancosTabela(db).insert(new Bancos(0, "Banco do Teste", "Lisboa", "000100020003", "123456", false));
            Menu menu = TesteApp.abreMenu(context);

            shadowOf(menu).clickMenuItem(R.id.action_export);
            TesteApp.espera(() -> contaSincronizados(db) == 1);
            assertEquals("exported and marked synced", 1, contaSincronizados(db));

            db.delete("bancos", null, null);
            shadowOf(menu).clickMenuItem(R.id.action_import_parcial);
            TesteApp.espera(() -> new BancosTabela(db).getContagem() == 1);
            try (Cursor banco = db.query("bancos", null, null, null, null, null, null)) {
                assertTrue("the bank came back", banco.moveToFirst());
                assertEquals("Banco do Teste", banco.getString(banco.getColumnIndexOrThrow("nome")));
            }
        }
    }

    private static int contaSincronizados(SQLiteDatabase db) {
        try (Cursor c = db.rawQuery("select count(*) from bancos where synchronized=1", null)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }
}
