/*
 * Sets up a till through the Caixas screens as a user would, then reads the result straight from
 * SQLite. The first test seeds one series, one store and one print zone, so every picker offers
 * exactly one choice at position 0. It then walks CaixaListActivity to CaixaDetailActivity, fills
 * the fields and spinners, and picks the series from a dialog and the store and zone from their
 * screens' returned results. After adding a user from the toolbar it saves and confirms. The
 * second test seeds a whole till and checks that opening and saving it keeps its abretura_gaveta
 * value.
 */
package pt.bridalin.pos.Main.Configuracoes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import pt.bridalin.pos.CriaBD.SQLite.Class.Loja;
import pt.bridalin.pos.CriaBD.SQLite.Class.ZonaImpressao;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.LojasTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ZonasImpressaoTabela;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.Main.Menu;
import pt.bridalin.pos.Main.TesteMenu;
import pt.bridalin.pos.Main.Vendas.TesteVendas;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;
import pt.bridalin.pos.TesteApp;

/**
 * A till set up in Configurações > Caixas as a user sets up the first one: name, float,
 * series, store (LojasActivity), print zone (ZonasImpressaoActivity), price level, closing type,
 * a user; it becomes the application's till.
 */
@RunWith(RobolectricTestRunner.class)
public class CaixasTest {

    @Test
    public void criaACaixaEAFazCaixaAtual() {
        Menu menu = TesteConfiguracoes.configuracoes();
        MyApplication app = (MyApplication) menu.getApplication();
        SQLiteDatabase db = app.getDb();
        // Series 3 is the only series, so position 0 of the series dialog picks it, and the join
        // below reads 3.
        TesteVendas.serie(db, 3, false);
        new LojasTabela(db).insert(new Loja(-1, "L01", "Rua", "Loja 1", false));
        new ZonasImpressaoTabela(db).insert(new ZonaImpressao("Z1", "Balcão", "127.0.0.1", null, -1, 1, 80, false));

        TesteMenu.toca(menu, "Caixas");
        CaixaListActivity lista = TesteApp.segue(menu, CaixaListActivity.class);
        TesteApp.clica(lista.findViewById(R.id.botaoNovaCaixa));
        CaixaDetailActivity detalhe = TesteApp.segue(lista, CaixaDetailActivity.class);
        ((EditText) detalhe.findViewById(R.id.editTextCaixa)).setText("Caixa 1");
        ((EditText) detalhe.findViewById(R.id.editTextFundoManeio)).setText(DadosApp.formatoPreco.format(50));
        TesteConfiguracoes.escolhe(detalhe.findViewById(R.id.spinnerPrecoVenda), 1);
        TesteConfiguracoes.escolhe(detalhe.findViewById(R.id.spinnerFechoCaixa), 0);

        TesteApp.clica(detalhe.findViewById(R.id.btn_cria_serie));
        TesteConfiguracoes.escolheDaLista((AlertDialog) TesteApp.ultimoDialogo(), 0);

        TesteApp.clica(detalhe.findViewById(R.id.editTextArmazem));
        LojasActivity lojas = TesteApp.segue(detalhe, LojasActivity.class);
        shadowOf((ListView) lojas.findViewById(R.id.listViewLojas)).performItemClick(0);
        // The store row clicked above becomes lojas' result; devolveResultado delivers it to
        // detalhe as Android would on return.
        TesteApp.devolveResultado(detalhe, lojas, 0);

        TesteApp.clica(detalhe.findViewById(R.id.botaoSelecionarImpressora));
        ZonasImpressaoActivity zonas = TesteApp.segue(detalhe, ZonasImpressaoActivity.class);
        // Makes detalhe the zone screen's calling activity before its row is clicked.
        shadowOf(zonas).setCallingActivity(detalhe.getComponentName());
        shadowOf((ListView) zonas.findViewById(R.id.listViewZonasImpressao)).performItemClick(0);
        TesteApp.devolveResultado(detalhe, zonas, 0);

        ((Toolbar) detalhe.findViewById(R.id.toolbarUtilizadores)).getMenu().performIdentifierAction(R.id.action_add, 0);
        // Idling the main looper runs the work the toolbar action posted, so the user dialog
        // exists before it is read.
        ShadowLooper.idleMainLooper();
        TesteConfiguracoes.escolheDaLista((AlertDialog) TesteApp.ultimoDialogo(), 0);

        shadowOf(detalhe).clickMenuItem(R.id.action_save);
        // Idling lets the save's posted steps show the confirmation dialog; its confirm button
        // ends the flow.
        ShadowLooper.idleMainLooper();
        Dialog guardada = TesteApp.ultimoDialogo();
        TesteApp.clica(guardada.findViewById(cn.pedant.SweetAlert.R.id.confirm_button));

        // One query joins caixas with series_documentos, lojas and zonas_impressao, so every
        // reference the screen stored is checked by the till's name.
        Cursor caixa = db.rawQuery("select c._id, c.fundo, c.preco_venda, c.fecho, s.serie, l.descricao, z.nome from caixas c"
                + " join series_documentos s on s._id=c.serie_id join lojas l on l._id=c.loja_id"
                + " join zonas_impressao z on z._id=c.zona_impressao_id where c.nome='Caixa 1'", null);
        assertTrue(caixa.moveToFirst());
        assertEquals(50, caixa.getDouble(1), 0.001);
        // Position 1 of spinnerPrecoVenda is stored as 2 and position 0 of spinnerFechoCaixa as 1.
        assertEquals(2, caixa.getInt(2));
        assertEquals(1, caixa.getInt(3));
        assertEquals(3, caixa.getInt(4));
        assertEquals("Loja 1", caixa.getString(5));
        assertEquals("Balcão", caixa.getString(6));
        int id = caixa.getInt(0);
        // One link row for the single user added from the toolbar.
        assertEquals(1, db.rawQuery("select * from caixas_utilizador where caixa_id=" + id, null).getCount());
        // Saving a new till also creates two tables named after its id; for id 1 these are m1 and
        // fecho1, and both must be listed in sqlite_master.
        assertEquals(2, db.rawQuery("select * from sqlite_master where name in ('m" + id + "', 'fecho" + id + "')", null).getCount());
        // The new till and its series become the application's current ones without a restart.
        assertEquals("Caixa 1", app.getCaixa().getNome());
        assertEquals(3, app.getSerieDocumentos().getSerie());
    }

    /** A till whose drawer code was set to another value keeps it when opened from the list and saved. */
    @Test
    public void editarACaixaMantemAAberturaDaGaveta() {
        Menu menu = TesteConfiguracoes.configuracoes();
        MyApplication app = (MyApplication) menu.getApplication();
        SQLiteDatabase db = app.getDb();
        int serie = TesteVendas.serie(db, 3, false);
        int loja = (int) new LojasTabela(db).insert(new Loja(-1, "L01", "Rua", "Loja 1", false));
        int zona = (int) new ZonasImpressaoTabela(db).insert(new ZonaImpressao("Z1", "Balcão", "127.0.0.1", null, -1, 1, 80, false));
        // serie, loja and zona are the new rows' ids, so the till refers to rows that exist.
        int id = TesteVendas.caixa(db, "Caixa 1", serie, zona, loja);
        // Set directly in SQL, so only the screen's load and save can change it afterwards.
        db.execSQL("update caixas set abretura_gaveta='27;112;0;50;250;' where _id=" + id);

        TesteMenu.toca(menu, "Caixas");
        CaixaListActivity lista = TesteApp.segue(menu, CaixaListActivity.class);
        TesteConfiguracoes.clicaLinha((RecyclerView) lista.getRecyclerViewCaixas(), 0);
        CaixaDetailActivity detalhe = TesteApp.segue(lista, CaixaDetailActivity.class);
        shadowOf(detalhe).clickMenuItem(R.id.action_save);
        ShadowLooper.idleMainLooper();

        // The column holds the same string, so the screen carried it through load and save
        // unchanged.
        assertEquals("27;112;0;50;250;", TesteVendas.valor(db, "select abretura_gaveta from caixas where _id=" + id));
    }
}
