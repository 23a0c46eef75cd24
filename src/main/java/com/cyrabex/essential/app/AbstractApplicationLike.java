package com.cyrabex.essential.app;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.cyrabex.component.lib.applicationlike.IApplicationLike;

import java.util.List;

/**
 * Base of the modules' start-up hooks. onCreate runs in every process of the app;
 * onMainProcessCreate only in the main one.
 */
public abstract class AbstractApplicationLike implements IApplicationLike {

    private final Application application;

    public AbstractApplicationLike(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }

    /** Whether the app registers this module with the router at start. */
    public boolean isAutoRegister() {
        return true;
    }

    @Override
    public void onCreate() {
        if (isMainProcess(application)) {
            onMainProcessCreate();
        }
    }

    @Override
    public void onStop() {
    }

    /** Start-up work for the main process only. */
    protected void onMainProcessCreate() {
    }

    /** True when this process is the app's main one (or its name can't be told). */
    static boolean isMainProcess(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == pid) {
                    return context.getPackageName().equals(process.processName);
                }
            }
        }
        return true;
    }
}
