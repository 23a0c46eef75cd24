package com.cyrabex.base.lib.mvp;

/**
 * A paged list screen: pull-to-refresh, load-more footer, error and empty pages.
 */
public interface NearListView {
    void showToast(String msg);

    void stopRefresh();

    void setLoadingMoreVisibility(boolean visible);

    void setErrorPageVisible(boolean visible);

    void setEmptyPageVisible(boolean visible);
}
