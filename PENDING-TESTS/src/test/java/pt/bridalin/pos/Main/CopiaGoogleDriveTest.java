package pt.bridalin.pos.Main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Environment;

import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;

import pt.bridalin.pos.Main.Configuracoes.DriveServiceHelper;
import pt.bridalin.pos.ServicosLocais;
import pt.bridalin.pos.TesteApp;

/**
 * Google Drive backup (Menu toolbar btn_copia_cloud): the database copy is kept on Drive (the
 * stand-in ServidorDrive). Google sign-in can't run here: the test does its part
 * (handleSignInResult), handing Menu a Drive client built on the stand-in's address, and then Menu
 * goes on as after the sign-in (iniciaCopiaGoogleDrive).
 */
@RunWith(RobolectricTestRunner.class)
public class CopiaGoogleDriveTest {

    @Rule
    public TemporaryFolder pasta = new TemporaryFolder();

    @Test
    public void copiaFicaNaDrive() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        try (ServicosLocais servicos = new ServicosLocais(context, pasta.getRoot())) {
            Menu menu = TesteApp.abreMenu(context);
            Drive drive = new Drive.Builder(new NetHttpTransport(), new GsonFactory(), null)
                    .setRootUrl("http://127.0.0.1:" + servicos.drive.getPorta() + "/").setApplicationName("PixAutovenda").build();
            Field helper = Menu.class.getDeclaredField("mDriveServiceHelper");
            helper.setAccessible(true);
            helper.set(menu, new DriveServiceHelper(drive));
            Method copia = Menu.class.getDeclaredMethod("iniciaCopiaGoogleDrive");
            copia.setAccessible(true);
            copia.invoke(menu);

            File[] locais = new File(menu.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "BackupDB").listFiles();
            assertEquals(1, locais.length);
            File naDrive = new File(pasta.getRoot(), "drive/" + locais[0].getName());
            TesteApp.espera(naDrive::exists);
            assertArrayEquals(Files.readAllBytes(locais[0].toPath()), Files.readAllBytes(naDrive.toPath()));
        }
    }
}
