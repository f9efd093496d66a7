package pt.bridalin.pos.Main.Configuracoes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.shadows.ShadowLooper;

import java.util.Date;

import pt.bridalin.pos.CriaBD.SQLite.Class.Caixa;
import pt.bridalin.pos.CriaBD.SQLite.Class.Empresa;
import pt.bridalin.pos.CriaBD.SQLite.Class.SerieDocumentos;
import pt.bridalin.pos.CriaBD.SQLite.Class.Series;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.CaixasTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.EmpresaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.SeriesDocumentosTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.SeriesTabela;
import pt.bridalin.pos.Main.Adapters.RecyclerViewAdapterMenuConfig;
import pt.bridalin.pos.Main.Menu;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;
import pt.bridalin.pos.TesteApp;

/** What the tests of the settings (jobs 39-45) share: the Menu's tiles tapped as a user taps them. */
public class TesteConfiguracoes {

    /**
     * Login of the Supervisor, then menu L1 (Configurações). With no company yet Menu opens L1
     * itself (and Empresa on top); otherwise the tile is tapped.
     */
    public static Menu configuracoes() {
        Menu menu = TesteApp.entra();
        if (tile(menu, "Configurações") != null) {
            TesteApp.clica(tile(menu, "Configurações"));
        }
        return menu;
    }

    /** Taps the tile with that label on the grid the Menu shows now. */
    public static void toca(Menu menu, String texto) {
        View tile = tile(menu, texto);
        if (tile == null) {
            throw new AssertionError("no tile \"" + texto + "\" on the Menu");
        }
        TesteApp.clica(tile);
    }

    static View tile(Menu menu, String texto) {
        RecyclerView grelha = menu.findViewById(R.id.recyclerView);
        RecyclerViewAdapterMenuConfig adapter = (RecyclerViewAdapterMenuConfig) grelha.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerViewAdapterMenuConfig.ViewHolder tile = adapter.createViewHolder(grelha, 0);
            adapter.bindViewHolder(tile, i);
            if (texto.contentEquals(tile.textView.getText())) {
                return tile.itemView;
            }
        }
        return null;
    }

    /** The company row, as Empresa saves it (EmpresaTabela.insereEmpresa). */
    public static void criaEmpresa(SQLiteDatabase db, String nome, int nif) {
        new EmpresaTabela(db).insereEmpresa(new Empresa(0, nome, "Padaria", "Rua Direita 1", "Lisboa", "1000-001", "", "", "", "", "", "", "",
                "", "", "", nif, "", "Sem", 0, 0, "", "", "", "", false));
    }

    /** A till, made the application's till as CaixaDetailFragment does with the first one. */
    public static void criaCaixa(MyApplication app, String nome) {
        Caixa caixa = new Caixa();
        caixa.setNome(nome);
        caixa.setPrecoVenda(1);
        caixa.setTipoTicket(1);
        caixa.setFecho(2);
        int id = (int) new CaixasTabela(app.getDb()).insereCaixa(caixa);
        app.setCaixa(new CaixasTabela(app.getDb()).getCaixa(id));
    }

    /** A series with its document rows, as CriaSerie saves it (SeriesDocumentosTabela, SeriesTabela). */
    public static void criaSerie(SQLiteDatabase db, int serie) {
        new SeriesDocumentosTabela(db).insert(new SerieDocumentos(-1, serie, 0, 0, new Date(0), new Date(253402214400000L), "", 1, "", false));
        for (String doc : new String[]{"ENC", "FAC", "FR", "FS", "GD", "GR", "GT", "NC", "ND", "ORC", "REC"}) {
            new SeriesTabela(db).insertSerie(new Series(doc, serie, 1, "", -1, false));
        }
    }

    /**
     * Types into a field as a user does: it takes the focus first (forms that read a field when it
     * loses the focus). Robolectric's Activity.getCurrentFocus answers what it was told: it is told.
     */
    public static void escreve(EditText campo, String texto) {
        campo.requestFocus();
        campo.setText(texto);
        Context contexto = campo.getContext();
        while (!(contexto instanceof Activity)) {
            contexto = ((ContextWrapper) contexto).getBaseContext();
        }
        shadowOf((Activity) contexto).setCurrentFocus(campo);
    }

    /** Picks a spinner position as the user does (the listener runs). */
    public static void escolhe(Spinner spinner, int posicao) {
        spinner.setSelection(posicao);
        ShadowLooper.idleMainLooper();
    }

    /** Taps the row at posicao of a RecyclerView list (its holder bound as the list binds it). */
    public static void clicaLinha(RecyclerView lista, int posicao) {
        RecyclerView.Adapter adapter = lista.getAdapter();
        RecyclerView.ViewHolder linha = adapter.createViewHolder(lista, adapter.getItemViewType(posicao));
        adapter.bindViewHolder(linha, posicao);
        TesteApp.clica(linha.itemView);
    }

    /** Taps a row of a dialog's list (AlertDialog.Builder setAdapter / setCursor / setItems). */
    public static void escolheDaLista(AlertDialog dialogo, int posicao) {
        ListView lista = dialogo.getListView();
        lista.performItemClick(lista.getAdapter().getView(posicao, null, lista), posicao, lista.getAdapter().getItemId(posicao));
        ShadowLooper.idleMainLooper();
    }
}
