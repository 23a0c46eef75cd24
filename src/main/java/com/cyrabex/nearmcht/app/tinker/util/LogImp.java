/*
 * Routes each of Tinker's log levels to the NearLogger call of the same level. The message is
 * formatted first and prefixed with the tag in brackets.
 */
package com.cyrabex.nearmcht.app.tinker.util;

import com.cyrabex.base.lib.utils.NearLogger;
import com.tencent.tinker.lib.util.TinkerLog;

/**
 * Sends Tinker's log lines to the app's logger, tagged with Tinker's tag.
 */
public class LogImp implements TinkerLog.TinkerLogImp {

    private static String line(String tag, String msg, Object... args) {
        // Formats only when arguments are given, so a message with a literal % and no arguments is
        // logged unchanged. For example, tag T, "a %d" and 5 give "[T] a 5".
        String text = args == null || args.length == 0 ? msg : String.format(msg, args);
        return "[" + tag + "] " + text;
    }

    @Override
    public void v(String tag, String msg, Object... args) {
        // The finished line is passed as the argument of a "%s" pattern, so any % left in it is
        // not formatted a second time.
        NearLogger.v("%s", line(tag, msg, args));
    }

    @Override
    public void i(String tag, String msg, Object... args) {
        NearLogger.i("%s", line(tag, msg, args));
    }

    @Override
    public void w(String tag, String msg, Object... args) {
        NearLogger.w("%s", line(tag, msg, args));
    }

    @Override
    public void d(String tag, String msg, Object... args) {
        NearLogger.d("%s", line(tag, msg, args));
    }

    @Override
    public void e(String tag, String msg, Object... args) {
        NearLogger.e("%s", line(tag, msg, args));
    }

    @Override
    public void printErrStackTrace(String tag, Throwable tr, String format, Object... args) {
        NearLogger.e(tr, "%s", line(tag, format, args));
    }
}
