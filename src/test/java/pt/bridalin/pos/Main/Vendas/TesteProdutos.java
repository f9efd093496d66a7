package pt.bridalin.pos.Main.Vendas;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pt.bridalin.pos.CriaBD.SQLite.Class.Caixa;
import pt.bridalin.pos.CriaBD.SQLite.Class.Empresa;
import pt.bridalin.pos.CriaBD.SQLite.Class.Familias;
import pt.bridalin.pos.CriaBD.SQLite.Class.Loja;
import pt.bridalin.pos.CriaBD.SQLite.Class.Produtos;
import pt.bridalin.pos.CriaBD.SQLite.Class.SerieDocumentos;
import pt.bridalin.pos.CriaBD.SQLite.Class.Series;
import pt.bridalin.pos.CriaBD.SQLite.Class.SubFamilias;
import pt.bridalin.pos.CriaBD.SQLite.Class.TipoMovSto;
import pt.bridalin.pos.CriaBD.SQLite.Class.builder.MovStockBuilder;
import pt.bridalin.pos.CriaBD.SQLite.Class.builder.ProdutosBuilder;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.CaixasTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.EmpresaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.FamiliasTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.FechoCaixaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.LojasTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.MovCaixaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.MovStockTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ProdutosTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.SeriesDocumentosTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.SeriesTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.SubFamiliasTabela;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.Main.Menu;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;
import pt.bridalin.pos.TesteApp;

/**
 * A shop ready for sales, saved through the app's own Tabelas classes as the settings screens save
 * them (Empresa, CriaSerie with its AT codes, CaixaDetailFragment's first till), then the Menu tiles.
 */
public class TesteProdutos {

    public static final int SERIE = 1;

    /** Supervisor's login, then the company, an active series registered at the AT and the till; Menu on its main tiles. */
    public static Menu menuComLoja() {
        Menu menu = TesteApp.entra();
        MyApplication app = (MyApplication) menu.getApplication();
        SQLiteDatabase db = app.getDb();
        new EmpresaTabela(db).insereEmpresa(new Empresa(Empresa.EMPRESA_ID, "Empresa Teste", "", "Rua", "Lisboa",
                "1000-001", "", "", "", "", "", "", "0", "", "", "", 500000000, "", "", 0, 0, "", "", "", "", false));
        new SeriesDocumentosTabela(db).insert(new SerieDocumentos(0, SERIE, 0, 0, new Date(),
                new Date(253402214400000L), "", 1, "", false));
        for (String doc : new String[]{"ENC", "FAC", "FR", "FS", "GD", "GR", "GT", "NC", "ND", "ORC", "REC"}) {
            new SeriesTabela(db).insertSerie(new Series(doc, SERIE, 1, "AAAA" + doc, -1, false));
        }
        Caixa caixa = new Caixa();
        caixa.setNome("Caixa 1");
        caixa.setCodigo("C1");
        caixa.setTipoTicket(1);
        caixa.setFecho(1);
        caixa.setPrecoVenda(1);
        caixa.setSerieID(1);
        caixa.setId((int) new CaixasTabela(db).insereCaixa(caixa));
        new FechoCaixaTabela(db, caixa.getId(), null).cria(false);
        new MovCaixaTabela(db, caixa.getId()).cria(false);
        app.setCaixa(new CaixasTabela(db).getCaixa(caixa.getId()));
        // without a company Menu opened on the settings level: back to the main tiles
        menu.onBackPressed();
        return menu;
    }

    /** Families 1..n (F1..Fn), each with subfamily 1 (S1..Sn), saved as Add_Familias and Add_SubFamilias save them. */
    public static void familias(SQLiteDatabase db, int n) {
        for (int i = 1; i <= n; i++) {
            String codigo = String.format("%03d", i);
            new FamiliasTabela(db).insertFamilia(new Familias(i, "F" + i, 0, codigo, 0, false));
            new SubFamiliasTabela(db).insertSubFamilia(new SubFamilias("001", codigo, "S" + i, i, 1, 0, false));
        }
    }

    /** A product of family 1 / subfamily 1 (see familias), saved as CriaProdutos saves it. */
    public static void produto(SQLiteDatabase db, String codigo, String descri, double pvp) {
        new ProdutosTabela(db).insertProdutos(new ProdutosBuilder().setFamilia(1).setSubfamilia(1)
                .setCodigoFamilia("001").setCodigoSubFamilia("001").setCodigo(codigo).setDescri(descri)
                .setBotao(descri).setBarras("").setPrecovenda1(pvp).setIva(1).setActivo(1).setDataac(new Date())
                .createProdutos());
    }

    /** A warehouse saved as AdicionaLojaActivity saves it. */
    public static void loja(SQLiteDatabase db, String descricao) {
        new LojasTabela(db).insert(new Loja(-1, descricao.substring(0, 3).toUpperCase(), "", descricao, false));
    }

    /** An entry of qt into the warehouse with that description, saved as DialogNovoMovimento saves a count. */
    public static void entrada(Activity activity, String codigo, String armazem, double qt) {
        SQLiteDatabase db = db(activity);
        new MovStockTabela(db).insertStock(new MovStockBuilder().setNrordem(DadosApp.generateNrOrdem((MyApplication) activity.getApplication()))
                .setData(new Date()).setQt(qt).setValoru(0.0).setProduto(new Produtos(codigo)).setPropri("")
                .setArmazemEntrada(new LojasTabela(db).getObjeto(LojasTabela.DESCRICAO, armazem))
                .setTipoMovimentosStock(new TipoMovSto("INV", "")).createMovStock());
    }

    /** The texts shown in each row of a list, in screen order (a row's first TextView with text). */
    public static List<String> textos(ViewGroup lista) {
        List<String> textos = new ArrayList<>();
        for (int i = 0; i < lista.getChildCount(); i++) {
            textos.add(primeiroTexto(lista.getChildAt(i)));
        }
        return textos;
    }

    private static String primeiroTexto(View v) {
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            return ((TextView) v).getText().toString();
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            String t = primeiroTexto(((ViewGroup) v).getChildAt(i));
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    /** The first column of the first row of a query (null without rows). */
    public static String um(SQLiteDatabase db, String sql) {
        try (Cursor c = db.rawQuery(sql, null)) {
            return c.moveToNext() ? c.getString(0) : null;
        }
    }

    /** Taps the Menu tile with that label, scrolling the grid to it. */
    public static void tile(Menu menu, String texto) {
        RecyclerView grelha = menu.findViewById(R.id.recyclerView);
        for (int i = 0; i < grelha.getAdapter().getItemCount(); i++) {
            grelha.scrollToPosition(i);
            ShadowLooper.idleMainLooper();
            for (int j = 0; j < grelha.getChildCount(); j++) {
                View v = grelha.getChildAt(j);
                if (texto.contentEquals(((TextView) v.findViewById(R.id.textView)).getText())) {
                    TesteApp.clica(v);
                    return;
                }
            }
        }
        throw new AssertionError("no tile " + texto);
    }

    /** Menu -> Vendas tile. */
    public static Vendas vendas() {
        return vendas(menuComLoja());
    }

    public static Vendas vendas(Menu menu) {
        tile(menu, menu.getString(R.string.sales));
        return TesteApp.segue(menu, Vendas.class);
    }

    public static SQLiteDatabase db(Activity activity) {
        return ((MyApplication) activity.getApplication()).getDb();
    }

    /** The activity of class cls that pai started, built and kept under its controller (to pause and resume it). */
    public static <T extends Activity> ActivityController<T> abre(Activity pai, Class<T> cls) {
        ShadowLooper.idleMainLooper();
        for (Intent intent; (intent = shadowOf(pai).getNextStartedActivity()) != null; ) {
            if (cls.getName().equals(intent.getComponent().getClassName())) {
                ActivityController<T> controlador = Robolectric.buildActivity(cls, intent).setup();
                ShadowLooper.idleMainLooper();
                return controlador;
            }
        }
        throw new AssertionError(pai.getClass().getSimpleName() + " started no " + cls.getSimpleName());
    }

    /** Long press on the product button at that position of Vendas -> "Editar" -> CriaProdutos. */
    public static CriaProdutos editaProduto(Vendas vendas, int posicao) {
        RecyclerView botoes = vendas.findViewById(R.id.rv_prods);
        botoes.getChildAt(posicao).performLongClick();
        TesteApp.clica(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.editProd));
        return TesteApp.segue(vendas, CriaProdutos.class);
    }
}
