/*
 * Sends a test page to a printer from a background thread, then reports the outcome on the UI
 * thread. doInBackground builds the test text once and picks a transport from the flags. usb is
 * checked first, then ethernet, then serie, with Bluetooth as the fallback. Every path ends in an
 * integer code from an ImpressaoUtils sender or from this class (-1, -7). onPostExecute turns that
 * code into a toast. The activity reference is used in both phases, to build the page and as the
 * toast context.
 */
package pt.bridalin.pos.Main.Configuracoes;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.Main.ImpressaoUtils;

/**
 * Prints the test page (ImpressaoUtils.getTeste) on the printer typed in the print zone form,
 * before the zone is saved. ethernet sends it to endereco on TCP port 9100; usb to the USB
 * printer chosen in the app (DadosApp.selectedPrinter); serie writes it to endereco as a device
 * file (a serial port); otherwise endereco is a Bluetooth MAC address. onPostExecute shows the
 * result codes of the ImpressaoUtils senders as ImprimeDocumentoTask does.
 */
public class ImprimeTesteTask extends AsyncTask<Void, Void, Integer> {

    private final DetalhesZonaImpressaoActivity activity;
    private final boolean ethernet;
    private final String endereco;
    private final boolean usb;
    private final boolean serie;

    public ImprimeTesteTask(DetalhesZonaImpressaoActivity activity, boolean ethernet, String endereco, boolean usb, boolean serie) {
        this.activity = activity;
        this.ethernet = ethernet;
        this.endereco = endereco;
        this.usb = usb;
        this.serie = serie;
    }

    @Override
    protected Integer doInBackground(Void... voids) {
        // The page text is built before the transport is chosen, so every path prints the same
        // content.
        String teste = new ImpressaoUtils(activity).getTeste();
        if (usb) {
            // The USB path returns before the try block, so it opens no stream here and the
            // finally cleanup never runs for it.
            return ImpressaoUtils.sendToPrinterUSB(activity, teste, DadosApp.selectedPrinter, "", false);
        }
        Socket socket = null;
        BluetoothSocket bluetoothSocket = null;
        OutputStream outputStream = null;
        try {
            if (ethernet) {
                // Port 9100 is the raw TCP printing port; endereco is used as the host name or IP
                // address.
                socket = new Socket(endereco, 9100);
                outputStream = socket.getOutputStream();
            } else if (serie) {
                // A path that cannot be opened raises FileNotFoundException, an IOException, which
                // ends as -7.
                outputStream = new FileOutputStream(endereco);
            } else {
                BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                // The finally block still runs on this early return, but nothing has been opened
                // yet, so it closes nothing.
                if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
                    return -1;
                }
                // An ongoing device scan slows an RFCOMM connection, so discovery is stopped
                // first.
                bluetoothAdapter.cancelDiscovery();
                // getRemoteDevice rejects a malformed MAC address with IllegalArgumentException,
                // which the catch below maps to -7, the same as a failed connect.
                bluetoothSocket = bluetoothAdapter.getRemoteDevice(endereco).createRfcommSocketToServiceRecord(ImpressaoUtils.STANDARD_SERIAL_PORT_ID);
                bluetoothSocket.connect();
                // Here outputStream stays null, so the finally block releases only
                // bluetoothSocket, which also closes the stream taken from it.
                return ImpressaoUtils.imprimeDocumentoBluetooth(bluetoothSocket.getOutputStream(), teste, "", false);
            }
            // Only ethernet and serial reach this line, and both write through the same stream
            // sender.
            return ImpressaoUtils.imprimeDocumentoEthernet(outputStream, teste, "", false);
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
            return -7;
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
                if (socket != null) {
                    socket.close();
                }
                if (bluetoothSocket != null) {
                    bluetoothSocket.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        String texto;
        // 1 is success and maps to an empty text. -1 and -7 come from this class; the other codes
        // come from the ImpressaoUtils senders. Any unlisted code falls to the generic send error.
        switch (result) {
            case 1:
                texto = "";
                break;
            case -1:
                texto = "Este dispositivo não suporta bluetooth ou o bluetooth pode estar desligado.";
                break;
            case -4:
                texto = "CONNECTION IS NULL";
                break;
            case -5:
                texto = "INTERFACE IS NULL";
                break;
            case -6:
                texto = "Erro ao pedir permissão";
                break;
            case -7:
                texto = "Não foi possível conectar à impressora";
                break;
            case -8:
                texto = "Falha ao reivindicar a interface da impressora";
                break;
            default:
                texto = "Erro ao enviar pedido para a impressora";
                break;
        }
        // An empty text means success, and no toast is shown for it.
        if (!texto.isEmpty()) {
            Toast.makeText(activity, texto, Toast.LENGTH_LONG).show();
        }
    }
}
