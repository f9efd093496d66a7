/*
 * Robolectric tests that reach the family screens from the Vendas menu and check the familias and
 * subfamilias tables. The screens cover creating a family and a subfamily, the five-family demo
 * limit, the long-press panel for IRS and deletion, and dragging or resetting the button order.
 * TesteApp.segue builds the activity that the previous screen started. TesteApp.devolveResultado
 * hands its result back under a request code, so each step runs in the order a user would follow.
 * TesteProdutos.familias seeds a given number of families directly in the database.
 */
package pt.bridalin.pos.Main.Vendas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import pt.bridalin.pos.CriaBD.SQLite.Class.Familias;
import pt.bridalin.pos.CriaBD.SQLite.Class.SubFamilias;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.FamiliasTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.SubFamiliasTabela;
import pt.bridalin.pos.R;
import pt.bridalin.pos.TesteApp;
import pt.bridalin.pos.Utilitarios.SwipeAndDragHelper;

/** Families and subfamilies from the Vendas menu, the demo limit, the long-press panel, the order. */
@RunWith(RobolectricTestRunner.class)
public class FamiliasTest {

    @Test
    public void criaFamiliaESubFamiliaPeloMenuDeVendas() {
        Vendas vendas = TesteProdutos.vendas();
        shadowOf(vendas).clickMenuItem(R.id.addFam);
        // segue starts the Add_Familias activity that the menu click asked for, so its views can
        // be filled.
        Add_Familias fam = TesteApp.segue(vendas, Add_Familias.class);
        ((EditText) fam.findViewById(R.id.txtNomeFamilia)).setText("Bebidas");
        TesteApp.clica(fam.findViewById(R.id.btnCreate));
        // Passes Add_Familias' result back to Vendas under request code 14 before the next menu
        // item is used.
        TesteApp.devolveResultado(vendas, fam, 14);

        shadowOf(vendas).clickMenuItem(R.id.addSubFam);
        Add_SubFamilias sub = TesteApp.segue(vendas, Add_SubFamilias.class);
        ((Spinner) sub.findViewById(R.id.spinnerFam)).setSelection(1);
        ((EditText) sub.findViewById(R.id.txtNomeSubFamilia)).setText("Sumos");
        // Spinner position 1 picks the family just created, Bebidas, for the subfamily Sumos.
        TesteApp.clica(sub.findViewById(R.id.btnCreate));

        SQLiteDatabase db = TesteProdutos.db(vendas);
        assertEquals("Bebidas", TesteVendas.valor(db, "select descri from familias"));
        // The subfamily is linked through the family's _id, so the nested select finds the one
        // family.
        assertEquals("Sumos", TesteVendas.valor(db, "select descri from subfamilias where familia=(select _id from familias)"));
    }

    @Test
    public void sextaFamiliaRecusadaEmDemonstracao() {
        Vendas vendas = TesteProdutos.vendas();
        SQLiteDatabase db = TesteProdutos.db(vendas);
        // Five families already exist, one short of the sixth that the demo mode refuses.
        TesteProdutos.familias(db, 5);
        shadowOf(vendas).clickMenuItem(R.id.addFam);
        Add_Familias fam = TesteApp.segue(vendas, Add_Familias.class);
        ((EditText) fam.findViewById(R.id.txtNomeFamilia)).setText("Sexta");
        TesteApp.clica(fam.findViewById(R.id.btnCreate));

        // A dialog is shown instead of the family being saved.
        assertTrue(TesteApp.ultimoDialogo().isShowing());
        // Add_Familias stays open after the refusal.
        assertFalse(fam.isFinishing());
        // The count stays at the five seeded families.
        assertEquals("5", TesteVendas.valor(db, "select count(*) from familias"));
    }

    /** Long press on a family button: the panel's IRS option, then its delete option. */
    @Test
    public void painelDaFamiliaMudaIrsEElimina() {
        Vendas vendas = TesteProdutos.vendas();
        SQLiteDatabase db = TesteProdutos.db(vendas);
        TesteProdutos.familias(db, 1);
        // The directly inserted family only shows as a button after Vendas reloads its families
        // from the database.
        vendas.recarregaFamilias();
        // Runs the pending main-thread work, so the RecyclerView lays out its first child before
        // getChildAt(0) is used.
        ShadowLooper.idleMainLooper();
        RecyclerView familias = vendas.findViewById(R.id.recycler_view_fam);

        // The long press opens the panel, which is then the latest AlertDialog.
        familias.getChildAt(0).performLongClick();
        AlertDialog painel = ShadowAlertDialog.getLatestAlertDialog();
        TesteApp.clica(painel.findViewById(R.id.btn_edit_irs));
        // The IRS option opens a second dialog, which is now the latest one. The panel object is
        // kept for the delete step.
        AlertDialog irs = ShadowAlertDialog.getLatestAlertDialog();
        ((TextInputLayout) irs.findViewById(R.id.inputLayout)).getEditText().setText("25");
        TesteApp.clica(irs.getButton(DialogInterface.BUTTON_POSITIVE));
        // IRS is read back as text and parsed, so that 25 and 25.0 both pass.
        assertEquals(25.0, Double.parseDouble(TesteVendas.valor(db, "select IRS from familias where _id=1")), 0);

        // The panel opened earlier is still used for the delete option.
        TesteApp.clica(painel.findViewById(R.id.btnDelete));
        // Deletion asks for a confirmation before the row is removed.
        TesteApp.confirma();
        assertEquals("0", TesteVendas.valor(db, "select count(*) from familias"));
    }

    /** TrocarOrdem2 -> TrocarOrdemFamilia_Sub: the first family dragged below the second, saved as ordem. */
    @Test
    public void arrastarFamiliaGuardaOrdem() {
        Vendas vendas = TesteProdutos.vendas();
        SQLiteDatabase db = TesteProdutos.db(vendas);
        TesteProdutos.familias(db, 2);
        shadowOf(vendas).clickMenuItem(R.id.ordena);
        TrocarOrdem2 ordem2 = TesteApp.segue(vendas, TrocarOrdem2.class);
        shadowOf(ordem2).clickMenuItem(R.id.ordena_fam);
        TrocarOrdemFamilia_Sub ordem = TesteApp.segue(ordem2, TrocarOrdemFamilia_Sub.class);
        RecyclerView lista = ordem.findViewById(R.id.rv_dados);

        // Calls the drag helper's onMove directly on the adapter, which takes the place of a touch
        // drag: position 0 moves to position 1.
        new SwipeAndDragHelper((SwipeAndDragHelper.ActionCompletionContract) lista.getAdapter())
                .onMove(lista, lista.findViewHolderForAdapterPosition(0), lista.findViewHolderForAdapterPosition(1));
        // The new order is only written on save.
        shadowOf(ordem).clickMenuItem(R.id.btn_save);

        // The order is 0-based. After the swap F1 is second (1) and F2 is first (0).
        assertEquals("1", TesteVendas.valor(db, "select ordem from familias where descri='F1'"));
        assertEquals("0", TesteVendas.valor(db, "select ordem from familias where descri='F2'"));
    }

    /** TrocarOrdemFamilia_Sub in subfamily mode: a drag left unsaved, then "Repor Ordem": the reset order (by name) stays. */
    @Test
    public void reporOrdemDasSubFamilias() {
        Vendas vendas = TesteProdutos.vendas();
        SQLiteDatabase db = TesteProdutos.db(vendas);
        TesteProdutos.familias(db, 1);
        // Adds a second subfamily, S2, to family 001. S1 comes from the seeded data.
        new SubFamiliasTabela(db).insertSubFamilia(new SubFamilias("002", "001", "S2", 1, -1, 0, false));
        shadowOf(vendas).clickMenuItem(R.id.ordena);
        TrocarOrdem2 ordem2 = TesteApp.segue(vendas, TrocarOrdem2.class);
        shadowOf(ordem2).clickMenuItem(R.id.ordena_fam);
        TrocarOrdemFamilia_Sub ordem = TesteApp.segue(ordem2, TrocarOrdemFamilia_Sub.class);
        // The swap option switches the screen from families to subfamilies. The looper is then
        // idled so the lists load.
        shadowOf(ordem).clickMenuItem(R.id.swap);
        ShadowLooper.idleMainLooper();
        RecyclerView lista = ordem.findViewById(R.id.rv_dados);

        // Reverses S1 and S2 in the list without saving.
        new SwipeAndDragHelper((SwipeAndDragHelper.ActionCompletionContract) lista.getAdapter())
                .onMove(lista, lista.findViewHolderForAdapterPosition(0), lista.findViewHolderForAdapterPosition(1));
        // Resets the order. The result below shows S1 before S2, in name order.
        shadowOf(ordem).clickMenuItem(R.id.btn_repor);
        ShadowLooper.idleMainLooper();

        // group_concat over the subquery sorted by ordem gives the stored order as one string.
        assertEquals("S1,S2", TesteVendas.valor(db, "select group_concat(descri) from (select descri from subfamilias order by ordem)"));
    }

    /** The button order with no family, then with a family that has no subfamily yet: both screens open, "Repor Ordem" included. */
    @Test
    public void ordemSemFamiliasESemSubFamilias() {
        Vendas vendas = TesteProdutos.vendas();
        shadowOf(vendas).clickMenuItem(R.id.ordena);
        TrocarOrdem2 ordem2 = TesteApp.segue(vendas, TrocarOrdem2.class);
        shadowOf(ordem2).clickMenuItem(R.id.ordena_fam);
        TrocarOrdemFamilia_Sub ordem = TesteApp.segue(ordem2, TrocarOrdemFamilia_Sub.class);
        // Switching mode and resetting with no families must not fail.
        shadowOf(ordem).clickMenuItem(R.id.swap);
        ShadowLooper.idleMainLooper();
        shadowOf(ordem).clickMenuItem(R.id.btn_repor);
        // With no family, the family spinner has no entries.
        assertEquals(0, ((Spinner) ordem.findViewById(R.id.sp_fam)).getCount());

        // One family with no subfamily, inserted directly, before the order screen is opened a
        // second time.
        new FamiliasTabela(TesteProdutos.db(vendas)).insertFamilia(new Familias(1, "F1", 0, "001", 0, false));
        shadowOf(vendas).clickMenuItem(R.id.ordena);
        ordem2 = TesteApp.segue(vendas, TrocarOrdem2.class);
        // TrocarOrdem2 opens with an empty product list for a family without subfamilies.
        assertEquals(0, ((RecyclerView) ordem2.findViewById(R.id.rv_prods)).getChildCount());
    }
}
