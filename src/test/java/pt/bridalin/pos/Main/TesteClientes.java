package pt.bridalin.pos.Main;

import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.util.Date;

import pt.bridalin.pos.CriaBD.SQLite.Class.Clientes;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ClientesTabela;
import pt.bridalin.pos.Main.Vendas.Conta1;
import pt.bridalin.pos.Main.Vendas.ContaCorrente;
import pt.bridalin.pos.Main.Vendas.Emite;
import pt.bridalin.pos.Main.Vendas.LiquidarDocsActivity;
import pt.bridalin.pos.Main.Vendas.TesteVendas;
import pt.bridalin.pos.Main.Vendas.Vendas;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;
import pt.bridalin.pos.TesteApp;
import pt.bridalin.pos.stubs.LoopbackPrinter;

/**
 * The shop (TesteVendas) with a product of its own and one copy per invoice as DefinicoesDocumentos
 * saves it, a customer as ClientesActivity saves one, the Supervisor's login into its only till,
 * and the way from Vendas (phone layout) to Emite, the customer's current account and receipts.
 */
public class TesteClientes {

    public static final String PRODUTO = "Cafe moido";
    public static final String CLIENTE = "Rui Costa", NIF = "123456789";
    /** Position of Fatura (FAC) and of Guia de Transporte (GT) in Vendas' document spinner. */
    public static final int FAC = 1, GT = 4;

    /** Saves the shop; returns the app's database (the same file Login opens). */
    public static SQLiteDatabase loja() {
        RuntimeEnvironment.getApplication().getSharedPreferences("mysettings", 0).edit().putInt("NRVIA_FATURA", 1).commit();
        SQLiteDatabase db = TesteVendas.montaLoja();
        TesteVendas.produto(db, 1, 1, "P3", PRODUTO, "", 12.30, 4);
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
        return TesteVendas.abreVendas(TesteApp.entra());
    }

    /** Vendas: the document type at that spinner position, the product, the account (Conta1), Pagar: Emite. */
    public static Emite emite(Vendas vendas, int tipoDoc) {
        ((Spinner) vendas.findViewById(R.id.spinner1)).setSelection(tipoDoc);
        ShadowLooper.idleMainLooper();
        return TesteVendas.emite(vendas, PRODUTO);
    }

    /** Emite's menu "Selecionar Cliente": the first customer of the list. */
    public static void escolheCliente(Emite emite) {
        shadowOf(emite).clickMenuItem(R.id.selectCliente);
        ClientesActivity clientes = TesteApp.segueResultado(emite, ClientesActivity.class);
        ListView lista = clientes.findViewById(R.id.list_clients);
        lista.performItemClick(lista.getChildAt(0), 0, 0);
        TesteApp.devolveResultado(emite, clientes, 1);
    }

    /**
     * A FAC of PRODUTO for CLIENTE, left unpaid, issued through Emite in full mode (demo mode
     * refuses Emitir) and printed on the LoopbackPrinter; returns Vendas.
     */
    public static Vendas fatura() throws InterruptedException {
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
        ClientesActivity clientes = TesteApp.segueResultado(vendas, ClientesActivity.class);
        ListView lista = clientes.findViewById(R.id.list_clients);
        lista.getOnItemLongClickListener().onItemLongClick(lista, lista.getChildAt(0), 0, 0);
        TesteApp.clica(TesteApp.botao(TesteApp.ultimoDialogo(), "Ccorrente"));
        return TesteApp.segue(clientes, ContaCorrente.class);
    }

    /**
     * The current account's "Liquidar" menu, the first document, Sim: Emite for a receipt; the
     * amount paid typed in, Emitir in full mode; Emite's result handed back. Returns LiquidarDocsActivity.
     */
    public static LiquidarDocsActivity recibo(ContaCorrente conta, String pago) throws InterruptedException {
        shadowOf(conta).clickMenuItem(R.id.btn_docs);
        LiquidarDocsActivity liquidar = TesteApp.segue(conta, LiquidarDocsActivity.class);
        ListView documentos = liquidar.findViewById(R.id.lv_ccorrente);
        documentos.performItemClick(documentos.getChildAt(0), 0, 0);
        TesteApp.confirma();
        Emite emite = TesteApp.segue(liquidar, Emite.class);
        ((EditText) emite.findViewById(R.id.txtPagou)).setText(pago);
        ((MyApplication) emite.getApplication()).setModo(MyApplication.COMPLETO);
        TesteApp.clica(emite.findViewById(R.id.btnEmitir));
        TesteApp.espera(emite::isFinishing);
        TesteApp.devolveResultado(liquidar, emite, 1);
        return liquidar;
    }

    /** Emitir in full mode, confirming an amount received below the total and the end dialog. */
    public static void emitir(Emite emite) throws InterruptedException {
        ((MyApplication) emite.getApplication()).setModo(MyApplication.COMPLETO);
        TesteApp.clica(emite.findViewById(R.id.btnEmitir));
        android.app.Dialog aviso = TesteApp.ultimoDialogo();
        if (aviso != null && aviso.isShowing()) {
            TesteApp.clica(TesteApp.botao(aviso, "Sim"));
        }
        TesteApp.espera(() -> TesteApp.ultimoDialogo() != aviso && TesteApp.ultimoDialogo().isShowing());
        TesteApp.confirma();
    }

    /** The LoopbackPrinter on port 9100 for one test; what it received, as text. */
    public static class Impressora extends ExternalResource {
        private File ficheiro;
        private LoopbackPrinter impressora;

        @Override
        protected void before() throws Exception {
            ficheiro = File.createTempFile("impressora", ".bin");
            impressora = TesteApp.impressora(ficheiro);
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
            return TesteApp.impresso(ficheiro);
        }
    }
}
