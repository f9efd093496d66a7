package com.briletro.print.io;

import com.briletro.print.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Serial printer: the port is a device file (e.g. /dev/ttyS1) written as a file stream. The line
 * settings (baud rate) can't be set from Java without native code, so the port is used as the
 * system left it.
 */
public class SerialAPI implements InterfaceAPI {

    /** Time a write may take while needOutTime is on, in milliseconds. */
    private static final long OUT_TIME = 3000;
    private static final int BLOCK = 1024;

    private final File device;
    private FileOutputStream out;
    private boolean needOutTime = true;

    public SerialAPI(File device) {
        this.device = device;
    }

    /**
     * With the time limit on (the default), a write that takes longer than OUT_TIME stops after
     * the block in progress and fails; a large raster image needs it off.
     */
    public void setNeedOutTime(boolean needOutTime) {
        this.needOutTime = needOutTime;
    }

    @Override
    public int openDevice() {
        try {
            out = new FileOutputStream(device);
            return 0;
        } catch (IOException e) {
            Logger.e(e.getMessage());
            return -1;
        }
    }

    @Override
    public int closeDevice() {
        try {
            if (out != null) {
                out.close();
            }
        } catch (IOException e) {
            Logger.e(e.getMessage());
        }
        out = null;
        return 0;
    }

    @Override
    public boolean isOpen() {
        return out != null;
    }

    @Override
    public int writeBuffer(byte[] buffer, int offset, int len) {
        long start = System.currentTimeMillis();
        try {
            for (int sent = 0; sent < len; sent += BLOCK) {
                if (needOutTime && System.currentTimeMillis() - start > OUT_TIME) {
                    Logger.e("Serial: tempo de escrita excedido");
                    return -1;
                }
                out.write(buffer, offset + sent, Math.min(BLOCK, len - sent));
            }
            out.flush();
            return len;
        } catch (IOException e) {
            Logger.e(e.getMessage());
            return -1;
        }
    }
}
