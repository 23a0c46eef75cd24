package com.cyrabex.base.lib.exception;

import android.app.Application;

import com.cyrabex.base.lib.log.CyrabexLogLibrary;
import com.cyrabex.base.lib.log.LogFileManager;
import com.cyrabex.base.lib.utils.NearLogger;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Crash and error reporting. Reports go to the log library's file (uploaded by its periodic task),
 * tagged with the current user id; uncaught exceptions are recorded before the process dies.
 */
public class NearFabric {

    private static volatile String userId = "";

    private NearFabric() {
    }

    /**
     * Starts the log library (its upload alarm) and records uncaught exceptions before the
     * handler that was set before.
     */
    public static synchronized void initFabric(Application application) {
        if (application == null) {
            return;
        }
        CyrabexLogLibrary.getInstance().init(application);
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (!(current instanceof CrashRecorder)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashRecorder(current));
        }
    }

    private static class CrashRecorder implements Thread.UncaughtExceptionHandler {
        private final Thread.UncaughtExceptionHandler previous;

        CrashRecorder(Thread.UncaughtExceptionHandler previous) {
            this.previous = previous;
        }

        @Override
        public void uncaughtException(Thread thread, Throwable e) {
            // written at once: the process is about to end
            LogFileManager.getInstance().appendLine(describe("crash", e));
            if (previous != null) {
                previous.uncaughtException(thread, e);
            }
        }
    }

    public static void setUserId(String id) {
        userId = id == null ? "" : id;
    }

    public static String getUserId() {
        return userId;
    }

    public static void logException(Throwable throwable) {
        if (throwable == null) {
            return;
        }
        NearLogger.log(throwable);
        CyrabexLogLibrary.getInstance().log(describe("exception", throwable));
    }

    private static String describe(String kind, Throwable throwable) {
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return kind + " user:" + userId + " " + writer.toString().replace('\n', ' ');
    }
}
