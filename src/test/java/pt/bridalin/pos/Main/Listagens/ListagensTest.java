/*
 * Opens each listing from Menu > Listagens on top of the sales that TesteRelatorios.vendas
 * records. The result is then checked in one of three ways: the PDF's text is read back, the
 * printed file of a LoopbackPrinter is read, or a row is looked up on screen with TesteApp.botao.
 * The flag passed to entra decides whether the till prints, so printing tests open the printer
 * first and read the paper only after its try block closes. The expected totals, incidence 12,00,
 * VAT 2,42 and total 14,42, come from those recorded sales.
 */
package pt.bridalin.pos.Main.Listagens;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.Date;

import pt.bridalin.pos.CriaBD.SQLite.Class.Clientes;
import pt.bridalin.pos.CriaBD.SQLite.Class.DRecibos2;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ClientesTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.DRecibos2Tabela;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.Main.Menu;
import pt.bridalin.pos.Main.Relatorios.TesteRelatorios;
import pt.bridalin.pos.Main.TesteMenu;
import pt.bridalin.pos.Main.Vendas.TesteVendas;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;
import pt.bridalin.pos.TesteApp;
import pt.bridalin.pos.stubs.LoopbackPrinter;

/** The listings (Menu > Listagens), over today's FS to the final consumer and FR (with its receipt) to the customer. */
@RunWith(RobolectricTestRunner.class)
public class ListagensTest {

    /** The listing of that tile, over the shop's sales. */
    private static <T extends Activity> T listagem(boolean impressora, Class<T> cls, String tile) {
        // entra runs first because the sales are recorded through the application it sets up. The
        // listing opens afterwards so that its queries see them.
        Menu menu = TesteRelatorios.entra(impressora);
        TesteRelatorios.vendas((MyApplication) menu.getApplication());
        return TesteMenu.abre(menu, cls, "Listagens", tile);
    }

    /** Products sold per customer, into a PDF. */
    @Test
    public void vendasProdutosPorCliente() throws Exception {
        ListagemVendasProdsClientesActivity listagem = listagem(false, ListagemVendasProdsClientesActivity.class,
                "Listagem de Vendas de Produtos por Cliente");
        // The PDF is written under "POS Listagens", which is where textoPdf reads it back.
        TesteRelatorios.menu(listagem, R.id.btn_gera_pdf);
        String pdf = TesteRelatorios.textoPdf("POS Listagens");
        assertTrue(pdf, pdf.contains("Vinho") && pdf.contains(TesteRelatorios.CLIENTE) && pdf.contains("TOTAL GERAL 14,42"));
    }

    /** Products sold per customer, printed with no product filter: the header names the products of the rows. */
    @Test
    public void vendasProdutosPorClienteImpressaNomeiaOsProdutos() throws Exception {
        File papel = File.createTempFile("vendasprods", ".bin");
        try (LoopbackPrinter impressora = TesteApp.impressora(papel)) {
            ListagemVendasProdsClientesActivity listagem = listagem(true, ListagemVendasProdsClientesActivity.class,
                    "Listagem de Vendas de Produtos por Cliente");
            TesteRelatorios.menu(listagem, R.id.btn_imprime);
            // The printed text arrives after the menu action returns, so the test waits for the
            // TOTAL GERAL line before the printer is closed.
            TesteApp.espera(() -> TesteApp.impresso(papel).contains("TOTAL GERAL"));
        }
        String impresso = TesteApp.impresso(papel);
        // With no product filter the header lists the codes of the products found in the rows, V1
        // then P1.
        assertTrue(impresso, impresso.contains("Produtos: V1, P1"));
    }

    /** The documents of the customer picked in the search popup, into a PDF. */
    @Test
    public void documentosDoCliente() throws Exception {
        ListagemDocsCliente listagem = listagem(false, ListagemDocsCliente.class, "Listagem de Documentos por Cliente");
        TesteApp.clica(listagem.findViewById(R.id.txt_cliente));
        // The customer search opens as an alert dialog. Picking its first row selects the
        // customer, so the PDF holds that customer's FR and none of the final consumer's FS.
        ListView clientes = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.lv_clientes);
        shadowOf(clientes).performItemClick(0);
        TesteRelatorios.menu(listagem, R.id.btn_cria_pdf);
        String pdf = TesteRelatorios.textoPdf("POS Listagens");
        assertTrue(pdf, pdf.contains("FR-") && pdf.contains(TesteRelatorios.NIF) && !pdf.contains("FS-"));
    }

    /** The customers' receipts, printed (ImprimeListagemTask on the loopback printer). */
    @Test
    public void recibosDosClientes() throws Exception {
        File papel = File.createTempFile("recibos", ".bin");
        try (LoopbackPrinter impressora = TesteApp.impressora(papel)) {
            ListagemRecibosCliente listagem = listagem(true, ListagemRecibosCliente.class, "Listagem de Recibos por Cliente");
            TesteRelatorios.menu(listagem, R.id.btn_imprime);
            TesteApp.espera(() -> TesteApp.impresso(papel).contains("Total"));
        }
        String impresso = TesteApp.impresso(papel);
        assertTrue(impresso, impresso.contains("Recibos de Clientes") && impresso.contains(TesteRelatorios.NIF));
    }

    /** A receipt settling the FR (23%) and the FS (6%): its row shows the incidence of both, 10,00 + 2,00. */
    @Test
    public void reciboDeDoisDocumentosTemAIncidenciaDeAmbos() {
        Menu menu = TesteRelatorios.entra(false);
        MyApplication app = (MyApplication) menu.getApplication();
        TesteRelatorios.vendas(app);
        // The serie is read from the till's document series, so the added line refers to the FS of
        // the same series.
        int serie = app.getCaixa().getSerieDocumentos().getSerie();
        // The recorded sales leave one receipt, and its id is read from drecibos so the new line
        // joins that receipt.
        int recibo = Integer.parseInt(TesteVendas.valor(app.getDb(), "select reciboID from drecibos"));
        // Settles FS number 1 for 2.12 in the same receipt. The FR's 10,00 at 23% plus the FS's
        // 2,00 at 6% gives the 12,00 incidence checked below.
        new DRecibos2Tabela(app.getDb()).insereDados(new DRecibos2(-1, serie, 1, serie, "FS", new Date(), 1, 0, 2.12,
                DadosApp.generateNrOrdem(app), recibo, false));
        ListagemRecibosCliente listagem = TesteMenu.abre(menu, ListagemRecibosCliente.class, "Listagens", "Listagem de Recibos por Cliente");
        TesteApp.botao(listagem, "Total Incidência: " + DadosApp.formatoTotal.format(12.00));
    }

    /** All documents, into a PDF. */
    @Test
    public void documentos() throws Exception {
        ListagemDocumentos listagem = listagem(false, ListagemDocumentos.class, "Listagem de Documentos");
        TesteRelatorios.menu(listagem, R.id.btn_cria_pdf);
        String pdf = TesteRelatorios.textoPdf("POS Listagens");
        // The totals row sums both documents: incidence 12,00, VAT 2,42, total 14,42.
        assertTrue(pdf, pdf.contains("FS-") && pdf.contains("FR-") && pdf.contains("Totais 12,00 2,42 14,42"));
    }

    /** The customers, into a PDF. */
    @Test
    public void clientes() throws Exception {
        ListagemClientes listagem = listagem(false, ListagemClientes.class, "Listagem de Clientes");
        TesteRelatorios.menu(listagem, R.id.btn_cria_pdf);
        String pdf = TesteRelatorios.textoPdf("POS Listagens");
        assertTrue(pdf, pdf.contains(TesteRelatorios.CLIENTE) && pdf.contains(TesteRelatorios.NIF));
    }

    /** "Todos", the first choice, lists the inactive customers with the active ones. */
    @Test
    public void clientesTodosTemOsInativos() {
        Menu menu = TesteRelatorios.entra(false);
        MyApplication app = (MyApplication) menu.getApplication();
        TesteRelatorios.vendas(app);
        // A second customer, stored next to the one from the recorded sales, whose flags mark it
        // inactive.
        new ClientesTabela(app.getDb()).insertCliente(new Clientes("Cliente Inativo", "987654321", "", "", "", "", "", "", "", "",
                "PT", "C2", 0, -1, 1, 0, new Date(), false, null, 0, "", 0, 0));
        ListagemClientes listagem = TesteMenu.abre(menu, ListagemClientes.class, "Listagens", "Listagem de Clientes");
        // botao looks for a view with that text, so both names must appear in the default listing.
        TesteApp.botao(listagem, TesteRelatorios.CLIENTE);
        TesteApp.botao(listagem, "Cliente Inativo");
    }

    /** The products with their price level, into a PDF. */
    @Test
    public void produtos() throws Exception {
        ListagemProdutos listagem = listagem(false, ListagemProdutos.class, "Listagem de Produtos");
        TesteRelatorios.menu(listagem, R.id.btn_cria_pdf);
        String pdf = TesteRelatorios.textoPdf("POS Listagens");
        assertTrue(pdf, pdf.contains("Pão") && pdf.contains("Vinho"));
    }
}
