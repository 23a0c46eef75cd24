/*
 * Builds the update dialog in two steps: callers set fields through the chained setters, then
 * build(activity) inflates the layout, fills each view from those fields and wires both buttons.
 * Version, messages and the new-apk note are hidden when empty, and the buttons follow their
 * visibility flags, which start as visible. Each button click dismisses the dialog before telling
 * the listener, if one is set. build returns the Dialog without showing it, so the caller still
 * has to call show().
 */
package com.cyrabex.nearmcht.main.update;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cyrabex.nearmcht.main.R;

/**
 * The dialog offering an update or the install of a downloaded one: title, version, the lines of the
 * update description, an optional note, and confirm/cancel buttons that close it and tell the listener.
 */
public class UpdateDialog {

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Most fields are read once, when build runs. The click lambdas read listener from the builder
     * at click time, so a listener set after build still reaches that dialog.
     */
    public static class Builder {

        /**
         * Both callbacks run after the dialog has already been dismissed.
         */
        public interface UpdateBtnClickListener {
            void onConfirm();

            void onCancel();
        }

        private String newVersionApk;
        private String title;
        private String confirmBtnText;
        private String cancelBtnText;
        private String[] messages;
        private String version;
        private boolean confirmBtnVisible = true;
        private boolean cancelBtnVisible = true;
        private UpdateBtnClickListener listener;

        public Builder setNewVersionApk(String newVersionApk) {
            this.newVersionApk = newVersionApk;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setConfirmBtnText(String confirmBtnText) {
            this.confirmBtnText = confirmBtnText;
            return this;
        }

        public Builder setCancelBtnText(String cancelBtnText) {
            this.cancelBtnText = cancelBtnText;
            return this;
        }

        public Builder setMessages(String[] messages) {
            this.messages = messages;
            return this;
        }

        public Builder setVersion(String version) {
            this.version = version;
            return this;
        }

        public Builder setConfirmBtnVisible(boolean confirmBtnVisible) {
            this.confirmBtnVisible = confirmBtnVisible;
            return this;
        }

        public Builder setCancelBtnVisible(boolean cancelBtnVisible) {
            this.cancelBtnVisible = cancelBtnVisible;
            return this;
        }

        public Builder setUpdateBtnClickListener(UpdateBtnClickListener listener) {
            this.listener = listener;
            return this;
        }

        public Dialog build(Activity activity) {
            Dialog dialog = new Dialog(activity);
            dialog.setContentView(R.layout.main_dialog_update);
            ((TextView) dialog.findViewById(R.id.tv_update_title)).setText(title);
            setTextOrHide((TextView) dialog.findViewById(R.id.tv_update_version), version);
            // The lines are joined with newlines, e.g. {"Fixes", "Speed"} becomes "Fixes\nSpeed".
            // A null array passes null and an empty array joins to "", and both hide the view.
            setTextOrHide((TextView) dialog.findViewById(R.id.tv_update_messages),
                    messages == null ? null : TextUtils.join("\n", messages));
            setTextOrHide((TextView) dialog.findViewById(R.id.tv_update_new_apk), newVersionApk);

            Button confirm = dialog.findViewById(R.id.btn_update_confirm);
            confirm.setText(confirmBtnText);
            confirm.setVisibility(confirmBtnVisible ? View.VISIBLE : View.GONE);
            // Dismiss comes before the callback, so the dialog is gone even if the callback throws
            // or opens another screen.
            confirm.setOnClickListener(v -> {
                dialog.dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
            });
            Button cancel = dialog.findViewById(R.id.btn_update_cancel);
            cancel.setText(cancelBtnText);
            cancel.setVisibility(cancelBtnVisible ? View.VISIBLE : View.GONE);
            cancel.setOnClickListener(v -> {
                dialog.dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            });
            return dialog;
        }

        /**
         * Null or "" hides the view with GONE; any other text makes it visible.
         */
        private static void setTextOrHide(TextView view, String text) {
            view.setText(text);
            view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
    }
}
