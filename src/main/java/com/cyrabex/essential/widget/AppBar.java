/*
 * Builds the bar in code as a FrameLayout with three children: a left icon, a centred title and a
 * right icon. Both icons stay hidden until their setters give them an image and a click listener.
 */
package com.cyrabex.essential.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The title bar of a screen: a navigation icon on the left, the title in the middle and an optional
 * icon on the right.
 */
public class AppBar extends FrameLayout {

    private final ImageView leftView;
    private final TextView titleView;
    private final ImageView rightView;

    public AppBar(Context context) {
        this(context, null);
    }

    public AppBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // 48 dp as pixels; at a density of 3.0 that is 144 px. It is the bar's minimum height and
        // the side of each square icon slot.
        int height = (int) (48 * density);
        setMinimumHeight(height);
        setBackgroundColor(Color.WHITE);

        leftView = new ImageView(context);
        leftView.setScaleType(ImageView.ScaleType.CENTER);
        leftView.setVisibility(GONE);
        // The icon is GONE until setLeftNavigation, so a bar without navigation shows only the
        // title.
        addView(leftView, new LayoutParams(height, height, Gravity.START | Gravity.CENTER_VERTICAL));

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTextColor(Color.BLACK);
        titleView.setSingleLine(true);
        // Centred over the whole bar's width, not over the space between the icons.
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        rightView = new ImageView(context);
        rightView.setScaleType(ImageView.ScaleType.CENTER);
        rightView.setVisibility(GONE);
        addView(rightView, new LayoutParams(height, height, Gravity.END | Gravity.CENTER_VERTICAL));
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitle(int titleRes) {
        titleView.setText(titleRes);
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    public void setLeftNavigation(int iconRes, View.OnClickListener listener) {
        leftView.setImageResource(iconRes);
        leftView.setOnClickListener(listener);
        // The icon, its listener and its visibility are all set in one call.
        leftView.setVisibility(VISIBLE);
    }

    public void setRightNavigation(int iconRes, View.OnClickListener listener) {
        rightView.setImageResource(iconRes);
        rightView.setOnClickListener(listener);
        rightView.setVisibility(VISIBLE);
    }

    public void setShowRight(boolean show) {
        // Only toggles visibility; the icon and listener set by setRightNavigation stay, so the
        // button can be shown again.
        rightView.setVisibility(show ? VISIBLE : GONE);
    }

    /** Sets the bar's background from a drawable or colour resource. */
    public void setBackgroundResourceX(int resId) {
        // Replaces the white background set in the constructor.
        setBackgroundResource(resId);
    }
}
