package pt.bridalin.pos.Main.Vendas;

import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.net.BindException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Date;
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
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;
import pt.bridalin.pos.TesteApp;
import pt.bridalin.pos.stubs.LoopbackPrinter;

/**
 * A shop ready to sell, set up through the app's own tables as the settings screens save it: the
 * company (Empresa), series 1 with a row per document type carrying an AT validation code
 * (CriaSerie, then RegistaSeriesAT), a print zone on 127.0.0.1 by Ethernet (the LoopbackPrinter
 * stand-in on port 9100), store "Loja 1" (AdicionaLojaActivity), till "Caixa 1" with that zone,
 * series and store (CaixaDetailFragment), family Bebidas / subfamily Aguas with two products at
 * 23% VAT (Add_Familias, Add_SubFamilias, CriaProdutos). Then the Supervisor logs in (the only till
 * is picked) and taps Menu's "Vendas" tile; the screens of the sales jobs follow from there.
 */
public class TesteVendas {

    public static final int SERIE = 1;
    public static final String AGUA = "P1", SUMO = "P2";

    /** The shop, in the database the app opens. */
    public static SQLiteDatabase montaLoja() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        SQLiteDatabase db = new DatabaseHelper(app, null).getConnection();
        new EmpresaTabela(db).insereEmpresa(new Empresa(Empresa.EMPRESA_ID, "Bridalin Teste Lda", "Cafetaria", "Rua Direita 1", "Lisboa",
                "1100-001", "geral@teste.pt", "", "", "", "", "", "", "210000000", "", "", 501234567, "", "", 0, 0, "", "", "", "", false));

        long serie = new SeriesDocumentosTabela(db).insert(new SerieDocumentos(-1, SERIE, 0, 0, DadosApp.FORMATO_DATA_SQLITE.parse("2020-01-01"),
                DadosApp.FORMATO_DATA_SQLITE.parse("9999-12-31"), "Serie de teste", 1, "", false));
        SeriesTabela series = new SeriesTabela(db);
        for (String doc : new String[]{"ENC", "FAC", "FR", "FS", "GD", "GR", "GT", "NC", "ND", "ORC", "REC"}) {
            series.insertSerie(new Series(doc, SERIE, 1, "", -1, false));
            series.updateSerie(new Series(doc, SERIE, 1, "AT" + doc + "1234", -1, false), doc, SERIE);
        }

        long zona = new ZonasImpressaoTabela(db).insert(new ZonaImpressao(DadosApp.generateUniqueString(10), "Balcão", "127.0.0.1", null, -1, 1, 80, false));
        long loja = new LojasTabela(db).insert(new Loja(-1, "LJ1", "Lisboa", "Loja 1", false));
        Caixa caixa = new Caixa();
        caixa.setCodigo(UUID.randomUUID().toString());
        caixa.setNome("Caixa 1");
        caixa.setPrecoVenda(1);
        caixa.setTipoTicket(1);
        caixa.setFecho(1);
        caixa.setAbreturaGaveta("27;112;0;25;250;");
        caixa.setImpressora("127.0.0.1");
        caixa.setZonaImpressaoID((int) zona);
        caixa.setSerieID((int) serie);
        caixa.setLojaId((int) loja);
        new CaixasTabela(db).insereCaixa(caixa);

        int familia = (int) new FamiliasTabela(db).insertFamilia(new Familias(-1, "Bebidas", 0.0, "001", 0, false));
        int subfamilia = (int) new SubFamiliasTabela(db).insertSubFamilia(new SubFamilias("001", "001", "Aguas", familia, -1, 0, false));
        produto(db, familia, subfamilia, AGUA, "Agua 33cl", "5601234567892", 1.20);
        produto(db, familia, subfamilia, SUMO, "Sumo laranja", "", 2.50);
        return db;
    }

    private static void produto(SQLiteDatabase db, int familia, int subfamilia, String codigo, String descri, String barras, double preco) {
        new ProdutosTabela(db).insertProdutos(new ProdutosBuilder().setFamilia(familia).setSubfamilia(subfamilia).setPedeqt(0).setPedepreco(0)
                .setBarras(barras).setDescri(descri).setPrecovenda1(preco).setPrecovenda2(0).setPrecovenda3(0).setPrecovenda4(0).setIva(4)
                .setUnidade(0).setFavorito(0).setId(-1).setCodigo(codigo).setBotao(descri).setDataac(new Date()).setCodigoFamilia("001")
                .setCodigoSubFamilia("001").setSynced(false).setFamiliasObject(null).setSubFamiliaObject(null).setProdut1(null)
                .setCodmotivo("").setOrdem(0).setActivo(1).createProdutos());
    }

    /** The shop, the Supervisor's login (the only till) and Menu's "Vendas" tile. */
    public static Vendas abreVendas() throws Exception {
        // the tests share one process: Vendas' static state starts as in a new one
        Vendas.clientes = null;
        Vendas.proFaturarList = null;
        Vendas.idDvenda_estorna = -1;
        Vendas.idDvendar_rascunho = -1;
        Vendas.estorna = false;
        Vendas.importa = false;
        montaLoja();
        Menu menu = TesteApp.entra();
        toca((RecyclerView) menu.findViewById(R.id.recyclerView), "Vendas");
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

    /**
     * Puts the products on the account and issues its document with the licence in full mode (set
     * here, by the test alone): Conta1's "Pagar", Emite's "Emitir" and the "Ok" of its summary.
     */
    public static void emiteEmModoCompleto(Vendas vendas, String... produtos) {
        for (String produto : produtos) {
            toca(vendas, produto);
        }
        Conta1 conta = conta(vendas);
        Emite emite = paga(conta);
        ((MyApplication) emite.getApplication()).setModo(MyApplication.COMPLETO);
        TesteApp.clica(emite.findViewById(R.id.btnEmitir));
        confirma();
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

    /** The first column of the first row that sql gives. */
    public static String valor(SQLiteDatabase db, String sql) {
        try (android.database.Cursor c = db.rawQuery(sql, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /** Confirms the dialog shown last: a SweetAlertDialog's confirm button or an AlertDialog's positive one. */
    public static void confirma() {
        android.app.Dialog dialogo = TesteApp.ultimoDialogo();
        View botao = dialogo.findViewById(cn.pedant.SweetAlert.R.id.confirm_button);
        if (botao == null) {
            botao = dialogo.findViewById(android.R.id.button1);
        }
        TesteApp.clica(botao);
    }

    /** Waits for the dialog whose message starts with inicio (the print tasks show theirs later) and confirms it. */
    public static void confirma(String inicio) throws InterruptedException {
        TesteApp.espera(() -> TesteApp.ultimoDialogo().isShowing() && mensagem().startsWith(inicio));
        if (!mensagem().startsWith(inicio)) {
            throw new AssertionError("no dialog \"" + inicio + "\" but \"" + mensagem() + "\"");
        }
        confirma();
    }

    /** The message of the dialog shown last (SweetAlertDialog or AlertDialog). */
    public static String mensagem() {
        android.app.Dialog dialogo = TesteApp.ultimoDialogo();
        TextView texto = dialogo.findViewById(cn.pedant.SweetAlert.R.id.content_text);
        return (texto != null ? texto : (TextView) dialogo.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * The printer stand-in on port 9100 of this machine, where the app prints (the print zone's
     * address is 127.0.0.1); waits while another test run holds the port.
     */
    public static LoopbackPrinter impressora(File ficheiro) throws Exception {
        for (int i = 0; ; i++) {
            try {
                return new LoopbackPrinter(LoopbackPrinter.PORTA, ficheiro);
            } catch (BindException e) {
                if (i == 600) {
                    throw e;
                }
                Thread.sleep(100);
            }
        }
    }

    /** The text the printer received (ESC/POS bytes read as the printer's GBK code page). */
    public static String impresso(File ficheiro) throws Exception {
        TesteApp.espera(() -> ficheiro.length() > 0);
        Thread.sleep(200);
        return new String(Files.readAllBytes(ficheiro.toPath()), Charset.forName("GBK"));
    }

    /** Taps the item of the list (a RecyclerView that shows a few items at a time) that shows texto. */
    public static void toca(RecyclerView lista, String texto) {
        for (int i = 0; i < lista.getAdapter().getItemCount(); i++) {
            lista.scrollToPosition(i);
            ShadowLooper.idleMainLooper();
            RecyclerView.ViewHolder item = lista.findViewHolderForAdapterPosition(i);
            View v = item == null ? null : mostra(item.itemView, texto);
            if (v != null) {
                clicavel(v);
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

    private static void clicavel(View v) {
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        TesteApp.clica(v);
    }

    /** Taps the view that shows texto, or the first of its parents that takes clicks (a tile, a list row). */
    public static void toca(android.app.Activity activity, String texto) {
        clicavel(TesteApp.botao(activity, texto));
    }
}
