package com.cyrabex.base.lib.manager;

import android.app.Dialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows app dialogs one at a time. A dialog added while another is showing waits; when the shown
 * one is dismissed, the waiting dialog of the highest priority (first added among equals) shows.
 */
public class DialogManager {

    private static final DialogManager INSTANCE = new DialogManager();

    private static final class Entry {
        final Dialog dialog;
        final int priority;

        Entry(Dialog dialog, int priority) {
            this.dialog = dialog;
            this.priority = priority;
        }
    }

    private final List<Entry> waiting = new ArrayList<>();
    private Dialog showing;

    private DialogManager() {
    }

    public static DialogManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addDialog(Dialog dialog, int priority) {
        if (dialog == null) {
            return;
        }
        if (showing != null && showing.isShowing()) {
            waiting.add(new Entry(dialog, priority));
        } else {
            show(dialog);
        }
    }

    private void show(Dialog dialog) {
        showing = dialog;
        dialog.setOnDismissListener(d -> showNext());
        try {
            dialog.show();
        } catch (RuntimeException e) {
            // The window of the dialog's activity is gone.
            showNext();
        }
    }

    private synchronized void showNext() {
        showing = null;
        Entry best = null;
        for (Entry entry : waiting) {
            if (best == null || entry.priority > best.priority) {
                best = entry;
            }
        }
        if (best != null) {
            waiting.remove(best);
            show(best.dialog);
        }
    }
}
