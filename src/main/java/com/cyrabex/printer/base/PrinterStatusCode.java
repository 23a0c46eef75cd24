package com.cyrabex.printer.base;

import android.content.Context;

import com.cyrabex.base.lib.R;

/**
 * Printer status codes as {@link BaseConnection#queryPrinterStatus()} reports them, and their tips.
 */
public class PrinterStatusCode {
    public static final int STATUS_CONNECT_FAIL = -1;
    public static final int STATUS_OK = 0;
    public static final int STATUS_PAPER_OUT = 3;
    public static final int STATUS_RECONNECT = 6;

    /**
     * The tip ends with the paper-out text for {@link #STATUS_PAPER_OUT} and with the error text otherwise,
     * so a listener can tell the two apart by the suffix.
     */
    public static String transferErrorCode2Tip(Context context, int code) {
        String prefix = context.getString(R.string.printer_status_tip);
        if (code == STATUS_PAPER_OUT) {
            return prefix + context.getString(R.string.printer_no_paper);
        }
        return prefix + context.getString(R.string.printer_err);
    }
}
