/*
 * Checks that a newer version on the update server is offered with its changelog, from Menu tile
 * 328 and again at Login, and that "Atualizar" downloads the APK byte for byte. Before each test,
 * the version 1.1 build 2 APK and its changelog are written to a temporary folder, which the
 * server serves. URL_VERSAO in "mysettings" is pointed at the server's port after the login, and
 * the server is closed after each test. oferta waits for the dialog that has btn_atualizar, which
 * both tests need.
 */
package pt.bridalin.pos.Main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.os.Environment;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import pt.bridalin.pos.R;
import pt.bridalin.pos.TesteApp;
import pt.bridalin.pos.stubs.ServidorAtualizacoes;

/**
 * The update check (DadosApp.VerificaAtualizacao), from Menu tile 328 "Verifica Atualizações"
 * and at Login: a newer version on the update host (stand-in ServidorAtualizacoes) is offered with
 * its changelog, and "Atualizar" downloads its APK.
 */
@RunWith(RobolectricTestRunner.class)
public class VerificaAtualizacaoTest {

    /**
     * The server's files live here, and the folder is deleted after each test.
     */
    @Rule
    public TemporaryFolder pasta = new TemporaryFolder();
    /**
     * Closed in fim, so that the next test can start its own server.
     */
    private ServidorAtualizacoes atualizacoes;
    /**
     * ISO-8859-1 maps each char to one byte, which gives fixed bytes to compare with the download.
     */
    private final byte[] apk = "PK\3\4 nova versao".getBytes(StandardCharsets.ISO_8859_1);
    private Menu menu;

    @Before
    public void novaVersao() throws Exception {
        // versionCode of the app is 1 (manifest)
        Files.write(new File(pasta.getRoot(), "PixAutovenda_V1.1_2.apk").toPath(), apk);
        // Two lines of changelog, which the first test expects as two items in rv_changelog.
        Files.write(new File(pasta.getRoot(), "PixAutovenda_V1.1_2.txt").toPath(), "Nova listagem de vendas\nCorreções no SAF-T\n".getBytes(StandardCharsets.UTF_8));
        // Port 0 here; the port in use is read back with getPorta for the URL below.
        atualizacoes = new ServidorAtualizacoes(0, pasta.getRoot());
        menu = TesteApp.entra();
        // commit writes the setting at once, before the checks that read it.
        menu.getSharedPreferences("mysettings", 0).edit()
                .putString("URL_VERSAO", "http://127.0.0.1:" + atualizacoes.getPorta() + "/versao.json").commit();
        TesteMenu.volta(menu);
    }

    @After
    public void fim() {
        atualizacoes.close();
    }

    @Test
    public void tileOfereceEDescarregaANovaVersao() throws Exception {
        TesteMenu.toca(menu, 328);
        Dialog oferta = oferta();
        // One item for each line of the .txt file.
        assertEquals("the changelog", 2, ((RecyclerView) oferta.findViewById(R.id.rv_changelog)).getAdapter().getItemCount());
        TesteApp.clica(oferta.findViewById(R.id.btn_atualizar));
        // The download lands under APPS in the app's external Documents folder, with the file name
        // the server uses.
        File descarregado = new File(menu.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "APPS/PixAutovenda_V1.1_2.apk");
        // The download finishes in the background, so the test waits for the full length before
        // comparing bytes.
        TesteApp.espera(() -> descarregado.length() == apk.length);
        assertArrayEquals(apk, Files.readAllBytes(descarregado.toPath()));
    }

    @Test
    public void loginOfereceANovaVersao() throws Exception {
        // Tile 307 and its confirmation lead to Login, which checks for updates again.
        TesteMenu.toca(menu, 307);
        TesteApp.confirma();
        TesteApp.segue(menu, Login.class);
        // The test passes only if Login offers the new version.
        oferta();
    }

    /**
     * espera gives up after 20 s without failing, so the check after it turns a missing offer into
     * a failure.
     */
    static Dialog oferta() throws InterruptedException {
        TesteApp.espera(() -> TesteApp.ultimoDialogo().findViewById(R.id.btn_atualizar) != null);
        if (TesteApp.ultimoDialogo().findViewById(R.id.btn_atualizar) == null) {
            throw new AssertionError("no new version offered");
        }
        return TesteApp.ultimoDialogo();
    }
}
