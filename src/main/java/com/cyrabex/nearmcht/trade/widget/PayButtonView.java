/*
 * Builds its three children in code, with no layout XML: a centred text, an icon that stays hidden
 * until one is set, and a one-pixel split line. The button sets its own layout params with weight
 * 1, and it exposes setters that forward to the text and to the visibility of the other two parts.
 */
package com.cyrabex.nearmcht.trade.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A collect button: a text, an icon on its right and a split line at its end. Selecting the
 * button selects its parts, so their selectors follow it.
 */
public class PayButtonView extends LinearLayout {
    private TextView textView;
    private ImageView rightImage;
    private View splitLine;

    public PayButtonView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // A width of 0 with weight 1 makes several of these buttons in a horizontal LinearLayout
        // share its width equally.
        setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        rightImage = new ImageView(context);
        // The icon is GONE until setRightDra gives it an image. No method here hides it again
        // afterwards.
        rightImage.setVisibility(GONE);
        addView(rightImage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        splitLine = new View(context);
        splitLine.setBackgroundColor(0xFFDDDDDD);
        // The line is one pixel wide and fills the full height at the right end, after the text
        // and the icon.
        addView(splitLine, new LayoutParams(1, LayoutParams.MATCH_PARENT));
    }

    public void setSplitLineVisible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden line takes no width, as for the last button in a
        // row.
        splitLine.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public CharSequence getText() {
        return textView.getText();
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    public void setTextColor(ColorStateList colors) {
        // A ColorStateList lets the text colour change with the selected state.
        textView.setTextColor(colors);
    }

    public void setTextSize(int unit, float size) {
        textView.setTextSize(unit, size);
    }

    /**
     * Setting an image also makes the icon visible.
     */
    public void setRightDra(int drawableRes) {
        rightImage.setImageResource(drawableRes);
        rightImage.setVisibility(VISIBLE);
    }

    public void setTextBold() {
        textView.setTypeface(Typeface.DEFAULT_BOLD);
    }

    public void setTextVisible(boolean visible) {
        // With the text GONE, only the icon and the line remain centred in the button.
        textView.setVisibility(visible ? VISIBLE : GONE);
    }
}
