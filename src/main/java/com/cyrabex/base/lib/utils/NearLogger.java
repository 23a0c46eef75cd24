/*
 * Every message is written under one tag. Debug and verbose output depend on a static flag that
 * starts true and is switched by setDebug, while info, warn and error always log.
 */
package com.cyrabex.base.lib.utils;

import android.util.Log;

import java.util.IllegalFormatException;
import java.util.Locale;

/**
 * Logcat logging with printf-style arguments (a message that does not fit its arguments is logged
 * as it is).
 */
public class NearLogger {

    private static final String TAG = "NearLogger";
    private static boolean debug = true;

    private NearLogger() {
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    /**
     * With no arguments the message is returned untouched, so a literal "%" in it is never parsed.
     * With arguments, Locale.US keeps number formatting independent of the device language; for
     * example, ("%.1f", 1.5) gives "1.5".
     */
    private static String format(String msg, Object... args) {
        if (msg == null) {
            return "null";
        }
        if (args == null || args.length == 0) {
            return msg;
        }
        try {
            return String.format(Locale.US, msg, args);
        } catch (IllegalFormatException e) {
            return msg;
        }
    }

    public static void d(String msg, Object... args) {
        if (debug) {
            Log.d(TAG, format(msg, args));
        }
    }

    public static void v(String msg, Object... args) {
        if (debug) {
            Log.v(TAG, format(msg, args));
        }
    }

    public static void i(String msg, Object... args) {
        Log.i(TAG, format(msg, args));
    }

    public static void w(String msg, Object... args) {
        Log.w(TAG, format(msg, args));
    }

    public static void e(String msg, Object... args) {
        Log.e(TAG, format(msg, args));
    }

    public static void e(Throwable t, String msg, Object... args) {
        Log.e(TAG, format(msg, args), t);
    }

    public static void log(Throwable t) {
        if (t != null) {
            // String.valueOf turns a null message into the text "null", so Log.e always receives a
            // string.
            Log.e(TAG, String.valueOf(t.getMessage()), t);
        }
    }
}
