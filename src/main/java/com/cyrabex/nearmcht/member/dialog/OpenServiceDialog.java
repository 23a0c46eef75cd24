/*
 * Collects a title, an instructions text and a click listener through chained setters, then turns
 * them into an AlertDialog with open and think-again buttons. The setters may be called in any
 * order before create(); a value not set stays null.
 */
package com.cyrabex.nearmcht.member.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.cyrabex.nearmcht.member.R;

/**
 * Asks the merchant to open the paid member service: a title, what the service gives, and open or
 * cancel.
 */
public class OpenServiceDialog {

    public static class Builder {

        /**
         * onCancel fires only from the negative button. Dismissing with back or a tap outside
         * calls neither method.
         */
        public interface OpenServiceDialogClickListener {
            void onOpenService();

            void onCancel();
        }

        /**
         * The context the AlertDialog is built with; it is the only value the constructor
         * requires.
         */
        private final Context context;
        private String title;
        private String instructions;
        private OpenServiceDialogClickListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setInstructions(String instructions) {
            this.instructions = instructions;
            return this;
        }

        public Builder setClickListener(OpenServiceDialogClickListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Reads the current field values at the moment of the call, so a setter called after
         * create() does not change a dialog already built. Calling create() twice gives two
         * separate dialogs.
         */
        public AlertDialog create() {
            return new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(instructions)
                    .setPositiveButton(R.string.member_service_open, (d, w) -> {
                        // A null listener is allowed, so the button then only dismisses the
                        // dialog.
                        if (listener != null) {
                            listener.onOpenService();
                        }
                    })
                    .setNegativeButton(R.string.common_think_agin, (d, w) -> {
                        // The same null guard as the positive button; without a listener,
                        // cancelling simply closes the dialog.
                        if (listener != null) {
                            listener.onCancel();
                        }
                    })
                    .create();
        }
    }
}
