package com.cyrabex.base.lib.utils;

import android.os.SystemClock;

public class TouchUtil {

    private static final long MIN_INTERVAL = 500;
    private static long lastClickTime = 0;

    private TouchUtil() {
    }

    /**
     * True when called again within 500 ms of the last accepted click.
     */
    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < MIN_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
