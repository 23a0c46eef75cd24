package com.cyrabex.nearmcht.app.tinker.util;

import com.cyrabex.base.lib.utils.NearLogger;
import com.tencent.tinker.lib.util.TinkerLog;

/**
 * Sends Tinker's log lines to the app's logger, tagged with Tinker's tag.
 */
public class LogImp implements TinkerLog.TinkerLogImp {

    private static String line(String tag, String msg, Object... obj) {
        String text = obj == null || obj.length == 0 ? msg : String.format(msg, obj);
        return "[" + tag + "] " + text;
    }

    @Override
    public void v(String tag, String msg, Object... obj) {
        NearLogger.v("%s", line(tag, msg, obj));
    }

    @Override
    public void i(String tag, String msg, Object... obj) {
        NearLogger.i("%s", line(tag, msg, obj));
    }

    @Override
    public void w(String tag, String msg, Object... obj) {
        NearLogger.w("%s", line(tag, msg, obj));
    }

    @Override
    public void d(String tag, String msg, Object... obj) {
        NearLogger.d("%s", line(tag, msg, obj));
    }

    @Override
    public void e(String tag, String msg, Object... obj) {
        NearLogger.e("%s", line(tag, msg, obj));
    }

    @Override
    public void printErrStackTrace(String tag, Throwable tr, String format, Object... obj) {
        NearLogger.e(tr, "%s", line(tag, format, obj));
    }
}
