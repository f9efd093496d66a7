/*
 * Builds a report text on a background thread and sends it to the printer set in the cash
 * register's print zone. The report can be a customer account statement, a VAT sales summary, a
 * transport-guide summary, or sales by product family. Each constructor fills only the fields its
 * report needs. doInBackground picks the formatter from the report string, then sends the text
 * over TCP port 9100, Bluetooth RFCOMM, or USB (through the PrinterAPI SDK or ImpressaoUtils). The
 * outcome lands in the int field result, which onPostExecute turns into a toast before closing
 * streams and sockets and unregistering the USB receiver.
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
import android.content.SharedPreferences;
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
import java.util.Date;
import java.util.List;

import pt.bridalin.pos.CriaBD.SQLite.Class.Clientes;
import pt.bridalin.pos.CriaBD.SQLite.Class.Empresa;
import pt.bridalin.pos.CriaBD.SQLite.Class.StockGuiaTransporte;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.Main.ImpressaoUtils;
import pt.bridalin.pos.Main.Relatorios.ResumoVendasGuia;
import pt.bridalin.pos.Main.Vendas.ContaCorrente;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;

/**
 * The Boolean result of doInBackground is only checked for false in onPostExecute, while the real
 * print outcome travels through the result field.
 */
public class ImprimeRelatorioTask extends AsyncTask<String, Void, Boolean> {
    private final Empresa empresa;
    private final Activity contexto;
    MyApplication myApplication;
    private final String relatorio;
    private ProgressDialog progressDialog;
    /**
     * Raw list of report rows, passed unchanged to the ImpressaoUtils formatters that take date,
     * user and query-type filters.
     */
    private ArrayList lista;
    /*
    VARIAVEIS PARA FILTROS
     */
    private Date[] datas = new Date[0];
    /**
     * Holds the selected user for the filter reports, but the guide constructor stores the guide
     * number here instead.
     */
    private String utilizadorSelecionado = null;
    private int tipoConsulta = 0;
    private boolean comIva;
    /**
     * Opened in doInBackground for interfaces 1 and 2 and flushed and closed in onPostExecute, so
     * it must stay a field rather than a local.
     */
    OutputStream outputStream;
    private List<StockGuiaTransporte> listHeader = null;
    /*
    VARIAVEL INT PARA SABER SE A FUNCAO DE IMPRESSÃO TERMINOU COM SUCESSO
     */
    int result;
    /**
     * TCP socket used for interface 1, kept so onPostExecute can close it after the stream.
     */
    Socket socket;
    /**
     * RFCOMM socket used for interface 2; it is closed and recreated each time a Bluetooth
     * connection is opened.
     */
    BluetoothSocket bluetoothSocket;
    /**
     * 使用USB连接上的时候
     */
    private UsbBroadCastReceiver mUsbBroadCastReceiver;
    /**
     * The status which did not connect to the device
     */
    private static final int NO_CONNECT = 10;
    /**
     * Static, so every instance shares it; printBitmap and the USB attach handler each overwrite
     * it just before starting a thread with it.
     */
    private static Runnable runnable;


    /**
     * API type
     */
    public PrinterAPI mPrinter = PrinterAPI.getInstance();


    /**
     * Constructor for the VAT summaries and the product/family sales report; listHeader,
     * contaCorrenteList and clientes stay null.
     */
    public ImprimeRelatorioTask(Empresa empresa, Activity contexto, Date[] datas, String utilizadorSelecionado, String relatorio, boolean comIva, int tipoConsulta, ArrayList<?> lista) {
        this.empresa = empresa;
        this.datas = datas;
        this.utilizadorSelecionado = utilizadorSelecionado;
        this.tipoConsulta = tipoConsulta;
        this.relatorio = relatorio;
        this.lista  =lista;
        this.comIva = comIva;
        this.contexto = contexto;
        this.myApplication = (MyApplication) contexto.getApplicationContext();

    }

    /**
     * Constructor for the guide summary; datas stays an empty array and tipoConsulta stays 0, and
     * the guide branch of doInBackground reads the guide number from shared preferences rather
     * than from nrGuia.
     */
    public ImprimeRelatorioTask(Empresa empresa,String tipo, List<StockGuiaTransporte> listHeader,String nrGuia,Activity contexto){

        this.empresa = empresa;
        this.relatorio = tipo;
        this.listHeader = listHeader;

        this.utilizadorSelecionado = nrGuia;

        this.contexto = contexto;
        this.myApplication = (MyApplication) contexto.getApplicationContext();

    }

    /*
    CONSTRUTORES PARA A IMPRESSAO DE CONTA CORRENTE
     */

    private List<ContaCorrente.ContaCorrenteClass> contaCorrenteList;
    private Clientes clientes;
    /**
     * Constructor for the account statement: only the movement list and the client are needed by
     * getExtratoCliente.
     */
    public ImprimeRelatorioTask(Empresa empresa,String tipo,List<ContaCorrente.ContaCorrenteClass> contaCorrenteList ,Clientes clientes,Activity contexto){
        this.empresa = empresa;
        this.relatorio = tipo;
        this.contaCorrenteList = contaCorrenteList;
        this.clientes = clientes;
        this.contexto = contexto;
        this.myApplication = (MyApplication) contexto.getApplicationContext();

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Shown on the UI thread before the work starts and dismissed in onPostExecute.
        progressDialog = ProgressDialog.show(contexto, contexto.getString(R.string.mensagem_aguardar), contexto.getString(R.string.mensagem_imprimir));
        if(myApplication.getCaixa().getZonaImpressaoID()>0)
            myApplication.getCaixa().getZonaImpressao().getInterfaceImpressora();
    }

    @Override
    protected Boolean doInBackground(String... strings) {
        ImpressaoUtils impressaoUtils = new ImpressaoUtils(empresa, myApplication.getUtilizador(), contexto);
        String conteudo;

        // Report names are matched by exact string equality; any string that matches none of them,
        // including a typo, falls through to the product/family sales report.
        if(relatorio.equals("CONTACORRENTE")){
            conteudo = impressaoUtils.getExtratoCliente(contaCorrenteList, clientes);
        }else if (relatorio.equals("Resumo de Vendas Por Taxa de IVA. Total")) {
            conteudo = impressaoUtils.getResumoVendasIva(datas, utilizadorSelecionado, tipoConsulta, lista);
        } else if (relatorio.equals("Resumo de Vendas Por Taxa de IVA. Detalhado")) {

            conteudo = impressaoUtils.getResumoVendasIvaDetalhado(datas, utilizadorSelecionado, tipoConsulta, lista);
        } else if (relatorio.equals("Resumo de Vendas Por Taxa de IVA. Mens")){
            // The "Mens" variant uses the same detailed formatter and arguments as the detailed
            // VAT summary.
            conteudo = impressaoUtils.getResumoVendasIvaDetalhado(datas, utilizadorSelecionado, tipoConsulta, lista);
        } else if (relatorio.equals(ResumoVendasGuia.RESUMOGUIA)) {
            // The series comes from the app's document series, and the guide number from the
            // "mysettings" preferences, defaulting to an empty string.
            int serie = myApplication.getSerieDocumentos().getSerie();
            SharedPreferences preferences = contexto.getSharedPreferences("mysettings", Context.MODE_PRIVATE);
            String nrGuia = preferences.getString(DadosApp.NR_GUIA,"");
            conteudo = impressaoUtils.getResumoVendasGuia(serie,nrGuia,listHeader);
        } else {

            conteudo = impressaoUtils.getVendasProdutoFamilia(datas,comIva,tipoConsulta,lista);
        }
        Log.v("IMPRESSÃO",""+conteudo);

        // Passing "" makes the connection use the address stored in the print zone; null comes
        // back for interface 3, a disabled adapter or a failed connection, and the else branch
        // then acts only when the interface is 3.
        outputStream = iniciaConexaoBluetooth_Ethernet("");
        if (outputStream != null) {
            // Interface codes: 1 is Ethernet, 2 is Bluetooth, 3 is USB; accents are stripped from
            // the text before any path sends it.
            if (myApplication.getCaixa().getZonaImpressao().getInterfaceImpressora() == 1) {
                result = ImpressaoUtils.imprimeDocumentoEthernet(outputStream, DadosApp.tiraAcentos(conteudo), "", false);
            } else if (myApplication.getCaixa().getZonaImpressao().getInterfaceImpressora() == 2) {
                result = ImpressaoUtils.imprimeDocumentoBluetooth(outputStream, DadosApp.tiraAcentos(conteudo), "", false);
            }
        } else {
            if (myApplication.getCaixa().getZonaImpressao().getInterfaceImpressora() == 3) {
                // isApi_premier selects the PrinterAPI SDK path instead of
                // ImpressaoUtils.sendToPrinterUSB.
                if (myApplication.isApi_premier()) {
                    // The SDK print path sets result from the printString status. It stays 0 when
                    // the printer cannot be connected.
                    result = 0;
                    connectDevice(DadosApp.tiraAcentos(conteudo), "");
                } else {
                    result = ImpressaoUtils.sendToPrinterUSB(contexto, DadosApp.tiraAcentos(conteudo), DadosApp.selectedPrinter, "", false);
                }
            }
        }
        // True on every path, so a failed print is reported only through result.
        return true;
    }

    @Override
    protected void onPostExecute(Boolean bool) {
        super.onPostExecute(bool);
        if (!bool) {
            Toast.makeText(contexto,R.string.erro_imprimir_documento,Toast.LENGTH_SHORT).show();
        }
        // The dialog's window belongs to the activity, so dismissing is skipped once the activity
        // is finishing.
        if (!contexto.isFinishing()) {
            progressDialog.dismiss();
        }
        // Unregistered on the application context because connectDevice registered it there;
        // nulling the field allows a later registration.
        if (mUsbBroadCastReceiver != null) {
            contexto.getApplicationContext().unregisterReceiver(mUsbBroadCastReceiver);
            mUsbBroadCastReceiver = null;
        }
        String error;
        // Maps result to a message, for example: a Bluetooth zone whose stream was null leaves
        // result at its default 0 and shows "Bluetooth pode estar desligado." Code 1 is success
        // with no message, -2 is a socket close error, and any other value gets the generic send
        // error.
        switch (result) {
            case 0:
                if (myApplication.getCaixa().getZonaImpressao().getInterfaceImpressora() == 2) {
                    error = "Bluetooth pode estar desligado.";
                } else {
                    error = "Erro ao enviar pedido para a impressora";
                }
                break;
            case 1:
                error = "";
                break;

            case -2:
                error = "Erro ao fechar socket";
                break;
            default:
                error = "Erro ao enviar pedido para a impressora";
        }


            // Only a successful result of 1 leaves error empty and shows no toast.
            if (!error.isEmpty()) {
                Toast.makeText(contexto,error,Toast.LENGTH_LONG).show();
            }

        try {
            // close the stream

            if (outputStream != null) {
                // Flushed before closing so buffered bytes reach the printer.
                outputStream.flush();
                outputStream.close();
            }

            // Each socket is closed after the stream taken from it; a single IOException skips the
            // remaining closes.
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
     * Opens the output stream for Bluetooth (2) or Ethernet (1) and returns null for any other
     * interface; an empty endereco means the zone's configured MAC or printer host is used.
     */
    private OutputStream iniciaConexaoBluetooth_Ethernet(String endereco) {


        if (myApplication.getCaixa().getZonaImpressao().getInterfaceImpressora() == 2) {


            // Any socket left from an earlier call is closed first so only one connection is open.
            if (bluetoothSocket != null) {
                try {
                    bluetoothSocket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                bluetoothSocket = null;
            }

            BluetoothAdapter btadapter = BluetoothAdapter.getDefaultAdapter();
            if (!btadapter.isEnabled()) {
                return null;
            }
            // Discovery is cancelled because an ongoing discovery slows down RFCOMM connections.
            btadapter.cancelDiscovery();

            BluetoothDevice device = endereco.equals("") ?
                    btadapter.getRemoteDevice(myApplication.getCaixa().getZonaImpressao().getEnderecoMac()) :
                    btadapter.getRemoteDevice(endereco);

            try {
                // connect() blocks until paired and connected; an IOException is only logged and
                // the method falls through to return null.
                bluetoothSocket = device.createRfcommSocketToServiceRecord(ImpressaoUtils.STANDARD_SERIAL_PORT_ID);
                bluetoothSocket.connect();
                return bluetoothSocket.getOutputStream();
            } catch (IOException e) {
                e.printStackTrace();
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
                if (endereco.isEmpty()) {
                    // Port 9100 is the usual raw printing port; the host comes from the register's
                    // printer setting.
                    socket = new Socket(myApplication.getCaixa().getImpressora(), 9100);
                } else {
                    socket = new Socket(endereco, 9100);
                }
                return socket.getOutputStream();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }

        return null;
    }


    /**
     * Disconnects any existing SDK connection so connect starts fresh; printText runs only when
     * connect returns 0, otherwise result keeps the 0 set by doInBackground.
     */
    private void connectDevice(String conteudoPrint,String logo) {

        if (mPrinter.isConnect()) {
            mPrinter.disconnect();
        }
        // The attach/detach receiver is registered at most once per task instance, on the
        // application context, and unregistered in onPostExecute when the task finishes.
        if (mUsbBroadCastReceiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
            filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
            mUsbBroadCastReceiver = new UsbBroadCastReceiver();
            contexto.getApplicationContext().registerReceiver(mUsbBroadCastReceiver, filter);
        }

            /* connect printer */
        USBAPI usb = new USBAPI(contexto);
        int ret = mPrinter.connect(usb);
        if (ret == 0) {

            printText(conteudoPrint,logo);
        }

    }


    /**
     * Print the text and, if given, the logo
     */
    private void printText(String conteudoPrint,String logo) {
        // With isCheckConnect true, this asks the SDK whether the printer is still connected
        // before sending anything.
        if (isConnect()) {
            int ret = -1;

            try {

                // Font style and alignment are reset before printing so settings from an earlier
                // job do not carry over.
                ret = mPrinter.setFontStyle(0);
                ret = mPrinter.setAlignMode(0);

                // The text is encoded as GBK; result becomes 1 when printString returns 0 and 0
                // otherwise, which onPostExecute reads.
                ret = mPrinter.printString(conteudoPrint, "GBK", true);
                result = ret == 0 ? 1 : 0;

                if (ret == 0) {
                    // The logo is a path turned into a bitmap by DadosApp.printPhoto and printed
                    // after the text, only when the text printed.
                    if(!logo.isEmpty()){
                        ret = mPrinter.setAlignMode(1);
                        Bitmap printLogo = DadosApp.printPhoto(logo);
                        ret = mPrinter.printRasterBitmap(printLogo, false);



                    }

                    // Waits 100 ms after printing before the cut command.
                    if (isPrintTextCut) {
                        try {
                            Thread.sleep(100);
                            ret = mPrinter.cutPaper(0x42, 0);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                    }

                }


                // Style and alignment are restored after every print attempt, successful or not.
                ret = mPrinter.setFontStyle(0);
                ret = mPrinter.setAlignMode(0);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Print the image
     */
    private void printBitmap() {


        int command = 2;//esc
        // The printer is initialised on the calling thread before the print thread starts.
        mPrinter.initAllPrinter(command);

        // The image work runs on a new thread, so printBitmap returns before printing finishes and
        // reports no outcome.
        runnable = new Runnable() {

            @Override
            public void run() {
                // 判断打印机是否存在
                if (isConnect()) {
                    // Get image
                    Bitmap bitmap;
                    try {
                        // Loads the company logo from its file path through the content resolver.
                        bitmap = MediaStore.Images.Media.getBitmap(contexto.getContentResolver(),
                                Uri.fromFile(new File(empresa.getLogo())));
                        Logger.i("width :",bitmap.getWidth());
                        Logger.i("height :",bitmap.getHeight());
                        // If you are using the bluetooth interface, scaling is required;
                        if (mPrinter.getIO() instanceof BluetoothAPI) {
                            // Over Bluetooth the image is scaled to a width of 380 before
                            // printing.
                            bitmap = BitmapUtils.reSizeByWidth(bitmap,380);
                        }

                        // When cut_bitmap is set, the image is made grayscale and printed in
                        // strips by cut instead of in one raster command.
                        if (cut_bitmap) {

                            cut(BitmapUtils.toGrays(bitmap));
                        } else {

                            int ret = -1;
                            try {
                                // For a serial link the output timeout is turned off so a long
                                // raster transfer is not cut short.
                                if (mPrinter.getIO() instanceof SerialAPI) {
                                    ((SerialAPI) mPrinter.getIO()).setNeedOutTime(false);
                                }
                                long startTime = System.currentTimeMillis();
                                ret = mPrinter.printRasterBitmap(bitmap, false,-1,true);
                                // On failure the elapsed time is logged, paper is fed and the
                                // printer is re-initialised so the next job starts clean.
                                if (ret == 0) {
                                    long endTime = System.currentTimeMillis();
                                } else {
                                    long endTime = System.currentTimeMillis();
                                    Log.i("ContentValues", "fail时间差 为:" + (endTime - startTime));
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
        Thread thread = new Thread(runnable);
        thread.start();
    }


    /**
     * Print the bitmap in horizontal strips of 150 rows
     */
    public int cut(Bitmap bitmap) {
        // Example: height 400 gives 400/150 = 2 plus 1 for the remainder, so 3 strips at rows 0,
        // 150 and 300, the last 100 rows high; height 0 gives 0 strips and returns 0.
        int expectedHeight = 150;

        //Number of strips needed to cover the height of the bitmap
        int count = bitmap.getHeight()/150;
        //Fit to MARGIN
        if ((bitmap.getHeight() % 150) != 0) {
            count++;
        }

        for (int i = 0, last = 0; i < count; i++, last += expectedHeight) {
            //If the remaining bitmap is smaller than the expeccted size, change the expected size by taking the remainder
            if ((last + expectedHeight) > bitmap.getHeight()) {
                // The reduced height only applies on the final strip, since the condition can hold
                // only there.
                expectedHeight = bitmap.getHeight() - last;
            }

            //Create a bitmap instance and print
            Bitmap rasterBmp = Bitmap.createBitmap(bitmap, 0, last, bitmap.getWidth(), expectedHeight);
            // Returns -1 on the first IOException; strips sent before it have already printed.
            try {
                mPrinter.printRasterBitmap(rasterBmp);
            } catch (IOException e) {
                e.printStackTrace();
                return -1;
            }
        }

        return 0;
    }

    public boolean isConnect() {
        // When the check is off, the printer is assumed connected without asking the SDK.
        if (!isCheckConnect)
            return true;
        return mPrinter.isConnect();
    }
    /**
     * Flags read by printText (cut after text), isConnect (ask the SDK) and printBitmap (strip
     * printing).
     */
    private boolean isPrintTextCut = true;
    private boolean isCheckConnect = true;
    private boolean cut_bitmap = false;

    /**
     * Keeps the SDK connection in step with USB cable events while a USB print is in progress.
     */
    private class UsbBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Logger.i("action", action);
            // On detach, the connection is dropped only when its current IO is a USB type, so
            // Bluetooth or serial links are left alone.
            if (action.equals(UsbManager.ACTION_USB_DEVICE_DETACHED)) {
                UsbDevice usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                if (usbDevice != null) {
                    InterfaceAPI api = PrinterAPI.getInstance().getIO();
                    if (api instanceof USBAPI || api instanceof UsbNativeAPI) {
                        PrinterAPI.getInstance().disconnect();
                    }
                }
            } else if (action.equals(UsbManager.ACTION_USB_DEVICE_ATTACHED)) {
                // On attach with no connection, reconnects over USB on a new thread, using the
                // receiver's context.
                boolean isConnect = PrinterAPI.getInstance().isConnect();
                if (!isConnect) {//未连接设备

                    runnable = new Runnable() {@Override
                    public void run() {
                        USBAPI usb = new USBAPI(context);
                        PrinterAPI.getInstance().connect(usb);
                    }
                    };
                    Thread thread = new Thread(runnable);
                    thread.start();

                }
            }
        }

    }

}
