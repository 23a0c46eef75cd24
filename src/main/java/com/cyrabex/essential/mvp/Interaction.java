package com.cyrabex.essential.mvp;

import android.content.DialogInterface;
import android.content.Intent;

import com.cyrabex.base.lib.mvp.NearInteraction;
import com.cyrabex.base.lib.widget.dialog.DoubleBtnConfirmDialog;

/**
 * What a presenter may ask of the screen that hosts it (implemented by BaseActivity).
 */
public interface Interaction extends NearInteraction {

    /** Answer to {@link #requestPermission}. */
    interface RequestPermissionCallback {
        void onPermissionGranted(int requestCode);

        void onPermissionDeny(int requestCode);
    }

    void startNearActivityForResult(Intent intent, int requestCode);

    /** Runs the enter/exit animation for the activity just started. */
    void startActivityWithAnim(int enterAnim, int exitAnim);

    void setActivityResult(int resultCode, Intent data);

    void finishActivity();

    void requestPermission(int requestCode, String[] permissions, RequestPermissionCallback callback);

    void showSingleBtnDialog(String title, String msg, String btnText, DialogInterface.OnClickListener listener);

    void showNormalDialog(String title, String msg, String confirmText, String cancelText,
                          DoubleBtnConfirmDialog.DoubleBtnClickListener listener);
}
