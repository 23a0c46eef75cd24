/*
 * Static helpers that read facts about the running app from the Android PackageManager and
 * ActivityManager: manifest meta-data, version name and code, channel, label and running
 * processes. Every call looks the data up afresh and keeps no state. Lookup failures become
 * neutral results ("", 0, false) instead of exceptions. The process helpers share one private
 * query, so the running check, the foreground check and the kill routine all work from the same
 * system list.
 */
package com.cyrabex.base.lib.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Process;

import java.util.List;

/**
 * Facts about the installed app: manifest meta-data, version, channel, processes.
 */
public class ApkUtil {

    /**
     * Package name of the main (Near Merchant) build; other packages are branded builds.
     */
    public static final String MAIN_PACKAGE = "com.yn.ffsh";
    /**
     * Manifest meta-data key that holds the distribution channel.
     */
    public static final String CHANNEL_KEY = "CHANNEL";

    private ApkUtil() {
    }

    /**
     * Asks for this package's ApplicationInfo with GET_META_DATA, without which metaData would not
     * be filled in. A missing package yields null, which callers treat like an empty bundle.
     */
    private static Bundle metaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * A meta-data value as a string ("" when absent).
     */
    public static String getMetaValue(Context context, String key) {
        Bundle data = metaData(context);
        // Bundle.get returns whatever type the manifest declared, so a numeric entry comes back as
        // a Number and String.valueOf turns it into text; for example, 7 gives "7".
        Object value = data == null ? null : data.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    /**
     * A meta-data value as an int (0 when absent or not a number).
     */
    public static int getMetaValueInt(Context context, String key) {
        Bundle data = metaData(context);
        Object value = data == null ? null : data.get(key);
        // Numeric manifest values already arrive as Numbers. Anything else is parsed from its
        // trimmed text, so " 12 " gives 12 and "abc" gives 0.
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return value == null ? 0 : Integer.parseInt(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            // Flags 0 is enough here, because only the basic version fields of PackageInfo are
            // read.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getChannel(Context context) {
        return getMetaValue(context, CHANNEL_KEY);
    }

    public static String getApplicationName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        return String.valueOf(context.getPackageManager().getApplicationLabel(info));
    }

    public static boolean isPackageMain(Context context) {
        return MAIN_PACKAGE.equals(context.getPackageName());
    }

    private static List<ActivityManager.RunningAppProcessInfo> processes(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Null when the service or its list is unavailable; every caller treats that as no
        // processes found.
        return am == null ? null : am.getRunningAppProcesses();
    }

    public static boolean isProcessRunning(Context context, String processName) {
        List<ActivityManager.RunningAppProcessInfo> list = processes(context);
        if (list != null) {
            for (ActivityManager.RunningAppProcessInfo info : list) {
                if (info.processName.equals(processName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Whether the app's main process is in the foreground.
     */
    public static boolean isAppForeground(Context context) {
        List<ActivityManager.RunningAppProcessInfo> list = processes(context);
        if (list != null) {
            for (ActivityManager.RunningAppProcessInfo info : list) {
                // Only the process named exactly as the package counts, so a process named with a
                // ":suffix" is passed over. The first match decides the answer.
                if (info.processName.equals(context.getPackageName())) {
                    return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
    }

    /**
     * Kills every process of the app, this one last.
     */
    public static void killAllProcess(Context context) {
        List<ActivityManager.RunningAppProcessInfo> list = processes(context);
        int myPid = Process.myPid();
        if (list != null) {
            for (ActivityManager.RunningAppProcessInfo info : list) {
                // Only processes under this app's uid are killed. The current process is skipped
                // so that it can finish the loop before it kills itself.
                if (info.uid == Process.myUid() && info.pid != myPid) {
                    Process.killProcess(info.pid);
                }
            }
        }
        // The current process is ended last, after the others; System.exit follows as a further
        // stop.
        Process.killProcess(myPid);
        System.exit(0);
    }
}
