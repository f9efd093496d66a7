package pt.bridalin.pos.Main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;

import pt.bridalin.pos.CriaBD.SQLite.Class.Caixa;
import pt.bridalin.pos.CriaBD.SQLite.Class.Clientes;
import pt.bridalin.pos.CriaBD.SQLite.Class.Empresa;
import pt.bridalin.pos.CriaBD.SQLite.Class.Familias;
import pt.bridalin.pos.CriaBD.SQLite.Class.SerieDocumentos;
import pt.bridalin.pos.CriaBD.SQLite.Class.Series;
import pt.bridalin.pos.CriaBD.SQLite.Class.SubFamilias;
import pt.bridalin.pos.CriaBD.SQLite.Class.ZonaImpressao;
import pt.bridalin.pos.CriaBD.SQLite.Class.builder.ProdutosBuilder;
import pt.bridalin.pos.CriaBD.SQLite.DatabaseHelper;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.CaixasTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ClientesTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.EmpresaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.FamiliasTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ProdutosTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.SeriesDocumentosTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.SeriesTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.SubFamiliasTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ZonasImpressaoTabela;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.Main.Vendas.Conta1;
import pt.bridalin.pos.Main.Vendas.ContaCorrente;
import pt.bridalin.pos.Main.Vendas.Emite;
import pt.bridalin.pos.Main.Vendas.LiquidarDocsActivity;
import pt.bridalin.pos.Main.Vendas.Vendas;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;
import pt.bridalin.pos.TesteApp;
import pt.bridalin.pos.stubs.LoopbackPrinter;

/**
 * A shop to sell in, saved through the app's Tabelas as the settings screens save it (Empresa;
 * CriaSerie with the AT validation codes typed in; a print zone on 127.0.0.1 by Ethernet, where
 * the LoopbackPrinter stand-in listens; CaixaDetailFragment; Add_Familias, Add_SubFamilias and
 * CriaProdutos for one product; one copy per invoice as DefinicoesDocumentos saves it), the
 * Supervisor's login into its only till, and the way from Vendas (phone layout) to Emite.
 */
public class TesteClientes {

    public static final int SERIE = 1;
    public static final String PRODUTO = "Cafe moido";
    public static final String CLIENTE = "Rui Costa", NIF = "123456789";
    /** Position of Fatura (FAC) and of Guia de Transporte (GT) in Vendas' document spinner. */
    public static final int FAC = 1, GT = 4;

    /** Saves the shop; returns the app's database (the same file Login opens). */
    public static SQLiteDatabase loja() {
        RuntimeEnvironment.getApplication().getSharedPreferences("mysettings", 0).edit().putInt("NRVIA_FATURA", 1).commit();
        SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication(), null).getConnection();
        new EmpresaTabela(db).insereEmpresa(new Empresa(0, "Loja Teste", "Comércio", "Rua A", "Lisboa", "1000-001",
                "", "", "", "", "", "", "", "", "", "", 503504564, "", "", 0, 0, "", "", "", "", false));
        int idSerie = (int) new SeriesDocumentosTabela(db).insert(new SerieDocumentos(-1, SERIE, 0, 0,
                DadosApp.getDate("2020-01-01"), DadosApp.getDate("9999-12-31"), "Serie teste", 1, "", false));
        for (String doc : new String[]{"ENC", "FAC", "FR", "FS", "GD", "GR", "GT", "NC", "ND", "ORC", "REC"}) {
            new SeriesTabela(db).insertSerie(new Series(doc, SERIE, 1, "AT" + doc, -1, false));
        }
        long zona = new ZonasImpressaoTabela(db).insert(new ZonaImpressao(DadosApp.generateUniqueString(10), "Balcão", "127.0.0.1", null, -1, 1, 80, false));
        Caixa caixa = new Caixa();
        caixa.setNome("Caixa 1");
        caixa.setImpressora("127.0.0.1");
        caixa.setAbreturaGaveta("27;112;0;25;250;");
        caixa.setZonaImpressaoID((int) zona);
        caixa.setPrecoVenda(1);
        caixa.setTipoTicket(1);
        caixa.setFecho(1);
        caixa.setSerieID(idSerie);
        new CaixasTabela(db).insereCaixa(caixa);
        int familia = (int) new FamiliasTabela(db).insertFamilia(new Familias(-1, "Bebidas", 0.0, "001", 0, false));
        int subfamilia = (int) new SubFamiliasTabela(db).insertSubFamilia(new SubFamilias("001", "001", "Aguas", familia, -1, 0, false));
        new ProdutosTabela(db).insertProdutos(new ProdutosBuilder().setFamilia(familia).setSubfamilia(subfamilia).setPedeqt(0).setPedepreco(0)
                .setBarras("").setDescri(PRODUTO).setPrecovenda1(12.30).setPrecovenda2(0).setPrecovenda3(0).setPrecovenda4(0).setIva(4)
                .setUnidade(0).setFavorito(0).setId(-1).setCodigo("P1").setBotao(PRODUTO).setDataac(new Date()).setCodigoFamilia("001")
                .setCodigoSubFamilia("001").setSynced(false).setCodmotivo("").setOrdem(0).setActivo(1).createProdutos());
        return db;
    }

    /** The customer CLIENTE, as ClientesActivity saves it; returns its id. */
    public static int cliente(SQLiteDatabase db) {
        ClientesTabela tabela = new ClientesTabela(db);
        String codigo = tabela.getProximoCodigo(null, null);
        tabela.insertCliente(new Clientes(CLIENTE, NIF, "Rua B", "Porto", "4000-001", "", "", "", "", "", "PT",
                codigo, 0, -1, 0, 0, new Date(), false, null, 0.0, "", 0, "", 1));
        return tabela.getIdByCodigo(codigo);
    }

    /** The shop, the login, then the Vendas tile of Menu. */
    public static Vendas vendas() {
        loja();
        return abreVendas();
    }

    /** The login into the shop saved before, then the Vendas tile of Menu. */
    public static Vendas abreVendas() {
        Menu menu = TesteApp.entra();
        tile(menu, "Vendas");
        return TesteApp.segue(menu, Vendas.class);
    }

    /** Vendas: the document type at that spinner position, the product, the account (Conta1), Pagar: Emite. */
    public static Emite emite(Vendas vendas, int tipoDoc) {
        ((Spinner) vendas.findViewById(R.id.spinner1)).setSelection(tipoDoc);
        ShadowLooper.idleMainLooper();
        toca(TesteApp.botao(vendas, PRODUTO));
        shadowOf(vendas).clickMenuItem(R.id.receipt);
        Conta1 conta = TesteApp.segue(vendas, Conta1.class);
        TesteApp.clica(conta.findViewById(R.id.btnPay));
        return TesteApp.segue(conta, Emite.class);
    }

    /** Emite's menu "Selecionar Cliente": the first customer of the list. */
    public static void escolheCliente(Emite emite) {
        shadowOf(emite).clickMenuItem(R.id.selectCliente);
        ClientesActivity clientes = segueResultado(emite, ClientesActivity.class);
        ListView lista = clientes.findViewById(R.id.list_clients);
        lista.performItemClick(lista.getChildAt(0), 0, 0);
        TesteApp.devolveResultado(emite, clientes, 1);
    }

    /**
     * A FAC of PRODUTO for CLIENTE, left unpaid, issued through Emite in full mode (demo mode
     * refuses Emitir) and printed on the LoopbackPrinter; returns Vendas.
     */
    public static Vendas fatura() {
        cliente(loja());
        Vendas vendas = abreVendas();
        Emite emite = emite(vendas, FAC);
        escolheCliente(emite);
        emitir(emite);
        return vendas;
    }

    /** Vendas' menu "Clientes", a long press on the first customer, "Ccorrente": ContaCorrente. */
    public static ContaCorrente contaCorrente(Vendas vendas) {
        shadowOf(vendas).clickMenuItem(R.id.clientes);
        ClientesActivity clientes = segueResultado(vendas, ClientesActivity.class);
        ListView lista = clientes.findViewById(R.id.list_clients);
        lista.getOnItemLongClickListener().onItemLongClick(lista, lista.getChildAt(0), 0, 0);
        TesteApp.clica(TesteApp.botao(TesteApp.ultimoDialogo(), "Ccorrente"));
        return TesteApp.segue(clientes, ContaCorrente.class);
    }

    /**
     * The current account's "Liquidar" menu, the first document, Sim: Emite for a receipt; the
     * amount paid typed in, Emitir in full mode; Emite's result handed back. Returns LiquidarDocsActivity.
     */
    public static LiquidarDocsActivity recibo(ContaCorrente conta, String pago) {
        shadowOf(conta).clickMenuItem(R.id.btn_docs);
        LiquidarDocsActivity liquidar = TesteApp.segue(conta, LiquidarDocsActivity.class);
        ListView documentos = liquidar.findViewById(R.id.lv_ccorrente);
        documentos.performItemClick(documentos.getChildAt(0), 0, 0);
        TesteApp.clica(TesteApp.ultimoDialogo().findViewById(cn.pedant.SweetAlert.R.id.confirm_button));
        Emite emite = TesteApp.segue(liquidar, Emite.class);
        ((EditText) emite.findViewById(R.id.txtPagou)).setText(pago);
        ((MyApplication) emite.getApplication()).setModo(MyApplication.COMPLETO);
        TesteApp.clica(emite.findViewById(R.id.btnEmitir));
        espera(emite::isFinishing);
        TesteApp.devolveResultado(liquidar, emite, 1);
        return liquidar;
    }

    /** Emitir in full mode, confirming an amount received below the total and the end dialog. */
    public static void emitir(Emite emite) {
        ((MyApplication) emite.getApplication()).setModo(MyApplication.COMPLETO);
        TesteApp.clica(emite.findViewById(R.id.btnEmitir));
        android.app.Dialog aviso = TesteApp.ultimoDialogo();
        if (aviso != null && aviso.isShowing()) {
            TesteApp.clica(TesteApp.botao(aviso, "Sim"));
        }
        espera(() -> TesteApp.ultimoDialogo() != aviso && TesteApp.ultimoDialogo().isShowing());
        TesteApp.clica(TesteApp.ultimoDialogo().findViewById(cn.pedant.SweetAlert.R.id.confirm_button));
    }

    /** Taps the view that shows texto, or the first of its parents that takes clicks (a card, a row). */
    public static void toca(View texto) {
        View v = texto;
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        TesteApp.clica(v);
    }

    public static void espera(java.util.function.BooleanSupplier condicao) {
        try {
            TesteApp.espera(condicao);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Builds the activity of class cls that pai started for a result, with pai as its calling
     * activity, as Android sets it for startActivityForResult.
     */
    public static <T extends Activity> T segueResultado(Activity pai, Class<T> cls) {
        T filho = TesteApp.segue(pai, cls);
        shadowOf(filho).setCallingActivity(pai.getComponentName());
        return filho;
    }

    /** Taps the Menu tile with that text (the tile's card takes the click), scrolling the grid to it. */
    public static void tile(Activity menu, String texto) {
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

    /** The LoopbackPrinter on port 9100 for one test; what it received, as text. */
    public static class Impressora extends ExternalResource {
        private File ficheiro;
        private LoopbackPrinter impressora;

        @Override
        protected void before() throws Exception {
            ficheiro = File.createTempFile("impressora", ".bin");
            // Another run on this machine may hold the port for a while
            for (int i = 0; impressora == null; i++) {
                try {
                    impressora = new LoopbackPrinter(LoopbackPrinter.PORTA, ficheiro);
                } catch (java.net.BindException e) {
                    if (i == 60) {
                        throw e;
                    }
                    Thread.sleep(1000);
                }
            }
        }

        @Override
        protected void after() {
            try {
                impressora.close();
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        }

        public String texto() {
            try {
                return new String(Files.readAllBytes(ficheiro.toPath()), StandardCharsets.ISO_8859_1);
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        }
    }
}
