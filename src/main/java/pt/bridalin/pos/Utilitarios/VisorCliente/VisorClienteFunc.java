/*
 * Sends commands and text to a customer display attached to a serial port and collects what the
 * port sends back. Construction sets everything up: it creates the SerialControl helper, starts
 * the DispQueueThread consumer, restores an AssistBean from shared preferences and then picks the
 * port in iniciaCom. Every public command follows the same pattern on com_2: set the chosen port
 * and 9600 baud, open it, then write bytes, either as hex text through sendPortData or as raw
 * bytes through send. Received data takes the opposite path, from SerialControl.onDataReceived
 * into the thread's queue and from there to DispRecData on the UI thread.
 */
package pt.bridalin.pos.Utilitarios.VisorCliente;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.icod.serial.SerialPortFinder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import pt.bridalin.pos.Utilitarios.bjw.ComAssistant.SerialHelper;
import pt.bridalin.pos.Utilitarios.bjw.bean.AssistBean;
import pt.bridalin.pos.Utilitarios.bjw.bean.ComBean;

public class VisorClienteFunc {

    /**
     * These two strings hold raw control characters rather than hex text, so they must be written
     * with getBytes and send; setVerticalScroll writes VERTICAL_SCROLL that way.
     */
    public final static String HORIZONTAL_SCROLL = "\u001b\u0013";
    public final static String VERTICAL_SCROLL = "\u001b\u0012";

    /**
     * The constants from here to CURSOR_UP are hex text, two digits per byte, and only work when
     * passed to sendPortData with hex true, which hands them to sendHex; CLEAR_DISPLAY "0C" is one
     * byte, CURSOR_START "1B5B48" is three.
     */
    public final static String RESET_DISPLAY = "1B40";
    public final static String CLEAR_DISPLAY = "0C";
    public final static String CLEAR_LINE = "18";

    public final static String CURSOR_START = "1B5B48"; // inicio do texto
    public final static String CURSOR_START_LINE = "1B5B4C"; // inicio da linha
    public final static String CURSOR_END = "1B5B4B"; //fim da linha
    public final static String CURSOR_DOWN = "1B5B42"; //para baixo
    public final static String CURSOR_UP = "1B5B41"; //para cima

    /**
     * The single serial helper shared by every command; it is created in the constructor and is
     * reconfigured and reopened on each call.
     */
    SerialControl com_2;
    SerialPortFinder mSerialPortFinder;

    /**
     * Consumer of received data, started in the constructor and fed by
     * SerialControl.onDataReceived.
     */
    DispQueueThread DispQueue;
    /**
     * Device path chosen in iniciaCom; it stays null if no device is found and no port is saved in
     * preferences.
     */
    String port;
    /**
     * Settings restored by getAssistData; only sTimeA is read, and DispAssistData forces it to 500
     * before use.
     */
    AssistBean AssistData;

    /**
     * Raw-byte prefix for scrollText, which writes the text and a carriage return after it.
     */
    public final static String SCROOL_TEXT = "\u001bQO";

    Activity activity;

    public VisorClienteFunc(Activity activity) {
        this.activity = activity;
        com_2 = new SerialControl();
        DispQueue = new DispQueueThread();
        DispQueue.start();
        // AssistData must be loaded before iniciaCom, which passes it to DispAssistData, and com_2
        // must already exist because the delay is set on it.
        AssistData = getAssistData();
        iniciaCom();
    }

    /**
     * Sends dado as hex when hex is true, e.g. "0C", or as plain text when hex is false, e.g.
     * "Total 12.50"; with loop true the text is first stored through setTxtLoopData, before the
     * port is opened.
     */
    public void sendData(String dado, boolean loop, boolean hex) {

        if (com_2 != null) {
            SetLoopData(com_2, dado, loop);
            // Port and baud are set again on every call, so a later change to port takes effect at
            // the next command.
            com_2.setPort(port);
            com_2.setBaudRate("9600");
            // An open failure only shows a dialog; sendPortData then writes nothing because it
            // checks isOpen.
            OpenCom(com_2);
            sendPortData(com_2, dado, hex);
        } else {

            new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Erro")
                    .setContentText("Não foi possivel iniciar a ligação COM")
                    .setConfirmText("Continuar")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                        }

                    })
                    .show();
        }
    }


    /**
     * This method and the cursor and clear methods below follow the same sequence as sendData, but
     * with a fixed hex constant and no loop data.
     */
    public void cursorStart() {

        if (com_2 != null) {
            com_2.setPort(port);
            com_2.setBaudRate("9600");
            OpenCom(com_2);
            sendPortData(com_2, CURSOR_START, true);
        } else {

            new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Erro")
                    .setContentText("Não foi possivel iniciar a ligação COM")
                    .setConfirmText("Continuar")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                        }

                    })
                    .show();
        }
    }

    public void cursorStartLine() {

        if (com_2 != null) {
            com_2.setPort(port);
            com_2.setBaudRate("9600");
            OpenCom(com_2);
            sendPortData(com_2, CURSOR_START_LINE, true);
        } else {

            new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Erro")
                    .setContentText("Não foi possivel iniciar a ligação COM")
                    .setConfirmText("Continuar")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                        }

                    })
                    .show();
        }
    }

    public void cursorDown() {

        if (com_2 != null) {
            com_2.setPort(port);
            com_2.setBaudRate("9600");
            OpenCom(com_2);
            sendPortData(com_2, CURSOR_DOWN, true);
        } else {

            new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Erro")
                    .setContentText("Não foi possivel iniciar a ligação COM")
                    .setConfirmText("Continuar")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                        }

                    })
                    .show();
        }
    }

    public void cursorUp() {

        if (com_2 != null) {
            com_2.setPort(port);
            com_2.setBaudRate("9600");
            OpenCom(com_2);
            sendPortData(com_2, CURSOR_UP, true);
        } else {

            new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Erro")
                    .setContentText("Não foi possivel iniciar a ligação COM")
                    .setConfirmText("Continuar")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                        }

                    })
                    .show();
        }
    }

    public void clearLine() {

        if (com_2 != null) {
            com_2.setPort(port);
            com_2.setBaudRate("9600");
            OpenCom(com_2);
            sendPortData(com_2, CLEAR_LINE, true);
        } else {

            new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Erro")
                    .setContentText("Não foi possivel iniciar a ligação COM")
                    .setConfirmText("Continuar")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                        }

                    })
                    .show();
        }
    }

    public void resetVisor() {

        if (com_2 != null) {
            com_2.setPort(port);
            com_2.setBaudRate("9600");
            OpenCom(com_2);
            sendPortData(com_2, RESET_DISPLAY, true);
        } else {

            new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Erro")
                    .setContentText("Não foi possivel iniciar a ligação COM")
                    .setConfirmText("Continuar")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                        }

                    })
                    .show();
        }
    }

    public void clearVisor() {

        if (com_2 != null) {
            com_2.setPort(port);
            com_2.setBaudRate("9600");
            OpenCom(com_2);
            sendPortData(com_2, CLEAR_DISPLAY, true);
        } else {

            new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Erro")
                    .setContentText("Não foi possivel iniciar a ligação COM")
                    .setConfirmText("Continuar")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                        }

                    })
                    .show();
        }
    }

    /**
     * Writes the bytes directly with send, so unlike sendPortData this path has no isOpen check;
     * getBytes encodes with the platform default charset.
     */
    public void scrollText(String textToScroll) {

        if (com_2 != null) {
            com_2.setPort(port);
            com_2.setBaudRate("9600");
            OpenCom(com_2);
            // For "Bem-vindo" the bytes written are SCROOL_TEXT, then the text, then "\r".
            com_2.send((SCROOL_TEXT + textToScroll + "\r").getBytes());

        } else {

            new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Erro")
                    .setContentText("Não foi possivel iniciar a ligação COM")
                    .setConfirmText("Continuar")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                        }

                    })
                    .show();
        }
    }

    /**
     * Writes the raw VERTICAL_SCROLL characters with send, in the same way as scrollText.
     */
    public void setVerticalScroll() {

        if (com_2 != null) {
            com_2.setPort(port);
            com_2.setBaudRate("9600");
            OpenCom(com_2);

            com_2.send(VERTICAL_SCROLL.getBytes());

        } else {

            new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Erro")
                    .setContentText("Não foi possivel iniciar a ligação COM")
                    .setConfirmText("Continuar")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                        }

                    })
                    .show();
        }
    }

    /**
     * Writes a fixed raw escape sequence with send; continueShowTime below follows the same
     * pattern with its own sequence.
     */
    public void showTime() {

        if (com_2 != null) {
            com_2.setPort(port);
            com_2.setBaudRate("9600");
            OpenCom(com_2);

            com_2.send("\u001bT11 22".getBytes());

        } else {

            new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Erro")
                    .setContentText("Não foi possivel iniciar a ligação COM")
                    .setConfirmText("Continuar")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                        }

                    })
                    .show();
        }
    }

    public void continueShowTime() {

        if (com_2 != null) {
            com_2.setPort(port);
            com_2.setBaudRate("9600");
            OpenCom(com_2);

            com_2.send("\u001bU".getBytes());
        } else {

            new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Erro")
                    .setContentText("Não foi possivel iniciar a ligação COM")
                    .setConfirmText("Continuar")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                        }

                    })
                    .show();
        }
    }


    private void iniciaCom() {
        mSerialPortFinder = new SerialPortFinder();
        String[] entryValues = SerialPortFinder.getAllDevicesPath();
        List<String> allDevicesPath = new ArrayList<String>();
        // Copies the array into a list so the empty case can be tested; an empty array leaves port
        // unchanged.
        for (int i = 0; i < entryValues.length; i++) {
            allDevicesPath.add(entryValues[i]);
        }


        // The first serial device found is the default; with an empty list no default is set.
        if (!allDevicesPath.isEmpty()) {
            port = allDevicesPath.get(0);
        }

        // A porta guardada nas definições sobrepõe-se à primeira encontrada
        if (!(activity.getSharedPreferences("mysettings", Context.MODE_PRIVATE).getString("SERIAL_PORT_VISOR",
                "").isEmpty())) {

            // The preference is read a second time here; the "" default cannot reach this line
            // because the empty case was filtered above.
            port = activity.getSharedPreferences("mysettings", Context.MODE_PRIVATE).getString(
                    "SERIAL_PORT_VISOR", "");
        }
        // The delay is applied on com_2 only after the port is chosen, and DispAssistData replaces
        // any stored sTimeA.
        DispAssistData(AssistData);
    }


    /**
     * Restores the AssistBean that saveAssistData stores under the key AssistData as Base64 text
     * of a Java-serialized object.
     */
    private AssistBean getAssistData() {
        SharedPreferences sharedPref = activity.getSharedPreferences(
                "mysettings", Context.MODE_PRIVATE);
        try {
            // The field gets a fresh bean first, so when decoding or deserializing throws, that
            // new bean is what gets returned.
            AssistData = new AssistBean();
            byte[] base64Bytes = sharedPref.getString("AssistData", "").getBytes();
            byte[] buffer = Base64.decode(base64Bytes, Base64.DEFAULT);
            ByteArrayInputStream bis = new ByteArrayInputStream(buffer);
            ObjectInputStream ois = new ObjectInputStream(bis);
            // The cast requires the stored bytes to be a serialized AssistBean; any other class
            // raises ClassCastException, which the catch below handles.
            AssistData = (AssistBean) ois.readObject();
        } catch (Exception e) {

            AlertDialog.Builder mBuild = new AlertDialog.Builder(activity);
            mBuild.setTitle("Erro");
            mBuild.setMessage("" + Log.getStackTraceString(e));
            mBuild.setPositiveButton("Continuar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            return AssistData;
        }
        return AssistData;
    }

    /**
     * Inverse of getAssistData: it serializes the bean, Base64-encodes it with DEFAULT flags and
     * stores it with commit, which writes synchronously. sTimeA is overwritten with 500 first, so
     * that value is what gets stored.
     */
    private void saveAssistData(AssistBean AssistData) {


        AssistData.sTimeA = "500";

        SharedPreferences preferences = activity.getSharedPreferences(
                "mysettings", Context.MODE_PRIVATE);
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(AssistData);
            byte[] bytes = bos.toByteArray();
            String assist = new String(Base64.encode(bytes, Base64.DEFAULT));
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("AssistData", assist);
            editor.commit();
        } catch (IOException e) {
            AlertDialog.Builder mBuild = new AlertDialog.Builder(activity);
            mBuild.setTitle("Erro");
            mBuild.setMessage("" + Log.getStackTraceString(e));
            mBuild.setPositiveButton("Continuar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            AlertDialog mDialog = mBuild.create();
            mDialog.show();
        }
    }

    /**
     * Whatever delay was restored, 500 is the value used: SetiDelayTime parses "500" into the int
     * 500 and passes it to setiDelay.
     */
    private void DispAssistData(AssistBean aData) {
        aData.sTimeA = "500";

        SetiDelayTime(com_2, aData.sTimeA);
    }

    private void SetiDelayTime(SerialHelper ComX, String sTime) {
        // Integer.parseInt throws NumberFormatException on non-numeric text; the only caller
        // passes "500".
        ComX.setiDelay(Integer.parseInt(sTime));
    }

    /**
     * Stops sending before closing the port; a null helper is ignored.
     */
    private void closeComPort(SerialHelper ComX) {
        if (ComX != null) {
            ComX.stopSend();
            ComX.close();
        }
    }

    /**
     * Called before every write; an exception is shown in a dialog with its stack trace and is not
     * rethrown, so the caller carries on.
     */
    private void OpenCom(SerialHelper ComX) {
        try {
            ComX.open();
        } catch (Exception e) {
            AlertDialog.Builder mBuild = new AlertDialog.Builder(activity);
            mBuild.setTitle("Erro");
            mBuild.setMessage("" + Log.getStackTraceString(e));
            mBuild.setPositiveButton("Continuar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            AlertDialog mDialog = mBuild.create();
            mDialog.show();
        }
    }

    /**
     * Loop data is only set when active is true; a call with false leaves any earlier loop data in
     * place.
     */
    private void SetLoopData(SerialHelper ComX, String sOrder, boolean active) {
        if (active) {
            ComX.setTxtLoopData(sOrder);
        }
    }

    // Os dados recebidos são lidos mas não são mostrados
    private void DispRecData(ComBean ComRecData) {
        String sRecTime = ComRecData.sRecTime;
        String sComPort = ComRecData.sComPort;
        String sRecSize = ComRecData.sRecSize;
        new String(ComRecData.bRec);
    }

    /**
     * Writes nothing when the helper is null or not open; hex selects sendHex for hex-digit text
     * and sendTxt otherwise.
     */
    private void sendPortData(SerialHelper ComPort, String sOrder, boolean hex) {
        if (ComPort != null && ComPort.isOpen()) {
            if (hex) {
                ComPort.sendHex(sOrder);
            } else {
                ComPort.sendTxt(sOrder);
            }
        }
    }

    /**
     * Passes received data from the serial side to the UI thread one item at a time.
     */
    private class DispQueueThread extends Thread {
        /**
         * LinkedList is not synchronized by itself; every access goes through this thread object's
         * monitor, both in run and in the synchronized AddQueue.
         */
        private Queue<ComBean> QueueList = new LinkedList<ComBean>();

        @Override
        public void run() {
            super.run();
            while (!isInterrupted()) {
                final ComBean ComData;
                // Locks the same monitor as AddQueue, so poll and add never run at the same time.
                synchronized (this) {
                    ComData = QueueList.poll();
                }
                if (ComData != null) {
                    // DispRecData runs on the UI thread; ComData is final so the Runnable can
                    // capture it.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            DispRecData(ComData);
                        }
                    });
                    try {
                        // Pauses 100 ms after each item, so at most about ten items per second are
                        // passed on.
                        Thread.sleep(100);
                    } catch (Exception e) {
                        AlertDialog.Builder mBuild = new AlertDialog.Builder(activity);
                        mBuild.setTitle("Erro");
                        mBuild.setMessage("" + Log.getStackTraceString(e));
                        mBuild.setPositiveButton("Continuar", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        AlertDialog mDialog = mBuild.create();
                        mDialog.show();
                    }
                }
            }
        }

        public synchronized void AddQueue(ComBean ComData) {
            QueueList.add(ComData); //Add a new data at the end.
        }
    }

    /**
     * A SerialHelper whose only addition is routing received data into DispQueue.
     */
    private class SerialControl extends SerialHelper {

        public SerialControl() {

        }

        @Override
        protected void onDataReceived(final ComBean ComRecData) {
            // Only enqueues the data; handling happens later on the UI thread through
            // DispQueueThread.
            DispQueue.AddQueue(ComRecData);
        }
    }
}
