/*
 * Drives the user screens as a user does: Menu's settings list opens UtilizadorListActivity, which
 * opens UtilizadorDetailActivity for a new or tapped row. Saving and deleting go through the
 * detail screen's menu items. After each action the main looper is idled so posted work runs, and
 * results are read straight from the acessos and utilizadores_docs tables. Each return to the list
 * goes through Menu again, since the detail screen finishes after saving.
 */
package pt.bridalin.pos.Main.Configuracoes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import pt.bridalin.pos.Main.Menu;
import pt.bridalin.pos.Main.TesteMenu;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;
import pt.bridalin.pos.TesteApp;

/** A user created in Configurações > Utilizadores with its rights, then the document types it may issue. */
@RunWith(RobolectricTestRunner.class)
public class UtilizadoresTest {

    @Test
    public void criaUtilizadorComPermissoesEDocumentos() {
        Menu menu = TesteConfiguracoes.configuracoes();
        TesteMenu.toca(menu, "Utilizadores");
        UtilizadorListActivity lista = TesteApp.segue(menu, UtilizadorListActivity.class);
        TesteApp.clica(lista.findViewById(R.id.botaoNovaLoja));
        UtilizadorDetailActivity detalhe = TesteApp.segue(lista, UtilizadorDetailActivity.class);
        ((EditText) detalhe.findViewById(R.id.editTextNome)).setText("Ana");
        ((Switch) detalhe.findViewById(R.id.switchAcessoVendas)).setChecked(true);
        ((Switch) detalhe.findViewById(R.id.switchPermiteEmitirRecibos)).setChecked(true);
        // Saves through the options menu item; the idle below lets whatever it posts run before
        // finishing is checked.
        shadowOf(detalhe).clickMenuItem(R.id.action_save);
        ShadowLooper.idleMainLooper();
        assertTrue(detalhe.isFinishing());

        SQLiteDatabase db = ((MyApplication) detalhe.getApplication()).getDb();
        Cursor ana = db.rawQuery("select _id, acesso_vendas, permite_emitir_recibos, acesso_configuracoes, password, first_login"
                + " from acessos where username='Ana'", null);
        assertTrue(ana.moveToFirst());
        assertEquals(1, ana.getInt(1));
        assertEquals(1, ana.getInt(2));
        // acesso_configuracoes was not switched on, so it stays 0; the next checks show a new user
        // gets password 000000 and first_login 1 without the form setting them.
        assertEquals(0, ana.getInt(3));
        assertEquals("000000", ana.getString(4));
        assertEquals(1, ana.getInt(5));
        // Kept to find this user's document rows later.
        int id = ana.getInt(0);

        TesteMenu.toca(menu, "Utilizadores");
        lista = TesteApp.segue(menu, UtilizadorListActivity.class);
        RecyclerView utilizadores = lista.findViewById(R.id.utilizador_list);
        // The new user is expected as the list's last row.
        TesteConfiguracoes.clicaLinha(utilizadores, utilizadores.getAdapter().getItemCount() - 1);
        detalhe = TesteApp.segue(lista, UtilizadorDetailActivity.class);
        TesteApp.clica(detalhe.findViewById(R.id.btn_restricao_docs));
        AlertDialog documentos = ShadowAlertDialog.getLatestAlertDialog();
        ((CheckBox) documentos.findViewById(R.id.cb_fs)).setChecked(true);
        TesteApp.clica(documentos.getButton(DialogInterface.BUTTON_POSITIVE));
        // Answers the confirmation that follows the document dialog's positive button.
        TesteApp.confirma();

        Cursor docs = db.rawQuery("select tipo_doc from utilizadores_docs where ativo=1 and userid=" + id, null);
        assertEquals(1, docs.getCount());
        docs.moveToFirst();
        assertEquals("FS", docs.getString(0));
        // Eleven rows in all with one active, so the unchecked types are stored too, with ativo
        // other than 1.
        assertEquals(11, db.rawQuery("select * from utilizadores_docs where userid=" + id, null).getCount());
    }

    /** The Supervisor (id 1), renamed in its record, still can't be deleted. */
    @Test
    public void supervisorRenomeadoNaoSeElimina() {
        Menu menu = TesteConfiguracoes.configuracoes();
        TesteMenu.toca(menu, "Utilizadores");
        UtilizadorListActivity lista = TesteApp.segue(menu, UtilizadorListActivity.class);
        TesteConfiguracoes.clicaLinha(lista.findViewById(R.id.utilizador_list), 0);
        UtilizadorDetailActivity detalhe = TesteApp.segue(lista, UtilizadorDetailActivity.class);
        EditText nome = detalhe.findViewById(R.id.editTextNome);
        assertEquals("Supervisor", nome.getText().toString());
        nome.setText("Gerente");
        shadowOf(detalhe).clickMenuItem(R.id.action_save);
        ShadowLooper.idleMainLooper();

        TesteMenu.toca(menu, "Utilizadores");
        lista = TesteApp.segue(menu, UtilizadorListActivity.class);
        // Row 0 is still the record with _id 1, now named Gerente.
        TesteConfiguracoes.clicaLinha(lista.findViewById(R.id.utilizador_list), 0);
        detalhe = TesteApp.segue(lista, UtilizadorDetailActivity.class);
        shadowOf(detalhe).clickMenuItem(R.id.action_delete);
        ShadowLooper.idleMainLooper();

        assertEquals("Não é possível realizar esta operação", ShadowToast.getTextOfLatestToast());
        // The refused delete leaves the screen open, and the query below shows the record kept its
        // new name, so the refusal holds for _id 1 whatever its username.
        assertFalse(detalhe.isFinishing());
        Cursor supervisor = ((MyApplication) detalhe.getApplication()).getDb()
                .rawQuery("select username from acessos where _id=1", null);
        assertTrue(supervisor.moveToFirst());
        assertEquals("Gerente", supervisor.getString(0));
    }
}
