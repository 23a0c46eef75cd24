/*
 * Converts between dp and pixels using the display density, and reads the screen size in pixels.
 */
package com.cyrabex.base.lib.utils;

import android.content.Context;

public class ScreenUtil {

    private ScreenUtil() {
    }

    public static int dip2px(Context context, float dip) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel. At density
        // 1.5, 10 dp is 15.0 + 0.5, giving 15, and 3 dp is 4.5 + 0.5, giving 5.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dip(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
