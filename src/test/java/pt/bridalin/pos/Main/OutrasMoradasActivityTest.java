/*
 * Covers a customer's other addresses, kept in climorada, from two entry points. From Emite, a new
 * address is added in OutrasMoradasActivity and picked, and it comes back to Emite with request
 * code 3. From the customer's form, a stored address is edited and then deleted, and the result is
 * checked in ClimoradaTabela and in the RecyclerView's adapter. Each change passes through a form
 * dialog and one or more confirmations before the table changes.
 */
package pt.bridalin.pos.Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pt.bridalin.pos.CriaBD.SQLite.Class.Climorada;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ClimoradaTabela;
import pt.bridalin.pos.Main.Vendas.Emite;
import pt.bridalin.pos.Main.Vendas.Vendas;
import pt.bridalin.pos.R;
import pt.bridalin.pos.TesteApp;

/** A customer's other addresses (climorada), picked in Emite or kept from the customer's form. */
@RunWith(RobolectricTestRunner.class)
public class OutrasMoradasActivityTest {

    /**
     * Returns the card at that adapter position. RecyclerView gives null for a position that has
     * not been laid out, so only cards already on screen can be reached.
     */
    private static RecyclerView.ViewHolder cartao(OutrasMoradasActivity moradas, int posicao) {
        return ((RecyclerView) moradas.findViewById(R.id.rv_outras_moradas)).findViewHolderForAdapterPosition(posicao);
    }

    @Test
    public void novaMoradaEscolhidaNaEmissao() {
        // A customer must exist and be chosen in Emite before btn_moradas has addresses to show.
        TesteClientes.cliente(TesteClientes.loja());
        Emite emite = TesteClientes.emite(TesteClientes.abreVendas(), TesteClientes.FAC);
        TesteClientes.escolheCliente(emite);
        TesteApp.clica(emite.findViewById(R.id.btn_moradas));
        OutrasMoradasActivity moradas = TesteApp.segueResultado(emite, OutrasMoradasActivity.class);

        shadowOf(moradas).clickMenuItem(R.id.btn_adicionar);
        Dialog form = TesteApp.ultimoDialogo();
        ((EditText) form.findViewById(R.id.txt_morada)).setText("Armazém 3");
        ((EditText) form.findViewById(R.id.txt_locali)).setText("Braga");
        ((EditText) form.findViewById(R.id.txt_cp)).setText("4700-001");
        ((EditText) form.findViewById(R.id.txt_pais)).setText("PT");
        TesteApp.clica(TesteApp.botao(form, "Guardar"));
        // Saving asks for a confirmation, and the address is stored only after it.
        TesteApp.confirma();

        // The customer's main address first, then the new one
        TesteApp.clica(cartao(moradas, 1).itemView.findViewById(R.id.cv));
        // Returns the chosen address to Emite with request code 3, which fills its address and
        // postal-code boxes.
        TesteApp.devolveResultado(emite, moradas, 3);
        assertEquals("Armazém 3", ((EditText) emite.findViewById(R.id.txtMorada)).getText().toString());
        assertEquals("4700-001", ((EditText) emite.findViewById(R.id.txtCodigoPostal)).getText().toString());
    }

    @Test
    public void editaEEliminaAPartirDaFichaDoCliente() {
        SQLiteDatabase db = TesteClientes.loja();
        int cliente = TesteClientes.cliente(db);
        ClimoradaTabela tabela = new ClimoradaTabela(db);
        tabela.insere(new Climorada(-1, cliente, "Armazém 3", "Braga", "4700-001", "PT", ""));
        Vendas vendas = TesteClientes.abreVendas();
        shadowOf(vendas).clickMenuItem(R.id.clientes);
        ClientesActivity clientes = TesteApp.segueResultado(vendas, ClientesActivity.class);
        ListView lista = clientes.findViewById(R.id.list_clients);
        // The list's long-click listener is called directly on the first row to open the
        // Editar/Eliminar choice for that customer.
        lista.getOnItemLongClickListener().onItemLongClick(lista, lista.getChildAt(0), 0, 0);
        TesteApp.clica(TesteApp.botao(TesteApp.ultimoDialogo(), "Editar"));
        TesteApp.clica(clientes.findViewById(R.id.btn_outras_moradas));
        OutrasMoradasActivity moradas = TesteApp.segue(clientes, OutrasMoradasActivity.class);

        // Opened from the form, card 0 is the stored address, as the check after editing shows;
        // Emite's list starts with the main address instead.
        cartao(moradas, 0).itemView.findViewById(R.id.cv).performLongClick();
        TesteApp.clica(TesteApp.botao(TesteApp.ultimoDialogo(), "Editar"));
        Dialog form = TesteApp.ultimoDialogo();
        ((EditText) form.findViewById(R.id.txt_morada)).setText("Armazém 4");
        TesteApp.clica(TesteApp.botao(form, "Guardar"));
        TesteApp.confirma();
        assertEquals("Armazém 4", tabela.getMoradasCliente(cliente).get(0).getMorada());

        cartao(moradas, 0).itemView.findViewById(R.id.cv).performLongClick();
        TesteApp.clica(TesteApp.botao(TesteApp.ultimoDialogo(), "Eliminar"));
        // Deleting goes through two confirmations before the row leaves both the table and the
        // adapter.
        TesteApp.confirma();
        TesteApp.confirma();
        assertTrue(tabela.getMoradasCliente(cliente).isEmpty());
        assertEquals(0, ((RecyclerView) moradas.findViewById(R.id.rv_outras_moradas)).getAdapter().getItemCount());
    }
}
