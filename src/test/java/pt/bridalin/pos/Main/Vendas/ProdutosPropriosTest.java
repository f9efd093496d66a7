/*
 * Robolectric tests for own products reached from the Vendas menu. The first test creates an own
 * product through the list and CriaProdutosPropriosActivity, then edits it through a tap on the
 * list. The second test creates one and adds it to the open account, checking the pending line.
 * TesteProdutos.abre builds the list as an ActivityController, so it can be paused and resumed to
 * show rows saved by the screens it opens.
 */
package pt.bridalin.pos.Main.Vendas;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import pt.bridalin.pos.Main.CriaProdutosPropriosActivity;
import pt.bridalin.pos.R;
import pt.bridalin.pos.TesteApp;

/** Own products (produtos_proprios) from the Vendas menu. */
@RunWith(RobolectricTestRunner.class)
public class ProdutosPropriosTest {

    /** Vendas "criar produto próprio": the list -> add -> saved; back in the list a tap edits it. */
    @Test
    public void criaEEditaProdutoProprio() {
        Vendas vendas = TesteProdutos.vendas();
        SQLiteDatabase db = TesteProdutos.db(vendas);
        shadowOf(vendas).clickMenuItem(R.id.btn_criar_produto_proprio);
        // A controller is kept, rather than just the activity, so the list can go through pause
        // and resume later.
        ActivityController<ProdutosPropriosActivity> lista = TesteProdutos.abre(vendas, ProdutosPropriosActivity.class);
        shadowOf(lista.get()).clickMenuItem(R.id.btn_adicionar);
        CriaProdutosPropriosActivity cria = TesteApp.segue(lista.get(), CriaProdutosPropriosActivity.class);
        ((EditText) cria.findViewById(R.id.txt_descri)).setText("Palete");
        shadowOf(cria).clickMenuItem(R.id.action_save);
        // A product saved with only a description gets unit 0 and active 1.
        assertEquals("Palete|0|1", TesteVendas.valor(db, "select descricao||'|'||unidade||'|'||ativo from produtos_proprios"));

        // Pausing, resuming and idling the looper come before the tap, so that the list holds the
        // saved row.
        lista.pause().resume();
        ShadowLooper.idleMainLooper();
        RecyclerView rv = lista.get().findViewById(R.id.rv_produtos_proprios);
        // Tapping the row opens the same edit screen, filled with the stored values.
        TesteApp.clica(rv.getChildAt(0));
        CriaProdutosPropriosActivity edita = TesteApp.segue(lista.get(), CriaProdutosPropriosActivity.class);
        EditText descri = edita.findViewById(R.id.txt_descri);
        assertEquals("Palete", descri.getText().toString());
        descri.setText("Palete EUR");
        shadowOf(edita).clickMenuItem(R.id.action_save);
        // The edit updates the same row: one row, with the new description.
        assertEquals("Palete EUR|1", TesteVendas.valor(db, "select descricao||'|'||count(*) from produtos_proprios"));
    }

    /** Vendas "adicionar produto próprio": a tap puts the own product on the open account. */
    @Test
    public void produtoProprioNaConta() {
        Vendas vendas = TesteProdutos.vendas();
        SQLiteDatabase db = TesteProdutos.db(vendas);
        shadowOf(vendas).clickMenuItem(R.id.btn_criar_produto_proprio);
        ActivityController<ProdutosPropriosActivity> lista = TesteProdutos.abre(vendas, ProdutosPropriosActivity.class);
        shadowOf(lista.get()).clickMenuItem(R.id.btn_adicionar);
        CriaProdutosPropriosActivity cria = TesteApp.segue(lista.get(), CriaProdutosPropriosActivity.class);
        ((EditText) cria.findViewById(R.id.txt_codigo)).setText("PP1");
        ((EditText) cria.findViewById(R.id.txt_descri)).setText("Palete");
        shadowOf(cria).clickMenuItem(R.id.action_save);

        // Another menu item opens the same list for choosing an own product instead of creating
        // one.
        shadowOf(vendas).clickMenuItem(R.id.btn_adiciona_produto_proprio);
        ProdutosPropriosActivity seleciona = TesteApp.segue(vendas, ProdutosPropriosActivity.class);
        TesteApp.clica(((RecyclerView) seleciona.findViewById(R.id.rv_produtos_proprios)).getChildAt(0));
        // The pending line holds code PP1, quantity 1.0 and produto_proprio = 1.
        assertEquals("PP1|Palete|1.0|1", TesteVendas.valor(db, "select cod_produto||'|'||descricao||'|'||qt||'|'||produto_proprio from pro_faturar"));
    }
}
