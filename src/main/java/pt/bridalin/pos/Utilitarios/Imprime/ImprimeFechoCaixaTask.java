/*
 * Prints a cash-register closing report as a background task. onPreExecute shows a wait dialog.
 * doInBackground builds the report text through ImpressaoUtils and sends it over Ethernet,
 * Bluetooth or USB, chosen by the print zone's interface code. onPostExecute turns the result code
 * into a toast and closes whatever stream or socket was opened. Ethernet and Bluetooth both get
 * one OutputStream from iniciaConexaoBluetooth_Ethernet. USB goes either through
 * ImpressaoUtils.sendToPrinterUSB or, when the premier API flag is set, through the shared
 * PrinterAPI singleton via connectDevice and printText. The result field carries the status from
 * the background step to the UI step.
 */
package pt.bridalin.pos.Utilitarios.Imprime;

import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import com.briletro.print.escpos.PrinterAPI;
import com.briletro.print.io.BluetoothAPI;
import com.briletro.print.io.InterfaceAPI;
import com.briletro.print.io.SerialAPI;
import com.briletro.print.io.USBAPI;
import com.briletro.print.io.UsbNativeAPI;
import com.briletro.print.log.Logger;
import com.briletro.print.utils.BitmapUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.util.ArrayList;

import pt.bridalin.pos.CriaBD.SQLite.Class.Empresa;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.Main.ImpressaoUtils;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;

/**
 * The String parameters are ignored and doInBackground always returns true, so success or failure
 * reaches onPostExecute only through the result field.
 */
public class ImprimeFechoCaixaTask extends AsyncTask<String, Void, Boolean> {
    /**
     * Static, so every task instance shares it; it holds the latest reconnect or bitmap job that
     * is handed to a new Thread.
     */
    private static Runnable runnable;
    private final Empresa empresa;
    private final String numeroFecho;
    private final double saldoAnterior;
    private final ArrayList<String> datas;
    private final Activity contexto;
    MyApplication myApplication;
    /**
     * Status code read by onPostExecute: 1 is success, 2 is request sent, and -1 to -5 map to
     * specific errors. Any other value, including the initial 0, shows the generic send error.
     */
    int result;
    /**
     * The same singleton the USB receiver reaches through PrinterAPI.getInstance(), so connect and
     * disconnect calls from either place act on one driver.
     */
    public PrinterAPI mPrinter = PrinterAPI.getInstance();
    private UsbBroadCastReceiver mUsbBroadCastReceiver;
    private ProgressDialog progressDialog;
    /**
     * Opened by iniciaConexaoBluetooth_Ethernet and closed in onPostExecute; each run creates at
     * most one of socket and bluetoothSocket, matching the interface code.
     */
    Socket socket;
    BluetoothSocket bluetoothSocket;
    OutputStream outputStream;
    /**
     * When true, printBitmap converts the logo to greyscale and prints it in 150-pixel strips via
     * cut instead of one raster call.
     */
    private boolean cut_bitmap = false;
    /**
     * When true, printText waits 100 ms after the text and then cuts the paper.
     */
    private boolean isPrintTextCut = true;
    /**
     * When false, isConnect skips the driver check and reports the printer as connected.
     */
    private boolean isCheckConnect = true;
    private final static int NO_CONNECT = 10;

    public ImprimeFechoCaixaTask(Empresa empresa, Activity contexto, String numeroFecho, double saldoAnterior,
                                 ArrayList<String> datas) {
        this.empresa = empresa;
        this.numeroFecho = numeroFecho;
        this.saldoAnterior = saldoAnterior;
        this.datas = datas;
        this.contexto = contexto;
        // The application object gives access to the current cash register, its print zone and the
        // logged-in user.
        myApplication = (MyApplication) contexto.getApplicationContext();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Shown on the UI thread before doInBackground starts; onPostExecute dismisses it unless
        // the activity is finishing.
        progressDialog = ProgressDialog.show(contexto, contexto.getString(R.string.mensagem_aguardar), contexto.getString(R.string.mensagem_imprimir));
        if (myApplication.getCaixa().getZonaImpressaoID() > 0) {
            myApplication.getCaixa().getZonaImpressao().getInterfaceImpressora();
        }
    }

    @Override
    protected Boolean doInBackground(String... params) {

        ImpressaoUtils impressaoUtils = new ImpressaoUtils(empresa, myApplication.getUtilizador(), contexto);
        // The whole closing report is built as one string before any connection is tried, so a
        // connection failure leaves result unchanged.
        String documento = impressaoUtils.getFechoCaixa(numeroFecho, datas, saldoAnterior);

        // An empty address makes the helper use the configured MAC or printer host. For interface
        // 3 the helper opens nothing and returns null, which sends control to the USB branch
        // below.
        outputStream = iniciaConexaoBluetooth_Ethernet("");
        if (outputStream != null) {
            if (myApplication.getCaixa().getZonaImpressao().getInterfaceImpressora() == 1) {
                // Accents are stripped from the text before sending, and each sender's return
                // value becomes the status shown in onPostExecute.
                result = ImpressaoUtils.imprimeDocumentoEthernet(outputStream, DadosApp.tiraAcentos(documento), "", false);
            } else if (myApplication.getCaixa().getZonaImpressao().getInterfaceImpressora() == 2) {
                result = ImpressaoUtils.imprimeDocumentoBluetooth(outputStream, DadosApp.tiraAcentos(documento), "", false);
            }

            Log.v("Impressão", documento);
        } else if (myApplication.getCaixa().getZonaImpressao().getInterfaceImpressora() == 3) {
            // connectDevice runs synchronously here and does not return a status code. The value
            // of result is set to 1 by printText once the text is sent.
            if (myApplication.isApi_premier()) {
                // Reset to 0 so that a failed USB connect or print is reported as the generic
                // error; printText raises it to 1 only on success.
                result = 0;
                connectDevice(DadosApp.tiraAcentos(documento), "");
            } else {
                // DadosApp.selectedPrinter is a static set outside this class; the helper's return
                // value is stored as the status.
                result = ImpressaoUtils.sendToPrinterUSB(contexto, DadosApp.tiraAcentos(documento), DadosApp.selectedPrinter, "", false);
            }

        }
        return true;
    }


    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        // Dismiss the progress dialog
        if (!contexto.isFinishing()) {
            if (progressDialog != null)
                progressDialog.dismiss();
        }
        String message = "";
        switch (result) {
            case 1:
                // Printing was successful
                message = "";
                break;
            case -1:
                // Bluetooth is not supported or turned off
                message = "Este dispositivo não suporta bluetooth ou o bluetooth pode estar desligado.";
                break;
            case -2:
                // Failed to close the socket
                message = "Erro ao fechar socket";
                break;
            case -3:
                message = "FORCE CLAIM IS NULL";
                break;
            case -4:
                message = "CONNECTION IS NULL";
                break;
            case -5:
                message = "INTERFACE IS NULL";
                break;
            case 2:
                message = "Pedido enviado";
                break;
            default:
                message = "Erro ao enviar pedido para a impressora";
                break;
        }
        // Success leaves message empty, so a toast appears only for errors and for the
        // request-sent case.
        if (!message.isEmpty()) {
            Toast.makeText(contexto, message, Toast.LENGTH_LONG).show();
        }
        if (mUsbBroadCastReceiver != null) {
            // Unregistered on the same application context that connectDevice registered it on;
            // clearing the field lets a later connectDevice call on this instance register a new
            // receiver.
            contexto.getApplicationContext().unregisterReceiver(mUsbBroadCastReceiver);
            mUsbBroadCastReceiver = null;
        }
        try {
            // The stream is flushed and closed before the sockets beneath it; all three closes
            // share one try block, so an IOException stops the remaining ones.
            if (outputStream != null) {
                outputStream.flush();
                outputStream.close();
            }
            if (bluetoothSocket != null) {
                bluetoothSocket.close();
            }
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Inicia a conexão bluetooth/Ethernet
     *
     * @param enderecoMac - endereço MAC (bluetooth) ou endereço da impressora (Ethernet); vazio usa o configurado
     */
    private OutputStream iniciaConexaoBluetooth_Ethernet(String enderecoMac) {
        // Returns null when Bluetooth is disabled, when socket creation or connection throws, or
        // when the interface code is neither 1 nor 2.
        OutputStream outputStream = null;

        if (myApplication.getCaixa().getZonaImpressao().getInterfaceImpressora() == 2) {
            // Any socket left from an earlier call is closed first, so only one Bluetooth
            // connection is held at a time.
            if (bluetoothSocket != null) {
                try {
                    bluetoothSocket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                bluetoothSocket = null;
            }

            BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (mBluetoothAdapter.isEnabled() == false) {
                return null;
            }
            // Discovery is cancelled before connecting because an ongoing scan slows RFCOMM
            // connections.
            mBluetoothAdapter.cancelDiscovery();
            BluetoothDevice device;
            if (enderecoMac.equals("")) {
                device = mBluetoothAdapter.getRemoteDevice(myApplication.getCaixa().getZonaImpressao().getEnderecoMac());
            } else {
                device = mBluetoothAdapter.getRemoteDevice(enderecoMac);
            }

            try {
                // Uses the serial port service UUID from ImpressaoUtils; connect blocks until the
                // device answers or throws, and a throw returns null.
                bluetoothSocket = device.createRfcommSocketToServiceRecord(ImpressaoUtils.STANDARD_SERIAL_PORT_ID);
                bluetoothSocket.connect();
                outputStream = bluetoothSocket.getOutputStream();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }

        } else if (myApplication.getCaixa().getZonaImpressao().getInterfaceImpressora() == 1) {

            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                socket = null;
            }
            try {
                if (enderecoMac.isEmpty()) {
                    // Plain TCP to port 9100 on the configured printer host. The Socket
                    // constructor connects at once, so an unreachable host throws and the method
                    // returns null.
                    socket = new Socket(myApplication.getCaixa().getImpressora(), 9100);
                } else {
                    socket = new Socket(enderecoMac, 9100);
                }
                outputStream = socket.getOutputStream();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

        }
        return outputStream;
    }

    // broadcast receiver
    private class UsbBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, Intent intent) {
            String action = intent.getAction();
            Logger.i("action", action);

            if (action.equals(UsbManager.ACTION_USB_DEVICE_DETACHED)) {
                UsbDevice usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                if (usbDevice != null) {
                    InterfaceAPI io = PrinterAPI.getInstance().getIO();
                    // On detach, only a USB-based connection is dropped; a Bluetooth or serial
                    // link is left as it is.
                    if ((io instanceof USBAPI) || (io instanceof UsbNativeAPI)) {
                        PrinterAPI.getInstance().disconnect();
                    }
                }
            } else if (action.equals(UsbManager.ACTION_USB_DEVICE_ATTACHED)) {
                // If the printer is already connected there is nothing to do. Otherwise it
                // reconnects on a new thread, off the main thread on which onReceive runs.
                if (PrinterAPI.getInstance().isConnect()) {
                    return;
                }
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        USBAPI usb = new USBAPI(context);
                        PrinterAPI.getInstance().connect(usb);
                    }
                };
                new Thread(runnable).start();
            }
        }
    }

    /**
     * Drops any existing driver connection, then opens a fresh USB connection and prints only if
     * connect returns 0. The local result here holds just the connect status, not the field that
     * onPostExecute reads.
     */
    private void connectDevice(String texto, String path) {
        if (mPrinter.isConnect()) {
            mPrinter.disconnect();
        }

        // The receiver is registered only once per task instance, on the application context, so
        // repeated calls don't add duplicate receivers; onPostExecute unregisters it.
        if (mUsbBroadCastReceiver == null) {
            final IntentFilter filter = new IntentFilter();
            filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
            filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
            mUsbBroadCastReceiver = new UsbBroadCastReceiver();
            contexto.getApplicationContext().registerReceiver(mUsbBroadCastReceiver, filter);
        }
        USBAPI usb = new USBAPI(contexto);
        int result = mPrinter.connect(usb);
        if (result == 0) {
            printText(texto, path);
        }
    }

    /**
     * Prints normal, left-aligned text encoded as GBK, then optionally a centred image loaded from
     * path, then a paper cut. Because result is set to 1 as soon as printString returns 0, an
     * exception in the image or cut step still leaves it at 1.
     */
    private void printText(String texto, String path) {
        if (isConnect()) {
            try {
                mPrinter.setFontStyle(0);
                mPrinter.setAlignMode(0);
                if (mPrinter.printString(texto, "GBK", true) == 0) {
                    result = 1;

                    if (!path.isEmpty()) {
                        mPrinter.setAlignMode(1);
                        Bitmap bitmab = DadosApp.printPhoto(path);
                        mPrinter.printRasterBitmap(bitmab, false);
                    }

                    if (isPrintTextCut) {
                        try {
                            Thread.sleep(100);
                            mPrinter.cutPaper(66, 0);// 切纸
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                }
                // Style and alignment are reset whether or not printString succeeded, so the next
                // job starts from the defaults.
                mPrinter.setFontStyle(0);
                mPrinter.setAlignMode(0);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    // 打印图片
    private void printBitmap() {
        // Re-initialises the printer, then loads the company logo file on a new thread and prints
        // it if the printer is connected.
        mPrinter.initAllPrinter(2);
        runnable = new Runnable() {
            @Override
            public void run() {
                if (isConnect()) {
                    try {
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(contexto.getContentResolver(),
                                Uri.fromFile(new File(empresa.getLogo())));

                        Logger.i("width :", bitmap.getWidth());
                        Logger.i("height :", bitmap.getHeight());

                        if (mPrinter.getIO() instanceof BluetoothAPI) {
                            // Over Bluetooth the logo is first scaled to 380 pixels wide.
                            bitmap = BitmapUtils.reSizeByWidth(bitmap, 380);
                        }
                        if (cut_bitmap) {
                            bitmap = BitmapUtils.toGrays(bitmap);
                            cut(bitmap);
                        } else {
                            try {
                                if (mPrinter.getIO() instanceof SerialAPI) {
                                    ((SerialAPI) mPrinter.getIO()).setNeedOutTime(false);
                                }
                                long startTime = System.currentTimeMillis();

                                int nReturn = mPrinter.printRasterBitmap(bitmap, false, -1, true);
                                // On a non-zero return the time taken is logged, and the printer
                                // feeds and is re-initialised so the next job starts clean.
                                if (nReturn == 0) {
                                    System.currentTimeMillis();
                                } else {
                                    Log.i("ContentValues", "fail时间差 为:" + (System.currentTimeMillis() - startTime));
                                    mPrinter.printFeed();
                                    mPrinter.initAllPrinter(2);
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        new Thread(runnable).start();
    }

    /**
     * Prints the bitmap in horizontal strips 150 pixels tall, the last one taking the remainder.
     * For a height of 400: 400/150 = 2, plus 1 for the remainder of 100, gives strips starting at
     * 0, 150 and 300 with heights 150, 150 and 100. Returns -1 at the first IOException, leaving
     * later strips unprinted; otherwise returns 0.
     */
    public int cut(Bitmap bitmap) {
        int c = 150;//切割大小
        int s = bitmap.getHeight() / c;
        if (bitmap.getHeight() % c != 0) {
            s++;
        }
        int oh = 0;//切割的定位
        for (int i = 0; i < s; i++) {
            if ((oh + c) > bitmap.getHeight()) {
                c = (bitmap.getHeight() - oh);
            }
            Bitmap b = Bitmap.createBitmap(bitmap, 0, oh, bitmap.getWidth(), c);
            oh += c;
            try {
                mPrinter.printRasterBitmap(b);
            } catch (IOException e) {
                e.printStackTrace();
                return -1;
            }
        }
        return 0;
    }

    /**
     * printText and printBitmap both call this before sending any output.
     */
    public boolean isConnect() {
        if (!isCheckConnect) {
            return true;
        }
        return mPrinter.isConnect();
    }

}
