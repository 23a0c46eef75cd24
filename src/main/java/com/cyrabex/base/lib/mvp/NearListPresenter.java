package com.cyrabex.base.lib.mvp;

import rx.Observable;

/**
 * A presenter of a paged list of D pages shown by a T.
 */
public interface NearListPresenter<T extends NearListView, D> {
    void refresh();

    void loadMore();

    T onGetLogicView();

    /**
     * The request for one page.
     */
    Observable<D> generateRequestObservable(int pageSize, int page);

    int provideListDataSize();

    void onRefreshLoad(D data);

    void onLoadMore(D data);
}
