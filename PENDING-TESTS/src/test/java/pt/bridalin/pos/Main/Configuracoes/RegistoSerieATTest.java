package pt.bridalin.pos.Main.Configuracoes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import pt.bridalin.pos.CriaBD.SQLite.Tabelas.SeriesTabela;
import pt.bridalin.pos.R;
import pt.bridalin.pos.ServicosLocais;
import pt.bridalin.pos.TesteApp;

/**
 * A new series saved in CriaSerie and communicated to AT ("Comunicar") gets, for each document
 * type, the validation code the series service gives it (stand-in ServidorAT, over mutual TLS).
 */
@RunWith(RobolectricTestRunner.class)
public class RegistoSerieATTest {

    @Rule
    public TemporaryFolder pasta = new TemporaryFolder();

    @Test
    public void serieRegistadaGuardaOCodigoDeValidacao() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        try (ServicosLocais servicos = new ServicosLocais(context, pasta.getRoot())) {
            SQLiteDatabase db = TesteApp.bd(context);
            TesteApp.empresa(db);
            SeriesActivity.editSerie = false;
            CriaSerie criaSerie = Robolectric.buildActivity(CriaSerie.class).setup().get();
            ((EditText) criaSerie.findViewById(R.id.txt_serie)).setText("7");

            shadowOf(criaSerie).clickMenuItem(R.id.action_save);
            // "Comunicar Série para a AT?"
            ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
            TesteApp.espera(() -> !validacao(db, "FS").isEmpty());

            assertNotNull("the series service registered it", servicos.at.getCodigoValidacao("7", "FS"));
            assertEquals(servicos.at.getCodigoValidacao("7", "FS"), validacao(db, "FS"));
            assertEquals(servicos.at.getCodigoValidacao("7", "FT"), validacao(db, "FAC"));
        }
    }

    private static String validacao(SQLiteDatabase db, String doc) {
        try (Cursor serie = new SeriesTabela(db).getSerie(7)) {
            while (serie.moveToNext()) {
                if (serie.getString(serie.getColumnIndexOrThrow("doc")).equals(doc)) {
                    String validacao = serie.getString(serie.getColumnIndexOrThrow("validacao"));
                    return validacao == null ? "" : validacao;
                }
            }
        }
        return "";
    }
}
