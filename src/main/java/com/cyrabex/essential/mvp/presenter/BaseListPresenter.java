/*
 * Drives a paged or offset-based list screen. refresh() and loadMore() mark the presenter busy,
 * record which kind of query started last, and subscribe to generateRequestObservable(pageSize,
 * page). Each answer goes through loadFinish or loadError, which compare it with the latest query
 * type so that a stale answer applies no list data. They then hand the data to onRefreshLoad or
 * onLoadMore, switch the empty, error and footer views, and advance pageNum; onLoadFinish clears
 * the busy flag last.
 */
package com.cyrabex.essential.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.cyrabex.base.lib.constants.LoadType;
import com.cyrabex.base.lib.mvp.NearListPresenter;
import com.cyrabex.base.lib.mvp.view.BaseListView;
import com.cyrabex.base.lib.reactive.ReactiveExecutor;
import com.cyrabex.base.lib.utils.NearLogger;
import com.cyrabex.essential.R;
import com.cyrabex.essential.reactive.DefaultSubscriber;

public abstract class BaseListPresenter<T extends BaseListView, D> extends BasePresenter implements NearListPresenter<T, D> {

    public static final int QUERY_TYPE_REFRESH = 1;
    public static final int QUERY_TYPE_LOAD_MORE = 2;
    /**
     * Set by refresh and loadMore before they subscribe, and 0 until the first query. An answer
     * whose own type differs from this value is treated as stale: it still clears its busy state,
     * but its data is not applied.
     */
    private int latestQueryType = 0;

    private int pageSize = 10;
    /**
     * Next page to request. In PAGE_SPLIT mode it counts pages: refresh(0) followed by a non-empty
     * answer leaves 1, so the next loadMore asks for page 1. In OFFSET mode it is set to the list
     * size after each applied answer.
     */
    private int pageNum = 0;

    private boolean refreshing = false;
    private boolean loadingMore = false;

    private boolean noMoreData = false;
    /**
     * List size after the last applied answer. Load-more compares against it to detect the end,
     * and a failed refresh shows the error page only while it is 0.
     */
    private int lastDataSize = 0;

    private int loadType = LoadType.PAGE_SPLIT_TYPE;

    private boolean loadMoreEnabled = true;

    private Context context;

    public BaseListPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void refresh() {
        refresh(0);
    }

    /**
     * Ignored while a refresh is in flight, so repeated gestures start only one request; a running
     * load-more does not block it.
     */
    public void refresh(int pageNum) {
        if(!refreshing){
            this.loadBefore(pageNum);
            this.loadData(pageSize, pageNum, QUERY_TYPE_REFRESH);
        }
    }

    /**
     * Overrides must keep these steps. Without the refreshing flag, duplicate refreshes are not
     * blocked, and without the query type the answer is discarded as stale.
     */
    protected void loadBefore(int pageNum){
        setRefreshing(true);
        setLatestQueryType(QUERY_TYPE_REFRESH);

        this.pageNum = pageNum;
    }

    private void loadData(int pageSize, int page, final int queryType){
        // The subscriber runs the DefaultSubscriber handling first, then routes the result by the
        // queryType captured here rather than by the presenter's state at answer time.
        addSubscription(generateRequestObservable(pageSize, page)
                        .compose(ReactiveExecutor.<D>asycTransformer())
                        .subscribe(new DefaultSubscriber<D>(context) {
                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                loadError(e, queryType);
                            }

                            @Override
                            public void onNext(D data) {
                                super.onNext(data);
                                loadFinish(data, queryType);
                            }

                            @Override
                            public void onCompleted() {
                                super.onCompleted();
                            }
                        })
        );
    }

    public abstract void setView(T view);

    protected void enableLoadMore(boolean enable){
        loadMoreEnabled = enable;
    }

    @Override
    public void loadMore() {
        // Skipped while a load-more is running, after an answer showed no growth, or when disabled
        // by enableLoadMore(false); a running refresh does not block it.
        if(!loadingMore && !noMoreData && loadMoreEnabled){
            setLoadingMore(true);
            setLatestQueryType(QUERY_TYPE_LOAD_MORE);
            onGetLogicView().setLoadingMoreVisibility(true);

            // PAGE_SPLIT requests page pageNum. Every other load type, OFFSET included, passes the
            // current list size as the page argument, so 20 loaded items asks from 20.
            switch (loadType) {
                case LoadType.PAGE_SPLIT_TYPE:
                    loadData(pageSize, pageNum, QUERY_TYPE_LOAD_MORE);
                    break;
                default:
                    loadData(pageSize, provideListDataSize(), QUERY_TYPE_LOAD_MORE);
                    break;

            }

        }
    }

    protected void loadError(Throwable throwable, int queryType){
        // The busy state is always cleared, but the toast and error page appear only when no query
        // of the other type was started since.
        if(queryType == QUERY_TYPE_REFRESH){
            resetRefreshState();
            if(getLatestQueryType() == QUERY_TYPE_REFRESH && queryType == QUERY_TYPE_REFRESH){
                // The error page appears only when nothing has been shown yet; with items on
                // screen the old list stays and only the toast appears.
                if(lastDataSize == 0){
                    onGetLogicView().setErrorPageVisible(true);
                }
                showError(throwable);
            }
        }
        if(queryType == QUERY_TYPE_LOAD_MORE){
            resetLoadMoreState();
            if(getLatestQueryType() == QUERY_TYPE_LOAD_MORE && queryType == QUERY_TYPE_LOAD_MORE){
                showError(throwable);
            }
        }
    }

    protected final void loadFinish(D data, final int queryType){
        NearLogger.d("loadFinish: LatestQueryType = %d", getLatestQueryType());
        NearLogger.d("loadFinish: queryType = %d", queryType);

        if(queryType == QUERY_TYPE_REFRESH){

            // The spinner stops even for a stale answer.
            onGetLogicView().stopRefresh();

            if(getLatestQueryType() == QUERY_TYPE_REFRESH && queryType == getLatestQueryType()){
                onRefreshLoad(data);
                // A current successful refresh is the only place that clears noMoreData.
                noMoreData = false;
                lastDataSize = provideListDataSize();

                if(lastDataSize == 0){
                    onGetLogicView().setErrorPageVisible(false);
                    onGetLogicView().setEmptyPageVisible(true);
                }
                else{
                    // PAGE_SPLIT moves to the next page, so refresh(0) leaves 1; OFFSET stores the
                    // item count, e.g. 10; other types keep the pageNum set by loadBefore.
                    switch (loadType) {
                        case LoadType.PAGE_SPLIT_TYPE:
                            pageNum++;
                            break;
                        case LoadType.OFFSET_TYPE:
                            pageNum = provideListDataSize();
                            break;
                        default:
                            break;

                    }
                    onGetLogicView().setEmptyPageVisible(false);
                    onGetLogicView().setErrorPageVisible(false);
                }
            }

        }
        else if(queryType == QUERY_TYPE_LOAD_MORE){
            onGetLogicView().setLoadingMoreVisibility(false);

            if(getLatestQueryType() == QUERY_TYPE_LOAD_MORE && queryType == getLatestQueryType()){
                onLoadMore(data);

                int dataSize = provideListDataSize();
                // Growth means the page brought items. No growth, e.g. 20 items before and 20
                // after, marks the end and shows the no-more text; only a later successful refresh
                // allows loading more again.
                if(dataSize > lastDataSize){
                    lastDataSize = dataSize;

                    switch (loadType) {
                        case LoadType.PAGE_SPLIT_TYPE:
                            pageNum++;
                            break;
                        case LoadType.OFFSET_TYPE:
                            pageNum = provideListDataSize();
                            break;
                        default:
                            break;

                    }

                }
                else{
                    noMoreData = true;
                    onGetLogicView().showToast(getNoMoreText());
                }
            }
        }

        // Runs for stale answers too, so a superseded query still releases its busy flag;
        // overrides of onLoadFinish must call it, or refresh and loadMore stay blocked.
        onLoadFinish(data, queryType);
    }

    /**
     * Clears the busy flag of the query that answered.
     */
    public void onLoadFinish(D data, int queryType) {
        if(queryType == QUERY_TYPE_LOAD_MORE) {
            setLoadingMore(false);
        }
        else if(queryType == QUERY_TYPE_REFRESH) {
            setRefreshing(false);
        }
    }

    protected int getPageSize(){
        return pageSize;
    }

    protected int getPageNum(){
        return pageNum;
    }

    protected void setPageSize(int size){
        pageSize = size;
    }

    protected void setLoadType(int loadType) {
        this.loadType = loadType;
    }

    private void setLatestQueryType(int queryType){
        latestQueryType = queryType;
    }

    protected int getLatestQueryType(){
        return latestQueryType;
    }

    private void setRefreshing(boolean refreshing){
        this.refreshing = refreshing;
    }

    private void setLoadingMore(boolean loadingMore){
        this.loadingMore = loadingMore;
    }

    protected boolean isRefreshing(){
        return refreshing;
    }

    protected boolean isLoadingMore(){
        return loadingMore;
    }

    private void showToast(String msg){
        if(!TextUtils.isEmpty(msg)){
            onGetLogicView().showToast(msg);
        }
    }

    /**
     * Shows the throwable's message as a toast; a null throwable, or a null or empty message,
     * shows nothing.
     */
    private void showError(Throwable throwable){
        if(throwable != null){
            showToast(throwable.getMessage());
        }
    }

    protected void resetRefreshState(){
        onGetLogicView().stopRefresh();
        setRefreshing(false);
    }

    protected void resetLoadMoreState(){
        setLoadingMore(false);
        onGetLogicView().setLoadingMoreVisibility(false);
    }

    protected void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public String getNoMoreText(){
        return context.getString(R.string.no_more_data);
    }
}
