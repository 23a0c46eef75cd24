package com.cyrabex.essential.mvp;

import android.content.Intent;

import com.cyrabex.base.lib.mvp.NearInteraction;

/**
 * The web screen as the JS bridge drives it.
 */
public interface NearWebLogicView {

    /** What the bridge may ask of the activity hosting the web screen. */
    interface WebLogicListener extends NearInteraction {
        void startNearActivityForResult(Intent intent, int requestCode);

        void finishActivity();
    }

    void showToast(String msg);

    void showAlert(String title, String content);

    void showLoading(String msg);

    void hideLoading();

    void enablePullRefresh(boolean enable);
}
