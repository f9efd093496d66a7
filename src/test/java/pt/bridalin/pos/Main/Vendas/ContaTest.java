/*
 * Robolectric tests of Conta1, the account reviewed before payment. Each starts from Vendas via
 * TesteVendas, taps products on the grid, and opens Conta1. It answers the numeric prompts behind
 * buttons with TesteVendas.responde, then checks the pro_faturar rows with SQL through
 * TesteVendas.valor, or the screen it leads to. Prices used in the checks fit Agua 33cl at 1,20
 * and Sumo laranja at 2,50. Order printing goes to a LoopbackPrinter writing to a temporary file,
 * and settings are set in the "mysettings" preferences before the screens read them.
 */
package pt.bridalin.pos.Main.Vendas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;

import java.io.File;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import pt.bridalin.pos.CriaBD.SQLite.Class.Compped;
import pt.bridalin.pos.CriaBD.SQLite.Class.Composto;
import pt.bridalin.pos.CriaBD.SQLite.Class.Empresa;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.CompostoTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ComppedTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.EmpresaTabela;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.Main.Classes.ContaClass;
import pt.bridalin.pos.R;
import pt.bridalin.pos.TesteApp;
import pt.bridalin.pos.stubs.LoopbackPrinter;

/** Conta1 reviews the account (quantity, discount, delete), sends the order, and "Pagar" takes it to Emite. */
@RunWith(RobolectricTestRunner.class)
public class ContaTest {

    /**
     * Gives each printing test a fresh file to serve as the printer's paper.
     */
    @Rule
    public TemporaryFolder pasta = new TemporaryFolder();

    @Test
    public void quantidadeEDescontoAlteradosEPagarAbreOEmite() throws Exception {
        Vendas vendas = TesteVendas.abreVendas();
        TesteApp.toca(vendas, "Agua 33cl");
        Conta1 conta = TesteVendas.conta(vendas);
        TesteVendas.responde(conta.findViewById(R.id.btnQt), "3");
        TesteVendas.responde(conta.findViewById(R.id.btnDesc), "10");

        // SQLite renders the REAL columns with one decimal, so quantity 3 and discount 10 read
        // back as "3.0|10.0".
        assertEquals("3.0|10.0", TesteVendas.valor(vendas.myApplication.getDb(), "select qt || '|' || desc from pro_faturar"));
        Emite emite = TesteVendas.paga(conta);
        // 3 × 1,20 = 3,60, and 10% off gives 3,24, the total handed to Emite in its intent.
        assertEquals(3.24, emite.getIntent().getDoubleExtra("total", 0), 0.001);
    }

    /** "Desconto" changes the line checked in the list (long press); with every line deleted it changes nothing. */
    @Test
    public void descontoNaLinhaEscolhida() throws Exception {
        Vendas vendas = TesteVendas.abreVendas();
        TesteApp.toca(vendas, "Agua 33cl");
        TesteApp.toca(vendas, "Sumo laranja");
        Conta1 conta = TesteVendas.conta(vendas);
        ListView linhas = conta.findViewById(R.id.listview_contas);
        // The list's order is not assumed, so the row holding Sumo is found by its product code
        // and checked, as a long press would.
        linhas.setItemChecked(TesteVendas.SUMO.equals(((ContaClass) linhas.getItemAtPosition(0)).getCodigoProd()) ? 0 : 1, true);
        TesteVendas.responde(conta.findViewById(R.id.btnDesc), "10");
        // The inner query orders by product code, so group_concat lists P1 (Agua, untouched)
        // before P2 (Sumo, 10%).
        assertEquals("P1 0.0|P2 10.0", TesteVendas.valor(vendas.myApplication.getDb(), "select group_concat(cod_produto || ' ' || desc, '|') from (select * from pro_faturar order by cod_produto)"));

        // A long press on delete, once confirmed, removes every line at once.
        conta.findViewById(R.id.btnDel).performLongClick();
        TesteApp.confirma();
        // With no line left, the discount prompt must not create or change a row, so the count
        // stays 0.
        TesteVendas.responde(conta.findViewById(R.id.btnDesc), "5");
        assertEquals("0", TesteVendas.valor(vendas.myApplication.getDb(), "select count(*) from pro_faturar"));
    }

    /** A discount typed with a decimal comma (the pt-PT keypad) is saved as that number. */
    @Test
    public void descontoComVirgulaDecimal() throws Exception {
        Vendas vendas = TesteVendas.abreVendas();
        TesteApp.toca(vendas, "Agua 33cl");
        Conta1 conta = TesteVendas.conta(vendas);
        TesteVendas.responde(conta.findViewById(R.id.btnDesc), "12,5");
        // The comma typed on the keypad must reach the database as the number 12.5, not be cut at
        // the comma or rejected.
        assertEquals("12.5", TesteVendas.valor(vendas.myApplication.getDb(), "select desc from pro_faturar"));
    }

    /**
     * With the company's VAT exemption reason set, an item picked on the menu's next page ("Alterar
     * Menu", then the next-page button) is priced net of VAT at its own rate: Sumo 2.50 at 23%, 2.03.
     */
    @Test
    public void menuIsentoItemDaPaginaSeguinte() throws Exception {
        // The shop is built directly in the database so the company and a composed menu can be set
        // up before Vendas opens.
        SQLiteDatabase db = TesteVendas.montaLoja();
        Empresa empresa = DadosApp.getEmpresa(db);
        // A VAT exemption reason on the company makes the menu's items be priced net of VAT.
        empresa.setCodmotivo("M07");
        new EmpresaTabela(db).updateMesa(empresa);
        TesteVendas.produto(db, Integer.parseInt(TesteVendas.valor(db, "select Familia from produtos")),
                Integer.parseInt(TesteVendas.valor(db, "select tipo from produtos")), "P9", "Menu", "", 5.00, 4);
        // Two groups of the menu P9, the second holding Sumo, so Sumo is reached only on the
        // menu's next page.
        new ComppedTabela(db).insere(new Compped(-1, "1", "P9", 2, "Bebida"));
        new ComppedTabela(db).insere(new Compped(-1, "2", "P9", 2, "Sumo"));
        new CompostoTabela(db).insere(new Composto(-1, "1", "P9", "", "", TesteVendas.AGUA, 1, 1, 0, 0, ""));
        new CompostoTabela(db).insere(new Composto(-1, "2", "P9", "", "", TesteVendas.SUMO, 1, 1, 0, 0, ""));
        // Vendas is opened only after the database edits, so it loads the exemption and the new
        // menu.
        Vendas vendas = TesteVendas.abreVendas(TesteApp.entra());
        TesteApp.toca(vendas, "Menu");
        // The menu's choice dialog opened by the tap is closed with its exit button, leaving the
        // menu line on the account.
        TesteApp.clica(TesteApp.ultimoDialogo().findViewById(R.id.btn_sair));

        Conta1 conta = TesteVendas.conta(vendas);
        ((ListView) conta.findViewById(R.id.listview_contas)).setItemChecked(0, true);
        // The main looper is run so the checked row is in effect before "Alterar Menu" acts on it.
        ShadowLooper.idleMainLooper();
        TesteApp.clica(TesteApp.botao(conta, "Alterar Menu"));
        Dialog menu = TesteApp.ultimoDialogo();
        TesteApp.clica(menu.findViewById(R.id.btn_proximo));
        TesteVendas.toca((RecyclerView) menu.findViewById(R.id.rv_prods), "Sumo laranja");
        // 2,50 / 1,23 = 2,0325, stored as 2.03: Sumo's own 23% is taken off, not the menu's rate.
        assertEquals("2.03", TesteVendas.valor(db, "select preco from pro_faturar where cod_produto='P2'"));
    }

    /** On a credit note with no original document, a price set with "Editar" shows on the list at once. */
    @Test
    public void precoEditadoNaNotaDeCreditoMostrado() throws Exception {
        Vendas vendas = TesteVendas.abreVendas();
        // Position 7 of the document-type spinner is the credit note, as notaDeCredito in
        // DocumentosTest also asserts after a reversal.
        Vendas.sp_tipoDoc.setSelection(7);
        TesteApp.toca(vendas, "Agua 33cl");
        Conta1 conta = TesteVendas.conta(vendas);
        ListView linhas = conta.findViewById(R.id.listview_contas);
        linhas.setItemChecked(0, true);
        ShadowLooper.idleMainLooper();
        TesteApp.clica(TesteApp.botao(conta, "Editar"));
        TesteVendas.responde(TesteApp.botao(TesteApp.ultimoDialogo(), "Preço"), "2");
        // The check reads the list's own item, so it proves the new price shows at once and not
        // only after a reload.
        assertEquals(2.0, ((ContaClass) linhas.getItemAtPosition(0)).getPreco(), 0.001);
    }

    /** "Pedir" (order printing on, as Tecnico sets it) prints the order and marks the lines as ordered. */
    @Test
    public void pedidoImpressoEMarcado() throws Exception {
        // Committed synchronously before Vendas opens, so the setting is in place when "Pedir" is
        // pressed.
        RuntimeEnvironment.getApplication().getSharedPreferences("mysettings", 0).edit().putBoolean("IMPRIME_PEDIDOS", true).commit();
        File papel = pasta.newFile();
        // The printer is closed by try-with-resources even when an assertion fails.
        try (LoopbackPrinter impressora = TesteApp.impressora(papel)) {
            Vendas vendas = TesteVendas.abreVendas();
            TesteApp.toca(vendas, "Agua 33cl");
            TesteApp.toca(vendas, "Sumo laranja");
            Conta1 conta = TesteVendas.conta(vendas);
            TesteApp.clica(conta.findViewById(R.id.btn_pedir));

            String impresso = TesteApp.esperaImpressao(papel);
            assertTrue(impresso.contains("Agua 33cl") && impresso.contains("Sumo laranja"));
            SQLiteDatabase db = vendas.myApplication.getDb();
            // Both lines are flagged as ordered, and each gets its own row in cont_pedidos.
            assertEquals("2", TesteVendas.valor(db, "select count(*) from pro_faturar where pedido=1"));
            assertEquals("2", TesteVendas.valor(db, "select count(*) from cont_pedidos"));
        }
    }

    @Test
    public void apagarRetiraTodasAsLinhas() throws Exception {
        Vendas vendas = TesteVendas.abreVendas();
        TesteApp.toca(vendas, "Agua 33cl");
        TesteApp.toca(vendas, "Sumo laranja");
        Conta1 conta = TesteVendas.conta(vendas);
        conta.findViewById(R.id.btnDel).performLongClick();
        TesteApp.confirma();

        assertEquals("0", TesteVendas.valor(vendas.myApplication.getDb(), "select count(*) from pro_faturar"));
    }

    /** Over 1000 EUR before VAT an FS is refused; with SERVICOS on, already over 100 EUR. */
    @Test
    public void faturaSimplificadaAcimaDoLimiteRecusada() throws Exception {
        Vendas vendas = TesteVendas.abreVendas();
        TesteApp.toca(vendas, "Agua 33cl");
        Conta1 conta = TesteVendas.conta(vendas);
        // 1100 units put the account far above both limits, so the same account serves both
        // checks.
        TesteVendas.responde(conta.findViewById(R.id.btnQt), "1100");
        TesteApp.clica(conta.findViewById(R.id.btnPay));
        assertTrue(TesteApp.mensagem().contains("Fatura Simplificada (€1000.00)"));

        RuntimeEnvironment.getApplication().getSharedPreferences("mysettings", 0).edit().putBoolean("SERVICOS", true).commit();
        // Pressing pay again after the setting changes shows the lower limit is read at each
        // payment, not once.
        TesteApp.clica(conta.findViewById(R.id.btnPay));
        assertTrue(TesteApp.mensagem().contains("Serviços em Fatura Simplificada (€100.00)"));
    }
}
