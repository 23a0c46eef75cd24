/*
 * Each factory method returns a fresh builder. The builder keeps its settings in fields until
 * build(Context) turns them into an AlertDialog. The same builder can build again with the same
 * settings. Empty button texts fall back to the system OK and Cancel strings, and an empty title
 * leaves the dialog without a title.
 */
package com.cyrabex.essential.widget.diaog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.cyrabex.base.lib.widget.dialog.DoubleBtnConfirmDialog;

/**
 * Builders for the app's confirm dialogs.
 */
public class DialogFactory {

    /**
     * A new builder each call, so settings are never shared between dialogs.
     */
    public static DoubleBtnDialogBuilder getDoubleBtnDialogBuilder() {
        return new DoubleBtnDialogBuilder();
    }

    public static SingleBtnDialogBuilder getSingleBtnDialogBuilder() {
        return new SingleBtnDialogBuilder();
    }

    /**
     * Confirm/cancel dialog. Cancelling it (button, back key or a touch outside when allowed) calls
     * onCancel.
     */
    public static class DoubleBtnDialogBuilder {
        private String title;
        private String msg;
        private String confirmBtnText;
        private String cancelBtnText;
        /**
         * By default a touch outside the dialog cancels it, and that cancel reaches onCancel.
         */
        private boolean touchOutDismiss = true;
        private DoubleBtnConfirmDialog.DoubleBtnClickListener listener;

        public DoubleBtnDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public DoubleBtnDialogBuilder setMsg(String msg) {
            this.msg = msg;
            return this;
        }

        public DoubleBtnDialogBuilder setConfirmBtnText(String confirmBtnText) {
            this.confirmBtnText = confirmBtnText;
            return this;
        }

        public DoubleBtnDialogBuilder setCancelBtnText(String cancelBtnText) {
            this.cancelBtnText = cancelBtnText;
            return this;
        }

        public DoubleBtnDialogBuilder setTouchOutDismiss(boolean touchOutDismiss) {
            this.touchOutDismiss = touchOutDismiss;
            return this;
        }

        public DoubleBtnDialogBuilder setDoubleBtnClickListener(DoubleBtnConfirmDialog.DoubleBtnClickListener listener) {
            this.listener = listener;
            return this;
        }

        public Dialog build(Context context) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            // With a null or empty title no title area is set, and the dialog shows only the
            // message.
            if (!TextUtils.isEmpty(title)) {
                builder.setTitle(title);
            }
            builder.setMessage(msg);
            // The confirm button calls only onConfirm. The dialog closes through a dismiss, not a
            // cancel, so onCancel does not follow.
            builder.setPositiveButton(TextUtils.isEmpty(confirmBtnText)
                    ? context.getString(android.R.string.ok) : confirmBtnText, (dialog, which) -> {
                if (listener != null) {
                    listener.onConfirm();
                }
            });
            // The cancel button calls cancel() rather than dismiss(), so it goes through the same
            // cancel listener as the back key and outside touches.
            builder.setNegativeButton(TextUtils.isEmpty(cancelBtnText)
                    ? context.getString(android.R.string.cancel) : cancelBtnText, (dialog, which) -> dialog.cancel());
            // The single place where onCancel is called; with no listener every cancel just closes
            // the dialog.
            builder.setOnCancelListener(dialog -> {
                if (listener != null) {
                    listener.onCancel();
                }
            });
            AlertDialog dialog = builder.create();
            // Set on the created dialog, since the builder only gives the general cancelable flag.
            dialog.setCanceledOnTouchOutside(touchOutDismiss);
            return dialog;
        }
    }

    /** A message with one button. */
    public static class SingleBtnDialogBuilder {
        private String title;
        private String msg;
        private String btnText;
        private DialogInterface.OnClickListener listener;

        public SingleBtnDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public SingleBtnDialogBuilder setMsg(String msg) {
            this.msg = msg;
            return this;
        }

        public SingleBtnDialogBuilder setBtnText(String btnText) {
            this.btnText = btnText;
            return this;
        }

        public SingleBtnDialogBuilder setBtnClickListener(DialogInterface.OnClickListener listener) {
            this.listener = listener;
            return this;
        }

        public Dialog build(Context context) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            if (!TextUtils.isEmpty(title)) {
                builder.setTitle(title);
            }
            builder.setMessage(msg);
            // With a null listener the button only closes the dialog. No cancel listener is set,
            // so the back key closes it with no callback.
            builder.setPositiveButton(TextUtils.isEmpty(btnText)
                    ? context.getString(android.R.string.ok) : btnText, listener);
            return builder.create();
        }
    }
}
