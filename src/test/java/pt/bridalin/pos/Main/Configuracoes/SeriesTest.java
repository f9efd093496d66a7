/*
 * One test walks through creating a series in CriaSerie. An empty save is refused with a toast.
 * The series is then saved with a description and the AT prompt is put off. Finally a validation
 * code is set by hand for FAC through the document list's dialogs. The outcome is read from
 * series_documentos and series in the app's database.
 */
package pt.bridalin.pos.Main.Configuracoes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.widget.ListView;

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

/** A document series created in Sistema > Séries (CriaSerie), then its validation code set by hand. */
@RunWith(RobolectricTestRunner.class)
public class SeriesTest {

    @Test
    public void criaSerieEDefineCodigoValidacao() {
        Menu menu = TesteConfiguracoes.configuracoes();
        TesteMenu.toca(menu, "Sistema");
        TesteMenu.toca(menu, "Séries");
        SeriesActivity series = TesteApp.segue(menu, SeriesActivity.class);
        TesteApp.clica(series.findViewById(R.id.btn_cria));
        CriaSerie cria = TesteApp.segue(series, CriaSerie.class);
        // The exact toast text is required; showedToast compares the whole string.
        shadowOf(cria).clickMenuItem(R.id.action_save); // the series left empty
        assertTrue(ShadowToast.showedToast("Completo os campos Serie, Data Inicio, Data Fim"));
        ((EditText) cria.findViewById(R.id.txt_serie)).setText("7");
        ((EditText) cria.findViewById(R.id.txt_descri)).setText("Loja");
        shadowOf(cria).clickMenuItem(R.id.action_save);
        // Idling lets the AT prompt appear before ultimoDialogo looks for its cancel button.
        ShadowLooper.idleMainLooper();
        TesteApp.clica(TesteApp.ultimoDialogo().findViewById(cn.pedant.SweetAlert.R.id.cancel_button)); // "Mais tarde"

        ListView docs = cria.findViewById(R.id.lv_serie);
        // Saving the series lists 11 document types in lv_serie.
        assertEquals(11, docs.getAdapter().getCount());
        // Position 1 is FAC, which is the document the later query selects with doc='FAC'.
        shadowOf(docs).performItemClick(1); // FAC
        TesteApp.clica(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_cod_validacao));
        AlertDialog codigo = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) codigo.findViewById(R.id.txt_descri)).setText("AAJFJ2K6");
        // The positive button stores the typed code in the series row for FAC.
        TesteApp.clica(codigo.getButton(DialogInterface.BUTTON_POSITIVE));

        SQLiteDatabase db = ((MyApplication) cria.getApplication()).getDb();
        Cursor serie = db.rawQuery("select observacoes, estado from series_documentos where serie=7", null);
        serie.moveToFirst();
        assertEquals("Loja", serie.getString(0));
        // The description is stored in observacoes, and the saved series has estado 1.
        assertEquals(1, serie.getInt(1));
        Cursor fac = db.rawQuery("select validacao, numero from series where serie=7 and doc='FAC'", null);
        fac.moveToFirst();
        assertEquals("AAJFJ2K6", fac.getString(0));
        // The FAC row for series 7 also holds numero 1 next to the code.
        assertEquals(1, fac.getInt(1));
    }
}
