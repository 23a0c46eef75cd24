/*
 * Lays out an EditText and a drop-down button in a row. The button opens a ListPopupWindow that is
 * built on first use from the adapter and then reused. Picking an item writes its text into the
 * box and closes the list.
 */
package com.cyrabex.essential.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.TextView;

/**
 * An edit box with a drop-down button: the list shows the adapter's items and a chosen item's
 * text goes into the box, where it may still be edited.
 */
public class DropEditText extends LinearLayout {

    private final EditText editText;
    private final TextView dropButton;
    private ListPopupWindow popup;
    private BaseAdapter adapter;

    public DropEditText(Context context) {
        this(context, null);
    }

    public DropEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        editText = new EditText(context);
        editText.setSingleLine(true);
        // Zero width with a weight of 1 gives the edit box all the width the button leaves.
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        dropButton = new TextView(context);
        dropButton.setText("\u25BC");
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        dropButton.setPadding(padding, padding, padding, padding);
        dropButton.setOnClickListener(v -> showDropDown());
        addView(dropButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        // A popup that already exists switches to the new adapter; otherwise showDropDown uses it
        // when it first builds the popup.
        if (popup != null) {
            popup.setAdapter(adapter);
        }
    }

    /** Opens the list of choices (nothing without an adapter). */
    public void showDropDown() {
        if (adapter == null) {
            return;
        }
        // Built once and kept, so later calls only show it again.
        if (popup == null) {
            popup = new ListPopupWindow(getContext());
            // Anchored to the whole row, so the list opens under both the box and the button.
            popup.setAnchorView(this);
            popup.setModal(true);
            popup.setAdapter(adapter);
            popup.setOnItemClickListener((parent, view, position, id) -> {
                // Reads the adapter field at click time, so after setAdapter the item comes from
                // the same adapter the popup shows.
                Object item = adapter.getItem(position);
                // The item's toString() becomes the text; a null item clears the box.
                editText.setText(item == null ? "" : item.toString());
                popup.dismiss();
            });
        }
        popup.show();
    }

    public void setText(String text) {
        editText.setText(text);
    }

    public String getText() {
        // The current text of the box, whether typed or picked.
        return editText.getText().toString();
    }

    public EditText getEditText() {
        return editText;
    }
}
