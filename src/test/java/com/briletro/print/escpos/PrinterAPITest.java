package com.briletro.print.escpos;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.briletro.print.io.InterfaceAPI;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

/** The receipt printer's commands: the ESC/POS bytes that reach the transport. */
@RunWith(RobolectricTestRunner.class)
public class PrinterAPITest {

    private final ByteArrayOutputStream sent = new ByteArrayOutputStream();
    private final PrinterAPI printer = PrinterAPI.getInstance();

    private final InterfaceAPI io = new InterfaceAPI() {
        boolean open;
        public int openDevice() { open = true; return 0; }
        public int closeDevice() { open = false; return 0; }
        public boolean isOpen() { return open; }
        public int writeBuffer(byte[] buffer, int offset, int len) { sent.write(buffer, offset, len); return len; }
    };

    @After
    public void tearDown() {
        printer.disconnect();
    }

    @Test
    public void textJobIsSentAsEscPos() throws Exception {
        assertEquals(0, printer.connect(io));
        printer.initAllPrinter(2);
        printer.setAlignMode(1);
        printer.setFontStyle((byte) 4, false, true, true, true);
        assertEquals(0, printer.printString("Pão", "ISO-8859-1", true));
        printer.setFontStyle(0);
        printer.printFeed();
        printer.cutPaper((byte) 66, (byte) 0);
        assertArrayEquals(new byte[]{
                0x1B, '@',
                0x1B, 'a', 1,
                0x1B, '!', 0x3C,
                'P', (byte) 0xE3, 'o', 0x0A,
                0x1B, '!', 0,
                0x0A,
                0x1D, 'V', 66, 0}, sent.toByteArray());

        printer.disconnect();
        assertEquals(-1, printer.printString("x", "GBK", true));
    }

    @Test
    public void rasterBitmapIsOneBitRowsAfterGsV0() throws Exception {
        printer.connect(io);
        Bitmap bitmap = Bitmap.createBitmap(10, 2, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        bitmap.setPixel(0, 0, Color.BLACK);
        bitmap.setPixel(9, 1, Color.BLACK);
        assertEquals(0, printer.printRasterBitmap(bitmap));
        byte[] out = sent.toByteArray();
        // width 10 dots = 2 bytes a row, height 2
        assertArrayEquals(new byte[]{0x1D, 'v', '0', 0, 2, 0, 2, 0}, Arrays.copyOf(out, 8));
        assertArrayEquals(new byte[]{(byte) 0x80, 0, 0, 0x40}, Arrays.copyOfRange(out, 8, out.length));
    }
}
