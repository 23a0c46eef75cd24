/*
 * View contract for logic screens: show a load toast with a message, then mark it succeeded or
 * failed, plus a deprecated Context getter.
 */
package com.cyrabex.base.lib.mvp.view;

import android.content.Context;

import com.cyrabex.base.lib.mvp.NearLogicView;

public interface BaseLogicView extends NearLogicView {
    void showLoadToast(String msg);

    void loadToastSuccess();

    void loadToastFail();

    @Deprecated
    Context getContext();
}
