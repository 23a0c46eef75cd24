/*
 * One process-wide manager maps each PrinterCategory to a new printer object, holding the
 * application context. It keeps no printers itself: releasePrinter only disconnects the printer it
 * is given. It also owns one Logger, which writes every level under one tag.
 */
package com.cyrabex.printer.base;

import android.content.Context;
import android.util.Log;

import com.cyrabex.printer.external.BlueToothPrinter;
import com.cyrabex.printer.external.EthernetPrinter;
import com.cyrabex.printer.sumi.SumiPrinter;

/**
 * Creates the printer for a category and releases it.
 */
public class PrinterManager {

    /**
     * Double-checked locking needs volatile here.
     */
    private static volatile PrinterManager sInstance;
    private final Logger mLogger = new Logger();

    private PrinterManager() {
    }

    public static PrinterManager getInstance() {
        if (sInstance == null) {
            synchronized (PrinterManager.class) {
                if (sInstance == null) {
                    sInstance = new PrinterManager();
                }
            }
        }
        return sInstance;
    }

    public Logger getLogger() {
        return mLogger;
    }

    public Printer createPrinter(Context context, PrinterCategory category) {
        // The application context is passed so that a printer does not hold an activity.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // A null category throws a NullPointerException here, because switch on a null enum does.
        switch (category) {
            case PRINTER_TYPE_AIO:
                return new SumiPrinter(appContext);
            case PRINTER_TYPE_ETHERNET:
                return new EthernetPrinter(appContext);
            case PRINTER_TYPE_BT:
                return new BlueToothPrinter(appContext);
            default:
                throw new IllegalArgumentException("unknown printer category " + category);
        }
    }

    /**
     * A null printer is ignored. Releasing only disconnects it, and nothing is removed because
     * nothing was stored.
     */
    public void releasePrinter(Printer printer) {
        if (printer != null) {
            printer.disConnect();
        }
    }

    /**
     * All four levels write to android.util.Log under the tag "printer".
     */
    public static class Logger {
        private static final String TAG = "printer";

        public void d(String msg) {
            Log.d(TAG, msg);
        }

        public void i(String msg) {
            Log.i(TAG, msg);
        }

        public void w(String msg) {
            Log.w(TAG, msg);
        }

        public void e(String msg) {
            Log.e(TAG, msg);
        }
    }
}
