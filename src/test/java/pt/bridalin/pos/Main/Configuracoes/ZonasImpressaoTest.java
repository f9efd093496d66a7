/*
 * Builds print zones through ZonasImpressaoActivity and DetalhesZonaImpressaoActivity, then checks
 * the printer each kind of interface reaches and the row saved in zonas_impressao. The interface
 * spinner picks network (its default), Bluetooth or USB, and botaoBluetooth opens the matching
 * chooser; btn_teste sends a test print to the configured printer. A network printer is a
 * LoopbackPrinter writing to a temporary file, a USB printer is a device attached to the
 * UsbManager shadow, and a Bluetooth printer is a bonded device on the default adapter's shadow.
 * novaZona and guarda wrap the way into and out of the detail screen.
 */
package pt.bridalin.pos.Main.Configuracoes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.database.Cursor;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Parcelable;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Collections;

import pt.bridalin.pos.CriaBD.SQLite.Class.ZonaImpressao;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ZonasImpressaoTabela;
import pt.bridalin.pos.Main.Menu;
import pt.bridalin.pos.Main.TesteMenu;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;
import pt.bridalin.pos.TesteApp;
import pt.bridalin.pos.stubs.LoopbackPrinter;

/** Print zones in Configurações > Zonas de Impressão (DetalhesZonaImpressaoActivity). */
@RunWith(RobolectricTestRunner.class)
public class ZonasImpressaoTest {

    /** A network printer: the test print (ImprimeTesteTask, port 9100) reaches the loopback printer; the zone is saved. */
    @Test
    public void criaZonaDeRedeEImprimeOTeste() throws Exception {
        // Receives the bytes the loopback printer gets, which TesteApp.impresso reads back.
        File papel = File.createTempFile("impressora", ".bin");
        // Closed by try-with-resources even when an assertion fails.
        try (LoopbackPrinter impressora = TesteApp.impressora(papel)) {
            DetalhesZonaImpressaoActivity detalhe = novaZona();
            ((EditText) detalhe.findViewById(R.id.editTextNome)).setText("Cozinha");
            ((EditText) detalhe.findViewById(R.id.editTextEnderecoIP)).setText("127.0.0.1");
            // Position 1 of the paper width spinner is stored as 58, as the assertion below
            // checks.
            TesteConfiguracoes.escolhe(detalhe.findViewById(R.id.spinnerComprimento), 1);
            TesteApp.clica(detalhe.findViewById(R.id.btn_teste));
            // The test print is sent in the background, so the file is polled until the text
            // arrives; the assertion after it reports the failure if the text never does.
            TesteApp.espera(() -> TesteApp.impresso(papel).contains("Impressao Teste"));
            assertTrue(TesteApp.impresso(papel).contains("Impressao Teste"));

            guarda(detalhe);
            Cursor zona = ((MyApplication) detalhe.getApplication()).getDb()
                    .rawQuery("select impressora, interface, comprimento_papel from zonas_impressao where nome='Cozinha'", null);
            assertTrue(zona.moveToFirst());
            assertEquals("127.0.0.1", zona.getString(0));
            // Network, with the interface spinner left at position 0, is stored as 1; the
            // Bluetooth and USB tests show positions 1 and 2 stored as 2 and 3.
            assertEquals(1, zona.getInt(1));
            assertEquals(58, zona.getInt(2));
        }
    }

    /** A USB printer: the test print is sent to the attached device whose product id is in the printer field. */
    @Test
    public void imprimeOTesteNaImpressoraUsb() throws Exception {
        ligaImpressoraUsb();
        DetalhesZonaImpressaoActivity detalhe = novaZona();
        TesteConfiguracoes.escolhe(detalhe.findViewById(R.id.spinnerInterface), 2);
        ((EditText) detalhe.findViewById(R.id.editTextImpressoraBluetooth)).setText("20497");
        TesteApp.clica(detalhe.findViewById(R.id.btn_teste));
        // The connection the screen opened to the device, read by its field name; its shadow
        // records what was written to it.
        UsbDeviceConnection ligacao = ReflectionHelpers.getField(detalhe, "mConnection");
        byte[] papel = new byte[7];
        // Reads exactly seven bytes, the length of TESTE followed by two line feeds.
        shadowOf(ligacao).getOutgoingDataStream().read(papel);
        assertEquals("TESTE\n\n", new String(papel));
    }

    /** A USB printer picked in the popup of attached printers (before any till printed over USB): its product id is saved. */
    @Test
    public void escolheImpressoraUsb() {
        ligaImpressoraUsb();
        DetalhesZonaImpressaoActivity detalhe = novaZona();
        ((EditText) detalhe.findViewById(R.id.editTextNome)).setText("Bar");
        TesteConfiguracoes.escolhe(detalhe.findViewById(R.id.spinnerInterface), 2);
        // With USB chosen, this button opens a dialog of attached printers rather than a Bluetooth
        // list; btn_select in it picks the attached device.
        TesteApp.clica(detalhe.findViewById(R.id.botaoBluetooth));
        TesteApp.clica(TesteApp.ultimoDialogo().findViewById(R.id.btn_select));

        guarda(detalhe);
        Cursor zona = ((MyApplication) detalhe.getApplication()).getDb()
                .rawQuery("select impressora, interface from zonas_impressao where nome='Bar'", null);
        assertTrue(zona.moveToFirst());
        assertEquals("20497", zona.getString(0));
        // USB is stored as interface 3.
        assertEquals(3, zona.getInt(1));
    }

    /** Attaches a USB printer (product id 20497, a bulk IN and a bulk OUT endpoint) with its permission granted. */
    private static void ligaImpressoraUsb() {
        // A printer-class interface with two endpoints, so a test print has a bulk OUT endpoint to
        // write to.
        UsbInterface impressao = new UsbInterface(0, 0, "", UsbConstants.USB_CLASS_PRINTER, 1, 2);
        // 0x81 has the direction bit set, making it IN, and 0x02 is OUT; both are bulk with
        // 64-byte packets.
        impressao.setEndpoints(new Parcelable[]{new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0),
                new UsbEndpoint(0x02, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0)});
        UsbConfiguration configuracao = new UsbConfiguration(1, "", 0, 0);
        configuracao.setInterfaces(new Parcelable[]{impressao});
        UsbDevice pos58 = new UsbDevice.Builder("/dev/bus/usb/001/002", 1046, 20497, 0, 0, 0, "", "POS58", "1.0",
                new UsbConfiguration[]{configuracao}, "", false, false, false, false, false).build(new IUsbSerialReader.Default());
        // The true argument grants permission, so the screen can open the device without a
        // permission request.
        shadowOf((UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(pos58, true);
    }

    /** A Bluetooth printer picked among the paired devices (DispositivosBluetoothActivity): its name and MAC are saved apart. */
    @Test
    public void escolheImpressoraBluetooth() {
        BluetoothAdapter adaptador = BluetoothAdapter.getDefaultAdapter();
        // Enabled with one bonded device, so the device list shows only P58, at position 0.
        shadowOf(adaptador).setEnabled(true);
        BluetoothDevice p58 = ShadowBluetoothDevice.newInstance("AA:BB:CC:DD:EE:FF");
        shadowOf(p58).setName("P58");
        shadowOf(adaptador).setBondedDevices(Collections.singleton(p58));

        DetalhesZonaImpressaoActivity detalhe = novaZona();
        ((EditText) detalhe.findViewById(R.id.editTextNome)).setText("Balcão");
        TesteConfiguracoes.escolhe(detalhe.findViewById(R.id.spinnerInterface), 1);
        TesteApp.clica(detalhe.findViewById(R.id.botaoBluetooth));
        // With Bluetooth chosen, botaoBluetooth starts the list of paired devices.
        DispositivosBluetoothActivity dispositivos = TesteApp.segue(detalhe, DispositivosBluetoothActivity.class);
        shadowOf((ListView) dispositivos.findViewById(R.id.listViewDipositivosBluetooth)).performItemClick(0);
        // Hands the list's result back to the detail screen under its request code, as the system
        // does when the list closes.
        TesteApp.devolveResultado(detalhe, dispositivos, DetalhesZonaImpressaoActivity.PEDIDO_SELECIONA_DISPOSITIVO_BLUETOOTH);

        guarda(detalhe);
        Cursor zona = ((MyApplication) detalhe.getApplication()).getDb()
                .rawQuery("select impressora, endereco_mac, interface from zonas_impressao where nome='Balcão'", null);
        assertTrue(zona.moveToFirst());
        assertEquals("P58", zona.getString(0));
        assertEquals("AA:BB:CC:DD:EE:FF", zona.getString(1));
        // Bluetooth is stored as interface 2, with the device name in impressora and the address
        // in endereco_mac.
        assertEquals(2, zona.getInt(2));
    }

    /** A Bluetooth zone opened from the list and saved again keeps its printer name whole. */
    @Test
    public void alteraZonaBluetoothMantemONome() {
        Menu menu = TesteConfiguracoes.configuracoes();
        MyApplication app = (MyApplication) menu.getApplication();
        // Gives the application a till before the zone list opens.
        TesteConfiguracoes.criaCaixa(app, "Caixa 1");
        // Seeded straight into the table with printer P58 and its address, so the save below
        // starts from a stored Bluetooth zone rather than one built on screen.
        new ZonasImpressaoTabela(app.getDb()).insert(new ZonaImpressao("ZBT", "Balcão", "P58", "AA:BB:CC:DD:EE:FF", -1, 2, 80, false));
        TesteMenu.toca(menu, "Zonas de Impressão");
        ZonasImpressaoActivity zonas = TesteApp.segue(menu, ZonasImpressaoActivity.class);
        shadowOf((ListView) zonas.findViewById(R.id.listViewZonasImpressao)).performItemClick(0);
        DetalhesZonaImpressaoActivity detalhe = TesteApp.segue(zonas, DetalhesZonaImpressaoActivity.class);

        // Saved with no field edited, so the stored name and address must round-trip through the
        // screen unchanged.
        guarda(detalhe);
        Cursor zona = app.getDb().rawQuery("select impressora, endereco_mac from zonas_impressao where nome='Balcão'", null);
        assertTrue(zona.moveToFirst());
        assertEquals("P58", zona.getString(0));
        assertEquals("AA:BB:CC:DD:EE:FF", zona.getString(1));
    }

    private static DetalhesZonaImpressaoActivity novaZona() {
        Menu menu = TesteConfiguracoes.configuracoes();
        TesteMenu.toca(menu, "Zonas de Impressão");
        ZonasImpressaoActivity zonas = TesteApp.segue(menu, ZonasImpressaoActivity.class);
        // The new zone button opens an empty detail screen.
        TesteApp.clica(zonas.findViewById(R.id.botaoNovaZonaImpressao));
        return TesteApp.segue(zonas, DetalhesZonaImpressaoActivity.class);
    }

    private static void guarda(DetalhesZonaImpressaoActivity detalhe) {
        shadowOf(detalhe).clickMenuItem(R.id.action_save);
        ShadowLooper.idleMainLooper();
        // Saving asks for a confirmation, answered here before the screen is expected to finish.
        TesteApp.confirma();
        assertTrue(detalhe.isFinishing());
    }
}
