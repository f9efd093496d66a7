package pt.bridalin.pos.Main.Vendas;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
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

import pt.bridalin.pos.CriaBD.SQLite.Class.Familias;
import pt.bridalin.pos.CriaBD.SQLite.Class.Produtos;
import pt.bridalin.pos.CriaBD.SQLite.Class.SubFamilias;
import pt.bridalin.pos.CriaBD.SQLite.Class.TipoMovSto;
import pt.bridalin.pos.CriaBD.SQLite.Class.builder.MovStockBuilder;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.FamiliasTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.LojasTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.MovStockTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.SubFamiliasTabela;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.Main.Menu;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;
import pt.bridalin.pos.TesteApp;

/**
 * The shop (TesteVendas) without its print zone, store and products, the Supervisor's login into
 * it, and the products, families and stock movements the tests add, saved as their screens save them.
 */
public class TesteProdutos {

    /** The shop without print zone, store or products, then the Supervisor's login: Menu on its main tiles. */
    public static Menu menuComLoja() {
        TesteVendas.montaLoja(TesteVendas.Sem.IMPRESSORA, TesteVendas.Sem.ARMAZEM, TesteVendas.Sem.PRODUTOS);
        return TesteApp.entra();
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
        TesteVendas.produto(db, 1, 1, codigo, descri, "", pvp, 1);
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

    /** Menu -> Vendas tile. */
    public static Vendas vendas() {
        return TesteVendas.abreVendas(menuComLoja());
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
