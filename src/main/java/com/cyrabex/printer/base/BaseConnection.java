/*
 * Turns every print call into a PrintCommand appended to one shared list. The list is in call
 * order, and a subclass's startPrint replays it on its device. clearPrintCommand empties the list,
 * and the base disConnect does nothing more than that. queryPrinterStatus is left to subclasses,
 * which report the device state as a code.
 */
package com.cyrabex.printer.base;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the command queue; subclasses send it to their device in startPrint.
 */
public abstract class BaseConnection implements PrinterConnection {

    /**
     * protected so that subclasses can read the queue in startPrint. The position in the list is
     * the print order.
     */
    protected List<PrintCommand> mPrintCommandList = new ArrayList<>();

    @Override
    public abstract void startPrint(Printer.PrintCallBack callBack);

    /**
     * @return 0 ready, 3 paper out or cover open, 6 must reconnect, other values error
     */
    public abstract int queryPrinterStatus();

    /**
     * The varargs order is the parameter order a reader of the command sees. For example, a
     * columns command holds texts, widths and aligns, and a barcode holds content and width.
     */
    private void add(PrintCommand.CommandTag tag, Object... params) {
        mPrintCommandList.add(new PrintCommand(tag, params));
    }

    @Override
    public void setFontSize(int size) {
        add(PrintCommand.CommandTag.COMMAND_TAG_SET_FONT_SIZE, size);
    }

    @Override
    public void setAlignment(Alignment alignment) {
        add(PrintCommand.CommandTag.COMMAND_TAG_SET_ALIGNMENT, alignment);
    }

    @Override
    public void printString(String text) {
        add(PrintCommand.CommandTag.COMMAND_TAG_PRINT_STRING, text);
    }

    @Override
    public void printImage(Bitmap bitmap) {
        add(PrintCommand.CommandTag.COMMAND_TAG_PRINT_IMAGE, bitmap);
    }

    @Override
    public void printColumnsText(String[] texts, int[] widths, int[] aligns) {
        add(PrintCommand.CommandTag.COMMAND_TAG_COLUMNS_TEXT, texts, widths, aligns);
    }

    @Override
    public void printColumnsString(String[] texts, int[] widths, int[] aligns) {
        add(PrintCommand.CommandTag.COMMAND_TAG_COLUMNS_STRING, texts, widths, aligns);
    }

    @Override
    public void printFullLine() {
        // With no parameters, the command carries an empty array.
        add(PrintCommand.CommandTag.COMMAND_TAG_FULL_LINE);
    }

    @Override
    public void printDashLine() {
        add(PrintCommand.CommandTag.COMMAND_TAG_DASH_LINE);
    }

    @Override
    public void feedLine(int lines) {
        add(PrintCommand.CommandTag.COMMAND_TAG_FEED_LINE, lines);
    }

    @Override
    public void printBarCode(String content, int width) {
        add(PrintCommand.CommandTag.COMMAND_TAG_BARCODE, content, width);
    }

    @Override
    public void printQRCode(String content) {
        add(PrintCommand.CommandTag.COMMAND_TAG_QRCODE, content);
    }

    public void cutePaper() {
        add(PrintCommand.CommandTag.COMMAND_TAG_CUTE_PAPER);
    }

    @Override
    public void clearPrintCommand() {
        mPrintCommandList.clear();
    }

    @Override
    public void disConnect() {
        // Here disconnecting only drops the queued commands, and no device is touched.
        clearPrintCommand();
    }
}
