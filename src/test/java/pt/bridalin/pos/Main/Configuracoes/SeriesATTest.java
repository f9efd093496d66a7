/*
 * Tests of creating a series and communicating it to AT against ServicosLocais, rooted in a
 * per-test temporary folder. Each test opens the series list through abreSeries and saves series 7
 * through guardaSerie7. It then either accepts the prompt to communicate at once or cancels it and
 * uses the list's popup. Because the communication finishes later, checks wait with
 * TesteApp.espera. They then compare the validation codes held by servicos.at with the ones
 * validacao reads from the local series table.
 */
package pt.bridalin.pos.Main.Configuracoes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pt.bridalin.pos.CriaBD.SQLite.Tabelas.SeriesTabela;
import pt.bridalin.pos.Main.Menu;
import pt.bridalin.pos.Main.TesteMenu;
import pt.bridalin.pos.Main.Vendas.TesteVendas;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;
import pt.bridalin.pos.ServicosLocais;
import pt.bridalin.pos.TesteApp;

/**
 * Series and the AT series service (stand-in ServidorAT, HTTPS with mutual TLS): a series
 * created in CriaSerie and communicated gets, per document type, the validation code AT gives it;
 * the list's popup communicates and annuls it, and the consultation lists it.
 */
@RunWith(RobolectricTestRunner.class)
public class SeriesATTest {

    /**
     * TemporaryFolder gives each test a new empty folder, deleted afterwards, which becomes the
     * root of ServicosLocais.
     */
    @Rule
    public TemporaryFolder pasta = new TemporaryFolder();

    @Test
    public void serieCriadaEComunicadaGuardaOsCodigosDeValidacao() throws Exception {
        // try-with-resources closes the services even when an assertion fails, so the next test
        // does not find them still running.
        try (ServicosLocais servicos = new ServicosLocais(RuntimeEnvironment.getApplication(), pasta.getRoot())) {
            SeriesActivity series = abreSeries();
            CriaSerie criaSerie = guardaSerie7(series);
            // "Comunicar Série para a AT?"
            TesteApp.confirma();
            // The test waits on the local column instead of sleeping, because the validation code
            // is only written once the exchange with the series service has finished.
            TesteApp.espera(() -> !validacao("FS").isEmpty());

            assertNotNull("the series service registered it", servicos.at.getCodigoValidacao("7", "FS"));
            assertEquals(servicos.at.getCodigoValidacao("7", "FS"), validacao("FS"));
            // The document types differ between the two sides: local FAC is checked against the
            // service's FT, while FS is the same on both.
            assertEquals(servicos.at.getCodigoValidacao("7", "FT"), validacao("FAC"));
        }
    }

    /** The list's popup: a series saved for "later" is communicated, then annulled; the consultation lists it annulled. */
    @Test
    public void serieDaListaComunicadaAnuladaEConsultada() throws Exception {
        try (ServicosLocais servicos = new ServicosLocais(RuntimeEnvironment.getApplication(), pasta.getRoot())) {
            SeriesActivity series = abreSeries();
            CriaSerie criaSerie = guardaSerie7(series);
            // Cancelling the prompt leaves the series saved but not communicated. Going back and
            // returning result 1 then brings the list up to date.
            TesteApp.clica(TesteApp.ultimoDialogo().findViewById(cn.pedant.SweetAlert.R.id.cancel_button));
            criaSerie.onBackPressed();
            TesteApp.devolveResultado(series, criaSerie, 1);

            ListView lista = series.findViewById(R.id.lv_series);
            // Row 0 is series 7, the only series created here. Clicking it opens the popup whose
            // buttons are found by their text.
            lista.performItemClick(null, 0, 0);
            TesteApp.clica(TesteApp.botao(TesteApp.ultimoDialogo(), "Comunicar série"));
            TesteApp.espera(() -> !validacao("FS").isEmpty());
            assertEquals(servicos.at.getCodigoValidacao("7", "FS"), validacao("FS"));

            lista.performItemClick(null, 0, 0);
            TesteApp.clica(TesteApp.botao(TesteApp.ultimoDialogo(), "Anular série"));
            ((EditText) TesteApp.ultimoDialogo().findViewById(R.id.txt_motivo)).setText("Criada por engano");
            TesteApp.clica(TesteApp.botao(TesteApp.ultimoDialogo(), "Comunicar"));
            // Annulment is checked on the service side: there, the code for series 7 FS becomes
            // null.
            TesteApp.espera(() -> servicos.at.getCodigoValidacao("7", "FS") == null);
            assertNull("annulled at AT", servicos.at.getCodigoValidacao("7", "FS"));

            // The consultation is reached through menu item id 1, which is not an R.id value.
            shadowOf(series).clickMenuItem(1);
            TesteApp.espera(() -> TesteApp.ultimoDialogo().findViewById(R.id.rv_consulta_series) != null);
            RecyclerView consulta = TesteApp.ultimoDialogo().findViewById(R.id.rv_consulta_series);
            List<String> linhas = new ArrayList<>();
            // Each row is bound by hand through the adapter, one view holder per position, so its
            // text can be read without relying on the list's layout.
            for (int i = 0; i < consulta.getAdapter().getItemCount(); i++) {
                RecyclerView.ViewHolder linha = consulta.getAdapter().createViewHolder(consulta, 0);
                consulta.getAdapter().bindViewHolder(linha, i);
                linhas.add(((TextView) linha.itemView.findViewById(android.R.id.text1)).getText().toString());
            }
            // The whole list goes into the failure message, so a mismatch shows what was listed.
            assertTrue(linhas.toString(), linhas.contains("Série 7 - FS (N)"));
        }
    }

    private static SeriesActivity abreSeries() {
        // TesteVendas.entraComEmpresa starts with a company already present, which this screen
        // path needs.
        Menu menu = TesteVendas.entraComEmpresa();
        TesteMenu.toca(menu, "Configurações", "Sistema", "Séries");
        return TesteApp.segue(menu, SeriesActivity.class);
    }

    /** "Criar", series 7, saved: CriaSerie then asks whether to communicate it to AT. */
    private static CriaSerie guardaSerie7(SeriesActivity series) {
        // After the save, CriaSerie leaves its communicate prompt open, and the caller answers it.
        TesteApp.clica(series.findViewById(R.id.btn_cria));
        CriaSerie criaSerie = TesteApp.segue(series, CriaSerie.class);
        ((EditText) criaSerie.findViewById(R.id.txt_serie)).setText("7");
        shadowOf(criaSerie).clickMenuItem(R.id.action_save);
        return criaSerie;
    }

    /**
     * Returns "" both when no row exists and when validacao is null, so the waits can test for
     * non-empty alone. The cursor from getNrDoc(doc, 7) is closed by the try block.
     */
    private static String validacao(String doc) {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        try (Cursor serie = new SeriesTabela(app.getDb()).getNrDoc(doc, 7)) {
            return serie.moveToNext() && serie.getString(serie.getColumnIndexOrThrow("validacao")) != null
                    ? serie.getString(serie.getColumnIndexOrThrow("validacao")) : "";
        }
    }
}
