package com.cyrabex.nearmcht.app.tinker;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.lib.util.UpgradePatchRetry;
import com.tencent.tinker.loader.app.ApplicationLike;

/**
 * Holds the application delegate for the Tinker pieces, installs Tinker once, and protects against a
 * patch that makes the app crash right after start.
 */
public class TinkerManager {
    private static final String TAG = "Tinker.TinkerManager";
    /** A crash this soon after start counts as a fast crash. */
    static final long FAST_CRASH_WINDOW_MS = 10 * 1000;
    /** After this many fast crashes in a row with a patch loaded, the patch is cleaned. */
    static final int MAX_FAST_CRASH_COUNT = 3;
    static final String SP_FILE = "tinker_fast_crash";
    static final String KEY_COUNT = "fast_crash_count";

    private static ApplicationLike applicationLike;
    private static FastCrashHandler crashHandler;
    private static boolean installed = false;

    public static void setApplicationLike(ApplicationLike appLike) {
        applicationLike = appLike;
    }

    public static ApplicationLike getApplicationLike() {
        return applicationLike;
    }

    /** Puts the fast-crash handler in front of the current default handler (once). */
    public static void iniFastCrashProtect() {
        if (crashHandler == null) {
            crashHandler = new FastCrashHandler(Thread.getDefaultUncaughtExceptionHandler());
            Thread.setDefaultUncaughtExceptionHandler(crashHandler);
        }
    }

    public static void setUpgradeRetryEnable(boolean enable) {
        UpgradePatchRetry.getInstance(applicationLike.getApplication()).setRetryEnable(enable);
    }

    /** Installs Tinker for the delegate; a second call only logs. */
    public static void customInstallTinker(ApplicationLike appLike) {
        if (installed) {
            TinkerLog.w(TAG, "install tinker, but has installed, ignore");
            return;
        }
        TinkerInstaller.install(appLike);
        installed = true;
    }

    /**
     * Counts crashes that happen within {@link #FAST_CRASH_WINDOW_MS} of start while a patch is loaded and
     * cleans the patch after {@link #MAX_FAST_CRASH_COUNT} of them; then passes the crash on.
     */
    static class FastCrashHandler implements Thread.UncaughtExceptionHandler {
        private final Thread.UncaughtExceptionHandler next;

        FastCrashHandler(Thread.UncaughtExceptionHandler next) {
            this.next = next;
        }

        @Override
        public void uncaughtException(Thread thread, Throwable ex) {
            try {
                onCrash();
            } catch (Throwable t) {
                TinkerLog.printErrStackTrace(TAG, t, "fast crash check failed");
            }
            if (next != null) {
                next.uncaughtException(thread, ex);
            }
        }

        void onCrash() {
            if (applicationLike == null || !Tinker.isTinkerInstalled()) {
                return;
            }
            Context context = applicationLike.getApplication();
            Tinker tinker = Tinker.with(context);
            if (!tinker.isTinkerLoaded()) {
                return;
            }
            long alive = SystemClock.elapsedRealtime() - applicationLike.getApplicationStartElapsedTime();
            SharedPreferences sp = context.getSharedPreferences(SP_FILE, Context.MODE_PRIVATE);
            if (alive >= FAST_CRASH_WINDOW_MS) {
                sp.edit().putInt(KEY_COUNT, 0).commit();
                return;
            }
            int count = sp.getInt(KEY_COUNT, 0) + 1;
            if (count >= MAX_FAST_CRASH_COUNT) {
                TinkerLog.e(TAG, "fast crash %d times, clean patch", count);
                tinker.cleanPatch();
                count = 0;
            }
            sp.edit().putInt(KEY_COUNT, count).commit();
        }
    }
}
