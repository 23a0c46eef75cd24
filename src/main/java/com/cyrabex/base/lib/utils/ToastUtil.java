/*
 * Shows short or long toasts through one shared path that ignores a null context or an empty
 * message.
 */
package com.cyrabex.base.lib.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    private ToastUtil() {
    }

    public static void showShort(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showLong(Context context, String msg) {
        show(context, msg, Toast.LENGTH_LONG);
    }

    private static void show(Context context, String msg, int duration) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        // The application context is used, so the toast does not keep a reference to an Activity
        // passed in.
        Toast.makeText(context.getApplicationContext(), msg, duration).show();
    }
}
