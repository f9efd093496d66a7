package com.briletro.print.io;

import com.briletro.print.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * USB printer through the kernel's USB printer driver: the device file it makes (e.g.
 * /dev/usb/lp0) is written as a file stream, without the USB host API.
 */
public class UsbNativeAPI implements InterfaceAPI {

    private final File device;
    private FileOutputStream out;

    public UsbNativeAPI(File device) {
        this.device = device;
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
        try {
            out.write(buffer, offset, len);
            out.flush();
            return len;
        } catch (IOException e) {
            Logger.e(e.getMessage());
            return -1;
        }
    }
}
