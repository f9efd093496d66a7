/*
 * Robolectric tests for the Mesas screen, which picks the account new lines go to, moves an
 * account's lines to another account, and opens LocaisActivity to add places. The mesas helper
 * presses a Vendas button, taps the account tile with the given label and returns Mesas' result
 * under the given request code. Each test then checks pro_faturar or locais. One test covers a
 * menu product with two component pages that use the same family, where each pick is stored with
 * its own page reference.
 */
package pt.bridalin.pos.Main.Vendas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import pt.bridalin.pos.CriaBD.SQLite.Class.Compped;
import pt.bridalin.pos.CriaBD.SQLite.Class.Composto;
import pt.bridalin.pos.CriaBD.SQLite.Class.Locais;
import pt.bridalin.pos.CriaBD.SQLite.Class.ProdutosProprios;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ComppedTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.CompostoTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.LocaisTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ProdutosPropriosTabela;
import pt.bridalin.pos.R;
import pt.bridalin.pos.TesteApp;

/** Mesas picks the account the lines go to, or moves an account's lines; LocaisActivity adds a place. */
@RunWith(RobolectricTestRunner.class)
public class MesasTest {

    @Test
    public void contaEscolhidaRecebeAsLinhas() throws Exception {
        Vendas vendas = TesteVendas.abreVendas();
        // Opens Mesas from the account button and chooses account 3.
        mesas(vendas, R.id.btn_conta, "3", Mesas.CONTA);

        // The account button's text ends with " - 3" once account 3 is chosen.
        assertTrue(((android.widget.Button) vendas.findViewById(R.id.btn_conta)).getText().toString().endsWith(" - 3"));
        TesteApp.toca(vendas, "Agua 33cl");
        assertEquals("3", TesteVendas.valor(vendas.myApplication.getDb(), "select conta from pro_faturar"));
    }

    @Test
    public void transfereContaLevaAsLinhas() throws Exception {
        Vendas vendas = TesteVendas.abreVendas();
        TesteApp.toca(vendas, "Agua 33cl");
        TesteApp.toca(vendas, "Sumo laranja");
        // Both lines are moved from the current account to account 5.
        mesas(vendas, R.id.btn_transfere, "5", Mesas.TRANSFERE_CONTA);

        // max(conta) is 5 and the count is still 2, so both lines moved and none was lost or
        // duplicated.
        assertEquals("5|2", TesteVendas.valor(vendas.myApplication.getDb(), "select max(conta) || '|' || count(*) from pro_faturar"));
    }

    /** An own-product line keeps its mark when its account is moved. */
    @Test
    public void transfereContaMantemProdutoProprio() throws Exception {
        Vendas vendas = TesteVendas.abreVendas();
        // An active own product, the single row that the selection list will show first.
        new ProdutosPropriosTabela(vendas.myApplication.getDb()).insereProdutoProprio(new ProdutosProprios(-1, "PP1", "", "Palete", "", 0, false, true));
        shadowOf(vendas).clickMenuItem(R.id.btn_adiciona_produto_proprio);
        ProdutosPropriosActivity seleciona = TesteApp.segue(vendas, ProdutosPropriosActivity.class);
        // Tapping the row puts the own product on the open account.
        TesteApp.clica(((RecyclerView) seleciona.findViewById(R.id.rv_produtos_proprios)).getChildAt(0));
        mesas(vendas, R.id.btn_transfere, "5", Mesas.TRANSFERE_CONTA);

        // After the move the line is on account 5 and keeps produto_proprio = 1.
        assertEquals("5|1", TesteVendas.valor(vendas.myApplication.getDb(), "select conta || '|' || produto_proprio from pro_faturar"));
    }

    /** A menu with two pages that take the same family: each pick takes the rule of its own page. */
    @Test
    public void menuComDuasPaginasDaMesmaFamilia() throws Exception {
        Vendas vendas = TesteVendas.abreVendas();
        SQLiteDatabase db = vendas.myApplication.getDb();
        // Two compped pages, 1 and 2, for the juice product, so the juice opens a component
        // choice.
        new ComppedTabela(db).insere(new Compped(-1, "1", TesteVendas.SUMO, 1, "Bebida"));
        new ComppedTabela(db).insere(new Compped(-1, "2", TesteVendas.SUMO, 1, "Outra bebida"));
        new CompostoTabela(db).insere(new Composto(-1, "1", TesteVendas.SUMO, "1", "1", "", 1, 0, 0, 0, ""));
        new CompostoTabela(db).insere(new Composto(-1, "2", TesteVendas.SUMO, "1", "1", "", 1, 1, 0, 0, ""));
        // Tapping the juice opens a dialog listing the components.
        TesteApp.toca(vendas, "Sumo laranja");
        RecyclerView componentes = TesteApp.ultimoDialogo().findViewById(R.id.rv_prods);
        // The same water component is picked twice, once for each page.
        TesteVendas.toca(componentes, "Agua 33cl");
        TesteVendas.toca(componentes, "Agua 33cl");

        // The two water lines are stored with ref_pedido 1 and 2, one per page.
        assertEquals("1,2", TesteVendas.valor(db, "select group_concat(ref_pedido) from pro_faturar where cod_produto='" + TesteVendas.AGUA + "'"));
    }

    @Test
    public void localNovoComTabelaDePreco() throws Exception {
        Vendas vendas = TesteVendas.abreVendas();
        TesteApp.clica(vendas.findViewById(R.id.btn_conta));
        Mesas mesas = TesteApp.segue(vendas, Mesas.class);
        shadowOf(mesas).clickMenuItem(R.id.btn_locais);
        LocaisActivity locais = TesteApp.segue(mesas, LocaisActivity.class);
        // The add option opens a dialog with the name field and a price table spinner.
        shadowOf(locais).clickMenuItem(R.id.btn_adiciona_local);
        Dialog novo = TesteApp.ultimoDialogo();
        ((EditText) novo.findViewById(R.id.txt_nome)).setText("Esplanada");
        ((Spinner) novo.findViewById(R.id.sp_pvp)).setSelection(1);
        // Saves the new place. LocaisActivity's result then reaches Mesas under Mesas.LOCAIS, so
        // Mesas refreshes its place spinner.
        TesteApp.clica(TesteApp.botao(novo, "Guardar"));
        TesteApp.devolveResultado(mesas, locais, Mesas.LOCAIS);

        // Spinner position 1 was stored as price table 2.
        assertEquals("2", TesteVendas.valor(vendas.myApplication.getDb(), "select tabela from locais where nome='Esplanada'"));
        Spinner sitios = mesas.findViewById(R.id.spinner1);
        // The new place is the last entry in Mesas' place spinner.
        assertEquals("Esplanada", sitios.getItemAtPosition(sitios.getCount() - 1));
    }

    /** A place picked in the spinner, then the next page: its account 26 takes the lines. */
    @Test
    public void paginaSeguinteFicaNoLocalEscolhido() throws Exception {
        Vendas vendas = TesteVendas.abreVendas();
        // A place with code "1" named Sala, which becomes spinner position 1.
        new LocaisTabela(vendas.myApplication.getDb()).insereLocal(new Locais(-1, "1", "Sala", 1));
        TesteApp.clica(vendas.findViewById(R.id.btn_conta));
        Mesas mesas = TesteApp.segue(vendas, Mesas.class);
        ((Spinner) mesas.findViewById(R.id.spinner1)).setSelection(1);
        // Runs the spinner's selection callback before the next page is asked for.
        ShadowLooper.idleMainLooper();
        // The next page of tiles belongs to the chosen place and includes account 26.
        TesteApp.clica(mesas.findViewById(R.id.btn_seguinte));
        TesteVendas.toca((RecyclerView) mesas.findViewById(R.id.rv_contas), "26");
        TesteApp.devolveResultado(vendas, mesas, Mesas.CONTA);
        TesteApp.toca(vendas, "Agua 33cl");

        // The new line is stored with account 26 and local 1, the chosen place's code.
        assertEquals("26|1", TesteVendas.valor(vendas.myApplication.getDb(), "select conta || '|' || local from pro_faturar"));
    }

    /** The last place's code has letters (the edit saves it as typed): a new place still gets a number. */
    @Test
    public void localNovoDepoisDeCodigoComLetras() throws Exception {
        Vendas vendas = TesteVendas.abreVendas();
        // The only existing place has the code "S1", which is not a number.
        new LocaisTabela(vendas.myApplication.getDb()).insereLocal(new Locais(-1, "S1", "Sala", 1));
        TesteApp.clica(vendas.findViewById(R.id.btn_conta));
        Mesas mesas = TesteApp.segue(vendas, Mesas.class);
        shadowOf(mesas).clickMenuItem(R.id.btn_locais);
        LocaisActivity locais = TesteApp.segue(mesas, LocaisActivity.class);
        shadowOf(locais).clickMenuItem(R.id.btn_adiciona_local);
        Dialog novo = TesteApp.ultimoDialogo();
        ((EditText) novo.findViewById(R.id.txt_nome)).setText("Esplanada");
        TesteApp.clica(TesteApp.botao(novo, "Guardar"));

        // The new place still gets the number 1 as its code.
        assertEquals("1", TesteVendas.valor(vendas.myApplication.getDb(), "select codigo from locais where nome='Esplanada'"));
    }

    /** Vendas' button opens Mesas, the account's tile is tapped and Mesas' answer goes back to Vendas. */
    private static void mesas(Vendas vendas, int botao, String conta, int pedido) {
        // botao is the Vendas button that opens Mesas, and pedido is the request code used to
        // return the result.
        TesteApp.clica(vendas.findViewById(botao));
        Mesas mesas = TesteApp.segue(vendas, Mesas.class);
        TesteVendas.toca((RecyclerView) mesas.findViewById(R.id.rv_contas), conta);
        TesteApp.devolveResultado(vendas, mesas, pedido);
    }
}
