/*
 * Each test logs the Supervisor into Menu through TesteApp.entra, calls TesteMenu.volta, then
 * touches a numbered Menu tile and checks the result in the database or in the activity's
 * finishing state.
 */
package pt.bridalin.pos.Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.pedant.SweetAlert.SweetAlertDialog;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;
import pt.bridalin.pos.TesteApp;

/** Change password (L3), end session (L0 307) and exit (L0 308) from Menu. */
@RunWith(RobolectricTestRunner.class)
public class SessaoTest {

    @Test
    public void alteraPassword() {
        Menu menu = TesteApp.entra();
        TesteMenu.volta(menu);
        TesteMenu.toca(menu, 301, R.id.btn_changePW);
        // Two dialogs come one after the other, and each takes the same value; on the second pass
        // getLatestAlertDialog returns the dialog that opened after the first positive click.
        for (int passo = 0; passo < 2; passo++) {
            AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) dialogo.findViewById(R.id.txtPassword)).setText("654321");
            TesteApp.clica(dialogo.getButton(DialogInterface.BUTTON_POSITIVE));
        }
        // The check reads the acessos table directly, so it passes only if the new password was
        // written to the database; the try block closes the cursor.
        try (Cursor c = ((MyApplication) menu.getApplication()).getDb()
                .rawQuery("select password from acessos where username=?", new String[]{"Supervisor"})) {
            c.moveToNext();
            assertEquals("654321", c.getString(0));
        }
    }

    @Test
    public void terminaSessaoVoltaAoLogin() {
        Menu menu = TesteApp.entra();
        TesteMenu.volta(menu);
        TesteMenu.toca(menu, 307);
        TesteApp.confirma();
        // Confirming is what ends the session, so Menu must already be finishing here.
        assertTrue(menu.isFinishing());
        // Fails unless Menu's last started activity is Login.
        TesteApp.segue(menu, Login.class);
    }

    @Test
    public void sairFechaAApp() {
        Menu menu = TesteApp.entra();
        TesteMenu.volta(menu);
        TesteMenu.toca(menu, 308);
        assertEquals("Deseja Sair?", ((SweetAlertDialog) TesteApp.ultimoDialogo()).getTitleText());
        TesteApp.confirma();
        assertTrue(menu.isFinishing());
    }
}
