/*
 * Opens ClientesActivity for a result from Vendas' options menu. Saving a new customer or tapping
 * a row finishes it with ID_CLIENTE, and the tests read that id back through ClientesTabela. A
 * long press on a row opens a dialog whose Editar and Apagar buttons edit or delete that customer.
 * The field vendas holds the current test's Vendas, so a result can be handed back to it.
 */
package pt.bridalin.pos.Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import pt.bridalin.pos.CriaBD.SQLite.Class.Clientes;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ClientesTabela;
import pt.bridalin.pos.Main.Vendas.Vendas;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;
import pt.bridalin.pos.TesteApp;

/** Customers, opened from Vendas' menu (phone layout) as the account's customer picker. */
@RunWith(RobolectricTestRunner.class)
public class ClientesActivityTest {

    private Vendas vendas;

    /**
     * Starts Vendas, picks the Clientes menu item and returns the picker started for a result,
     * keeping vendas for devolveResultado.
     */
    private ClientesActivity abre() {
        vendas = TesteClientes.vendas();
        shadowOf(vendas).clickMenuItem(R.id.clientes);
        return TesteApp.segueResultado(vendas, ClientesActivity.class);
    }

    /**
     * Uses the application's own database, so it reads the rows the screen wrote.
     */
    private static ClientesTabela tabela(android.app.Activity a) {
        return new ClientesTabela(((MyApplication) a.getApplication()).getDb());
    }

    @Test
    public void criaClienteEEscolheParaAConta() {
        ClientesActivity clientes = abre();
        // action_add opens an empty form; action_save validates it and, when valid, stores and
        // returns the customer.
        shadowOf(clientes).clickMenuItem(R.id.action_add);
        ((EditText) clientes.findViewById(R.id.txt_nome)).setText("Maria Silva");
        ((EditText) clientes.findViewById(R.id.txt_nif)).setText("123456789");
        shadowOf(clientes).clickMenuItem(R.id.action_save);

        assertTrue(clientes.isFinishing());
        int id = shadowOf(clientes).getResultIntent().getIntExtra("ID_CLIENTE", -1);
        Clientes guardado = tabela(clientes).getCliente(id);
        assertEquals("Maria Silva", guardado.getNome());
        assertEquals("123456789", guardado.getContrib());
        // Handing the result back makes vendas take the customer and show its name in a toast.
        TesteApp.devolveResultado(vendas, clientes, 202);
        assertEquals("Cliente selecionado: Maria Silva", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nifPortuguesInvalidoNaoGuarda() {
        ClientesActivity clientes = abre();
        shadowOf(clientes).clickMenuItem(R.id.action_add);
        ((EditText) clientes.findViewById(R.id.txt_nome)).setText("Maria Silva");
        EditText nif = clientes.findViewById(R.id.txt_nif);
        // By the NIF check-digit rule, the digits 12345678 weighted 9 down to 2 sum to 156, 156
        // mod 11 is 2, so the check digit is 11−2=9; 123456789 passes, and a final 0 fails.
        nif.setText("123456780");
        shadowOf(clientes).clickMenuItem(R.id.action_save);

        assertFalse(clientes.isFinishing());
        assertNotNull(nif.getError());
        // Nothing is stored: the screen stays open with an error on the NIF field.
        assertTrue(tabela(clientes).getDadosList(true).isEmpty());
    }

    /** A customer saved before the login, then the list of Vendas' customer picker. */
    private ClientesActivity abreComCliente() {
        TesteClientes.cliente(TesteClientes.loja());
        vendas = TesteClientes.abreVendas();
        shadowOf(vendas).clickMenuItem(R.id.clientes);
        return TesteApp.segueResultado(vendas, ClientesActivity.class);
    }

    /**
     * Calls the list's long-click listener directly on the first row, then taps the named button
     * of the dialog it opens; getChildAt(0) needs at least one laid-out row.
     */
    private static void opcoes(ClientesActivity clientes, String botao) {
        ListView lista = clientes.findViewById(R.id.list_clients);
        lista.getOnItemLongClickListener().onItemLongClick(lista, lista.getChildAt(0), 0, 0);
        TesteApp.clica(TesteApp.botao(TesteApp.ultimoDialogo(), botao));
    }

    @Test
    public void tocarNaLinhaEscolheOCliente() {
        ClientesActivity clientes = abreComCliente();
        ListView lista = clientes.findViewById(R.id.list_clients);
        // performItemClick returns true only when an item click listener ran.
        assertTrue(lista.performItemClick(lista.getChildAt(0), 0, 0));
        int id = shadowOf(clientes).getResultIntent().getIntExtra("ID_CLIENTE", -1);
        assertEquals("Rui Costa", tabela(clientes).getCliente(id).getNome());
    }

    @Test
    public void editaPeloPopupDaLista() {
        ClientesActivity clientes = abreComCliente();
        opcoes(clientes, "Editar");
        EditText nome = clientes.findViewById(R.id.txt_nome);
        assertEquals("Rui Costa", nome.getText().toString());
        nome.setText("Rui Costa Lda");
        shadowOf(clientes).clickMenuItem(R.id.action_save);
        int id = shadowOf(clientes).getResultIntent().getIntExtra("ID_CLIENTE", -1);
        assertEquals("Rui Costa Lda", tabela(clientes).getCliente(id).getNome());
        // Still one row, so editing updated the customer instead of adding another.
        assertEquals(1, tabela(clientes).getDadosList(true).size());
    }

    @Test
    public void eliminaPeloPopupDepoisDeConfirmar() {
        ClientesActivity clientes = abreComCliente();
        opcoes(clientes, "Apagar");
        // Apagar only asks; the row is deleted after TesteApp.confirma, and the list then counts
        // none.
        TesteApp.confirma();
        assertTrue(tabela(clientes).getDadosList(true).isEmpty());
        assertEquals(0, ((ListView) clientes.findViewById(R.id.list_clients)).getCount());
    }
}
