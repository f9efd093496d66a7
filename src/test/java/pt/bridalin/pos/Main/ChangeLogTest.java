/*
 * The first Login shows ChangeLogActivity. Closing it stores VERSAO as 1, so a second Login does
 * not show the notes again. Menu's tile 306 opens the same screen, whose list holds one entry.
 */
package pt.bridalin.pos.Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pt.bridalin.pos.R;
import pt.bridalin.pos.TesteApp;

/** The release notes, at Login while the stored VERSAO is below versionCode (1), and from the L0 tile 306. */
@RunWith(RobolectricTestRunner.class)
public class ChangeLogTest {

    @Test
    public void abremNoLoginAteSeremLidas() {
        Login login = TesteApp.arranca();
        ChangeLogActivity notas = TesteApp.segue(login, ChangeLogActivity.class);
        TesteApp.clica(notas.findViewById(R.id.btn_sair));
        assertTrue(notas.isFinishing());
        assertEquals(1, login.getSharedPreferences("mysettings", 0).getInt("VERSAO", 0));

        Login outro = Robolectric.buildActivity(Login.class).setup().get();
        // TesteApp.segue throws AssertionError when the expected activity was not started, so this
        // proves the notes stay closed once VERSAO equals versionCode.
        assertThrows(AssertionError.class, () -> TesteApp.segue(outro, ChangeLogActivity.class));
    }

    @Test
    public void tileNotasDeAtualizacao() {
        Menu menu = TesteApp.entra();
        TesteMenu.volta(menu);
        TesteMenu.toca(menu, 306);
        ChangeLogActivity notas = TesteApp.segue(menu, ChangeLogActivity.class);
        // One adapter item in the release-notes list.
        assertEquals(1, ((RecyclerView) notas.findViewById(R.id.rv_changelog)).getAdapter().getItemCount());
    }
}
