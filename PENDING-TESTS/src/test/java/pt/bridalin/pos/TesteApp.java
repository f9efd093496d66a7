package pt.bridalin.pos;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import pt.bridalin.pos.CriaBD.SQLite.Class.D_contas;
import pt.bridalin.pos.CriaBD.SQLite.Class.Empresas;
import pt.bridalin.pos.CriaBD.SQLite.Class.Locais;
import pt.bridalin.pos.CriaBD.SQLite.Class.SerieDocumentos;
import pt.bridalin.pos.CriaBD.SQLite.Class.Utilizador;
import pt.bridalin.pos.CriaBD.SQLite.DatabaseHelper;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.EmpresaTabela;
import pt.bridalin.pos.Main.Menu;
import pt.bridalin.pos.Main.Vendas.Emite;

/**
 * What the tests of the jobs that talk to outside services share: the app's database with the
 * company data, the state Login leaves in MyApplication, the screens opened as the app opens them,
 * and waiting for their background tasks.
 */
public class TesteApp {

    public static final String NIF = "500000000";

    public static SQLiteDatabase bd(Context context) {
        return new DatabaseHelper(context, null).getConnection();
    }

    /** The company row (Empresa screen), with the AT user and password (tab AT). */
    public static void empresa(SQLiteDatabase db) {
        ContentValues empresa = new ContentValues();
        empresa.put(EmpresaTabela.nome, "Loja de Teste");
        empresa.put(EmpresaTabela.contribuinte, NIF);
        empresa.put(EmpresaTabela.morada, "Rua Um, 1");
        empresa.put(EmpresaTabela.localizacao, "Lisboa");
        empresa.put(EmpresaTabela.cp, "1000-001");
        empresa.put(EmpresaTabela.email, "loja@127.0.0.1");
        empresa.put(EmpresaTabela.userat, NIF + "/1");
        empresa.put(EmpresaTabela.passat, "senha-at");
        db.insert(EmpresaTabela.table, null, empresa);
    }

    /** What Login leaves in MyApplication for the user admin of company 001. */
    public static MyApplication sessao(Context context) {
        MyApplication app = (MyApplication) context.getApplicationContext();
        app.setEmpresas(new Empresas(1, "001", "Loja de Teste"));
        app.setUtilizador(new Utilizador("admin", 1, false));
        return app;
    }

    public static Menu abreMenu(Context context) {
        SQLiteDatabase db = bd(context);
        if (db.query(EmpresaTabela.table, null, null, null, null, null, null).getCount() == 0) {
            empresa(db);
        }
        context.getSharedPreferences("mysettings", 0).edit().putBoolean("PERGUNTA_SAFT", false).commit();
        sessao(context);
        Menu menu = Robolectric.buildActivity(Menu.class).setup().get();
        ShadowLooper.idleMainLooper();
        return menu;
    }

    /** Emite for an FS of the given total, as Vendas opens it (state of Vendas: type, series, place, account). */
    public static Emite abreEmite(Context context, double total) {
        MyApplication app = sessao(context);
        empresa(bd(context));
        app.setTipoDoc("FS");
        app.setSerieDocumentos(new SerieDocumentos(1));
        app.setLocal(new Locais(-1, "0", "", 1));
        app.setConta(new D_contas(-1, "0", 1, 0, ""));
        Intent intent = new Intent(context, Emite.class).putExtra("tipo", "FS").putExtra("doc", "1").putExtra("serie", "1").putExtra("total", total);
        Emite emite = Robolectric.buildActivity(Emite.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return emite;
    }

    /** Runs the main looper (where the tasks' onPostExecute lands) until condicao holds, for 20 s at most. */
    public static void espera(BooleanSupplier condicao) throws InterruptedException {
        for (int i = 0; i < 400 && !condicao.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
    }
}
