// Stand-in for Tencent Tinker's com.tencent.tinker.loader.shareutil.ShareTinkerInternals (not served by any
// registry): the process checks and flag helpers.
package com.tencent.tinker.loader.shareutil;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import java.util.List;

/**
 * The process name is cached in a static field after the first lookup that finds one. On API 28
 * and later it comes from Application.getProcessName; otherwise this pid is matched among the
 * running processes. A null result is retried on the next call, and isInMainProcess then answers
 * false.
 */
public class ShareTinkerInternals {
    private static String processName;

    /** True in the process named after the application (the default process). */
    public static boolean isInMainProcess(Context context) {
        String main = context.getApplicationInfo().processName;
        if (main == null) {
            main = context.getPackageName();
        }
        return main.equals(getProcessName(context));
    }

    /** True in the process that applies patches, "<package>:patch". */
    public static boolean isInPatchProcess(Context context) {
        String name = getProcessName(context);
        return name != null && name.endsWith(ShareConstants.PATCH_PROCESS_SUFFIX);
    }

    public static boolean isTinkerEnabled(int flag) {
        return flag != ShareConstants.TINKER_DISABLE;
    }

    public static boolean isTinkerEnabledForDex(int flag) {
        return (flag & ShareConstants.TINKER_DEX_MASK) != 0;
    }

    public static boolean isTinkerEnabledForResource(int flag) {
        return (flag & ShareConstants.TINKER_RESOURCE_MASK) != 0;
    }

    public static String getProcessName(Context context) {
        if (processName != null) {
            return processName;
        }
        if (Build.VERSION.SDK_INT >= 28) {
            processName = android.app.Application.getProcessName();
        }
        if (processName == null) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> infos = am == null ? null : am.getRunningAppProcesses();
            if (infos != null) {
                for (ActivityManager.RunningAppProcessInfo info : infos) {
                    if (info.pid == Process.myPid()) {
                        processName = info.processName;
                    }
                }
            }
        }
        return processName;
    }
}
