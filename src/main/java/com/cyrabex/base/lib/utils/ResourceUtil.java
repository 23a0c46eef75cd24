/*
 * Wraps Android resource and view calls so one call works across API levels, picking the older or
 * newer framework method from the running SDK version. Colors and color state lists use the
 * theme-taking overloads from M on, drawables from LOLLIPOP on, each passing a null theme. A null
 * view or drawable is logged rather than applied.
 */
package com.cyrabex.base.lib.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

import com.cyrabex.base.lib.R;

public class ResourceUtil {

    public static int getColor(Resources resources, int id) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M ? resources.getColor(id)
                : resources.getColor(id, null);
    }

    public static Drawable getDrawable(Resources resources, int id) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ? resources.getDrawable(id)
                : resources.getDrawable(id, null);
    }

    public static void setViewDrawable(View view, Drawable d) {
        if (view != null && d != null) {
            // setBackground exists only from JELLY_BEAN; earlier versions need the older
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                view.setBackground(d);
            } else {
                view.setBackgroundDrawable(d);
            }

        } else {
            NearLogger.e("params error: view is %s, drawable is %s", view, d);
        }
    }

    public static ColorStateList getColorStateList(Resources resources, int id) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M ? resources.getColorStateList(id)
                : resources.getColorStateList(id, null);
    }

    public static int parseColorOrDefault(Context context, String color) {
        // The palette default is resolved up front and returned only when Color.parseColor throws
        // IllegalArgumentException.
        int result = getColor(context.getResources(),R.color.palette_orange);
        try {
            result = Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            // unparsable color: keep the default
        }

        return result;
    }
}
