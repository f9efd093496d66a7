/*
 * A Robolectric test that sells water to a customer at its first price and then raises the
 * product's price. It then opens the price history from Vendas and picks the old price back onto a
 * new line. The cliente helper opens ClientesActivity from the Vendas menu, taps the first
 * customer and returns the result under code 202. It is called before each account, so both sales
 * belong to the same customer.
 */
package pt.bridalin.pos.Main.Vendas;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.widget.ExpandableListView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

import pt.bridalin.pos.CriaBD.SQLite.Class.Clientes;
import pt.bridalin.pos.CriaBD.SQLite.Class.Produtos;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ClientesTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ProdutosTabela;
import pt.bridalin.pos.Main.ClientesActivity;
import pt.bridalin.pos.R;
import pt.bridalin.pos.TesteApp;

/** The prices a customer paid before, one of them put back on the account's line, and back to Vendas (phone layout). */
@RunWith(RobolectricTestRunner.class)
public class HistoricoPrecosTest {

    @Test
    public void precoPagoAntesVoltaALinha() throws Exception {
        Vendas vendas = TesteVendas.abreVendas();
        SQLiteDatabase db = vendas.myApplication.getDb();
        // A single customer row, so position 0 in the customer list is always this customer.
        new ClientesTabela(db).insertCliente(new Clientes("Maria Silva", "123456789", "Rua A", "Porto", "4000-001", "", "", "", "", "",
                "PT", "C1", 0, -1, 0, 0, new Date(), false, null, 0, "", 0, "", 1));
        cliente(vendas);
        // The first sale stores the water price, 1.20, in the customer's history.
        TesteVendas.emiteEmModoCompleto(vendas, "Agua 33cl");
        ProdutosTabela produtos = new ProdutosTabela(db);
        Produtos agua = produtos.getProdutoCodigo(TesteVendas.AGUA);
        // Raises the price to 1.50, so a new line would differ from the price paid before.
        agua.setPrecovenda1(1.50);
        produtos.updateProduto(agua);

        cliente(vendas);
        TesteApp.toca(vendas, "Agua 33cl");
        shadowOf(vendas).clickMenuItem(R.id.btn_historico_preco);
        HistoricoPrecosActivity historico = TesteApp.segue(vendas, HistoricoPrecosActivity.class);
        ExpandableListView precos = historico.findViewById(R.id.lv_historico);
        // Opens the first group so its child rows can be built and clicked.
        precos.expandGroup(0);
        // Clicks the first price in the history, the 1.20 paid earlier.
        precos.performItemClick(precos.getExpandableListAdapter().getChildView(0, 0, true, null, precos), 1, 0);
        TesteApp.confirma();
        shadowOf(historico).clickMenuItem(android.R.id.home);
        // Closes the history with the home button and returns its result to Vendas under code 18.
        TesteApp.devolveResultado(vendas, historico, 18);

        // The line takes the old 1.2 price, not the current 1.50.
        assertEquals("1.2", TesteVendas.valor(db, "select preco from pro_faturar"));
    }

    /** Vendas' "Selecionar Cliente": ClientesActivity, started for a result, and a tap on the customer. */
    private static void cliente(Vendas vendas) {
        shadowOf(vendas).clickMenuItem(R.id.btn_adiciona_cliente);
        ClientesActivity clientes = TesteApp.segueResultado(vendas, ClientesActivity.class);
        ListView lista = clientes.findViewById(R.id.list_clients);
        // Taps the first row of the customer list, built here with the list's own adapter.
        lista.performItemClick(lista.getAdapter().getView(0, null, lista), 0, 0);
        TesteApp.devolveResultado(vendas, clientes, 202);
    }
}
