/*
 * Robolectric tests that drive the product screens reached from the sales screen. Each test builds
 * its own Vendas (or a Menu with a shop, then Vendas), its database and one family through
 * TesteProdutos. It then works through menu items, clicks and dialogs, and checks what the screens
 * left in the SQLite tables. Child activities are followed with TesteApp.segue and their results
 * passed back with TesteApp.devolveResultado, so each test keeps the real order: open the screen,
 * act, return. Assertions read one value through TesteVendas.valor, often joining several columns
 * with '|' so that one string checks several fields at once.
 */
package pt.bridalin.pos.Main.Vendas;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.util.ReflectionHelpers;

import pt.bridalin.pos.CriaBD.SQLite.Class.Propri;
import pt.bridalin.pos.CriaBD.SQLite.Class.Propri1;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.Propri1Tabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.PropriTabela;
import pt.bridalin.pos.Main.Menu;
import pt.bridalin.pos.R;
import pt.bridalin.pos.TesteApp;

/** Products - the editor CriaProdutos, the picker ProdutosActivity, the button order and the editor's child screens. */
@RunWith(RobolectricTestRunner.class)
public class ProdutosTest {

    @Test
    public void criaProdutoPeloMenuDeVendas() {
        Vendas vendas = TesteProdutos.vendas();
        SQLiteDatabase db = TesteProdutos.db(vendas);
        // A family has to exist before the editor saves, and the stored row is expected to carry
        // Familia 1.
        TesteProdutos.familias(db, 1);
        shadowOf(vendas).clickMenuItem(R.id.addProd);
        CriaProdutos cria = TesteApp.segue(vendas, CriaProdutos.class);
        ((EditText) cria.findViewById(R.id.txtcodigo)).setText("P1");
        ((EditText) cria.findViewById(R.id.txtdescri)).setText("Água");
        ((EditText) cria.findViewById(R.id.txtbarras)).setText("5601234567890");
        ((EditText) cria.findViewById(R.id.txtPvp1ComIva)).setText("1.5");
        // Saving only finishes the editor; Vendas sees nothing until the result is delivered on
        // the next line.
        shadowOf(cria).clickMenuItem(R.id.action_save);
        // Passes CriaProdutos' result back to Vendas, as a device does when the editor finishes.
        TesteApp.devolveResultado(vendas, cria, 16);

        // The price typed as 1.5 in the field with IVA comes back as pvp1 1.5, and the 13-digit
        // barcode comes back as typed.
        assertEquals("Água|1.5|5601234567890|1|1", TesteVendas.valor(db, "select descri||'|'||pvp1||'|'||Barras||'|'||Familia||'|'||tipo from produtos where codigo='P1'"));
    }

    /** The picker (Vendas toolbar): a tapped row goes back to Vendas, which adds it to the account. */
    @Test
    public void escolheProdutoNaListaAdicionaAConta() {
        Vendas vendas = TesteProdutos.vendas();
        SQLiteDatabase db = TesteProdutos.db(vendas);
        TesteProdutos.familias(db, 1);
        TesteProdutos.produto(db, "P1", "Agua", 1.5);
        TesteProdutos.produto(db, "P2", "Bolo", 2);
        shadowOf(vendas).clickMenuItem(R.id.action_produts);
        ProdutosActivity lista = TesteApp.segue(vendas, ProdutosActivity.class);
        // The fragment's root view is the list itself, so it is cast straight to RecyclerView.
        RecyclerView rv = (RecyclerView) lista.fragment.getView();
        assertEquals(2, rv.getAdapter().getItemCount());
        // This is the second laid-out row, and the assertion expects it to be P2 "Bolo", so the
        // picker lists P1 before P2.
        TesteApp.clica(rv.getChildAt(1));
        TesteApp.devolveResultado(vendas, lista, 1000);

        // pro_faturar holds the lines of the open account, so the picked product reaching it shows
        // that Vendas handled the returned choice.
        assertEquals("P2|Bolo", TesteVendas.valor(db, "select cod_produto||'|'||descricao from pro_faturar"));
    }

    /** The picker's row options: "delete" asks, then removes the product from the list and the table. */
    @Test
    public void apagaProdutoNaLista() {
        Vendas vendas = TesteProdutos.vendas();
        SQLiteDatabase db = TesteProdutos.db(vendas);
        TesteProdutos.familias(db, 1);
        TesteProdutos.produto(db, "P1", "Agua", 1.5);
        shadowOf(vendas).clickMenuItem(R.id.action_produts);
        ProdutosActivity lista = TesteApp.segue(vendas, ProdutosActivity.class);
        RecyclerView rv = (RecyclerView) lista.fragment.getView();
        // The row's options icon opens a PopupMenu, which is then fetched as the latest one shown.
        TesteApp.clica(rv.getChildAt(0).findViewById(R.id.textViewOptions));
        PopupMenu opcoes = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the popup's registered listener with the delete item, the same call a tap on that
        // entry makes.
        shadowOf(opcoes).getOnMenuItemClickListener().onMenuItemClick(opcoes.getMenu().findItem(R.id.delete));
        // Deletion waits on the confirmation dialog, so nothing is removed until it is accepted.
        TesteApp.confirma();

        // Both checks are needed: the adapter count shows that the row left the list, and the
        // count query shows that the product left the table.
        assertEquals(0, rv.getAdapter().getItemCount());
        assertEquals("0", TesteVendas.valor(db, "select count(*) from produtos"));
    }

    /** TrocarOrdem2: the first button dragged onto the second and saved; Vendas "ordem" personal then shows that order. */
    @Test
    public void arrastarBotaoMudaOrdemPessoalDeVendas() {
        Vendas vendas = TesteProdutos.vendas();
        SQLiteDatabase db = TesteProdutos.db(vendas);
        TesteProdutos.familias(db, 1);
        TesteProdutos.produto(db, "P1", "Agua", 1.5);
        TesteProdutos.produto(db, "P2", "Bolo", 2);
        shadowOf(vendas).clickMenuItem(R.id.ordena);
        TrocarOrdem2 ordem = TesteApp.segue(vendas, TrocarOrdem2.class);
        RecyclerView rv = ordem.findViewById(R.id.rv_prods);
        // The drag is simulated by calling the ItemTouchHelper's callback directly, so its private
        // mCallback field is read by reflection instead of playing touch events.
        ItemTouchHelper.Callback arrasto = ReflectionHelpers.getField(ordem.touchHelper, "mCallback");
        arrasto.onMove(rv, rv.findViewHolderForAdapterPosition(0), rv.findViewHolderForAdapterPosition(1));
        // Only guardar writes the new order to the ordem column; before it the move lives in the
        // adapter alone.
        shadowOf(ordem).clickMenuItem(R.id.guardar);
        assertEquals("P2,P1", TesteVendas.valor(db, "select group_concat(codigo) from (select codigo from produtos order by ordem)"));

        // The ordering choice is a dialog, and rb_pers selects the personal order saved above.
        shadowOf(vendas).clickMenuItem(R.id.ordem);
        AlertDialog escolha = ShadowAlertDialog.getLatestAlertDialog();
        ((RadioButton) escolha.findViewById(R.id.rb_pers)).setChecked(true);
        TesteApp.clica(escolha.getButton(DialogInterface.BUTTON_POSITIVE));
        RecyclerView botoes = vendas.findViewById(R.id.rv_prods);
        // Lets queued main-thread work, such as the grid refresh, run before the buttons' texts
        // are read.
        ShadowLooper.idleMainLooper();
        // Bolo (P2) first confirms that Vendas now sorts by the saved ordem.
        assertEquals("Bolo", TesteProdutos.textos(botoes).get(0));
    }

    /** TrocarOrdem2: the first button dragged onto the third (a row down in the grid) and saved: the ones between move up. */
    @Test
    public void arrastarBotaoParaOutraLinhaGuardaAOrdemMostrada() {
        Vendas vendas = TesteProdutos.vendas();
        SQLiteDatabase db = TesteProdutos.db(vendas);
        TesteProdutos.familias(db, 1);
        TesteProdutos.produto(db, "P1", "Agua", 1.5);
        TesteProdutos.produto(db, "P2", "Bolo", 2);
        TesteProdutos.produto(db, "P3", "Cafe", 1);
        shadowOf(vendas).clickMenuItem(R.id.ordena);
        TrocarOrdem2 ordem = TesteApp.segue(vendas, TrocarOrdem2.class);
        RecyclerView rv = ordem.findViewById(R.id.rv_prods);
        ItemTouchHelper.Callback arrasto = ReflectionHelpers.getField(ordem.touchHelper, "mCallback");
        // Moving position 0 onto position 2 takes P1 out and puts it last, so P2 and P3 shift up
        // to give P2,P3,P1. A swap would have given P3,P2,P1.
        arrasto.onMove(rv, rv.findViewHolderForAdapterPosition(0), rv.findViewHolderForAdapterPosition(2));
        shadowOf(ordem).clickMenuItem(R.id.guardar);
        assertEquals("P2,P3,P1", TesteVendas.valor(db, "select group_concat(codigo) from (select codigo from produtos order by ordem)"));
    }

    /** Long press on a Vendas button -> Editar: CriaProdutos loads the product and saves the new price. */
    @Test
    public void editaProdutoPeloBotaoDeVendas() {
        // These tests start from the app Menu with a shop and open Vendas from it through
        // TesteVendas.abreVendas, unlike the earlier ones built by TesteProdutos.vendas.
        Menu menu = TesteProdutos.menuComLoja();
        SQLiteDatabase db = TesteProdutos.db(menu);
        TesteProdutos.familias(db, 1);
        TesteProdutos.produto(db, "P1", "Agua", 1.5);
        Vendas vendas = TesteVendas.abreVendas(menu);
        CriaProdutos cria = TesteProdutos.editaProduto(vendas, 0);
        EditText preco = cria.findViewById(R.id.txtPvp1ComIva);
        // The editor opens filled from the stored product, so the price field shows 1.5.
        assertEquals("1.5", preco.getText().toString());
        preco.setText("1.8");
        shadowOf(cria).clickMenuItem(R.id.action_save);

        // count(*) of 1 proves that saving updated the existing row rather than inserting a second
        // product.
        assertEquals("1.8|Agua|1", TesteVendas.valor(db, "select pvp1||'|'||descri||'|'||count(*) from produtos"));
    }

    /** Long press on a Vendas button -> Mudar imagem: the picture picked in the gallery is kept for the product. */
    @Test
    public void imagemDaGaleriaGuardadaParaOProduto() {
        Menu menu = TesteProdutos.menuComLoja();
        SQLiteDatabase db = TesteProdutos.db(menu);
        TesteProdutos.familias(db, 1);
        TesteProdutos.produto(db, "P1", "Agua", 1.5);
        Vendas vendas = TesteVendas.abreVendas(menu);
        RecyclerView botoes = vendas.findViewById(R.id.rv_prods);
        // A long press on the first sales button opens the dialog whose changeImg view starts the
        // gallery pick.
        botoes.getChildAt(0).performLongClick();
        TesteApp.clica(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.changeImg));
        // The gallery intent is captured so that a result can be delivered against it.
        Intent galeria = shadowOf(vendas).getNextStartedActivity();
        Uri foto = Uri.parse("content://galeria/imagens/7");
        // The fake cursor answers any column name with index 0 and any getString with the path, so
        // whatever column the code reads from the content URI yields that file path.
        shadowOf(vendas.getContentResolver()).setCursor(foto, new BaseCursor() {
            @Override public boolean moveToFirst() { return true; }
            @Override public int getColumnIndexOrThrow(String coluna) { return 0; }
            @Override public String getString(int coluna) { return "/sdcard/DCIM/agua.jpg"; }
            @Override public void close() { }
        });
        // RESULT_OK with the content URI as data is what a gallery returns after a pick.
        shadowOf(vendas).receiveResult(galeria, Activity.RESULT_OK, new Intent().setData(foto));
        ShadowLooper.idleMainLooper();

        // The path is stored in produt1, keyed by codigo_produto, next to the product's
        // description.
        assertEquals("/sdcard/DCIM/agua.jpg|Agua", TesteVendas.valor(db, "select imagem||'|'||descricao from produt1 where codigo_produto='P1'"));
    }

    /** CriaProdutos (editing) -> Composição: a menu entry, then a product of family/subfamily picked for it, price included. */
    @Test
    public void composicaoDeMenu() {
        Menu menu = TesteProdutos.menuComLoja();
        SQLiteDatabase db = TesteProdutos.db(menu);
        TesteProdutos.familias(db, 1);
        TesteProdutos.produto(db, "P1", "Almoco", 8);
        TesteProdutos.produto(db, "P2", "Bolo", 2);
        Vendas vendas = TesteVendas.abreVendas(menu);
        CriaProdutos cria = TesteProdutos.editaProduto(vendas, 0);
        // The editor's extra options use ids offset from android.view.Menu.FIRST rather than
        // resource ids; this one opens ComposicaoActivity.
        shadowOf(cria).clickMenuItem(android.view.Menu.FIRST + 100);
        ComposicaoActivity comp = TesteApp.segue(cria, ComposicaoActivity.class);

        // btn_menu sets the composition to a menu, then btn_adiciona asks for the entry's name in
        // a dialog.
        TesteApp.clica(comp.findViewById(R.id.btn_menu));
        shadowOf(comp).clickMenuItem(R.id.btn_adiciona);
        androidx.appcompat.app.AlertDialog nome = (androidx.appcompat.app.AlertDialog) TesteApp.ultimoDialogo();
        ((EditText) nome.findViewById(R.id.txt_nome)).setText("Sobremesa");
        TesteApp.clica(nome.getButton(DialogInterface.BUTTON_POSITIVE));
        // Adding a product opens a chain of picker dialogs, one after another: family F1,
        // subfamily S1, then the product list.
        TesteApp.clica(comp.findViewById(R.id.btn_adiciona_produto));
        linha(TesteApp.ultimoDialogo(), "F1");
        linha(TesteApp.ultimoDialogo(), "S1");
        androidx.appcompat.app.AlertDialog produtos = (androidx.appcompat.app.AlertDialog) TesteApp.ultimoDialogo();
        linha(produtos, "Bolo");
        // The product list holds its choice until its positive button is pressed; the next dialog
        // then asks how the price is handled.
        TesteApp.clica(produtos.getButton(DialogInterface.BUTTON_POSITIVE));
        TesteApp.clica(TesteApp.ultimoDialogo().findViewById(R.id.btn_preco_incluido));

        // The menu entry is stored in compped under the edited product P1, with tipo 1.
        assertEquals("Sobremesa|1", TesteVendas.valor(db, "select descricao||'|'||tipo from compped where codigo='P1'"));
        // composto links the composite P1 to its component P2.
        assertEquals("P2", TesteVendas.valor(db, "select produto from composto where codigo='P1'"));
    }

    /** CriaProdutos (editing) -> Propriedades / Lotes: a lot, then a primary property of the product. */
    @Test
    public void loteEPropriedadeDoProduto() {
        Menu menu = TesteProdutos.menuComLoja();
        SQLiteDatabase db = TesteProdutos.db(menu);
        TesteProdutos.familias(db, 1);
        TesteProdutos.produto(db, "P1", "Queijo", 4);
        CriaProdutos cria = TesteProdutos.editaProduto(TesteVendas.abreVendas(menu), 0);
        // The next offset option opens PropriActivity for the product's lots and properties.
        shadowOf(cria).clickMenuItem(android.view.Menu.FIRST + 101);
        PropriActivity propri = TesteApp.segue(cria, PropriActivity.class);

        // cria opens a lot dialog with a description and a validity date.
        shadowOf(propri).clickMenuItem(R.id.cria);
        androidx.appcompat.app.AlertDialog lote = (androidx.appcompat.app.AlertDialog) TesteApp.ultimoDialogo();
        ((EditText) lote.findViewById(R.id.txt_descri)).setText("L1");
        ((EditText) lote.findViewById(R.id.txt_validade)).setText("2030-01-31");
        TesteApp.clica(lote.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("L1", TesteProdutos.textos(propri.findViewById(R.id.rv_propri)).get(0));

        // altera switches the screen to primary properties, so the following cria writes to
        // propri1 instead of propri.
        shadowOf(propri).clickMenuItem(R.id.altera);
        shadowOf(propri).clickMenuItem(R.id.cria);
        androidx.appcompat.app.AlertDialog cor = (androidx.appcompat.app.AlertDialog) TesteApp.ultimoDialogo();
        ((EditText) cor.findViewById(R.id.txt_descri)).setText("Azul");
        TesteApp.clica(cor.getButton(DialogInterface.BUTTON_POSITIVE));

        assertEquals("L1|2030-01-31", TesteVendas.valor(db, "select descri||'|'||validade from propri where codigo='P1'"));
        assertEquals("Azul", TesteVendas.valor(db, "select descri from propri1 where codigo='P1'"));
    }

    /** Propriedades / Lotes -> "Propriedades Primárias": the list shows the product's primary properties, not its lots. */
    @Test
    public void propriedadesPrimariasMostramAsPropriedades() {
        Menu menu = TesteProdutos.menuComLoja();
        SQLiteDatabase db = TesteProdutos.db(menu);
        TesteProdutos.familias(db, 1);
        TesteProdutos.produto(db, "P1", "Queijo", 4);
        // One lot and one primary property are seeded directly, so the list can show which of the
        // two tables it reads.
        new PropriTabela(db).insereDados(new Propri(-1, "P1", "", "L1", "", "", null, null, false));
        new Propri1Tabela(db).insereDados(new Propri1(-1, "P1", "", "Propriedade", "Azul"));
        CriaProdutos cria = TesteProdutos.editaProduto(TesteVendas.abreVendas(menu), 0);
        shadowOf(cria).clickMenuItem(android.view.Menu.FIRST + 101);
        PropriActivity propri = TesteApp.segue(cria, PropriActivity.class);

        shadowOf(propri).clickMenuItem(R.id.altera);
        // Runs the refresh queued by the switch before the rows are counted.
        ShadowLooper.idleMainLooper();
        RecyclerView lista = propri.findViewById(R.id.rv_propri);
        // Exactly one row, showing Azul and not L1, shows that the list now reads propri1 alone.
        assertEquals(1, lista.getChildCount());
        assertEquals("Azul", ((TextView) lista.getChildAt(0).findViewById(R.id.tv_descri)).getText().toString());
    }

    /** Taps the row of a picker dialog that shows that text. */
    private static void linha(Dialog dialogo, String texto) {
        // The row's click is on its card, whose id is cv, not on the text view found here, so the
        // loop climbs parent views until it reaches that card.
        View v = TesteApp.botao(dialogo, texto);
        while (v.getId() != R.id.cv) {
            v = (View) v.getParent();
        }
        TesteApp.clica(v);
    }
}
