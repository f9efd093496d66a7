/*
 * Runs the Google Drive copy end to end against ServidorDrive, a local HTTP server that stores
 * what it receives in a temporary folder. The cloud copy is switched on through CopiasDB and
 * DefinicoesCopia, then Menu's toolbar button is pressed and the folder prompt answered. After
 * sign-in is requested, a Drive client pointed at the local server is put into Menu and the copy
 * is started. The test ends by comparing the local copy with the received file, byte for byte.
 */
package pt.bridalin.pos.Main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;

import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;

import org.junit.Rule;
import org.junit.After;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

import pt.bridalin.pos.Main.Configuracoes.CopiasDB;
import pt.bridalin.pos.Main.Configuracoes.DefinicoesCopia;
import pt.bridalin.pos.Main.Configuracoes.DriveServiceHelper;
import pt.bridalin.pos.R;
import pt.bridalin.pos.TesteApp;
import pt.bridalin.pos.stubs.ServidorDrive;

/**
 * The copy to Google Drive (Menu's toolbar, once DefinicoesCopia turns it on) ends up on Drive
 * (the stand-in ServidorDrive). Google's sign-in (request 2) can't run here: the test does what its
 * success does in handleSignInResult, a Drive client for the account (built on the stand-in's
 * address) handed to Menu, which goes on with iniciaCopiaGoogleDrive.
 */
@RunWith(RobolectricTestRunner.class)
public class CopiaGoogleDriveTest {

    @After
    public void repoe() {
        // Undoes what TesteServicos set up, so folders and pickers don't carry over into the next
        // test.
        TesteServicos.repoe();
    }

    @Rule
    public TemporaryFolder pasta = new TemporaryFolder();

    @Test
    public void copiaFicaNaDrive() throws Exception {
        // Port 0 lets the server take a free port, read back by getPorta; files it receives land
        // in the temporary folder.
        try (ServidorDrive servidor = new ServidorDrive(0, pasta.getRoot())) {
            TesteServicos.pasta("Copias");
            Menu menu = TesteServicos.menuComEmpresa();
            TesteMenu.toca(menu, menu.getString(R.string.copia_seg));
            CopiasDB copias = TesteApp.segue(menu, CopiasDB.class);
            shadowOf(copias).clickMenuItem(R.id.definicoes);
            DefinicoesCopia definicoes = TesteApp.segue(copias, DefinicoesCopia.class);
            definicoes.findViewById(R.id.sw_cloud).performClick();
            // Both screens are finished so Menu is on top again for its toolbar item.
            definicoes.finish();
            copias.finish();

            shadowOf(menu).clickMenuItem(R.id.btn_copia_cloud);
            TesteServicos.escolhePasta(menu, "Copias");
            // Request code 2 is the sign-in the copy waits for.
            assertEquals(2, shadowOf(menu).getNextStartedActivityForResult().requestCode);
            Drive drive = new Drive.Builder(new NetHttpTransport(), new GsonFactory(), null)
                    .setRootUrl("http://127.0.0.1:" + servidor.getPorta() + "/").setApplicationName("PixAutovenda").build();
            ReflectionHelpers.setField(menu, "mDriveServiceHelper", new DriveServiceHelper(drive));
            ReflectionHelpers.callInstanceMethod(menu, "iniciaCopiaGoogleDrive");

            File[] locais = new File(menu.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "BackupDB").listFiles();
            assertEquals(1, locais.length);
            File naDrive = new File(pasta.getRoot(), locais[0].getName());
            // The upload finishes in the background, so the file is polled until its length
            // matches the local copy before the bytes are compared.
            TesteApp.espera(() -> naDrive.length() == locais[0].length());
            assertArrayEquals(Files.readAllBytes(locais[0].toPath()), Files.readAllBytes(naDrive.toPath()));
        }
    }
}
