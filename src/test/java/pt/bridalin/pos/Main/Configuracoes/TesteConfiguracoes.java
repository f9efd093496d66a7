package pt.bridalin.pos.Main.Configuracoes;

import android.widget.ListView;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.shadows.ShadowLooper;

import pt.bridalin.pos.CriaBD.SQLite.Class.Empresa;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.CaixasTabela;
import pt.bridalin.pos.Main.Menu;
import pt.bridalin.pos.Main.Vendas.TesteVendas;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.TesteApp;

/** What the tests of the settings (jobs 39-45) share: Menu's settings level, and views worked as a user works them. */
public class TesteConfiguracoes {

    /** Login of the Supervisor: with no company yet Menu opens L1 (Configurações) itself, and Empresa on top. */
    public static Menu configuracoes() {
        return TesteApp.entra();
    }

    /** A till, made the application's till as CaixaDetailFragment does with the first one. */
    public static void criaCaixa(MyApplication app, String nome) {
        app.setCaixa(new CaixasTabela(app.getDb()).getCaixa(TesteVendas.caixa(app.getDb(), nome, 0, 0, 0)));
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
