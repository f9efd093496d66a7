package pt.bridalin.pos.Main.Configuracoes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.provider.Settings;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;

import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.Main.Login;
import pt.bridalin.pos.R;
import pt.bridalin.pos.TesteApp;

/** #3: the technician area (Login's Técnico button), behind the daily password of pedeAutorizacao. */
@RunWith(RobolectricTestRunner.class)
public class TecnicoTest {

    static final String ANDROID_ID = "9774d56d682e549c";

    @Test
    public void passwordDoDiaAbreEGuardaUmaOpcao() {
        Tecnico tecnico = abre();
        autoriza(tecnico, passwordDoDia());
        assertFalse(tecnico.isFinishing());

        tecnico.findViewById(R.id.cb_mov_caixa).performClick();
        assertFalse(tecnico.getSharedPreferences("mysettings", 0).getBoolean(DadosApp.MOV_CAIXA, true));
    }

    @Test
    public void passwordErradaFechaOEcra() {
        Tecnico tecnico = abre();
        autoriza(tecnico, "00000000");
        assertEquals("Password errada.", ShadowToast.getTextOfLatestToast());
        assertTrue(tecnico.isFinishing());
    }

    static Tecnico abre() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, ANDROID_ID);
        Login login = TesteApp.arranca();
        TesteApp.clica(login.findViewById(R.id.btn_tecnico));
        return TesteApp.segue(login, Tecnico.class);
    }

    /** 4 digits of today's date and 4 characters of ANDROID_ID. */
    static String passwordDoDia() {
        String data = DadosApp.FORMATO_DATA.format(new Date());
        return data.substring(0, 2) + data.substring(data.length() - 2) + ANDROID_ID.substring(0, 2) + ANDROID_ID.substring(ANDROID_ID.length() - 2);
    }

    static void autoriza(Tecnico tecnico, String password) {
        AlertDialog pedido = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) pedido.findViewById(R.id.et_pass)).setText(password);
        TesteApp.clica(pedido.getButton(DialogInterface.BUTTON_POSITIVE));
    }
}
