package pt.bridalin.pos.Main.Vendas;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import pt.bridalin.pos.Main.Configuracoes.AdicionaLojaActivity;
import pt.bridalin.pos.Main.Configuracoes.LojasActivity;
import pt.bridalin.pos.Main.Menu;
import pt.bridalin.pos.R;
import pt.bridalin.pos.TesteApp;

/** #27-#29: stock movements of a product, warehouses, the stock inventory report and the daily-guide summary. */
@RunWith(RobolectricTestRunner.class)
public class StocksTest {

    static String um(SQLiteDatabase db, String sql) {
        try (Cursor c = db.rawQuery(sql, null)) {
            return c.moveToNext() ? c.getString(0) : null;
        }
    }

    /** CriaProdutos -> Stocks -> Inventário -> new movement: a warehouse created on the way, the count 5 becomes an entry of 5. */
    @Test
    public void contagemNumArmazemNovo() {
        Menu menu = TesteProdutos.menuComLoja();
        SQLiteDatabase db = TesteProdutos.db(menu);
        TesteProdutos.familias(db, 1);
        TesteProdutos.produto(db, "P1", "Queijo", 4);
        CriaProdutos cria = TesteProdutos.editaProduto(TesteProdutos.vendas(menu), 0);
        shadowOf(cria).clickMenuItem(android.view.Menu.FIRST + 102);
        StocksProdutoActivity stocks = TesteApp.segue(cria, StocksProdutoActivity.class);
        shadowOf(stocks).clickMenuItem(R.id.actionInventory);
        InventarioStocksActivity inventario = TesteApp.segue(stocks, InventarioStocksActivity.class);
        TesteApp.clica(inventario.findViewById(R.id.botaoNovoMovimento));
        Dialog movimento = ((DialogFragment) inventario.getSupportFragmentManager().findFragmentByTag("fragment_alert")).getDialog();

        TesteApp.clica(movimento.findViewById(R.id.editTextArmazem));
        ActivityController<LojasActivity> lojas = TesteProdutos.abre(inventario, LojasActivity.class);
        TesteApp.clica(lojas.get().findViewById(R.id.botaoNovaLoja));
        AdicionaLojaActivity nova = TesteApp.segue(lojas.get(), AdicionaLojaActivity.class);
        ((EditText) nova.findViewById(R.id.editTextDescricao)).setText("Central");
        shadowOf(nova).clickMenuItem(R.id.action_save);
        lojas.pause().resume();
        ListView lista = lojas.get().findViewById(R.id.listViewLojas);
        lista.performItemClick(lista.getChildAt(0), 0, 0);
        TesteApp.devolveResultado(inventario, lojas.get(), 1);
        assertEquals("Central", ((EditText) movimento.findViewById(R.id.editTextArmazem)).getText().toString());

        EditText contagem = movimento.findViewById(R.id.editTextContagem);
        contagem.setText("5");
        contagem.onEditorAction(EditorInfo.IME_ACTION_DONE);
        TesteApp.clica(movimento.findViewById(R.id.botaoAdicionar));

        assertEquals("5.0|Central|INV", um(db, "select qt||'|'||l.descricao||'|'||m.mov from mov_stock m join lojas l on l.codigo=m.locale where m.codigoProduto='P1'"));
        assertEquals(1, ((RecyclerView) inventario.findViewById(R.id.recyclerViewInventario)).getAdapter().getItemCount());
    }
}
