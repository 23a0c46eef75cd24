/*
 * Logging front for the library: each static level method passes its tag, format and arguments to
 * a replaceable LogImp printer, but only while debugging is switched on. The default printer
 * formats the message with String.format and writes it through android.util.Log at the matching
 * level. setPrinterLogImp swaps the printer and setDebug toggles output, and both are plain static
 * state shared by every caller.
 */
package com.cyrabex.clientstat.utils;

import android.util.Log;

/**
 * description: 日志工具类。<br/>
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class Logger {
    // Off by default, so v, d, w, e, i and printErrStackTrace print nothing until setDebug(true).
    private static boolean debugEnabled = false;
    
    // Default printer. A call with no extra arguments passes an empty array, not null, so the
    // message still goes through String.format.
    private static LogImp defaultPrinter = new LogImp() {
        @Override
        public void v(String tag, String msg, Object... args) {
            if (args != null) {
                msg = String.format(msg, args);
            }
            Log.v(tag, msg);
        }
        
        @Override
        public void d(String tag, String msg, Object... args) {
            if (args != null) {
                msg = String.format(msg, args);
            }
            Log.d(tag, msg);
        }
        
        @Override
        public void w(String tag, String msg, Object... args) {
            if (args != null) {
                msg = String.format(msg, args);
            }
            Log.w(tag, msg);
        }
        
        @Override
        public void e(String tag, String msg, Object... args) {
            if (args != null) {
                msg = String.format(msg, args);
            }
            Log.e(tag, msg);
        }
        
        @Override
        public void i(String tag, String msg, Object... args) {
            if (args != null) {
                msg = String.format(msg, args);
            }
            Log.i(tag, msg);
        }
        
        @Override
        public void printErrStackTrace(String tag, Throwable tr, String format, Object... args) {
            if (args != null) {
                format = String.format(format, args);
            }
            // A null format is replaced by an empty string before the stack trace text is appended
            // after a space; for example, format "upload" with an IOException gives "upload
            // java.io.IOException: ..." followed by the trace.
            if (format == null) {
                format = "";
            }
            format += " " + Log.getStackTraceString(tr);
            Log.e(tag, format);
        }
    };
    
    // Active printer: it starts as defaultPrinter and is read on every call.
    private static LogImp printer = defaultPrinter;
    
    // Contract for a custom printer; tag, format and arguments mean the same as in the static
    // methods that forward to it.
    public interface LogImp {
        /**
         * Verbose
         */
        void v(String tag, String msg, Object... args);
        
        /**
         * debug
         */
        void d(String tag, String msg, Object... args);
        
        /**
         * warn
         */
        void w(String tag, String msg, Object... args);
        
        /**
         * error
         */
        void e(String tag, String msg, Object... args);
        
        /**
         * information
         */
        void i(String tag, String msg, Object... args);
        
        /**
         * 打印错误栈信息
         */
        void printErrStackTrace(String tag, Throwable tr, String format, Object... args);
    }
    
    // Passing null silences every level, since each entry point checks printer before
    // debugEnabled.
    public static void setPrinterLogImp(LogImp printerLogImp) {
        printer = printerLogImp;
    }
    
    // Every level method makes the same two checks, printer set and debug enabled; if either fails
    // the call is dropped and its arguments are never formatted.
    public static void v(String tag, String msg, Object... args) {
        if (printer != null) {
            if (debugEnabled) {
                printer.v(tag, msg, args);
            }
        }
    }
    
    public static void d(String tag, String msg, Object... args) {
        if (printer != null) {
            if (debugEnabled) {
                printer.d(tag, msg, args);
            }
        }
    }
    
    public static void w(String tag, String msg, Object... args) {
        if (printer != null) {
            if (debugEnabled) {
                printer.w(tag, msg, args);
            }
        }
        
    }
    
    public static void e(String tag, String msg, Object... args) {
        if (printer != null) {
            if (debugEnabled) {
                printer.e(tag, msg, args);
            }
        }
    }
    
    public static void i(String tag, String msg, Object... args) {
        if (printer != null) {
            if (debugEnabled) {
                printer.i(tag, msg, args);
            }
        }
    }
    
    // Like the other levels, stack traces are printed only while debug is enabled.
    public static void printErrStackTrace(String tag, Throwable tr, String format, Object... args) {
        if (printer != null) {
            if (debugEnabled) {
                printer.printErrStackTrace(tag, tr, format, args);
            }
        }
    }
    
    // Takes effect at once for all later calls on any thread that sees the new value.
    public static void setDebug(boolean debug) {
        debugEnabled = debug;
    }
}
