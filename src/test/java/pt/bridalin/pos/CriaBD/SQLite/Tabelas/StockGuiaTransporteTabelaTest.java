/*
 * Runs StockGuiaTransporteTabela against an in-memory SQLite database: the table is created, one
 * product/lot row inserted, its quantity changed and read back, then all rows deleted.
 */
package pt.bridalin.pos.CriaBD.SQLite.Tabelas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pt.bridalin.pos.CriaBD.SQLite.Class.StockGuiaTransporte;

/** The daily transport guide's stock: rows in, quantity set, rows out. */
@RunWith(RobolectricTestRunner.class)
public class StockGuiaTransporteTabelaTest {

    @Test
    public void guideStockIsKeptPerProductAndLot() {
        // SQLiteDatabase.create(null) gives a new in-memory database for this test, so cria must
        // run before the insert.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        StockGuiaTransporteTabela tabela = new StockGuiaTransporteTabela(db);
        tabela.cria();
        assertTrue(tabela.insereProduto(new StockGuiaTransporte(0, "GT", 1, 7, "P1", "Pão", "L1", 6, 10, 10, 0.5, 1, true, 0)));

        // atualizaProduto changes only the current quantity: getQuantidade reads 4 while qt_inicio
        // keeps the 10 it was inserted with.
        assertTrue(tabela.atualizaProduto("P1", "L1", 4));
        assertEquals(4, tabela.getQuantidade("P1", "L1"), 0);
        assertEquals(10, tabela.getProdutoPropri("P1", "L1").getQt_inicio(), 0);
        assertFalse(tabela.existeProduto("P1", "L2"));

        assertTrue(tabela.eliminaProdutos());
        assertEquals(0, tabela.getDados().size());
    }
}
