/*
 * Keeps the text given to setText apart from the label, and shows the label followed by that text.
 */
package com.cyrabex.essential.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that shows a fixed label in front of its text ("Store: " + name).
 */
public class LabelTextView extends TextView {

    private String label;
    /**
     * The text without the label, kept so that setLabel can rebuild what is shown.
     */
    private CharSequence content;

    public LabelTextView(Context context) {
        super(context);
    }

    public LabelTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LabelTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLabel(String label) {
        this.label = label;
        // Applies the new label right away by setting the stored text again.
        setText(content);
    }

    public String getLabel() {
        return label;
    }

    /**
     * The other setText overloads of TextView end up here, so the label is added whichever one is
     * called.
     */
    @Override
    public void setText(CharSequence text, BufferType type) {
        content = text;
        if (label == null || label.isEmpty()) {
            super.setText(text, type);
        } else {
            // For example, label "Store: " with text "A" shows "Store: A"; with null text only the
            // label shows.
            super.setText(label + (text == null ? "" : text), type);
        }
    }
}
