package pt.bridalin.pos.Main.Vendas;

import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import pt.bridalin.pos.CriaBD.SQLite.Class.Caixa;
import pt.bridalin.pos.CriaBD.SQLite.Class.Empresa;
import pt.bridalin.pos.CriaBD.SQLite.Class.Familias;
import pt.bridalin.pos.CriaBD.SQLite.Class.Loja;
import pt.bridalin.pos.CriaBD.SQLite.Class.SerieDocumentos;
import pt.bridalin.pos.CriaBD.SQLite.Class.Series;
import pt.bridalin.pos.CriaBD.SQLite.Class.SubFamilias;
import pt.bridalin.pos.CriaBD.SQLite.Class.ZonaImpressao;
import pt.bridalin.pos.CriaBD.SQLite.Class.builder.ProdutosBuilder;
import pt.bridalin.pos.CriaBD.SQLite.DatabaseHelper;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.CaixasTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.EmpresaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.FamiliasTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.LojasTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ProdutosTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.SeriesDocumentosTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.SeriesTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.SubFamiliasTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ZonasImpressaoTabela;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.Main.Menu;
import pt.bridalin.pos.Main.TesteMenu;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;
import pt.bridalin.pos.TesteApp;

/**
 * The shop the tests work in, set up through the app's own tables as the settings screens save it:
 * the company (Empresa, with the AT user and password of its AT tab), series 1 with a row per
 * document type carrying an AT validation code (CriaSerie, then RegistaSeriesAT), a print zone on
 * 127.0.0.1 by Ethernet (the LoopbackPrinter stand-in on port 9100), store "Loja 1"
 * (AdicionaLojaActivity), till "Caixa 1" with that zone, series and store (CaixaDetailFragment),
 * family Bebidas / subfamily Aguas with two products at 23% VAT (Add_Familias, Add_SubFamilias,
 * CriaProdutos); a test may leave out the zone, the store or the products. Then the Supervisor logs
 * in (the only till is picked) and taps Menu's "Vendas" tile; the screens of the sales jobs follow
 * from there.
 */
public class TesteVendas {

    public static final String EMPRESA = "Loja de Teste", NIF = "500000000";
    public static final int SERIE = 1;
    public static final String AGUA = "P1", SUMO = "P2";

    /** The parts of the shop a test may leave out. */
    public enum Sem { IMPRESSORA, ARMAZEM, PRODUTOS }

    /** The shop, in the database the app opens; without the parts named. */
    public static SQLiteDatabase montaLoja(Sem... sem) {
        List<Sem> faltam = Arrays.asList(sem);
        SQLiteDatabase db = bd();
        empresa(db);
        int serie = serie(db, SERIE, true);
        int zona = faltam.contains(Sem.IMPRESSORA) ? 0 : (int) new ZonasImpressaoTabela(db).insert(
                new ZonaImpressao(DadosApp.generateUniqueString(10), "Balcão", "127.0.0.1", null, -1, ZonaImpressao.ETHERNET, 80, false));
        caixa(db, "Caixa 1", serie, zona, faltam.contains(Sem.ARMAZEM) ? 0 : loja(db, "Loja 1"));
        if (!faltam.contains(Sem.PRODUTOS)) {
            int familia = (int) new FamiliasTabela(db).insertFamilia(new Familias(-1, "Bebidas", 0.0, "001", 0, false));
            int subfamilia = (int) new SubFamiliasTabela(db).insertSubFamilia(new SubFamilias("001", "001", "Aguas", familia, -1, 0, false));
            produto(db, familia, subfamilia, AGUA, "Agua 33cl", "5601234567892", 1.20, 4);
            produto(db, familia, subfamilia, SUMO, "Sumo laranja", "", 2.50, 4);
        }
        return db;
    }

    /** The database the app opens. */
    public static SQLiteDatabase bd() {
        return new DatabaseHelper(RuntimeEnvironment.getApplication(), null).getConnection();
    }

    /** The shop's company, as Empresa saves it. */
    public static void empresa(SQLiteDatabase db) {
        empresa(db, EMPRESA, Integer.parseInt(NIF));
    }

    /** A company of that name and NIF, as Empresa saves it (its AT user: NIF/1). */
    public static void empresa(SQLiteDatabase db, String nome, int nif) {
        new EmpresaTabela(db).insereEmpresa(new Empresa(Empresa.EMPRESA_ID, nome, "Comércio", "Rua Um, 1", "Lisboa", "1000-001",
                "loja@127.0.0.1", "", "", "", "", "", "0", "210000000", "", "", nif, "", "", 0, 0, nif + "/1", "senha-at", "", "", false));
    }

    /**
     * A series with its row per document type, as CriaSerie saves it; registered at AT, each row then
     * gets its validation code as RegistaSeriesAT saves it (ATFS1234...). Returns its id.
     */
    public static int serie(SQLiteDatabase db, int numero, boolean registadaNaAT) {
        int id = (int) new SeriesDocumentosTabela(db).insert(new SerieDocumentos(-1, numero, 0, 0, DadosApp.getDate("2020-01-01"),
                DadosApp.getDate("9999-12-31"), "Serie de teste", 1, "", false));
        SeriesTabela series = new SeriesTabela(db);
        for (String doc : new String[]{"ENC", "FAC", "FR", "FS", "GD", "GR", "GT", "NC", "ND", "ORC", "REC"}) {
            series.insertSerie(new Series(doc, numero, 1, "", -1, false));
            if (registadaNaAT) {
                series.updateSerie(new Series(doc, numero, 1, "AT" + doc + "1234", -1, false), doc, numero);
            }
        }
        return id;
    }

    /** A store (warehouse), as AdicionaLojaActivity saves it; returns its id. */
    public static int loja(SQLiteDatabase db, String descricao) {
        return (int) new LojasTabela(db).insert(new Loja(-1, descricao.substring(0, 3).toUpperCase(), "", descricao, false));
    }

    /**
     * A till as CaixaDetailFragment saves it (each closing starts from zero, a float of 50), with
     * the series, print zone (its printer: 127.0.0.1) and store of those ids (0: none); returns its id.
     */
    public static int caixa(SQLiteDatabase db, String nome, int serie, int zona, int loja) {
        Caixa caixa = new Caixa();
        caixa.setCodigo(UUID.randomUUID().toString());
        caixa.setNome(nome);
        caixa.setPrecoVenda(1);
        caixa.setTipoTicket(1);
        caixa.setFecho(2);
        caixa.setFundo(50.0);
        caixa.setAbreturaGaveta("27;112;0;25;250;");
        caixa.setImpressora(zona > 0 ? "127.0.0.1" : null);
        caixa.setZonaImpressaoID(zona);
        caixa.setSerieID(serie);
        caixa.setLojaId(loja);
        return (int) new CaixasTabela(db).insereCaixa(caixa);
    }

    /** A product, as CriaProdutos saves it (iva: the VAT code, 4 for 23%). */
    public static void produto(SQLiteDatabase db, int familia, int subfamilia, String codigo, String descri, String barras, double preco, int iva) {
        new ProdutosTabela(db).insertProdutos(new ProdutosBuilder().setFamilia(familia).setSubfamilia(subfamilia).setPedeqt(0).setPedepreco(0)
                .setBarras(barras).setDescri(descri).setPrecovenda1(preco).setPrecovenda2(0).setPrecovenda3(0).setPrecovenda4(0).setIva(iva)
                .setUnidade(0).setFavorito(0).setId(-1).setCodigo(codigo).setBotao(descri).setDataac(new Date()).setCodigoFamilia("001")
                .setCodigoSubFamilia("001").setSynced(false).setFamiliasObject(null).setSubFamiliaObject(null).setProdut1(null)
                .setCodmotivo("").setOrdem(0).setActivo(1).createProdutos());
    }

    /**
     * The company alone, then the Supervisor's login into Menu (which then opens no Empresa screen);
     * the monthly "SAF-T sent?" question is answered once and for all, as its setting allows.
     */
    public static Menu entraComEmpresa() {
        empresa(bd());
        RuntimeEnvironment.getApplication().getSharedPreferences("mysettings", 0).edit().putBoolean("PERGUNTA_SAFT", false).commit();
        return TesteApp.entra();
    }

    /** The shop, the Supervisor's login (the only till) and Menu's "Vendas" tile. */
    public static Vendas abreVendas() {
        montaLoja();
        return abreVendas(TesteApp.entra());
    }

    /** Menu's "Vendas" tile. */
    public static Vendas abreVendas(Menu menu) {
        // the tests share one process: Vendas' static state starts as in a new one
        Vendas.clientes = null;
        Vendas.proFaturarList = null;
        Vendas.idDvenda_estorna = -1;
        Vendas.idDvendar_rascunho = -1;
        Vendas.estorna = false;
        Vendas.importa = false;
        TesteMenu.toca(menu, "Vendas");
        return TesteApp.segue(menu, Vendas.class);
    }

    /** Vendas' "Conta" (receipt) menu item: the account, Conta1. */
    public static Conta1 conta(Vendas vendas) {
        shadowOf(vendas).clickMenuItem(R.id.receipt);
        return TesteApp.segue(vendas, Conta1.class);
    }

    /** Conta1's "Pagar": the document screen, Emite. */
    public static Emite paga(Conta1 conta) {
        TesteApp.clica(conta.findViewById(R.id.btnPay));
        return TesteApp.segue(conta, Emite.class);
    }

    /** The products on the account (Vendas), the account (Conta1) and its "Pagar": the document screen, Emite. */
    public static Emite emite(Vendas vendas, String... produtos) {
        for (String produto : produtos) {
            TesteApp.toca(vendas, produto);
        }
        return paga(conta(vendas));
    }

    /**
     * Puts the products on the account and issues its document with the licence in full mode (set
     * here, by the test alone): Conta1's "Pagar", Emite's "Emitir" and the "Ok" of its summary.
     */
    public static void emiteEmModoCompleto(Vendas vendas, String... produtos) {
        for (String produto : produtos) {
            TesteApp.toca(vendas, produto);
        }
        Conta1 conta = conta(vendas);
        Emite emite = paga(conta);
        ((MyApplication) emite.getApplication()).setModo(MyApplication.COMPLETO);
        TesteApp.clica(emite.findViewById(R.id.btnEmitir));
        TesteApp.confirma();
        TesteApp.devolveResultado(conta, emite, 11);
        TesteApp.devolveResultado(vendas, conta, 17);
    }

    /** Taps botao and answers the number prompt it opens (its "Guardar"). */
    public static void responde(View botao, String valor) {
        TesteApp.clica(botao);
        android.app.AlertDialog pergunta = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        ((com.google.android.material.textfield.TextInputLayout) pergunta.findViewById(R.id.inputLayout)).getEditText().setText(valor);
        TesteApp.clica(pergunta.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
    }

    /** The first column of the first row that sql gives (null without rows). */
    public static String valor(SQLiteDatabase db, String sql) {
        try (android.database.Cursor c = db.rawQuery(sql, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /** Taps the item of the list (a RecyclerView that shows a few items at a time) that shows texto. */
    public static void toca(RecyclerView lista, String texto) {
        for (int i = 0; i < lista.getAdapter().getItemCount(); i++) {
            lista.scrollToPosition(i);
            ShadowLooper.idleMainLooper();
            RecyclerView.ViewHolder item = lista.findViewHolderForAdapterPosition(i);
            View v = item == null ? null : mostra(item.itemView, texto);
            if (v != null) {
                TesteApp.toca(v);
                return;
            }
        }
        throw new AssertionError("no item " + texto);
    }

    private static View mostra(View v, String texto) {
        if (v instanceof TextView && texto.contentEquals(((TextView) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View encontrada = mostra(((ViewGroup) v).getChildAt(i), texto);
            if (encontrada != null) {
                return encontrada;
            }
        }
        return null;
    }
}
