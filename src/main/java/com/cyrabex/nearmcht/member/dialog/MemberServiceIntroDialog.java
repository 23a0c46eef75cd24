/*
 * Builds the member service intro dialog from a caller-supplied intro text, with a confirm button
 * and a think-again button.
 */
package com.cyrabex.nearmcht.member.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.cyrabex.nearmcht.member.R;

/**
 * Introduces the member service before a free trial is taken; confirming starts the trial.
 */
public class MemberServiceIntroDialog {

    /**
     * Called only for the positive button.
     */
    public interface MemberServiceIntroDialogClickListener {
        void onConfirm();
    }

    /**
     * The intro string is shown as the message exactly as passed. The listener may be null, and
     * then confirming only dismisses the dialog.
     */
    public static AlertDialog create(Context context, String intro, MemberServiceIntroDialogClickListener listener) {
        return new AlertDialog.Builder(context)
                .setTitle(R.string.member_service_title)
                .setMessage(intro)
                .setPositiveButton(R.string.member_ok, (d, w) -> {
                    if (listener != null) {
                        listener.onConfirm();
                    }
                })
                .setNegativeButton(R.string.common_think_agin, null)
                .create();
    }
}
