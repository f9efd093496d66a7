package pt.bridalin.pos.Utilitarios.bjw.bean;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/**
 * One chunk of data received on a serial port, with the port, its size and the time it came.
 */
public class ComBean {

    public byte[] bRec;
    public String sRecTime;
    public String sComPort;
    public String sRecSize;

    public ComBean(String sPort, byte[] buffer, int size) {
        sComPort = sPort;
        bRec = Arrays.copyOf(buffer, size);
        sRecSize = String.valueOf(size);
        sRecTime = new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date());
    }
}
