/*
 * Opens an RFCOMM client socket to the device at address and keeps its output stream, which every
 * write goes through. openDevice must return 0 before writeBuffer is called, because out stays
 * null until then. closeDevice clears both fields, so isOpen turns false and openDevice can be
 * called again.
 */
package com.briletro.print.io;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;

import com.briletro.print.log.Logger;

import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

/**
 * Bluetooth printer through an RFCOMM socket on the Serial Port Profile.
 */
public class BluetoothAPI implements InterfaceAPI {

    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private final String address;
    private BluetoothSocket socket;
    private OutputStream out;

    /** address is the printer's MAC address, e.g. "00:11:22:33:44:55". */
    public BluetoothAPI(String address) {
        this.address = address;
    }

    @Override
    public int openDevice() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Returns -1 when there is no adapter or Bluetooth is off; a failed socket connect returns
        // -2 instead.
        if (adapter == null || !adapter.isEnabled()) {
            return -1;
        }
        // An active discovery slows down or breaks the RFCOMM connect.
        adapter.cancelDiscovery();
        try {
            socket = adapter.getRemoteDevice(address).createRfcommSocketToServiceRecord(SPP_UUID);
            socket.connect();
            out = socket.getOutputStream();
            return 0;
        } catch (IOException e) {
            Logger.e(e.getMessage());
            // Closing the half-opened socket leaves socket and out null, so isOpen stays false
            // after a failed connect.
            closeDevice();
            return -2;
        }
    }

    @Override
    public int closeDevice() {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            Logger.e(e.getMessage());
        }
        socket = null;
        out = null;
        return 0;
    }

    @Override
    public boolean isOpen() {
        // out is set only after connect and cleared together with socket, so socket is never null
        // when isConnected is reached.
        return out != null && socket.isConnected();
    }

    @Override
    public int writeBuffer(byte[] buffer, int offset, int len) {
        try {
            out.write(buffer, offset, len);
            out.flush();
            // len is returned only after flush succeeds, which is what PrinterAPI.write compares
            // against.
            return len;
        } catch (IOException e) {
            Logger.e(e.getMessage());
            return -1;
        }
    }
}
