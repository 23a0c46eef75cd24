package com.cyrabex.printer.base;

import android.graphics.Bitmap;

/**
 * An open connection to a printer. The print methods only queue commands; startPrint sends the queue.
 */
public interface PrinterConnection {

    enum Alignment {
        ALIMENT_LEFT, ALIMENT_CENTER, ALIMENT_RIGHT
    }

    /** Font size level: 0 small, 1 normal, 2 large (external printers read it as a size in pixels). */
    void setFontSize(int size);

    void setAlignment(Alignment alignment);

    void printString(String text);

    void printImage(Bitmap bitmap);

    void printColumnsText(String[] texts, int[] widths, int[] aligns);

    void printColumnsString(String[] texts, int[] widths, int[] aligns);

    void printFullLine();

    void printDashLine();

    void feedLine(int lines);

    void printBarCode(String content, int width);

    void printQRCode(String content);

    void clearPrintCommand();

    void startPrint(Printer.PrintCallBack callBack);

    void disConnect();
}
