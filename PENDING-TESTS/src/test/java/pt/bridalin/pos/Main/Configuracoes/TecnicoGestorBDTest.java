package pt.bridalin.pos.Main.Configuracoes;

import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.R;

import static org.robolectric.Shadows.shadowOf;

/**
 * Tecnico's database viewer (onGestor, the stand-in of com.ashokvarma.sqlitemanager): it lists the
 * tables of the app's database, and a table shows its rows.
 */
@RunWith(RobolectricTestRunner.class)
public class TecnicoGestorBDTest {

    @Test
    public void gestorMostraAsTabelas() {
        Context context = RuntimeEnvironment.getApplication();
        Tecnico tecnico = Robolectric.buildActivity(Tecnico.class).setup().get();
        // The technician's password, as the screen asks for it (date and device id)
        String data = DadosApp.FORMATO_DATA.format(new Date());
        String serial = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        AlertDialog autorizacao = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) autorizacao.findViewById(R.id.et_pass)).setText("" + data.charAt(0) + data.charAt(1) + data.charAt(data.length() - 2)
                + data.charAt(data.length() - 1) + serial.charAt(0) + serial.charAt(1) + serial.charAt(serial.length() - 2) + serial.charAt(serial.length() - 1));
        autorizacao.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        tecnico.onGestor(null);
        ShadowLooper.idleMainLooper();
        ListView tabelas = (ListView) shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getView();
        List<String> nomes = new ArrayList<>();
        ListAdapter adapter = tabelas.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            nomes.add(String.valueOf(adapter.getItem(i)));
        }
        assertTrue(nomes.toString(), nomes.contains("dvenda") && nomes.contains("clientes") && nomes.contains("series"));

        shadowOf(tabelas).performItemClick(nomes.indexOf("series"));
        ShadowLooper.idleMainLooper();
        assertTrue(String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle()).startsWith("series ("));
    }
}
