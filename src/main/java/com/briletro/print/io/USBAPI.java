/*
 * Looks through the attached USB devices for a printer-class interface that has a bulk OUT
 * endpoint, opens that device and claims the interface, then keeps the connection, interface and
 * endpoint for writeBuffer and closeDevice. The three fields are set together on success and
 * cleared together on close, so isOpen only checks connection. openDevice must return 0 before
 * writeBuffer is called.
 */
package com.briletro.print.io;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import com.briletro.print.log.Logger;

/**
 * USB printer through the USB host API: the first attached device with a printer-class interface
 * and a bulk OUT endpoint is opened, and the data goes out by bulk transfers.
 * The permission for the device is asked by the app's printer settings; without it openDevice
 * fails.
 */
public class USBAPI implements InterfaceAPI {

    private static final int TIMEOUT = 3000;
    /** Largest block one bulk transfer carries. */
    private static final int BLOCK = 16384;

    private final Context context;
    private UsbDeviceConnection connection;
    private UsbInterface usbInterface;
    private UsbEndpoint endpointOut;

    public USBAPI(Context context) {
        this.context = context;
    }

    @Override
    public int openDevice() {
        // Return codes: -1 when there is no USB service or no matching device, -2 without
        // permission, -3 when opening the device fails and -4 when the interface can't be claimed.
        UsbManager manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        if (manager == null) {
            return -1;
        }
        for (UsbDevice device : manager.getDeviceList().values()) {
            for (int i = 0; i < device.getInterfaceCount(); i++) {
                UsbInterface intf = device.getInterface(i);
                // Interfaces of another class, or without a bulk OUT endpoint, are skipped and the
                // search goes on.
                UsbEndpoint out = intf.getInterfaceClass() == UsbConstants.USB_CLASS_PRINTER ? bulkOut(intf) : null;
                if (out == null) {
                    continue;
                }
                if (!manager.hasPermission(device)) {
                    Logger.e("USB: sem permissão para " + device.getDeviceName());
                    // The search stops at the first matching printer without permission instead of
                    // trying another device.
                    return -2;
                }
                UsbDeviceConnection conn = manager.openDevice(device);
                if (conn == null) {
                    return -3;
                }
                // force true takes the interface from a kernel driver that holds it; on failure
                // the connection is closed so it isn't left open.
                if (!conn.claimInterface(intf, true)) {
                    conn.close();
                    return -4;
                }
                connection = conn;
                usbInterface = intf;
                endpointOut = out;
                return 0;
            }
        }
        return -1;
    }

    private static UsbEndpoint bulkOut(UsbInterface intf) {
        for (int i = 0; i < intf.getEndpointCount(); i++) {
            UsbEndpoint ep = intf.getEndpoint(i);
            // Only the first bulk endpoint going from host to device is returned; interrupt or IN
            // endpoints can't carry the print data.
            if (ep.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK && ep.getDirection() == UsbConstants.USB_DIR_OUT) {
                return ep;
            }
        }
        return null;
    }

    @Override
    public int closeDevice() {
        if (connection != null) {
            // The claimed interface is released before the connection is closed.
            connection.releaseInterface(usbInterface);
            connection.close();
        }
        connection = null;
        usbInterface = null;
        endpointOut = null;
        return 0;
    }

    @Override
    public boolean isOpen() {
        return connection != null;
    }

    @Override
    public int writeBuffer(byte[] buffer, int offset, int len) {
        int sent = 0;
        while (sent < len) {
            // bulkTransfer returns the number of bytes it sent, and the loop moves on by that
            // number, so a short transfer continues from where it stopped. For example, len 40000
            // goes out as 16384, 16384 and 7232 bytes.
            int n = connection.bulkTransfer(endpointOut, buffer, offset + sent, Math.min(BLOCK, len - sent), TIMEOUT);
            if (n <= 0) {
                // A result of 0 or less, an error or a transfer that hit the 3000 ms timeout, ends
                // the write with -1; bytes already sent are not taken back.
                return -1;
            }
            sent += n;
        }
        return len;
    }
}
