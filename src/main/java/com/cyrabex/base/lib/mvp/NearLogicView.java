package com.cyrabex.base.lib.mvp;

/**
 * The feedback every screen gives: toasts, loading state and errors.
 */
public interface NearLogicView {
    void showToast(String msg);

    void showLoading();

    void showLoading(String msg);

    void hideLoading();

    void showError(String msg);
}
