/*
 * Each builder stores its settings, then build(activity) makes a Dialog with no title whose
 * content is created in code inside a padded LinearLayout from root; no layout resources are used.
 * The dialogs are returned unshown, so the caller decides when to show them, for example through
 * DialogManager. The progress builder is only handed out from ProgressLineDialog.
 */
package com.cyrabex.base.lib.manager;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyrabex.base.lib.utils.ScreenUtil;
import com.cyrabex.base.lib.utils.TextUtils;
import com.cyrabex.base.lib.widget.dialog.ProgressLineDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Builders of the common dialogs: progress line, item list and loading.
 */
public class NearDialogFactory {

    private NearDialogFactory() {
    }

    public static ProgressLineDialog.Builder getProgressDialogBuilder() {
        return new ProgressLineDialog.Builder();
    }

    public static ListDialogBuilder getListDialogBuilder() {
        return new ListDialogBuilder();
    }

    public static LoadingDialogBuilder getLoadingDialogBuilder() {
        return new LoadingDialogBuilder();
    }

    /**
     * Shared by both builders: 16 dp converted through ScreenUtil.dip2px on all four sides, and
     * vertical unless the caller changes it, as the loading builder does.
     */
    private static LinearLayout root(Activity activity) {
        int pad = ScreenUtil.dip2px(activity, 16);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        return root;
    }

    private static Dialog dialog(Activity activity) {
        Dialog dialog = new Dialog(activity);
        // The feature must be requested before any content is set, which holds because both build
        // methods call this before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, Dialog dialog);
    }

    /**
     * A title over a list of texts; a tap dismisses the dialog and reports the position.
     */
    public static class ListDialogBuilder {
        private String title;
        /**
         * Starts empty, and setData turns null into an empty list, so the adapter always gets a
         * list.
         */
        private List<String> data = new ArrayList<>();

        public ListDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public ListDialogBuilder setData(List<String> data) {
            this.data = data == null ? new ArrayList<>() : data;
            return this;
        }

        public Dialog build(Activity activity, OnItemClickListener listener) {
            final Dialog dialog = dialog(activity);
            LinearLayout root = root(activity);
            // The title view is added only when TextUtils.isEmpty reports the title as not empty;
            // otherwise the dialog holds just the list.
            if (!TextUtils.isEmpty(title)) {
                TextView titleView = new TextView(activity);
                titleView.setText(title);
                titleView.setTextSize(18);
                root.addView(titleView);
            }
            ListView list = new ListView(activity);
            // simple_list_item_1 shows each string in a single text row, in the order of the data
            // list.
            list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, data));
            list.setOnItemClickListener((parent, view, position, id) -> {
                // The dialog is dismissed before the listener runs, so the listener gets a dialog
                // that has already been asked to close, along with the tapped index into data.
                dialog.dismiss();
                if (listener != null) {
                    listener.onItemClick(position, dialog);
                }
            });
            root.addView(list);
            dialog.setContentView(root);
            return dialog;
        }
    }

    /**
     * A spinner with a message; it cannot be dismissed by a touch outside.
     */
    public static class LoadingDialogBuilder {
        private String msg;

        public LoadingDialogBuilder setMsg(String msg) {
            this.msg = msg;
            return this;
        }

        public Dialog build(Activity activity) {
            Dialog dialog = dialog(activity);
            LinearLayout root = root(activity);
            // Overrides root's vertical orientation so the spinner and the message sit side by
            // side.
            root.setOrientation(LinearLayout.HORIZONTAL);
            root.addView(new ProgressBar(activity));
            TextView msgView = new TextView(activity);
            // A null message leaves the text view empty while the spinner still shows.
            msgView.setText(msg);
            root.addView(msgView);
            dialog.setContentView(root);
            // Only touches outside are blocked; cancelable is left at its default, so the back key
            // can still cancel it.
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }
    }
}
