/*
 * Drives ForneceActivity from an Emite screen opened on the TesteClientes.GT document type. It
 * either creates a supplier through the save action or picks a stored one from the list, then
 * checks that the supplier's fields reach Emite's name, address and NIF boxes. The emite field is
 * set before ForneceActivity is followed, because devolveResultado must hand the result back, with
 * request code 2, to the same Emite that started the request.
 */
package pt.bridalin.pos.Main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

import pt.bridalin.pos.CriaBD.SQLite.Class.Fornecedor;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.FornecedorTabela;
import pt.bridalin.pos.Main.Vendas.Emite;
import pt.bridalin.pos.R;
import pt.bridalin.pos.TesteApp;

/** Suppliers, created or picked from Emite for a transport guide (request 2, ID_FORNECEDOR). */
@RunWith(RobolectricTestRunner.class)
public class ForneceActivityTest {

    private Emite emite;

    /**
     * Prepares the shop, opens Emite on GT, fires the given menu item and returns the
     * ForneceActivity that Emite started for a result. It also stores that Emite in the field, so
     * it must run before devolveResultado.
     */
    private ForneceActivity abre(int menu) {
        TesteClientes.loja();
        emite = TesteClientes.emite(TesteClientes.abreVendas(), TesteClientes.GT);
        shadowOf(emite).clickMenuItem(menu);
        return TesteApp.segueResultado(emite, ForneceActivity.class);
    }

    /**
     * Fills name and NIF from the arguments and a fixed address, then fires the save action. The
     * fixed address is what the create test later expects in Emite's txtMorada.
     */
    private static void guarda(ForneceActivity fornece, String nome, String nif) {
        ((EditText) fornece.findViewById(R.id.txt_nome)).setText(nome);
        ((EditText) fornece.findViewById(R.id.txt_nif)).setText(nif);
        ((EditText) fornece.findViewById(R.id.txt_morada)).setText("Zona Industrial");
        shadowOf(fornece).clickMenuItem(R.id.action_save);
    }

    @Test
    public void criaFornecedorParaAGuia() {
        ForneceActivity fornece = abre(R.id.criaFornecedor);
        guarda(fornece, "Distribuidora Norte", "503504564");
        TesteApp.devolveResultado(emite, fornece, 2);
        assertEquals("Distribuidora Norte", ((EditText) emite.findViewById(R.id.txtNome)).getText().toString());
        assertEquals("Zona Industrial", ((EditText) emite.findViewById(R.id.txtMorada)).getText().toString());
    }

    @Test
    public void escolheFornecedorDaLista() {
        // The supplier is stored before Emite opens, so the list shows it as its only row; its
        // code comes from getProximoCodigo rather than a fixed number.
        FornecedorTabela tabela = new FornecedorTabela(TesteClientes.loja());
        tabela.insertFornece(new Fornecedor(-1, "Distribuidora Norte", "Zona Industrial", "Braga", "4700-001", "", "", "", "",
                "", "", "", "PT", "Pronto pagamento", "EUR", "", "", "", new Date(), new Date(), "503504564", "", "", "", "",
                "", "", "", "", "", "", tabela.getProximoCodigo(null, null), 0, 0, false));
        emite = TesteClientes.emite(TesteClientes.abreVendas(), TesteClientes.GT);
        shadowOf(emite).clickMenuItem(R.id.selectFornecedor);
        ForneceActivity fornece = TesteApp.segueResultado(emite, ForneceActivity.class);
        ListView lista = fornece.findViewById(R.id.list_fornece);
        // Position 0 is the one supplier inserted above, so its name and NIF are what Emite must
        // receive.
        lista.performItemClick(lista.getChildAt(0), 0, 0);
        TesteApp.devolveResultado(emite, fornece, 2);
        assertEquals("Distribuidora Norte", ((EditText) emite.findViewById(R.id.txtNome)).getText().toString());
        assertEquals("503504564", ((EditText) emite.findViewById(R.id.txtNIF)).getText().toString());
    }
}
