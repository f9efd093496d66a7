/*
 * Robolectric tests that drive the stock screens through their real navigation and check the
 * outcome both in the mov_stock table and on screen. Each test builds a shop without print zone,
 * warehouse or products, adds family 1 and product P1 straight into the app's database, then walks
 * from Menu to the screen under test. Picker screens are reached with TesteApp.segue and their
 * choice is handed back to the waiting screen with TesteApp.devolveResultado before the dialog is
 * used further. Database checks go through TesteVendas.valor, which yields only the first column
 * of the first row, so each query folds what it checks into one string.
 */
package pt.bridalin.pos.Main.Vendas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.Date;

import pt.bridalin.pos.CriaBD.SQLite.Class.Propri;
import pt.bridalin.pos.CriaBD.SQLite.Class.StockGuiaTransporte;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.PropriTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.StockGuiaTransporteTabela;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.Main.Configuracoes.AdicionaLojaActivity;
import pt.bridalin.pos.Main.Configuracoes.LojasActivity;
import pt.bridalin.pos.Main.Menu;
import pt.bridalin.pos.Main.MovimentosActivity;
import pt.bridalin.pos.Main.Relatorios.InventStocks;
import pt.bridalin.pos.Main.Relatorios.ResumoVendasGuia;
import pt.bridalin.pos.Main.TesteMenu;
import pt.bridalin.pos.R;
import pt.bridalin.pos.TesteApp;

/** Stock movements of a product, warehouses, the stock inventory report and the daily-guide summary. */
@RunWith(RobolectricTestRunner.class)
public class StocksTest {

    /** Vendas -> long press -> Editar -> Stocks -> Inventário, for product P1 (Queijo). */
    private static InventarioStocksActivity inventario(Menu menu) {
        // The shop is built without its own products and each caller adds only P1, so the button
        // at position 0 is P1 (Queijo).
        CriaProdutos cria = TesteProdutos.editaProduto(TesteVendas.abreVendas(menu), 0);
        // The menu item with this id opens StocksProdutoActivity, the class the next line waits
        // for.
        shadowOf(cria).clickMenuItem(android.view.Menu.FIRST + 102);
        StocksProdutoActivity stocks = TesteApp.segue(cria, StocksProdutoActivity.class);
        shadowOf(stocks).clickMenuItem(R.id.actionInventory);
        return TesteApp.segue(stocks, InventarioStocksActivity.class);
    }

    private static Dialog novoMovimento(InventarioStocksActivity inventario) {
        TesteApp.clica(inventario.findViewById(R.id.botaoNovoMovimento));
        // The dialog is held by a DialogFragment under the tag "fragment_alert"; if no fragment
        // carries that tag, the lookup returns null and the cast call fails.
        return ((DialogFragment) inventario.getSupportFragmentManager().findFragmentByTag("fragment_alert")).getDialog();
    }

    private static void conta(Dialog movimento, String quantidade) {
        EditText contagem = movimento.findViewById(R.id.editTextContagem);
        contagem.setText(quantidade);
        // Fires the keyboard's Done action on the count field, as a user would on finishing the
        // entry, before the add button is tapped.
        contagem.onEditorAction(EditorInfo.IME_ACTION_DONE);
        TesteApp.clica(movimento.findViewById(R.id.botaoAdicionar));
    }

    /** CriaProdutos -> Stocks -> Inventário -> new movement: a warehouse created on the way, the count 5 becomes an entry of 5. */
    @Test
    public void contagemNumArmazemNovo() {
        Menu menu = TesteProdutos.menuComLoja();
        SQLiteDatabase db = TesteProdutos.db(menu);
        TesteProdutos.familias(db, 1);
        TesteProdutos.produto(db, "P1", "Queijo", 4);
        InventarioStocksActivity inventario = inventario(menu);
        Dialog movimento = novoMovimento(inventario);

        // Tapping the warehouse field starts LojasActivity; abre keeps its controller so the
        // lifecycle can be stepped below.
        TesteApp.clica(movimento.findViewById(R.id.editTextArmazem));
        ActivityController<LojasActivity> lojas = TesteProdutos.abre(inventario, LojasActivity.class);
        TesteApp.clica(lojas.get().findViewById(R.id.botaoNovaLoja));
        AdicionaLojaActivity nova = TesteApp.segue(lojas.get(), AdicionaLojaActivity.class);
        ((EditText) nova.findViewById(R.id.editTextDescricao)).setText("Central");
        shadowOf(nova).clickMenuItem(R.id.action_save);
        // The shop was built without a store, so after this pause/resume the list's only row is
        // the just-saved Central, the row clicked next.
        lojas.pause().resume();
        ListView lista = lojas.get().findViewById(R.id.listViewLojas);
        lista.performItemClick(lista.getChildAt(0), 0, 0);
        // Hands LojasActivity's choice back to the inventory screen, which fills the dialog's
        // warehouse field checked just below.
        TesteApp.devolveResultado(inventario, lojas.get(), 1);
        assertEquals("Central", ((EditText) movimento.findViewById(R.id.editTextArmazem)).getText().toString());

        conta(movimento, "5");

        // qt is read back as text, so the count 5 shows as "5.0"; the join turns the warehouse id
        // into its description and mov holds the movement type, INV for a count.
        assertEquals("5.0|Central|INV", TesteVendas.valor(db, "select qt||'|'||l.descricao||'|'||m.mov from mov_stock m join lojas l on l.codigo=m.locale where m.codigoProduto='P1'"));
        // One count gives exactly one row in the inventory list.
        assertEquals(1, ((RecyclerView) inventario.findViewById(R.id.recyclerViewInventario)).getAdapter().getItemCount());
    }

    /** A count typed with a decimal point (2.5) while the app's numbers use a comma: an entry of 2.5, not 2. */
    @Test
    public void contagemComPontoDecimal() {
        Menu menu = TesteProdutos.menuComLoja();
        SQLiteDatabase db = TesteProdutos.db(menu);
        TesteProdutos.familias(db, 1);
        TesteProdutos.produto(db, "P1", "Queijo", 4);
        TesteVendas.loja(db, "Central");
        // With the app's numbers using a comma, reading "2.5" as 2 would store 2.0 and fail the
        // check below.
        conta(novoMovimento(inventario(menu)), "2.5");
        assertEquals("2.5", TesteVendas.valor(db, "select qt from mov_stock where codigoProduto='P1'"));
    }

    /** A count of 3 in lot L1 (picked in SelecionaPropriActivity) in the first warehouse, then the movement deleted. */
    @Test
    @Config(qualifiers = "h800dp") // room for the movement list under the column headers
    public void contagemDeUmLoteEAnulacao() {
        Menu menu = TesteProdutos.menuComLoja();
        SQLiteDatabase db = TesteProdutos.db(menu);
        TesteProdutos.familias(db, 1);
        TesteProdutos.produto(db, "P1", "Queijo", 4);
        TesteVendas.loja(db, "Central");
        // A single lot L1 for P1, so SelecionaPropriActivity lists one row, the one picked at
        // position 0.
        new PropriTabela(db).insereDados(new Propri(-1, "P1", "", "L1", "", "", null, null, false));
        InventarioStocksActivity inventario = inventario(menu);
        Dialog movimento = novoMovimento(inventario);
        TesteApp.clica(movimento.findViewById(R.id.editTextPropri));
        SelecionaPropriActivity lotes = TesteApp.segue(inventario, SelecionaPropriActivity.class);
        ListView lista = lotes.findViewById(R.id.list);
        lista.performItemClick(lista.getChildAt(0), 0, 0);
        TesteApp.devolveResultado(inventario, lotes, 4);
        conta(movimento, "3");
        // Restricting to rows with an entry warehouse picks the count itself; the expected
        // "3.0|L1" shows both the quantity and the chosen lot.
        assertEquals("3.0|L1", TesteVendas.valor(db, "select qt||'|'||propri from mov_stock where codigoProduto='P1' and locale is not null"));

        RecyclerView linhas = inventario.findViewById(R.id.recyclerViewInventario);
        // Tapping the first row selects the movement that the delete menu item then acts on;
        // confirma answers the confirmation prompt.
        TesteApp.clica(linhas.getChildAt(0));
        shadowOf(inventario).clickMenuItem(R.id.action_delete);
        TesteApp.confirma();
        // A count of zero rows shows the movement is removed, not offset by a reverse movement.
        assertEquals("0", TesteVendas.valor(db, "select count(*) from mov_stock"));
    }

    /** An entry of 10 deleted: the entry total no longer counts it. */
    @Test
    @Config(qualifiers = "h800dp")
    public void anulacaoRecalculaOsTotais() {
        Menu menu = TesteProdutos.menuComLoja();
        SQLiteDatabase db = TesteProdutos.db(menu);
        TesteProdutos.familias(db, 1);
        TesteProdutos.produto(db, "P1", "Queijo", 4);
        TesteVendas.loja(db, "Central");
        // The entry of 10 is written before the screen opens, so its list holds that one row when
        // it loads.
        TesteProdutos.entrada(menu, "P1", "Central", 10);
        InventarioStocksActivity inventario = inventario(menu);
        TesteApp.clica(((RecyclerView) inventario.findViewById(R.id.recyclerViewInventario)).getChildAt(0));
        shadowOf(inventario).clickMenuItem(R.id.action_delete);
        TesteApp.confirma();

        // The total is shown as a number followed by a space and the unit; after deleting the only
        // entry, 10 drops to 0, hence the "0 " prefix.
        assertTrue(((EditText) inventario.findViewById(R.id.editTextTotalEntrada)).getText().toString().startsWith("0 "));
    }

    /** Menu -> Relatórios -> Inventário de Produtos. */
    private static InventStocks inventStocks(Menu menu) {
        // The Relatórios tile is reached through the trans string, then the Inventário de Produtos
        // tile.
        TesteMenu.toca(menu, menu.getString(R.string.trans));
        TesteMenu.toca(menu, menu.getString(R.string.inventProds));
        return TesteApp.segue(menu, InventStocks.class);
    }

    /** InventStocks: the stock of each product, its popup by warehouse, and a transfer of 4 from one warehouse to another. */
    @Test
    public void inventarioETransferencia() {
        Menu menu = TesteProdutos.menuComLoja();
        SQLiteDatabase db = TesteProdutos.db(menu);
        TesteProdutos.familias(db, 1);
        TesteProdutos.produto(db, "P1", "Queijo", 4);
        TesteVendas.loja(db, "Central");
        TesteVendas.loja(db, "Loja");
        TesteProdutos.entrada(menu, "P1", "Central", 10);
        InventStocks inventario = inventStocks(menu);
        ListView produtos = inventario.findViewById(R.id.lv_prods);
        // Only P1 exists, so the report has a single product row, showing the 10 from Central.
        assertEquals(1, produtos.getCount());
        assertTrue(((TextView) produtos.getChildAt(0).findViewById(R.id.tv_qt)).getText().toString().trim().startsWith("10"));

        produtos.performItemClick(produtos.getChildAt(0), 0, 0);
        // the popup's warehouse filter: "Todos" and each warehouse (its rows come from the synced stocks table)
        assertEquals(3, ((Spinner) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.sp_arm)).getCount());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        TesteApp.clica(produtos.getChildAt(0).findViewById(R.id.btn_edit));
        AlertDialog transferencia = ShadowAlertDialog.getLatestAlertDialog();
        ((Spinner) transferencia.findViewById(R.id.sp_para)).setSelection(1);
        ((EditText) transferencia.findViewById(R.id.tv_qt)).setText("4");
        // The positive button carries out the transfer of 4 to the warehouse at position 1 of the
        // destination spinner.
        TesteApp.clica(transferencia.getButton(DialogInterface.BUTTON_POSITIVE));

        // Each movement is joined to both its entry (locale) and exit (locals) warehouse and
        // counts plus for the entry, minus for the exit: Central 10 − 4 = 6, Loja + 4; ordering by
        // description puts Central first.
        assertEquals("Central:6.0,Loja:4.0", TesteVendas.valor(db, "select group_concat(d||':'||s) from (select l.descricao d, sum(case when m.locale=l.codigo then qt else -qt end) s"
                + " from mov_stock m join lojas l on l.codigo in (m.locale, m.locals) group by l.descricao order by l.descricao)"));
        // the report (through StocksView) now counts the exit: the product still has 10, not 14
        produtos = TesteMenu.abre(menu, InventStocks.class, menu.getString(R.string.inventProds)).findViewById(R.id.lv_prods);
        assertTrue(((TextView) produtos.getChildAt(0).findViewById(R.id.tv_qt)).getText().toString().trim().startsWith("10"));
    }

    /** InventStocks "Novo Movimento": the type picked in MovimentosActivity, the product in ProdutosActivity, a count of 2. */
    @Test
    public void novoMovimentoDoInventario() {
        Menu menu = TesteProdutos.menuComLoja();
        SQLiteDatabase db = TesteProdutos.db(menu);
        TesteProdutos.familias(db, 1);
        TesteProdutos.produto(db, "P1", "Queijo", 4);
        TesteVendas.loja(db, "Central");
        InventStocks inventario = inventStocks(menu);
        shadowOf(inventario).clickMenuItem(R.id.action_add);
        // Running the main looper lets the fragment transaction attach the dialog before it is
        // looked up by tag.
        ShadowLooper.idleMainLooper();
        Dialog movimento = ((DialogFragment) inventario.getSupportFragmentManager().findFragmentByTag("fragment_alert")).getDialog();

        TesteApp.clica(movimento.findViewById(R.id.editTextMovimento));
        MovimentosActivity tipos = TesteApp.segue(inventario, MovimentosActivity.class);
        ListView lista = tipos.findViewById(R.id.listViewMovimentos);
        // The first movement type is highlighted, then action_select returns it to the dialog.
        lista.performItemClick(lista.getChildAt(0), 0, 0);
        shadowOf(tipos).clickMenuItem(R.id.action_select);
        TesteApp.devolveResultado(inventario, tipos, 2);
        // The field shows the type as "code - description"; the check below keeps only the code
        // before " - " to match the mov column.
        String tipo = ((EditText) movimento.findViewById(R.id.editTextMovimento)).getText().toString();

        TesteApp.clica(movimento.findViewById(R.id.editTextProduto));
        ProdutosActivity produtos = TesteApp.segue(inventario, ProdutosActivity.class);
        // The fragment's view is the product RecyclerView; its first child is P1, the only
        // product.
        TesteApp.clica(((RecyclerView) produtos.fragment.getView()).getChildAt(0));
        TesteApp.devolveResultado(inventario, produtos, 3);
        conta(movimento, "2");

        assertEquals("2.0|" + tipo.substring(0, tipo.indexOf(" - ")), TesteVendas.valor(db, "select qt||'|'||mov from mov_stock where codigoProduto='P1'"));
        ListView stock = inventario.findViewById(R.id.lv_prods);
        // The new count of 2 is now the product's stock in the report.
        assertTrue(((TextView) stock.getChildAt(0).findViewById(R.id.tv_qt)).getText().toString().trim().startsWith("2"));
    }

    /** Relatórios -> Resumo de Vendas Guia D.: today's guide, its totals and lines, then its PDF (the till has no print zone). */
    @Test
    public void resumoDaGuiaDeHoje() {
        Menu menu = TesteProdutos.menuComLoja();
        // today's guide GT 1/7, as DocsRelacionados sets it and Emite stores its stock: 10 taken, 4 left, at 2.50
        menu.getSharedPreferences("mysettings", 0).edit().putString(DadosApp.DATA_GUIA, DadosApp.FORMATO_DATA.format(new Date()))
                .putString(DadosApp.NR_GUIA, "7").commit();
        new StockGuiaTransporteTabela(TesteProdutos.db(menu)).insereProduto(
                new StockGuiaTransporte(0, "GT", TesteVendas.SERIE, 7, "P1", "Pão", "", 1, 10, 4, 2.5, 0, true, 0));
        TesteMenu.toca(menu, menu.getString(R.string.trans));
        TesteMenu.toca(menu, "Resumo de Vendas Guia D.");
        ResumoVendasGuia resumo = TesteApp.segue(menu, ResumoVendasGuia.class);

        // Total 10 × 2.50 = 25; sold value is (10 − 4) × 2.50 = 15, both in the app's price
        // format.
        assertEquals(DadosApp.formatoPreco.format(25), ResumoVendasGuia.tv_total.getText().toString());
        assertEquals(DadosApp.formatoPreco.format(15), ResumoVendasGuia.tv_vendido.getText().toString());
        // Child 2 of the first group is the sold-quantity line: 10 taken minus 4 left gives 6,
        // with the unit of code 0.
        ExpandableListView lista = resumo.findViewById(R.id.lv_list_prods_guia);
        assertEquals("Quant. vendida --> " + DadosApp.formaterQt.format(6) + " " + DadosApp.retornaUnidade(0),
                lista.getExpandableListAdapter().getChild(0, 2));

        // The documents folder is read before the print action so the PDF's path can be built from
        // it afterwards.
        File pdfs = resumo.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
        TesteApp.armazenamentoExterno();
        shadowOf(resumo).clickMenuItem(R.id.imprime);
        // File.length is 0 for a file that does not exist, so a positive length shows the PDF was
        // written under that name.
        assertTrue(new File(pdfs, "PixPOS/POS Resumo Guia D/GD_1_7.pdf").length() > 0);
    }
}
