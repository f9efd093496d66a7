package com.briletro.print.io;

/**
 * A printer transport. PrinterAPI opens it on connect and sends every command through
 * writeBuffer; the transports below do the device work (Bluetooth, USB, serial).
 */
public interface InterfaceAPI {

    /** Returns 0 when the device is open, a negative code otherwise. */
    int openDevice();

    int closeDevice();

    boolean isOpen();

    /** Sends len bytes of buffer from offset. Returns len when all were sent, -1 otherwise. */
    int writeBuffer(byte[] buffer, int offset, int len);
}
