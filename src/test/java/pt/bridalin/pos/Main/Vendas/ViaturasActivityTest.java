/*
 * Drives ViaturasActivity as Emite opens it for a GT document: adding a vehicle, picking it so
 * that its plate fills Emite's field, refusing a form without a plate, and editing and deleting
 * through the long-press popup. abre builds the chain and keeps Emite in a field, so the tests can
 * hand the chosen vehicle back under request 400. Each check reads either Emite's field or the
 * vehicles table on the app's database.
 */
package pt.bridalin.pos.Main.Vendas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ViaturasTabela;
import pt.bridalin.pos.Main.TesteClientes;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;
import pt.bridalin.pos.TesteApp;

/** Vehicles, from Emite's "Viatura" button (request 400, the plate back under VIATURAS). */
@RunWith(RobolectricTestRunner.class)
public class ViaturasActivityTest {

    /**
     * Set by abre; the result of ViaturasActivity is delivered to it.
     */
    private Emite emite;

    /**
     * Builds the store and the sales screen, opens Emite for GT, and presses "Viatura";
     * segueResultado makes Emite the calling activity.
     */
    private ViaturasActivity abre() {
        TesteClientes.loja();
        emite = TesteClientes.emite(TesteClientes.abreVendas(), TesteClientes.GT);
        TesteApp.clica(emite.findViewById(R.id.btn_viatura));
        return TesteApp.segueResultado(emite, ViaturasActivity.class);
    }

    /**
     * Fills the latest dialog's description and plate and presses "Guardar".
     */
    private static void formulario(String descri, String matricula) {
        Dialog form = TesteApp.ultimoDialogo();
        ((EditText) form.findViewById(R.id.txt_descri)).setText(descri);
        ((EditText) form.findViewById(R.id.txt_matricula)).setText(matricula);
        TesteApp.clica(TesteApp.botao(form, "Guardar"));
    }

    /**
     * The holder of the first row; the tests add one vehicle, so it is that vehicle.
     */
    private static RecyclerView.ViewHolder linha(ViaturasActivity viaturas) {
        return ((RecyclerView) viaturas.findViewById(R.id.lv_viaturas)).findViewHolderForAdapterPosition(0);
    }

    /**
     * A new table object over the app's database, so each call reads the rows as they are now.
     */
    private static ViaturasTabela tabela(ViaturasActivity viaturas) {
        return new ViaturasTabela(((MyApplication) viaturas.getApplication()).getDb());
    }

    @Test
    public void novaViaturaEscolhidaParaAGuia() {
        ViaturasActivity viaturas = abre();
        // The add action opens the empty vehicle form.
        shadowOf(viaturas).clickMenuItem(R.id.action_add);
        formulario("Carrinha", "12-AB-34");
        // Tapping the row picks the vehicle and finishes with its plate as the result.
        TesteApp.clica(linha(viaturas).itemView);
        TesteApp.devolveResultado(emite, viaturas, 400);
        assertEquals("12-AB-34", ((EditText) emite.findViewById(R.id.txt_viatura)).getText().toString());
    }

    @Test
    public void semMatriculaNaoGuarda() {
        ViaturasActivity viaturas = abre();
        shadowOf(viaturas).clickMenuItem(R.id.action_add);
        formulario("Carrinha", "");
        // With an empty plate the form stays open and no row is written.
        assertTrue(TesteApp.ultimoDialogo().isShowing());
        assertTrue(tabela(viaturas).getAllViaturas().isEmpty());
    }

    @Test
    public void editaEEliminaPeloPopup() {
        ViaturasActivity viaturas = abre();
        shadowOf(viaturas).clickMenuItem(R.id.action_add);
        formulario("Carrinha", "12-AB-34");
        // A long press opens the popup with "Editar" and "Eliminar".
        linha(viaturas).itemView.performLongClick();
        TesteApp.clica(TesteApp.botao(TesteApp.ultimoDialogo(), "Editar"));
        formulario("Camião", "56-CD-78");
        assertEquals("56-CD-78", tabela(viaturas).getAllViaturas().get(0).getMatricula());

        linha(viaturas).itemView.performLongClick();
        TesteApp.clica(TesteApp.botao(TesteApp.ultimoDialogo(), "Eliminar"));
        // Deleting asks for a confirmation, and only after it is the table empty.
        TesteApp.confirma();
        assertTrue(tabela(viaturas).getAllViaturas().isEmpty());
    }
}
