/*
 * Builds the text of a chosen listing on a background thread and sends it to the printer set for
 * the current till's print zone. A constructor fills the fields that the listing kind needs,
 * onPreExecute shows a progress dialog, and doInBackground picks the ImpressaoUtils text builder
 * by tipo, then routes the text after DadosApp.tiraAcentos by the zone's printer interface: 1
 * writes to a socket, 2 to an RFCOMM Bluetooth socket, and 3 goes either through the shared
 * PrinterAPI over USB or through ImpressaoUtils.sendToPrinterUSB. The numeric outcome is kept in
 * the result field, which onPostExecute turns into a toast before it unregisters any USB receiver
 * and closes the stream and sockets left open by doInBackground.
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
import java.util.List;

import pt.bridalin.pos.CriaBD.SQLite.Class.Clientes;
import pt.bridalin.pos.CriaBD.SQLite.Class.Empresa;
import pt.bridalin.pos.CriaBD.SQLite.Class.Produtos;
import pt.bridalin.pos.CriaBD.SQLite.Class.UtilizadorDocs;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.Main.ImpressaoUtils;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;

/**
 * Classe que envia para a impressora uma listagem
 */
public class ImprimeListagemTask extends AsyncTask<String, Void, Boolean> {

    /**
     * Raw list handed to the ImpressaoUtils builder; what its elements are depends on tipo.
     */
    List list;
    /**
     * datas[0] is the start and datas[1] the end date given to the builders for tipos 1 to 3, so
     * the array needs at least two entries for those tipos.
     */
    String[] datas;
    /**
     * Set only by the sales-by-product constructor and read only for tipo 2, together with
     * clientesList.
     */
    List<Produtos> produtosList;
    List<Clientes> clientesList;
    /**
     * Read for tipos 1 and 3 only.
     */
    Clientes cliente;

    private ProgressDialog progressDialog;
    private Activity contexto;
    MyApplication myApplication;
    private Empresa empresa;

    /**
     * Selects the text builder in doInBackground; a value outside the five constants below leaves
     * the text null.
     */
    int tipo;
    public static final int LISTAGEM_RECIBOS_CLIENTES = 1;
    public static final int LISTAGEM_VENDA_PRODS_CLIENTE = 2;
    public static final int LISTAGEM_DOCUMENTOS_CLIENTE = 3;
    public static final int LISTAGEM_CLIENTES = 4;
    public static final int LISTAGEM_PRODUTOS = 5;
    /**
     * Set only by the documents constructor and read only for tipo 3.
     */
    List<UtilizadorDocs> filtra_documentos;
    /**
     * Construtor para imprimir a listagem dos recibos dum cliente
     * @param contexto
     * @param list
     * @param datas
     * @param tipo
     */
    public ImprimeListagemTask(Activity contexto,Empresa empresa,List<?> list, String[] datas,Clientes cliente,int tipo) {
        this.contexto = contexto;
        this.empresa = empresa;
        myApplication = (MyApplication) contexto.getApplicationContext();
        this.list = list;
        this.datas  = datas;
        this.cliente  = cliente;
        this.tipo = tipo;
    }
    /**
     * Construtor para imprimir a listagem dos documentos dum cliente
     * @param contexto
     * @param empresa  empresa
     * @param list  lista de documentos dum dado cliente
     * @param datas  Data Inicial e Final entre os quais foram emitidos os documentos
     * @param cliente  O cliente em causa
     * @param tipo 3-Listagem de Documentos dum cliente
     */
    public ImprimeListagemTask(Activity contexto, Empresa empresa, List<?> list, String[] datas, Clientes cliente,List<UtilizadorDocs> filtra_documentos,int tipo) {
        this.contexto = contexto;
        this.empresa = empresa;
        myApplication = (MyApplication) contexto.getApplicationContext();
        this.list = list;
        this.datas = datas;
        this.cliente = cliente;
        this.filtra_documentos = filtra_documentos;
        this.tipo = tipo;
    }
    /**
     * Construtor para imprimir as vendas por produtos dos clientes
     * @param contexto
     * @param empresa
     * @param list
     * @param datas
     * @param produtos_filtra
     * @param clientes_filtra
     * @param tipo
     */
    public ImprimeListagemTask(Activity contexto,Empresa empresa,List<?> list, String[] datas, List<Produtos> produtos_filtra, List<Clientes> clientes_filtra,int tipo) {
        this.contexto = contexto;
        this.empresa = empresa;
        myApplication = (MyApplication) contexto.getApplicationContext();
        this.list = list;
        this.datas  = datas;
        this.produtosList  = produtos_filtra;
        this.clientesList  = clientes_filtra;
        this.tipo = tipo;
    }
    /**
     * Construtor para imprimir a listagem de clientes ou de produtos
     * @param contexto
     * @param empresa
     * @param list
     * @param tipo 4- Lista de Clientes, 5- Lista de Produtos
     */
    public ImprimeListagemTask(Activity contexto,Empresa empresa,List<?> list,int tipo) {
        // This constructor leaves datas, cliente and the filter lists null, so it only fits tipo 4
        // or 5, whose builders take just the list.
        this.contexto = contexto;
        myApplication = (MyApplication) contexto.getApplicationContext();
        this.empresa = empresa;
        this.list = list;
        this.tipo = tipo;
    }
    @Override
    protected void onPreExecute() {

        super.onPreExecute();
        // Shown on the UI thread before the background work starts; onPostExecute dismisses it.
        progressDialog = ProgressDialog.show(contexto, contexto.getString(R.string.mensagem_aguardar), contexto.getString(R.string.mensagem_imprimir));

    }


    /**
     * These fields carry the open connection and the outcome code from doInBackground to
     * onPostExecute.
     */
    OutputStream outputStream;
    BluetoothSocket bluetoothSocket;
    Socket socket;
    /**
     * Stays 0 when no print branch assigns it. For example, with interface 2 and Bluetooth turned
     * off the connection is null and interface 2 is not 3, so nothing is sent and onPostExecute
     * shows the Bluetooth message.
     */
    int result;
    @Override
    protected Boolean doInBackground(String... strings) {

        String texto = null;

        // The builder gets the company, the logged-in user and the activity.
        ImpressaoUtils impressaoUtils = new ImpressaoUtils(empresa,myApplication.getUtilizador(), contexto);
        if (tipo == LISTAGEM_RECIBOS_CLIENTES) {
            texto = impressaoUtils.getListagemRecibosCliente(list,datas[0],datas[1],cliente);
        } else if (tipo == LISTAGEM_VENDA_PRODS_CLIENTE) {
            texto = impressaoUtils.getListagemVendasProdsCliente(list, datas[0], datas[1],produtosList,clientesList);
        } else if (tipo == LISTAGEM_DOCUMENTOS_CLIENTE) {
           texto = impressaoUtils.getListagemDocumentosCliente(list,datas[0],datas[1],cliente,filtra_documentos);
        } else if(tipo == LISTAGEM_CLIENTES) {
            texto = impressaoUtils.getListagemClientes(list);
        } else  if(tipo == LISTAGEM_PRODUTOS){
            texto = impressaoUtils.getListagemProdutos(list);
        }
        System.out.print("IMPRESSÃO\n\n"+ texto);

        // The connection helper opens a stream only for interfaces 1 and 2 and gets an empty
        // address, so it uses the configured one; for interface 3 it returns null and the else-if
        // below takes over.
        if((outputStream = iniciaConexaoBluetooth_Ethernet(""))!= null){
            if (myApplication.getCaixa().getZonaImpressao().getInterfaceImpressora()== 1) {

                result = ImpressaoUtils.imprimeDocumentoEthernet(outputStream, DadosApp.tiraAcentos(texto),"",false);

            } else if (myApplication.getCaixa().getZonaImpressao().getInterfaceImpressora() == 2) {
                result = ImpressaoUtils.imprimeDocumentoBluetooth(outputStream, DadosApp.tiraAcentos(texto),"",false);
            }
        }else if (myApplication.getCaixa().getZonaImpressao().getInterfaceImpressora() ==3) {

            if (myApplication.isApi_premier()) {
                // The Premier path prints synchronously through connectDevice; a connect code of
                // 0 is reported as success and any other code as the generic error.
                result = connectDevice(DadosApp.tiraAcentos(texto),"") == 0 ? 1 : -1;
            }else {
                // Non-Premier USB printing goes to the printer held in the static
                // DadosApp.selectedPrinter.
                result = ImpressaoUtils.sendToPrinterUSB(contexto, DadosApp.tiraAcentos(texto), DadosApp.selectedPrinter,"",false);
            }
        }

        // The boolean is true whatever happened, so print failures reach the user only through the
        // result field.
        return true;
    }

    @Override
    protected void onPostExecute(Boolean b) {
        super.onPostExecute(b);

        if(!b) {
            Toast.makeText(contexto, R.string.erro_imprimir_documento, Toast.LENGTH_SHORT).show();
        }

        // The dialog is dismissed only while the activity is not finishing.
        if (!contexto.isFinishing()) {
            progressDialog.dismiss();
        }

        String mensagem;
        // result codes: 1 means success with no message, 0 means the send failed, -2 means the
        // socket close failed, and any other value, including the -1 set when the Premier connect
        // fails, gets the generic message.
        switch (this.result) {
            case 1:
                mensagem = "";
                break;
            case 0:
                mensagem = "Erro ao enviar pedido para a impressora";
                // On Bluetooth a 0 result most often comes from a connection that was never
                // opened, so the message points at Bluetooth being off.
                if (myApplication.getCaixa().getZonaImpressao().getInterfaceImpressora() == 2) {
                    mensagem = "Bluetooth pode estar desligado.";
                }
                break;
            case -2:
                mensagem = "Erro ao fechar socket";
                break;
            default:
                mensagem = "Erro ao enviar pedido para a impressora";
                break;
        }

        // Success sets an empty message, so no toast appears.
        if(!mensagem.isEmpty()) {
            Toast.makeText(contexto, mensagem, Toast.LENGTH_LONG).show();
        }
        // Unregisters the receiver that connectDevice registered on the application context and
        // clears the field so it is not unregistered twice.
        if (mUsbBroadCastReceiver != null) {
            contexto.getApplicationContext().unregisterReceiver(mUsbBroadCastReceiver);
            mUsbBroadCastReceiver = null;
        }
        // The stream is flushed and closed first, then the sockets; one IOException stops the
        // remaining closes.
        try {
            if (outputStream != null){
                outputStream.flush();
                outputStream.close();
            }

            if (bluetoothSocket != null)
                bluetoothSocket.close();

            if (socket != null)
                socket.close();


        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }
    /**
     * Opens a fresh connection for interface 2 (Bluetooth) or 1 (socket), first closing any socket
     * still held in the fields. An empty endereco means the configured address. It returns null
     * when Bluetooth is off, when the connection fails, or for any other interface.
     */
    private OutputStream iniciaConexaoBluetooth_Ethernet(String endereco) {

        OutputStream result =null;
        if(myApplication.getCaixa().getZonaImpressao().getInterfaceImpressora() == 2){  //Bluetooth
            //  Inicia a ligação Bluetooth para envio de comandos
            // O bluetoothSocket é uma variável global
            if (bluetoothSocket != null) {
                try {
                    bluetoothSocket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                bluetoothSocket = null;
            }

            BluetoothDevice device;
            BluetoothAdapter bta = BluetoothAdapter.getDefaultAdapter();

            if (!bta.isEnabled()) {
                return null;
            }

            // Discovery is cancelled before connecting, because an ongoing discovery slows the
            // RFCOMM connect.
            bta.cancelDiscovery();

            if (endereco.equals("")) {
                // With no address given, the MAC address comes from the till's print zone.
                device = bta.getRemoteDevice(myApplication.getCaixa().getZonaImpressao().getEnderecoMac());
            } else {
                device = bta.getRemoteDevice(endereco);
            }

            try {
                bluetoothSocket = device.createRfcommSocketToServiceRecord(ImpressaoUtils.STANDARD_SERIAL_PORT_ID);
                // connect() blocks until the device answers or fails, which is acceptable because
                // this runs in doInBackground.
                bluetoothSocket.connect();

                result = bluetoothSocket.getOutputStream();

            } catch (IOException e) {
                // On failure result stays null, while bluetoothSocket may still hold the
                // unconnected socket; onPostExecute closes it.
                e.printStackTrace();
            }
        }else if(myApplication.getCaixa().getZonaImpressao().getInterfaceImpressora() == 1){  //Ethernet

            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                socket= null;
            }

            try {
                if (endereco.isEmpty()) {
                    // The Ethernet host comes from the till configuration, and the port is fixed
                    // for both address cases.
                    socket= new Socket(myApplication.getCaixa().getImpressora(), 9100);
                }else{
                    socket= new Socket(endereco, 9100);
                }
                result = socket.getOutputStream();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        return  result;
    }


    /**
     * Runs on the background thread. The USB receiver is registered only once per task, on the
     * application context, and onPostExecute unregisters it. Returns the PrinterAPI connect code,
     * where 0 means connected.
     */
    private int connectDevice(String texto,String caminhoFoto) {


        // PrinterAPI is a process-wide singleton, so any earlier connection is dropped before
        // reconnecting over USB.
        if(mPrinter.isConnect()){
            mPrinter.disconnect();
        }

        USBAPI usbapi;

        if (mUsbBroadCastReceiver == null) {
            final IntentFilter intentFilter = new IntentFilter();

            intentFilter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
            intentFilter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
            mUsbBroadCastReceiver = new UsbBroadCastReceiver();
            contexto.getApplicationContext().registerReceiver(mUsbBroadCastReceiver, intentFilter);
        }

        // A new USBAPI is built on every call and handed to the singleton.
        usbapi = new USBAPI(contexto);
        int result = mPrinter.connect(usbapi);

        if (result == 0) {
            // Text is printed only after a successful connect; the connect code is returned either
            // way.
            printText(texto,caminhoFoto);
        }

        return result;
    }

    /**
     * Prints texto on the connected PrinterAPI, then an optional image and a paper cut.
     * doInBackground passes an empty caminhoFoto, so in that path only the text and the cut are
     * printed.
     */
    private void printText(String texto,String caminhoFoto) {

        if(isConnect()) {
            try {

                // Style and alignment are reset before and after printing, so the shared printer
                // is left in the same default state for later jobs.
                mPrinter.setFontStyle(0);
                mPrinter.setAlignMode(0);

                int result = mPrinter.printString(texto, "GBK", true);
                // The image and the cut happen only when printString returns 0; otherwise the
                // method only resets the state.
                if (result == 0) {

                    if(!caminhoFoto.isEmpty()){
                        mPrinter.setAlignMode(1);
                        Bitmap bitmap = DadosApp.printPhoto(caminhoFoto);
                        mPrinter.printRasterBitmap(bitmap,false);
                    }

                    // isPrintTextCut starts true, so a cut follows each successful text print
                    // after a short pause.
                    if (isPrintTextCut) {
                        try {
                            Thread.sleep(100);
                            mPrinter.cutPaper(66, 0);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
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
    /**
     * Selects between printing the logo in grayscale slices through cut and sending it in a single
     * raster call.
     */
    private boolean cut_bitmap = false;

    /**
     * Prints the company logo, read from the file path in empresa.getLogo(), on a new thread after
     * initialising the printer. The image is narrowed when the printer is on Bluetooth, then
     * either sliced or sent whole.
     */
    private void printBitmap() {
        mPrinter.initAllPrinter(2);
        runnable = new Runnable() {
            @Override
            public void run() {
                if (isConnect()) {
                    try {

                        Bitmap bmp = MediaStore.Images.Media.getBitmap(contexto.getContentResolver(), Uri.fromFile(new File(empresa.getLogo())));
                        Logger.i("width :", bmp.getWidth());
                        Logger.i("height :", bmp.getHeight());

                        if (mPrinter.getIO() instanceof BluetoothAPI) {

                            bmp = BitmapUtils.reSizeByWidth(bmp, 380);
                        }

                        if (cut_bitmap) {

                            bmp = BitmapUtils.toGrays(bmp);
                            cut(bmp);

                        } else {

                            long begin;

                            try {

                                if (mPrinter.getIO() instanceof SerialAPI) {
                                    // 打印完成的回复包，在高速打印时，可能不返回，false表示不等待打印机返回
                                    ((SerialAPI) mPrinter.getIO()).setNeedOutTime(false);
                                }


                                begin = System.currentTimeMillis();

                                // A non-zero code counts as failure: the time taken is logged, the
                                // paper is fed and the printer is initialised again.
                                if (mPrinter.printRasterBitmap(bmp, false, -1, true) == 0) {
                                    long diff = System.currentTimeMillis();
                                } else {
                                    long diff = System.currentTimeMillis() - begin;
                                    Log.i("ContentValues", "fail时间差 为:" + diff);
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
    private static final int NO_CONNECT = 10;
    /**
     * Both flags start true and nothing in this class changes them.
     */
    private boolean isPrintTextCut = true;
    private boolean isCheckConnect = true;
    /**
     * Static, so it is shared by every instance and overwritten by both printBitmap and the USB
     * receiver.
     */
    private static Runnable runnable;
    /**
     * The same singleton that the USB receiver reaches through PrinterAPI.getInstance(), so a
     * detach there disconnects this printer too.
     */
    public PrinterAPI mPrinter = PrinterAPI.getInstance();

    /**
     * Prints the bitmap as horizontal slices of at most 150 pixels, top to bottom, and returns 0
     * when all slices are sent or -1 at the first IOException, leaving the later slices unprinted.
     */
    public int cut(Bitmap bitmap) {
        int maxBitMapHeight = 150;// altura máxima de cada fatia impressa
        // Ceiling division: a height of 400 gives 400 / 150 = 2 with remainder 100, so 3 cycles
        // with slices of 150, 150 and 100. A height of 0 gives no cycles and returns 0.
        int cycles = bitmap.getHeight() / maxBitMapHeight;
        if (bitmap.getHeight() % maxBitMapHeight != 0) {
            cycles++;
        }

        int heightCount = 0;
        int height;
        for (int i = 0; i < cycles; i++) {
            // Only the last slice can be shorter, holding whatever height remains.
            if (heightCount + maxBitMapHeight > bitmap.getHeight()) {
                height = bitmap.getHeight() - heightCount;
            } else {
                height = maxBitMapHeight;
            }
            Bitmap b = Bitmap.createBitmap(bitmap, 0, heightCount, bitmap.getWidth(), height);
            heightCount += height;
            try {
                mPrinter.printRasterBitmap(b);
            } catch (IOException e) {
                e.printStackTrace();
                return -1;
            }
        }
        return 0;

    }

    public boolean isConnect() {
        // With checking turned off every print path treats the printer as connected.
        if (!isCheckConnect) return true;
        return mPrinter.isConnect();
    }

    private UsbBroadCastReceiver mUsbBroadCastReceiver;

    /**
     * Follows USB plug events for the shared printer: a detach disconnects it only while its
     * current IO is USB, and an attach reconnects over USB on a new thread unless it is already
     * connected.
     */
    private class UsbBroadCastReceiver extends BroadcastReceiver {
        public UsbBroadCastReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            final String action = intent.getAction();
            Logger.i("action", action);
            if (action.equals(UsbManager.ACTION_USB_DEVICE_DETACHED)) {
                UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                // Detach events without a device extra are ignored.
                if (device != null) {
                    InterfaceAPI api = PrinterAPI.getInstance().getIO();
                    if (api instanceof USBAPI || api instanceof UsbNativeAPI) {
                        PrinterAPI.getInstance().disconnect();
                    }
                }
            } else if (action.equals(UsbManager.ACTION_USB_DEVICE_ATTACHED)) {
                if (PrinterAPI.getInstance().isConnect()) {
                    return;
                }
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        // The receiver's own context is used for the USB connection, not the
                        // activity.
                        USBAPI usbapi = new USBAPI(context);
                        PrinterAPI.getInstance().connect(usbapi);
                    }
                };
                new Thread(runnable).start();
            }
        }
    }


}
