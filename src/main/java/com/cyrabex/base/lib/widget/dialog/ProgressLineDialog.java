/*
 * Shows a message above a horizontal ProgressBar on a 0 to 1000 scale. The Builder keeps the
 * dialog and bar it built, so setProgress, start and dismissDialog act on that dialog afterwards.
 * Before build, setProgress only stores the value, and start and dismissDialog do nothing.
 */
package com.cyrabex.base.lib.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyrabex.base.lib.utils.ScreenUtil;

/**
 * A message over a horizontal progress line (0 to 1).
 */
public class ProgressLineDialog extends Dialog {

    /**
     * Scale from fraction to bar value: progress 0.25 becomes 250.
     */
    private static final int MAX = 1000;

    private ProgressLineDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class Builder {
        private String msg;
        private float progress;
        private ProgressLineDialog dialog;
        private ProgressBar progressBar;

        public Builder setMsg(String msg) {
            this.msg = msg;
            return this;
        }

        public ProgressLineDialog build(Activity activity) {
            // Building again replaces the kept dialog and bar, so later calls act on the newest
            // one.
            dialog = new ProgressLineDialog(activity);
            int pad = ScreenUtil.dip2px(activity, 16);
            LinearLayout root = new LinearLayout(activity);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(pad, pad, pad, pad);
            TextView msgView = new TextView(activity);
            msgView.setText(msg);
            root.addView(msgView);
            progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
            progressBar.setMax(MAX);
            root.addView(progressBar);
            dialog.setContentView(root);
            // Applies any progress set before build to the new bar.
            setProgress(progress);
            return dialog;
        }

        /**
         * @param progress done part, 0 to 1 (clamped)
         */
        public Builder setProgress(float progress) {
            // 1.5 becomes 1 and -0.2 becomes 0; the int cast then truncates, so 0.9999 gives bar
            // value 999.
            this.progress = Math.max(0f, Math.min(1f, progress));
            if (progressBar != null) {
                progressBar.setProgress((int) (this.progress * MAX));
            }
            return this;
        }

        public float getProgress() {
            return progress;
        }

        /**
         * Shows the built dialog if it is not showing.
         */
        public void start() {
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        }

        public void dismissDialog() {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }
}
