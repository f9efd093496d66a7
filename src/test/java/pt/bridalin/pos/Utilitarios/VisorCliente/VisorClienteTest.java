package pt.bridalin.pos.Utilitarios.VisorCliente;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.icod.serial.SerialPortFinder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import pt.bridalin.pos.Main.Vendas.TesteVendas;
import pt.bridalin.pos.Main.Vendas.Conta1;
import pt.bridalin.pos.Main.Vendas.Vendas;
import pt.bridalin.pos.R;
import pt.bridalin.pos.TesteApp;

/**
 * The customer pole display on a serial port (VISOR_CLIENTE on, SERIAL_PORT_VISOR: here a
 * plain file that keeps what the port is sent): the banner at the start (Login, Menu), then the
 * total of the account in Conta1.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = VisorClienteTest.PortaDoVisor.class)
public class VisorClienteTest {

    @Rule
    public TemporaryFolder pasta = new TemporaryFolder();

    @Test
    public void visorMostraOBannerEOTotalDaConta() throws Exception {
        File visor = pasta.newFile();
        PortaDoVisor.porta = visor.getPath();
        // as DefinicoesAvancada saves them
        RuntimeEnvironment.getApplication().getSharedPreferences("mysettings", 0).edit()
                .putBoolean("VISOR_CLIENTE", true).putString("SERIAL_PORT_VISOR", visor.getPath()).commit();

        Vendas vendas = TesteVendas.abreVendas();
        assertTrue(mostrado(visor), mostrado(visor).contains("PixAutovenda"));
        TesteApp.toca(vendas, "Agua 33cl");
        shadowOf(vendas).clickMenuItem(R.id.receipt);
        TesteApp.segue(vendas, Conta1.class);
        assertTrue(mostrado(visor), mostrado(visor).contains("TOTAL: 1,20"));
    }

    /** The finder lists no serial port and the display's port is only in the settings: the banner still reaches it. */
    @Test
    public void visorComAPortaSoNasDefinicoes() throws Exception {
        File visor = pasta.newFile();
        PortaDoVisor.porta = null;
        RuntimeEnvironment.getApplication().getSharedPreferences("mysettings", 0).edit()
                .putBoolean("VISOR_CLIENTE", true).putString("SERIAL_PORT_VISOR", visor.getPath()).commit();

        TesteVendas.abreVendas();
        assertTrue(mostrado(visor), mostrado(visor).contains("PixAutovenda"));
    }

    private static String mostrado(File visor) throws Exception {
        return new String(Files.readAllBytes(visor.toPath()), StandardCharsets.UTF_8);
    }

    /** This machine's serial ports, as the finder lists them: the display's alone (none while porta is null). */
    @Implements(SerialPortFinder.class)
    public static class PortaDoVisor {
        static String porta;

        @Implementation
        protected static String[] getAllDevicesPath() {
            return porta == null ? new String[0] : new String[]{porta};
        }
    }
}
