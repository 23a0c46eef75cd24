package com.cyrabex.nearmcht.app.tinker.applicationcallback;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Process;

import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.util.TinkerLog;

/**
 * Tracks whether any screen of the app is visible. A patch that was received while the app ran is loaded
 * at the next start, so when the app goes to the background with such a patch waiting, the process ends
 * and the next start picks the patch up.
 */
public class TinkerActivityLifecycleCallback implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = "Tinker.ActivityCallback";
    private static int startedCount = 0;

    public static boolean isAppForeground() {
        return startedCount > 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount = Math.max(0, startedCount - 1);
        if (startedCount == 0 && !activity.isChangingConfigurations() && Tinker.isTinkerInstalled()
                && Tinker.with(activity).getPendingPatch() != null) {
            TinkerLog.i(TAG, "app in background with a patch waiting, restart to load it");
            Process.killProcess(Process.myPid());
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
