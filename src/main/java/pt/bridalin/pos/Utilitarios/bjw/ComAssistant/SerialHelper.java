package pt.bridalin.pos.Utilitarios.bjw.ComAssistant;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import pt.bridalin.pos.Utilitarios.bjw.bean.ComBean;

/**
 * A serial port (customer display). On Android a serial port is a device file (/dev/ttyS*,
 * /dev/ttyUSB*), read and written here with plain streams. The line settings can't be set
 * without native code (termios), so the baud rate is only kept: the port runs at the rate the
 * system set for it. Received data is handed to onDataReceived from a read thread.
 */
public abstract class SerialHelper {

    private String sPort = "/dev/ttyS1";
    private int iBaudRate = 9600;
    private FileInputStream mInputStream;
    private FileOutputStream mOutputStream;
    private ReadThread mReadThread;
    private boolean _isOpen = false;
    /** Data and delay (ms) for a repeated send; no caller starts one, stopSend drops the data. */
    private byte[] _bLoopData = new byte[0];
    private int iDelay = 500;

    public SerialHelper() {
    }

    /** (Re)opens the port's device file for reading and writing and starts the read thread. */
    public void open() throws IOException {
        close();
        File device = new File(sPort);
        // Appending changes nothing on a device file; a plain file standing in for the port
        // (a run's customer display) keeps every command instead of the last one.
        mOutputStream = new FileOutputStream(device, true);
        mInputStream = new FileInputStream(device);
        mReadThread = new ReadThread();
        mReadThread.start();
        _isOpen = true;
    }

    public void close() {
        if (mReadThread != null) {
            mReadThread.interrupt();
            mReadThread = null;
        }
        try {
            if (mInputStream != null) {
                mInputStream.close();
            }
            if (mOutputStream != null) {
                mOutputStream.close();
            }
        } catch (IOException e) {
            Log.e("SerialHelper", "close", e);
        }
        mInputStream = null;
        mOutputStream = null;
        _isOpen = false;
    }

    public void send(byte[] bOutArray) {
        try {
            mOutputStream.write(bOutArray);
            mOutputStream.flush();
        } catch (IOException e) {
            Log.e("SerialHelper", "send", e);
        }
    }

    /** sHex holds two hex digits per byte, e.g. "1B40". */
    public void sendHex(String sHex) {
        byte[] bytes = new byte[sHex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(sHex.substring(2 * i, 2 * i + 2), 16);
        }
        send(bytes);
    }

    public void sendTxt(String sTxt) {
        send(sTxt.getBytes());
    }

    /**
     * Polls the input so that an interrupt ends the thread: a read blocked on a device file does
     * not return when the stream is closed.
     */
    private class ReadThread extends Thread {
        @Override
        public void run() {
            byte[] buffer = new byte[512];
            FileInputStream in = mInputStream;
            while (!isInterrupted()) {
                try {
                    if (in.available() > 0) {
                        int size = in.read(buffer);
                        if (size > 0) {
                            onDataReceived(new ComBean(sPort, buffer, size));
                        }
                    } else {
                        Thread.sleep(50);
                    }
                } catch (IOException e) {
                    return;
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    public boolean isOpen() {
        return _isOpen;
    }

    public void setBaudRate(String sBaud) {
        iBaudRate = Integer.parseInt(sBaud);
    }

    public void setPort(String sPort) {
        this.sPort = sPort;
    }

    public void setTxtLoopData(String sTxt) {
        _bLoopData = sTxt.getBytes();
    }

    public void setiDelay(int iDelay) {
        this.iDelay = iDelay;
    }

    public void stopSend() {
        _bLoopData = new byte[0];
    }

    protected abstract void onDataReceived(ComBean ComRecData);
}
