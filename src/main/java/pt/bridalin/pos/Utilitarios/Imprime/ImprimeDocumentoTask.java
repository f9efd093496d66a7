/*
 * Builds the text of a sale document, receipt, receipt list, order ticket or test page through
 * ImpressaoUtils, sends it to a receipt printer over TCP, Bluetooth RFCOMM or USB, and reports the
 * outcome in a toast. The constructor used decides the mode by which fields it sets. onPreExecute
 * shows a cancellable progress dialog. doInBackground builds the text, opens the connection,
 * prints and updates the sale's situation. onPostExecute or onCancelled turns the numeric result
 * into a message and closes the stream, sockets and USB receiver. With isApi_premier, USB printing
 * goes through the PrinterAPI object in mPrinter, which prints text, pictures and cuts itself and
 * is kept connected across USB attach and detach broadcasts.
 */
package pt.bridalin.pos.Utilitarios.Imprime;

import android.app.Activity;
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
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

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
import java.util.Arrays;
import java.util.List;

import pt.bridalin.pos.CriaBD.SQLite.Class.DRecibos2;
import pt.bridalin.pos.CriaBD.SQLite.Class.Dvenda;
import pt.bridalin.pos.CriaBD.SQLite.Class.Empresa;
import pt.bridalin.pos.CriaBD.SQLite.Class.ProFaturar;
import pt.bridalin.pos.CriaBD.SQLite.Class.Recibos;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.DvendaTabela;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.Main.ImpressaoUtils;
import pt.bridalin.pos.MyApplication;

/**
 * The String parameters of execute are not read, and the Boolean passed to onPostExecute is always
 * true. The real outcome travels in the result field, which doInBackground sets and onPostExecute
 * reads.
 */
public class ImprimeDocumentoTask extends AsyncTask<String, Void, Boolean> {

    private final Activity   contexto;
    /**
     * Interface chosen for a test print: 1 TCP, 2 Bluetooth, 3 USB. The non-test constructors
     * leave it at -1, so the till's configured print-zone interface decides instead.
     */
    private int              inter             = -1;
    /**
     * Printer address for a test print, either a Bluetooth MAC or a TCP host. An empty string
     * makes iniciaConexaoBluetooth_Ethernet use the configured MAC or printer host.
     */
    private String           caminhoImp        = "";
    SweetAlertDialog         sweetAlertDialog;
    MyApplication            myApplication;
    BluetoothSocket          bluetoothSocket;
    Socket                   socket;
    OutputStream             outputStream;
    private Empresa          empresa;
    /**
     * Set to this at the start of doInBackground so the cancel dialog's listener can cancel the
     * running task. Before that it is null, and confirming the cancel does nothing.
     */
    ImprimeDocumentoTask     async;
    private boolean          teste             = false;
    private boolean          original          = true;
    private boolean          valorizada        = true;
    private Dvenda           dvenda;
    private DRecibos2        dRecibos;
    private Recibos          recibos;
    private List<DRecibos2>  dRecibosList;
    /**
     * Copy counter used only when original is false: 1 gives Duplicado, 2 Triplicado, 3
     * Quadriplicado, and any other value "Copia Nr:" followed by nrvias + 1.
     */
    int                      nrvias;
    boolean                  re_impress        = false;
    boolean                  receiverRegisted  = false;
    /**
     * Outcome code from the printing helpers, mapped to a message in onPostExecute. If no send
     * branch runs, it keeps its initial -1.
     */
    private int              result            = -1;
    public PrinterAPI        mPrinter          = PrinterAPI.getInstance();
    UsbInterface             intf;
    UsbEndpoint              mEndpointBulkOut;
    private boolean            isCheckConnect     = true;
    private boolean            cut_bitmap         = false;
    private boolean            isPrintTextCut     = true;
    private static final int   NO_CONNECT         = 0x0A;
    /**
     * Static, so every task instance writes the same slot. It only holds the last Runnable handed
     * to a new Thread.
     */
    private static Runnable    runnable;
    private boolean            ethernet;
    private UsbBroadCastReceiver mUsbBroadCastReceiver;
    List<ProFaturar> proFaturarList=new ArrayList<>();
    /**
     * pedido selects order printing. imprime_pedido_individual is passed to ImpressaoUtils and the
     * send helpers, while printText reads its own value from SharedPreferences.
     */
    boolean imprime_pedido_individual=false;
    boolean pedido=false;


    /**
     * Turns the till's semicolon-separated drawer setting into a five-character string whose char
     * codes are the five numbers; it is appended after the document text on TCP and USB sends.
     * Example: "1;2;3;4;" yields chars 1, 2, 3 and 4, and a final char 0 because the empty fifth
     * field becomes 0.
     */
    private String abreGaveta(MyApplication myApplication) {

        // The limit -1 keeps trailing empty fields, so a setting ending in ";" still has a fifth
        // element. Fewer than five fields throws ArrayIndexOutOfBoundsException, and a non-numeric
        // value in the first four fields throws NumberFormatException; both propagate out of
        // doInBackground.
        String[] abertura = myApplication.getCaixa().getAbreturaGaveta().split(";", -1);
        String imprime = "";
        int aux = 0;
        char esc = 0;
        char p = 0;
        char t1 = 0;
        char t2 = 0;
        aux = Integer.parseInt(abertura[0]);
        esc = (char) aux;

        aux = Integer.parseInt(abertura[1]);
        p = (char) aux;

        aux = Integer.parseInt(abertura[2]);
        t1 = (char) aux;

        aux = Integer.parseInt(abertura[3]);
        t2 = (char) aux;

        aux = abertura[4].isEmpty() ? 0 : Integer.parseInt(abertura[4]);
        // The empty strings force string concatenation, since adding chars alone would sum their
        // codes as ints.
        imprime = esc + "" + p + "" + t1 + "" + t2 + "" + (char) aux;
        return imprime;

    }

    /**
     * Test-print constructor. It is the only one that sets caminhoImp, inter and teste, so
     * doInBackground reaches its getTeste branch and honours inter.
     */
    public ImprimeDocumentoTask(final Activity contexto, String caminhoImp, int inter, boolean teste) {
        this.contexto = contexto;
        this.teste = teste;
        this.caminhoImp = caminhoImp;
        this.inter = inter;
        myApplication = (MyApplication) contexto.getApplicationContext();
    }

    /**
     * Receipt-list constructor. It copies the entries into a new ArrayList, so later changes to
     * the caller's list do not alter what is printed; a null list throws NullPointerException.
     * dvenda and dRecibos stay null, so getRecibos is used.
     */
    public ImprimeDocumentoTask(final Activity contexto, Recibos recibos, List<DRecibos2> dRecibosList, Empresa empresa) {
        this.contexto = contexto;
        this.recibos = recibos;
        this.dRecibosList = new ArrayList<>();
        this.dRecibosList.addAll(dRecibosList);
        this.empresa = empresa;
        myApplication = (MyApplication) contexto.getApplicationContext();
    }

    /**
     * Order constructor. It sets pedido, which doInBackground checks first, so getPedido is used
     * whatever else is set; the order lines are copied into a new list.
     */
    public ImprimeDocumentoTask(Empresa empresa, List<ProFaturar> proFaturar, Activity cont,boolean pedido,boolean imprime_pedido_individual) {

        this.empresa = empresa;
        this.proFaturarList=new ArrayList<>();
        this.proFaturarList.addAll(proFaturar);
        contexto = cont;
        this.imprime_pedido_individual=imprime_pedido_individual;
        this.pedido=pedido;
        myApplication = (MyApplication) cont.getApplicationContext();
    }

    /**
     * Sale-document constructor, also used for a single receipt. A non-null dRecibos selects
     * getRecibo. A null dRecibos with a non-null dvenda prints the sale, with the copy label
     * chosen from original, nrvias and re_impress.
     */
    public ImprimeDocumentoTask(Empresa empresa, Dvenda dvenda, Recibos recibos, DRecibos2 dRecibos, Activity cont, boolean original,boolean re_impress,int nrvias,boolean valorizada) {

        this.empresa = empresa;
        this.dvenda = dvenda;
        this.dRecibos = dRecibos;
        this.contexto = cont;
        this.original=original;
        this.re_impress=re_impress;
        this.nrvias=nrvias;
        this.recibos = recibos;
        this.valorizada=valorizada;
        myApplication = (MyApplication) cont.getApplicationContext();
    }

    /**
     * Funcao para devolver verdadeiro se BT estiver ativo
     *
     * @return Returns true if the Bluetooth is Enabled.
     */
    private boolean verficaBluetooth() {
        // Returns false after showing a warning dialog when the device has no Bluetooth adapter;
        // otherwise returns just the adapter's enabled state, without any dialog.
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        if (bluetoothAdapter == null) {

            new SweetAlertDialog(contexto, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("Atenção")
                    .setContentText("Bluetooth desligado\nNão é possivel imprimir")
                    .setConfirmText("Ok")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();

                        }
                    })
                    .show();
            return false;
        } else {
            return bluetoothAdapter.isEnabled();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // The progress dialog stays up until onPostExecute or onCancelled dismisses it.
        // setCancelable(false) keeps the back key from closing it, so the only way out is the
        // Cancelar button and its confirmation.
        if (contexto != null) {
            sweetAlertDialog = new SweetAlertDialog(contexto, SweetAlertDialog.PROGRESS_TYPE)
                    .setTitleText("A imprimir...")
                    .setContentText("A imprimir documento...").setCancelText("Cancelar")
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                            new SweetAlertDialog(contexto, SweetAlertDialog.WARNING_TYPE)
                                    .setTitleText("Atenção")
                                    .setContentText("Cancelar a ação?")
                                    .setConfirmText("Continuar")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.dismissWithAnimation();
                                            // cancel(true) interrupts the worker thread, and
                                            // AsyncTask then calls onCancelled instead of
                                            // onPostExecute; that closes the connections and shows
                                            // the cancelled message.
                                            if (async != null && async.getStatus() == Status.RUNNING) {
                                                async.cancel(true);
                                            }
                                        }
                                    })
                                    .setCancelText("Cancelar")
                                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.dismissWithAnimation();
                                        }
                                    }).show();

                        }
                    });
            sweetAlertDialog.setCancelable(false);
            sweetAlertDialog.show();
        }
    }


    @Override
    protected Boolean doInBackground(String... params) {
        async = this;
        String string_imprime = null;
        // Picks the text to print in a fixed precedence: order, then a sale document with no
        // receipt, then a single receipt, then a receipt list, then the test page. If no branch
        // applies, string_imprime stays null.
        if (pedido) {
            string_imprime = new ImpressaoUtils(empresa, null, contexto).getPedido(proFaturarList, imprime_pedido_individual);
        }else {
            if (dvenda != null && dRecibos == null) {
                // matches needs the whole type to equal one of the listed codes, so "FS" passes
                // but "FS2" does not. An unlisted type leaves string_imprime null and does not
                // fall through to the receipt branches.
                if (dvenda.getTipo().matches("FAC|FS|GT|GR|GD|ENC|NC|ND|ORC|FR|GA")) {
                    if (original) {
                        if (re_impress){
                            string_imprime = new ImpressaoUtils(empresa, myApplication.getUtilizador(), contexto).getFatura("Original (2a Via)", dvenda,valorizada);
                        }else{
                            string_imprime = new ImpressaoUtils(empresa, myApplication.getUtilizador(), contexto).getFatura("Original", dvenda,valorizada);
                        }
                    } else {
                        // Example: original false, nrvias 2 and re_impress true give the label
                        // "Triplicado (2a Via)"; nrvias 5 with re_impress false gives "Copia
                        // Nr:6".
                        if (nrvias==1){
                            if (re_impress){
                                string_imprime = new ImpressaoUtils(empresa, myApplication.getUtilizador(), contexto).getFatura("Duplicado (2a Via)", dvenda,valorizada);
                            }else{
                                string_imprime = new ImpressaoUtils(empresa, myApplication.getUtilizador(), contexto).getFatura("Duplicado", dvenda,valorizada);
                            }

                        }else if(nrvias==2){
                            if (re_impress){
                                string_imprime = new ImpressaoUtils(empresa, myApplication.getUtilizador(), contexto).getFatura("Triplicado (2a Via)", dvenda,valorizada);
                            }else{
                                string_imprime = new ImpressaoUtils(empresa, myApplication.getUtilizador(), contexto).getFatura("Triplicado", dvenda,valorizada);
                            }
                        }else if(nrvias==3){
                            if (re_impress){
                                string_imprime = new ImpressaoUtils(empresa, myApplication.getUtilizador(), contexto).getFatura("Quadriplicado (2a Via)", dvenda,valorizada);
                            }else{
                                string_imprime = new ImpressaoUtils(empresa, myApplication.getUtilizador(), contexto).getFatura("Quadriplicado", dvenda,valorizada);
                            }
                        }else{
                            if (re_impress){
                                string_imprime = new ImpressaoUtils(empresa, myApplication.getUtilizador(), contexto).getFatura("Copia Nr:"+(nrvias+1)+" (2a Via)", dvenda,valorizada);
                            }else{
                                string_imprime = new ImpressaoUtils(empresa, myApplication.getUtilizador(), contexto).getFatura("Copia Nr:"+(nrvias+1), dvenda,valorizada);
                            }

                        }
                    }
                }
            } else if (dRecibos!=null){
                string_imprime = new ImpressaoUtils(empresa, myApplication.getUtilizador(), contexto).getRecibo(recibos, dRecibos);
            }else if (dRecibosList!=null){
                string_imprime = new ImpressaoUtils(empresa, myApplication.getUtilizador(), contexto).getRecibos(recibos, dRecibosList);
            } else if (teste) {
                string_imprime = new ImpressaoUtils(contexto).getTeste();
            }
        }

        Log.v("Impressão",""+string_imprime);

        // caminhoImp is empty outside test prints, so the configured MAC or host is used. The
        // stream is null when Bluetooth is off, when connecting throws, or when neither the
        // Bluetooth nor the TCP condition holds, as with interface 3.
        outputStream = iniciaConexaoBluetooth_Ethernet(caminhoImp, myApplication);


        if (outputStream != null) {

            // Test prints follow inter, and other prints follow the configured interface. Only the
            // TCP sends get the drawer string appended; the Bluetooth sends do not. Non-test text
            // passes through DadosApp.tiraAcentos and carries the retornaStringQR value as an
            // extra argument.
            if (teste && inter == 1) {
                result = ImpressaoUtils.imprimeDocumentoEthernet(outputStream, string_imprime + abreGaveta(myApplication), "",false);
            } else if (teste && inter == 2) {
                result = ImpressaoUtils.imprimeDocumentoBluetooth(outputStream, string_imprime, "",false);
            } else if (teste && inter == 3) {
                result = ImpressaoUtils.sendToPrinterUSB(contexto, string_imprime, DadosApp.selectedPrinter, "",false);
            } else if (!teste && myApplication.getCaixa().getZonaImpressao().getInterfaceImpressora() == 1) {
                result = ImpressaoUtils.imprimeDocumentoEthernet(outputStream,  DadosApp.tiraAcentos(string_imprime) + abreGaveta(myApplication), DadosApp.retornaStringQR(dvenda,recibos, myApplication),imprime_pedido_individual);
            } else if (!teste && myApplication.getCaixa().getZonaImpressao().getInterfaceImpressora() == 2) {
                result = ImpressaoUtils.imprimeDocumentoBluetooth(outputStream,  DadosApp.tiraAcentos(string_imprime), DadosApp.retornaStringQR(dvenda,recibos, myApplication), imprime_pedido_individual);
            }
        } else if (myApplication.getCaixa().getZonaImpressao().getInterfaceImpressora() == 3) {
            if (myApplication.isApi_premier()){
                connectDevice( DadosApp.tiraAcentos(string_imprime) + abreGaveta(myApplication), DadosApp.retornaStringQR(dvenda,recibos, myApplication));
                result=1;
            }else{
                result = ImpressaoUtils.sendToPrinterUSB(contexto,  DadosApp.tiraAcentos(string_imprime) + abreGaveta(myApplication), DadosApp.selectedPrinter, DadosApp.retornaStringQR(dvenda,recibos, myApplication),imprime_pedido_individual);
            }
        }

        // Runs after any send attempt, whatever result holds. A sale whose situacao is not 2 gets
        // situation "1" and a new order number from DadosApp.generateNrOrdem, keyed by type,
        // series and document number.
        if(dvenda!=null&& dvenda.getSituacao()!=2){
            DvendaTabela dvendaTabela=new DvendaTabela(myApplication.getDb());
            dvendaTabela.alteraSituacaoFat("1", DadosApp.generateNrOrdem(myApplication),dvenda.getTipo(),dvenda.getSerie(),dvenda.getNrdoc());
        }

        return true;
    }

    @Override
    protected void onCancelled() {
        // Runs on the UI thread in place of onPostExecute after a cancel. It repeats the cleanup
        // from there, because onPostExecute will not run.
        super.onCancelled();

        if (sweetAlertDialog != null && sweetAlertDialog.isShowing()) {
            sweetAlertDialog.dismissWithAnimation();
        }
        if (contexto != null) {
            new SweetAlertDialog(contexto, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Erro")
                    .setContentText("Operação cancelada pelo utilizador")
                    .setConfirmText("Continuar")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    }).show();
        }
        try {
            if (outputStream != null) {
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
        // Unregisters on the application context, as connectDevice registered it. Clearing the
        // field prevents a second unregister, which would throw IllegalArgumentException.
        if (mUsbBroadCastReceiver != null) {
            contexto.getApplicationContext().unregisterReceiver(mUsbBroadCastReceiver);
            mUsbBroadCastReceiver = null;
        }
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        if (sweetAlertDialog != null && sweetAlertDialog.isShowing()) {
            sweetAlertDialog.dismissWithAnimation();
        }

        String texto = "";
        // Negative codes come from the connection and USB helpers. 1 means printed with nothing to
        // report and 2 an order sent; any other value falls to the generic error. The -1 message
        // is also what appears when no send branch assigned result.
        switch (result) {
            case -2:
                texto = "Erro ao fechar socket";
                break;
            case -1:
                texto = "Este dispositivo não suporta bluetooth ou o bluetooth pode estar desligado.";
                break;
            case -3:
                texto = "FORCE CLAIM IS NULL";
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
            case 1:
                texto = "";
                break;
            case 2:
                texto = "Pedido enviado";
                break;
            default:
                texto = "Erro ao enviar pedido para a impressora";
                break;
        }
        if (!texto.isEmpty()) {
            Toast.makeText(contexto,texto,Toast.LENGTH_LONG).show();
        }
        // Streams and sockets are closed here on the UI thread after printing. onCancelled closes
        // them too when the task is cancelled.
        try {
            if (outputStream != null) {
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
        if (mUsbBroadCastReceiver != null) {
            contexto.getApplicationContext().unregisterReceiver(mUsbBroadCastReceiver);
            mUsbBroadCastReceiver = null;
        }
    }


    /**
     * Opens the Bluetooth or TCP connection and returns its output stream, or null. Bluetooth is
     * chosen when inter is 2, or when inter is not 1 and the configured interface is 2; TCP is
     * chosen when inter is 1 or the configured interface is 1. Example: a non-test print (inter
     * -1) on interface 1 takes the TCP branch, and on interface 3 neither branch runs. The socket
     * fields are kept so onPostExecute and onCancelled can close them.
     */
    private OutputStream iniciaConexaoBluetooth_Ethernet(String texto, MyApplication myApplication) {
        OutputStream stream = null;
        Log.e("ContentValues", "iniciaConexaoBluetooth_Ethernet: "+texto );
        if (myApplication != null && myApplication.getCaixa() != null && (inter == 2 || (inter != 1 && myApplication.getCaixa().getZonaImpressao().getInterfaceImpressora() == 2))) {

            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

            if (!bluetoothAdapter.isEnabled()) {
                return null;
            }

            // Discovery is cancelled before connecting because an ongoing discovery slows RFCOMM
            // connections.
            bluetoothAdapter.cancelDiscovery();

            BluetoothDevice bluetoothDevice = null;
            if (texto.equals("")) {
                // getRemoteDevice throws IllegalArgumentException for a malformed MAC, and this
                // call sits outside the try below.
                bluetoothDevice = bluetoothAdapter.getRemoteDevice(myApplication.getCaixa().getZonaImpressao().getEnderecoMac());
            } else {
                bluetoothDevice = bluetoothAdapter.getRemoteDevice(texto);

            }
            try {
                Log.e("ContentValues", myApplication.getCaixa().getZonaImpressao().getEnderecoMac());
                // STANDARD_SERIAL_PORT_ID is the service UUID. connect() blocks this background
                // thread until it connects or throws, and any IOException leaves stream null.
                bluetoothSocket = bluetoothDevice.createRfcommSocketToServiceRecord(ImpressaoUtils.STANDARD_SERIAL_PORT_ID);
                bluetoothSocket.connect();

                stream = bluetoothSocket.getOutputStream();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (myApplication != null && myApplication.getCaixa() != null && (inter == 1 || myApplication.getCaixa().getZonaImpressao().getInterfaceImpressora() == 1)) {
            try {
                if (texto.isEmpty()) {
                    // Connects to TCP port 9100 on the configured printer host, or on caminhoImp
                    // for a test print. The constructor blocks until connected, and any exception
                    // leaves stream null.
                    socket = new Socket(myApplication.getCaixa().getImpressora(), 9100);
                } else {
                    socket = new Socket(texto, 9100);
                }
                stream = socket.getOutputStream();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return stream;
    }
    /**
     * Runs on the AsyncTask thread. It drops any existing PrinterAPI connection, makes sure the
     * USB receiver is registered, and opens a new USBAPI connection. It prints only when connect
     * returns 0; on any other value nothing is printed and the caller still records result 1.
     */
    private void connectDevice(final String text,final String path_logo) {

        if (mPrinter.isConnect()) {
            mPrinter.disconnect();
        }

        // The receiver is registered only once per task instance, on the application context so
        // that onPostExecute or onCancelled can unregister it even after the activity is gone.
        if (mUsbBroadCastReceiver == null) {
            IntentFilter usbDeviceStateFilter = new IntentFilter();
            usbDeviceStateFilter
                    .addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
            usbDeviceStateFilter
                    .addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
            mUsbBroadCastReceiver = new UsbBroadCastReceiver();
            contexto.getApplicationContext().registerReceiver(mUsbBroadCastReceiver,
                    usbDeviceStateFilter);
        }

        InterfaceAPI io = new USBAPI(contexto);


        if (mPrinter.connect(io) == 0) {
            printText(text,path_logo);
        }

    }

    /**
     * While registered, keeps mPrinter in step with the USB bus: a detach disconnects it if its
     * current IO is USB-based, and an attach reconnects it when it is not connected.
     */
    private class UsbBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            Logger.i("action", action);
            if (action.equals(UsbManager.ACTION_USB_DEVICE_DETACHED)) {

                UsbDevice dev = intent
                        .getParcelableExtra(UsbManager.EXTRA_DEVICE);
                // Any USB device's detach triggers this, not only the printer's, since the device
                // extra is only checked for null.
                if (dev != null) {
                    InterfaceAPI io = mPrinter.getIO();
                    if (io instanceof USBAPI || io instanceof UsbNativeAPI) {
                        mPrinter.disconnect();
                    }
                }


            } else if (action.equals(UsbManager.ACTION_USB_DEVICE_ATTACHED)) {
                // onReceive runs on the main thread, so the reconnect on attach is started on a
                // new thread and this method returns at once.
                if (mPrinter.isConnect()) {
                    return;
                }

                runnable = new Runnable() {
                    @Override
                    public void run() {
                        InterfaceAPI io = new USBAPI(context);

                        mPrinter.connect(io);
                    }
                };
                new Thread(runnable).start();


            }

        }
    }
    /**
     * Sends text through mPrinter and does nothing unless isConnect is true. Orders follow the
     * SharedPreferences switches, while other documents print plain text with an optional picture.
     * Encoding, file and IO exceptions are only logged, so a failure here is not reported back to
     * result.
     */
    private void printText(final String text, String path) {
        if (isConnect()) {
            try {
                if (pedido){
                    // The local imprime_pedido_individual shadows the field, so here the stored
                    // setting, not the constructor flag, decides whether the text is split.
                    SharedPreferences settings = contexto.getSharedPreferences("mysettings", Context.MODE_PRIVATE);
                    boolean impressao_imagem_senha = settings.getBoolean("IMAGEM_SENHAS", false);
                    boolean imprime_pedido_individual = settings.getBoolean("IMPRIME_PEDIDO_INDIVIDUAL", false);

                    if (imprime_pedido_individual){
                        contexto.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.v("IMPRESSÃO",""+text);
                            }
                        });

                        // Splits the order text on the CUT_PAPER marker into one ticket per piece.
                        // Example: "A CUT_PAPER B CUT_PAPER\r\n" gives "A ", " B " and "\r\n". The
                        // last piece is exactly "\r\n", so it is dropped and two tickets print.
                        String  splitResult [] = text.split("CUT_PAPER");

                        if (splitResult.length>1){
                            if (splitResult[splitResult.length-1].equals("\r\n")){
                                splitResult = Arrays.copyOf(splitResult, splitResult.length-1);
                            }
                        }


                        for (String string_imprime:splitResult) {
                            mPrinter.setAlignMode((byte) 1);
                            if (impressao_imagem_senha) {
                                // With IMAGEM_SENHAS on, the company logo file is loaded, scaled
                                // to 380 pixels wide and printed in strips through cut before each
                                // ticket. A missing file throws FileNotFoundException, which ends
                                // the whole loop.
                                Bitmap btm = MediaStore.Images.Media.getBitmap(contexto.getContentResolver(), Uri.fromFile(new File(empresa.getLogo())));
                                Bitmap reSize_btm = BitmapUtils.reSizeByWidth(btm, 380);
                                cut(reSize_btm);
                            }
                            mPrinter.setFontStyle((byte) 4, false,
                                    true, true, true);

                            mPrinter.setAlignMode((byte) 1);
                            // The paper is cut only when printString returns 0, after a 100 ms
                            // pause. isPrintTextCut is true and never reassigned in this class.
                            if (mPrinter.printString(string_imprime, "GBK", true) == 0) {
                                if (isPrintTextCut) {
                                    try {
                                        Thread.sleep(100);
                                        mPrinter.cutPaper((byte) 66, (byte) 0);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }

                                }

                            }
                            // Style and alignment go back to 0 after each ticket, so the next
                            // ticket's logo and later jobs start from those values.
                            mPrinter.setFontStyle((byte) 0);

                            mPrinter.setAlignMode((byte) 0);


                        }

                    }else{
                        // Here the logo is converted to grey with BitmapUtils.toGrays and printed
                        // at its own size, unlike the per-ticket branch, which resizes it.
                        if (impressao_imagem_senha) {
                            Bitmap btm = MediaStore.Images.Media.getBitmap(contexto.getContentResolver(), Uri.fromFile(new File(empresa.getLogo())));
                            cut(BitmapUtils.toGrays(btm));
                        }
                        mPrinter.setFontStyle((byte) 4, false,
                                true, true, true);

                        mPrinter.setAlignMode((byte) 1);
                        if (mPrinter.printString(text, "GBK", true) == 0) {
                            if (isPrintTextCut) {
                                try {
                                    Thread.sleep(100);
                                    mPrinter.cutPaper((byte) 66, (byte) 0);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }

                            }

                        }
                        mPrinter.setFontStyle((byte) 0);

                        mPrinter.setAlignMode((byte) 0);
                    }

                }else{
                    // For non-order documents the text prints first. If path is non-empty, a
                    // bitmap from DadosApp.printPhoto(path) is then printed centred below it; path
                    // is the retornaStringQR value that doInBackground passes through
                    // connectDevice.
                    mPrinter.setFontStyle((byte) 0);
                    mPrinter.setAlignMode((byte) 0);

                    if (mPrinter.printString(text, "GBK", true) == 0) {

                        if (!path.isEmpty()) {
                            mPrinter.setAlignMode((byte) 1);
                            Bitmap bmp = DadosApp.printPhoto(path);
                            mPrinter.printRasterBitmap(bmp,false);

                        }

                        if (isPrintTextCut) {
                            try {
                                Thread.sleep(100);
                                mPrinter.cutPaper((byte) 66, (byte) 0);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                        }

                    }
                    mPrinter.setFontStyle((byte) 0);

                    mPrinter.setAlignMode((byte) 0);

                }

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
     * Prints the company logo as one raster image on a new thread after initAllPrinter(2),
     * resizing it first to 380 pixels wide for a Bluetooth IO. cut_bitmap is false and never set
     * in this class, so the strip branch is not taken. On a non-zero return it feeds paper and
     * re-initialises the printer.
     */
    private void printBitmap() {

        mPrinter.initAllPrinter(2);
        runnable = new Runnable() {
            @Override
            public void run() {

                if (isConnect()) {
                    try {
                        Bitmap btm = MediaStore.Images.Media.getBitmap(contexto.getContentResolver(), Uri.fromFile(new File(empresa.getLogo())));


                        Logger.i("width :", btm.getWidth());
                        Logger.i("height :", btm.getHeight());


                        if (mPrinter.getIO() instanceof BluetoothAPI) {
                            btm = BitmapUtils.reSizeByWidth(btm, 380);
                        }


                        if (cut_bitmap) {
                            //分段打印
                            cut(BitmapUtils.toGrays(btm));
                        } else {
                            try {
                                if (mPrinter.getIO() instanceof SerialAPI) {
                                    ((SerialAPI) mPrinter.getIO()).setNeedOutTime(false);
                                }

                                long startTime = System.currentTimeMillis();
                                if (mPrinter.printRasterBitmap(btm, false, -1, true) == 0) {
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
        new Thread(runnable).start();
    }


    /**
     * 分段打印图片
     */
    public int cut(Bitmap bitmap) {
        // Splits the bitmap into full-width strips 150 pixels high and prints them one by one,
        // with the last strip taking the remainder. Example: height 400 gives 400/150 = 2, plus 1
        // for the remainder of 100, so strips of 150, 150 and 100 at y 0, 150 and 300. A height of
        // 0 prints nothing and returns 0. The first IOException stops at that strip and returns
        // -1.
        int cutHeight = 150;


        int partCount = bitmap.getHeight() / cutHeight;
        if (bitmap.getHeight() % cutHeight != 0) {
            partCount = partCount + 1;
        }


        int y = 0;
        for (int i = 0; i < partCount; i++) {
            // Only the final strip is shrunk, so createBitmap never reads past the bottom edge,
            // which would throw IllegalArgumentException.
            if (y + cutHeight > bitmap.getHeight()) {
                cutHeight = bitmap.getHeight() - y;
            }
            Bitmap target = Bitmap.createBitmap(bitmap, 0, y, bitmap.getWidth(), cutHeight);

            y = y + cutHeight;
            try {
                mPrinter.printRasterBitmap(target);
            } catch (IOException e) {
                e.printStackTrace();
                return -1;
            }
        }
        return 0;
    }
    public boolean isConnect() {
        // isCheckConnect is true and never changed in this class, so the result is
        // mPrinter.isConnect().
        if (!isCheckConnect) {
            return true;
        } else {
            return mPrinter.isConnect();
        }
    }
}
