/*
 * Shows a message bar by adding a TextView to the bottom of the activity's content frame and
 * removing it again after SHORT_DURATION milliseconds, with no other state kept between calls.
 */
package com.cyrabex.essential.utils;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A short message bar at the bottom of the screen the view belongs to; it goes away by itself.
 */
public class SnackBarUtils {

    private static final long SHORT_DURATION = 2000;

    public static void showShortSnackBar(View view, String message) {
        // Goes through the root view, so any view attached to the screen can be passed.
        View content = view.getRootView().findViewById(android.R.id.content);
        // When the view is not attached to a window whose content frame is a FrameLayout, nothing
        // is shown and the message is silently dropped.
        if (!(content instanceof FrameLayout)) {
            return;
        }
        FrameLayout parent = (FrameLayout) content;
        TextView bar = new TextView(view.getContext());
        bar.setText(message);
        bar.setTextColor(Color.WHITE);
        bar.setBackgroundColor(0xff323232);
        // 14 dp in pixels; with a density of 2.0 this gives 28 px on every side.
        int padding = (int) (14 * view.getResources().getDisplayMetrics().density);
        bar.setPadding(padding, padding, padding, padding);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        // Each call adds a new bar, so two calls within the duration stack at the same bottom
        // spot, with the later one drawn on top.
        parent.addView(bar, params);
        bar.postDelayed(() -> parent.removeView(bar), SHORT_DURATION);
    }
}
