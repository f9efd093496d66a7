package pt.bridalin.pos.Main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

import java.net.BindException;
import java.util.Date;
import java.util.concurrent.Callable;

import pt.bridalin.pos.CriaBD.SQLite.Class.Caixa;
import pt.bridalin.pos.CriaBD.SQLite.Class.Empresa;
import pt.bridalin.pos.CriaBD.SQLite.Class.Familias;
import pt.bridalin.pos.CriaBD.SQLite.Class.SerieDocumentos;
import pt.bridalin.pos.CriaBD.SQLite.Class.Series;
import pt.bridalin.pos.CriaBD.SQLite.Class.SubFamilias;
import pt.bridalin.pos.CriaBD.SQLite.Class.ZonaImpressao;
import pt.bridalin.pos.CriaBD.SQLite.Class.builder.ProdutosBuilder;
import pt.bridalin.pos.CriaBD.SQLite.DatabaseHelper;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.CaixasTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.EmpresaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.FamiliasTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ProdutosTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.SeriesDocumentosTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.SeriesTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.SubFamiliasTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ZonasImpressaoTabela;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.Main.Vendas.Conta1;
import pt.bridalin.pos.Main.Vendas.Emite;
import pt.bridalin.pos.Main.Vendas.Vendas;
import pt.bridalin.pos.R;
import pt.bridalin.pos.TesteApp;

/**
 * What the tests of the AT, SAF-T and device jobs share: the company (as the Empresa screen saves
 * it, with the AT user and password of its AT tab) or a whole shop before the Supervisor enters
 * Menu, Menu's tiles and other views tapped by their text, the way to Emite, and the stand-ins
 * whose port the app fixes.
 */
public class TesteAT {

    public static final String NIF = "500000000";

    public static final String PRODUTO = "Agua 33cl";

    /**
     * The company row, then the Supervisor's login into Menu (which then opens no Empresa screen);
     * the monthly "SAF-T sent?" question is answered once and for all, as its setting allows.
     */
    public static Menu entraComEmpresa() {
        empresa(bd());
        return TesteApp.entra();
    }

    /**
     * A shop ready to sell, as the settings screens save it: the company, series 1 registered at
     * AT (a validation code per document type), a print zone by Ethernet on 127.0.0.1 (the
     * LoopbackPrinter stand-in), till "Caixa 1" with them, and a product; then the Supervisor
     * logs in (the only till is picked) and taps "Vendas".
     */
    public static Vendas abreVendas() throws Exception {
        SQLiteDatabase db = bd();
        empresa(db);
        new SeriesDocumentosTabela(db).insert(new SerieDocumentos(-1, 1, 0, 0, DadosApp.FORMATO_DATA_SQLITE.parse("2020-01-01"),
                DadosApp.FORMATO_DATA_SQLITE.parse("9999-12-31"), "Série 1", 1, "", false));
        for (String doc : new String[]{"ENC", "FAC", "FR", "FS", "GD", "GR", "GT", "NC", "ND", "ORC", "REC"}) {
            new SeriesTabela(db).insertSerie(new Series(doc, 1, 1, "VAL" + doc, -1, false));
        }
        Caixa caixa = new Caixa();
        caixa.setCodigo("c1");
        caixa.setNome("Caixa 1");
        caixa.setPrecoVenda(1);
        caixa.setTipoTicket(1);
        caixa.setFecho(1);
        caixa.setAbreturaGaveta("27;112;0;25;250;");
        caixa.setImpressora("127.0.0.1");
        caixa.setZonaImpressaoID((int) new ZonasImpressaoTabela(db).insert(new ZonaImpressao("z1", "Balcão", "127.0.0.1", null, -1, ZonaImpressao.ETHERNET, 80, false)));
        caixa.setSerieID(1);
        new CaixasTabela(db).insereCaixa(caixa);
        int familia = (int) new FamiliasTabela(db).insertFamilia(new Familias(-1, "Bebidas", 0.0, "001", 0, false));
        int subfamilia = (int) new SubFamiliasTabela(db).insertSubFamilia(new SubFamilias("001", "001", "Aguas", familia, -1, 0, false));
        new ProdutosTabela(db).insertProdutos(new ProdutosBuilder().setFamilia(familia).setSubfamilia(subfamilia).setPedeqt(0).setPedepreco(0)
                .setBarras("").setDescri(PRODUTO).setPrecovenda1(1.20).setPrecovenda2(0).setPrecovenda3(0).setPrecovenda4(0).setIva(4)
                .setUnidade(0).setFavorito(0).setId(-1).setCodigo("P1").setBotao(PRODUTO).setDataac(new Date()).setCodigoFamilia("001")
                .setCodigoSubFamilia("001").setSynced(false).setCodmotivo("").setOrdem(0).setActivo(1).createProdutos());
        Menu menu = TesteApp.entra();
        toca(menu, "Vendas");
        return TesteApp.segue(menu, Vendas.class);
    }

    /** The product on the account (Vendas), the account ("Conta": Conta1) and its "Pagar": the document screen, Emite. */
    public static Emite emite(Vendas vendas) {
        tocaEm(vendas, PRODUTO);
        shadowOf(vendas).clickMenuItem(R.id.receipt);
        Conta1 conta = TesteApp.segue(vendas, Conta1.class);
        TesteApp.clica(conta.findViewById(R.id.btnPay));
        return TesteApp.segue(conta, Emite.class);
    }

    /**
     * A stand-in on the fixed port its device has (the printer's 9100, the cash machine's 8080);
     * waits while another run of the tests holds the port.
     */
    public static <T> T ocupa(Callable<T> servidor) throws Exception {
        for (int i = 0; ; i++) {
            try {
                return servidor.call();
            } catch (BindException e) {
                if (i == 600) {
                    throw e;
                }
                Thread.sleep(100);
            }
        }
    }

    /** Taps the view that shows texto, or the first of its parents that takes clicks (a product, a list row). */
    public static void tocaEm(Activity activity, String texto) {
        View v = TesteApp.botao(activity, texto);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        TesteApp.clica(v);
    }

    /**
     * Robolectric's TabHost keeps the tabs in a list and never puts their indicators in the
     * TabWidget, as Android does (Emite colours them); a test given these two as shadows
     * (@Config) runs Android's own TabHost and TabSpec.
     */
    @Implements(TabHost.class)
    public static class Separadores extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class Separador {
    }

    private static SQLiteDatabase bd() {
        return new DatabaseHelper(RuntimeEnvironment.getApplication(), null).getConnection();
    }

    private static void empresa(SQLiteDatabase db) {
        new EmpresaTabela(db).insereEmpresa(new Empresa(Empresa.EMPRESA_ID,
                "Loja de Teste", "Comércio", "Rua Um, 1", "Lisboa", "1000-001", "loja@127.0.0.1", "", "", "", "", "", "0",
                "210000000", "", "", Integer.parseInt(NIF), "", "", 0, 0, NIF + "/1", "senha-at", "", "", false));
        RuntimeEnvironment.getApplication().getSharedPreferences("mysettings", 0).edit().putBoolean("PERGUNTA_SAFT", false).commit();
    }

    /** Taps the tiles of Menu with these texts, one after the other (each tile as the grid binds it). */
    public static void toca(Menu menu, String... textos) {
        for (String texto : textos) {
            RecyclerView grelha = menu.findViewById(R.id.recyclerView);
            RecyclerView.Adapter adapter = grelha.getAdapter();
            RecyclerView.ViewHolder tile = null;
            for (int i = 0; tile == null && i < adapter.getItemCount(); i++) {
                RecyclerView.ViewHolder holder = adapter.createViewHolder(grelha, adapter.getItemViewType(i));
                adapter.bindViewHolder(holder, i);
                if (texto.contentEquals(((TextView) holder.itemView.findViewById(R.id.textView)).getText())) {
                    tile = holder;
                }
            }
            if (tile == null) {
                throw new AssertionError("no tile \"" + texto + "\" on Menu");
            }
            TesteApp.clica(tile.itemView);
        }
    }
}
