/*
 * Collects ESC/POS bytes in one Vector as its methods are called, so call order is print order.
 * getCommand hands out that same Vector, not a copy, and text goes in as GBK bytes.
 */
package com.cyrabex.qfprinter.command;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

/**
 * Builds ESC/POS bytes; text is encoded in GBK.
 */
public class EscCommand {

    public enum WIDTH_ZOOM {
        MUL_1(0x00), MUL_2(0x10), MUL_3(0x20);

        private final int value;

        WIDTH_ZOOM(int value) {
            this.value = value;
        }
    }

    public enum HEIGHT_ZOOM {
        MUL_1(0x00), MUL_2(0x01), MUL_3(0x02);

        private final int value;

        HEIGHT_ZOOM(int value) {
            this.value = value;
        }
    }

    private final Vector<Byte> command = new Vector<>();

    /**
     * Each int is cast to a byte, so only its low 8 bits are kept.
     */
    private void add(int... bytes) {
        for (int b : bytes) {
            command.add((byte) b);
        }
    }

    public Vector<Byte> getCommand() {
        return command;
    }

    /** ESC @ */
    public void addInitializePrinter() {
        add(0x1B, 0x40);
    }

    /** ESC a n */
    public void setAlignLeft() {
        add(0x1B, 0x61, 0);
    }

    public void setAlignCenter() {
        add(0x1B, 0x61, 1);
    }

    public void setAlignRight() {
        add(0x1B, 0x61, 2);
    }

    /**
     * A null text adds nothing. If GBK is unavailable, the stack trace is printed and nothing is
     * added.
     */
    public void addText(String text) {
        if (text == null) {
            return;
        }
        try {
            for (byte b : text.getBytes("GBK")) {
                command.add(b);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /** ESC d n: prints the buffer and feeds n lines. */
    public void addPrintAndFeedLines(byte lines) {
        // The mask turns a negative byte back into 0..255, e.g. (byte) 200 is -56 and is sent as
        // 200.
        add(0x1B, 0x64, lines & 0xFF);
    }

    /** GS V 1: partial cut. */
    public void addCutPaper() {
        add(0x1D, 0x56, 0x01);
    }

    /** GS ! n */
    public void addSetCharcterSize(WIDTH_ZOOM width, HEIGHT_ZOOM height) {
        // GS ! takes the width factor in the high nibble and the height factor in the low one, so
        // MUL_2 with MUL_2 gives 0x11.
        add(0x1D, 0x21, width.value | height.value);
    }

    /**
     * FS q: stores the bitmaps as NV images 1..n (dark pixels become dots), then FS p prints each of them.
     */
    public void addDownloadNvBitImage(Bitmap[] bitmaps) {
        if (bitmaps == null || bitmaps.length == 0) {
            return;
        }
        add(0x1C, 0x71, bitmaps.length);
        for (Bitmap bitmap : bitmaps) {
            // Sizes are rounded up to whole bytes. A 20 x 10 bitmap gives xBytes 3 and yBytes 2,
            // so 24 columns of 2 bytes each, 48 bytes in all, with columns 20..23 and rows 10..15
            // left blank.
            int xBytes = (bitmap.getWidth() + 7) / 8;
            int yBytes = (bitmap.getHeight() + 7) / 8;
            add(xBytes & 0xFF, xBytes >> 8, yBytes & 0xFF, yBytes >> 8);
            for (int x = 0; x < xBytes * 8; x++) {
                for (int yb = 0; yb < yBytes; yb++) {
                    int bits = 0;
                    for (int bit = 0; bit < 8; bit++) {
                        int y = yb * 8 + bit;
                        if (x < bitmap.getWidth() && y < bitmap.getHeight() && isDark(bitmap.getPixel(x, y))) {
                            // Data runs column by column, top to bottom, and the top pixel of each
                            // group of eight goes in the high bit.
                            bits |= 0x80 >> bit;
                        }
                    }
                    add(bits);
                }
            }
        }
        // Stored images are numbered from 1 in the order given, and the trailing 0 prints each at
        // normal size.
        for (int i = 1; i <= bitmaps.length; i++) {
            add(0x1C, 0x70, i, 0);
        }
    }

    /**
     * A pixel under half opacity counts as light. Otherwise it is dark when its weighted gray is
     * below 128, e.g. pure red gives 255*299/1000 = 76 and prints.
     */
    private static boolean isDark(int pixel) {
        if (Color.alpha(pixel) < 128) {
            return false;
        }
        int gray = (Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114) / 1000;
        return gray < 128;
    }
}
