package pt.bridalin.pos.Main.Vendas;

import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.shadows.ShadowLooper;

import java.util.Date;

import pt.bridalin.pos.CriaBD.SQLite.Class.Caixa;
import pt.bridalin.pos.CriaBD.SQLite.Class.Empresa;
import pt.bridalin.pos.CriaBD.SQLite.Class.Familias;
import pt.bridalin.pos.CriaBD.SQLite.Class.SerieDocumentos;
import pt.bridalin.pos.CriaBD.SQLite.Class.Series;
import pt.bridalin.pos.CriaBD.SQLite.Class.SubFamilias;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.CaixasTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.EmpresaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.FamiliasTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.FechoCaixaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.MovCaixaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.SeriesDocumentosTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.SeriesTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.SubFamiliasTabela;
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
        Menu menu = menuComLoja();
        tile(menu, menu.getString(R.string.sales));
        return TesteApp.segue(menu, Vendas.class);
    }
}
