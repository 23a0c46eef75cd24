/*
 * Builds the dialog's views in code: the Builder collects title, message, button texts,
 * outside-touch behaviour and listener, then build stacks an optional title, the message and a row
 * of two equal-width buttons. Both buttons go through click, which dismisses first and then calls
 * onConfirm or onCancel.
 */
package com.cyrabex.base.lib.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrabex.base.lib.utils.ScreenUtil;
import com.cyrabex.base.lib.utils.TextUtils;

/**
 * A message with a cancel and a confirm button. Either button dismisses the dialog, then tells the
 * listener.
 */
public class DoubleBtnConfirmDialog extends Dialog {

    public interface DoubleBtnClickListener {
        void onConfirm();

        void onCancel();
    }

    private DoubleBtnConfirmDialog(Context context) {
        super(context);
        // Requested at construction because a window feature must be set before setContentView,
        // which build calls later.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class Builder {
        private String title;
        private String msg;
        private String confirmText;
        private String cancelText;
        /**
         * Defaults to true; a dismiss by touching outside calls neither listener method.
         */
        private boolean touchOutDismiss = true;
        private DoubleBtnClickListener listener;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMsg(String msg) {
            this.msg = msg;
            return this;
        }

        public Builder setConfirmBtnText(String text) {
            this.confirmText = text;
            return this;
        }

        public Builder setCancelBtnText(String text) {
            this.cancelText = text;
            return this;
        }

        public Builder setTouchOutDismiss(boolean dismiss) {
            this.touchOutDismiss = dismiss;
            return this;
        }

        public Builder setDoubleBtnClickListener(DoubleBtnClickListener listener) {
            this.listener = listener;
            return this;
        }

        public DoubleBtnConfirmDialog build(Context context) {
            final DoubleBtnConfirmDialog dialog = new DoubleBtnConfirmDialog(context);
            // 16 dp in pixels serves as both the outer padding and the message's vertical spacing.
            int pad = ScreenUtil.dip2px(context, 16);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(pad, pad, pad, pad);
            // The title view exists only for a non-empty title, while the message view is always
            // added, even for a null message.
            if (!TextUtils.isEmpty(title)) {
                TextView titleView = new TextView(context);
                titleView.setText(title);
                titleView.setTextSize(18);
                titleView.setGravity(Gravity.CENTER);
                root.addView(titleView);
            }
            TextView msgView = new TextView(context);
            msgView.setText(msg);
            msgView.setPadding(0, pad, 0, pad);
            root.addView(msgView);
            LinearLayout buttons = new LinearLayout(context);
            Button cancel = new Button(context);
            // An empty or unset label falls back to the platform's Cancel and OK strings.
            cancel.setText(TextUtils.isEmpty(cancelText) ? context.getString(android.R.string.cancel) : cancelText);
            Button confirm = new Button(context);
            confirm.setText(TextUtils.isEmpty(confirmText) ? context.getString(android.R.string.ok) : confirmText);
            // Width 0 with weight 1 splits the row evenly between the two buttons.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            buttons.addView(cancel, lp);
            // A copy of lp, so each button owns its own params object.
            buttons.addView(confirm, new LinearLayout.LayoutParams(lp));
            root.addView(buttons);
            cancel.setOnClickListener(v -> click(dialog, false));
            confirm.setOnClickListener(v -> click(dialog, true));
            dialog.setContentView(root);
            dialog.setCanceledOnTouchOutside(touchOutDismiss);
            return dialog;
        }

        /**
         * The listener field is read at click time, so a listener set on the Builder after build
         * still receives the calls.
         */
        private void click(Dialog dialog, boolean confirm) {
            dialog.dismiss();
            if (listener != null) {
                if (confirm) {
                    listener.onConfirm();
                } else {
                    listener.onCancel();
                }
            }
        }
    }
}
