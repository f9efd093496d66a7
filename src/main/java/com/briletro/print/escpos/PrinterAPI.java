package com.briletro.print.escpos;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.briletro.print.io.InterfaceAPI;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * The receipt printer, one for the whole app (getInstance). It sends ESC/POS commands through
 * the transport given to connect. The commands return 0 when sent, -1 when not connected or
 * the transport failed.
 */
public class PrinterAPI {

    private static final byte ESC = 0x1B;
    private static final byte GS = 0x1D;
    private static final byte LF = 0x0A;
    /** initAllPrinter's mode for the ESC/POS command set, the one this module speaks. */
    private static final int MODE_ESC = 2;

    private static PrinterAPI instance;
    private InterfaceAPI io;

    public static synchronized PrinterAPI getInstance() {
        if (instance == null) {
            instance = new PrinterAPI();
        }
        return instance;
    }

    /** Opens io and prints through it from then on. Returns 0, or io's error code. */
    public synchronized int connect(InterfaceAPI io) {
        int ret = io.openDevice();
        if (ret == 0) {
            this.io = io;
        }
        return ret;
    }

    public synchronized void disconnect() {
        if (io != null) {
            io.closeDevice();
            io = null;
        }
    }

    public boolean isConnect() {
        return io != null && io.isOpen();
    }

    public InterfaceAPI getIO() {
        return io;
    }

    private synchronized int write(byte... data) {
        if (!isConnect()) {
            return -1;
        }
        return io.writeBuffer(data, 0, data.length) == data.length ? 0 : -1;
    }

    /** ESC @: clears the print buffer and sets the defaults. mode 2 is ESC/POS. */
    public int initAllPrinter(int mode) {
        if (mode != MODE_ESC) {
            return -1;
        }
        return write(ESC, (byte) '@');
    }

    /** ESC a n: 0 left, 1 centre, 2 right. It applies to text and raster images. */
    public int setAlignMode(int align) {
        return write(ESC, (byte) 'a', (byte) align);
    }

    /**
     * ESC ! n, the print mode byte: bit 0 font B, bit 3 bold, bit 4 double height, bit 5 double
     * width, bit 7 underline; 0 is the default (font A, no emphasis).
     */
    public int setFontStyle(int style) {
        return write(ESC, (byte) '!', (byte) style);
    }

    /**
     * ESC ! with the flags' bits added to style. Bits of style with no meaning in ESC ! (bit 2,
     * as in (4, false, true, true, true)) are ignored by the printer.
     */
    public int setFontStyle(int style, boolean underline, boolean bold, boolean doubleHeight, boolean doubleWidth) {
        return setFontStyle(style | (underline ? 0x80 : 0) | (bold ? 0x08 : 0)
                | (doubleHeight ? 0x10 : 0) | (doubleWidth ? 0x20 : 0));
    }

    /** The text encoded in charset, followed by LF when newline. */
    public int printString(String text, String charset, boolean newline) throws UnsupportedEncodingException {
        byte[] bytes = text.getBytes(charset);
        if (newline) {
            byte[] line = new byte[bytes.length + 1];
            System.arraycopy(bytes, 0, line, 0, bytes.length);
            line[bytes.length] = LF;
            bytes = line;
        }
        return write(bytes);
    }

    /** LF: prints the buffer and feeds one line. */
    public int printFeed() {
        return write(LF);
    }

    /**
     * GS V m: cuts the paper. With m 65 (full) or 66 (partial) the printer first feeds to the
     * cutter plus n lines, and n follows m.
     */
    public int cutPaper(int mode, int lines) {
        if (mode >= 65) {
            return write(GS, (byte) 'V', (byte) mode, (byte) lines);
        }
        return write(GS, (byte) 'V', (byte) mode);
    }

    public int printRasterBitmap(Bitmap bitmap) throws IOException {
        return printRasterBitmap(bitmap, false);
    }

    public int printRasterBitmap(Bitmap bitmap, boolean doubleSize) throws IOException {
        return printRasterBitmap(bitmap, doubleSize, -1, false);
    }

    /**
     * GS v 0 m xL xH yL yH d1..dk: the bitmap as rows of 1-bit pixels, the leftmost pixel in the
     * high bit, 1 printed. A pixel prints when its luminance (0-255) is below threshold (-1 for
     * 128); transparent pixels don't print. doubleSize prints at double width and height
     * (m = 3). feed adds an LF after the image. Throws IOException when the printer does not
     * take the image.
     */
    public int printRasterBitmap(Bitmap bitmap, boolean doubleSize, int threshold, boolean feed) throws IOException {
        if (!isConnect()) {
            return -1;
        }
        int limit = threshold < 0 ? 128 : threshold;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int rowBytes = (width + 7) / 8;
        byte[] data = new byte[8 + rowBytes * height];
        data[0] = GS;
        data[1] = 'v';
        data[2] = '0';
        data[3] = (byte) (doubleSize ? 3 : 0);
        data[4] = (byte) rowBytes;
        data[5] = (byte) (rowBytes >> 8);
        data[6] = (byte) height;
        data[7] = (byte) (height >> 8);
        int[] row = new int[width];
        for (int y = 0; y < height; y++) {
            bitmap.getPixels(row, 0, width, 0, y, width, 1);
            for (int x = 0; x < width; x++) {
                int c = row[x];
                int luminance = (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
                if (Color.alpha(c) >= 128 && luminance < limit) {
                    data[8 + y * rowBytes + x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
        }
        if (write(data) != 0 || (feed && write(LF) != 0)) {
            throw new IOException("A impressora não recebeu a imagem");
        }
        return 0;
    }
}
