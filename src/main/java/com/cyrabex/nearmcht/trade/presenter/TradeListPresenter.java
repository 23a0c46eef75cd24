/*
 * Drives the paged trade list screen. It builds a repository query from the current filter
 * condition, maps each result page to NewTradeModel rows and appends load-more pages while
 * dropping rows that repeat the list's tail. Customer details come from a shared member cache, or
 * from a background fetch that fills the rows later. In recent mode it reads the current month,
 * and once a page comes back short it sets allLoaded and continues with the previous month. The
 * view must be set first, then intParam loads trade configs and types, then initialDefault builds
 * the default condition and starts the first load.
 */
package com.cyrabex.nearmcht.trade.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cyrabex.base.lib.cache.Cache;
import com.cyrabex.base.lib.constants.LoadType;
import com.cyrabex.base.lib.manager.SpManager;
import com.cyrabex.base.lib.reactive.ExecutorTransformer;
import com.cyrabex.base.lib.utils.DateUtil;
import com.cyrabex.base.lib.utils.TextUtils;
import com.cyrabex.essential.cache.ShopAndOperatorCache;
import com.cyrabex.essential.component.service.member.IMemberService;
import com.cyrabex.essential.data.entity.MemberEntity;
import com.cyrabex.essential.data.entity.TradeConfigEntity;
import com.cyrabex.essential.data.entity.cache.NotifyMsgModel;
import com.cyrabex.essential.hybrid.HybridUtil;
import com.cyrabex.essential.model.AppConfigModel;
import com.cyrabex.essential.mvp.presenter.BaseListPresenter;
import com.cyrabex.essential.reactive.DefaultSubscriber;
import com.cyrabex.essential.statistic.NearStatistic;
import com.cyrabex.essential.utils.CommonUtil;
import com.cyrabex.essential.webview.WebActivity;
import com.cyrabex.nearmcht.trade.R;
import com.cyrabex.nearmcht.trade.activity.FilterShopOperatorActivity;
import com.cyrabex.nearmcht.trade.activity.FilterTimeActivity;
import com.cyrabex.nearmcht.trade.activity.PayRefundActivity;
import com.cyrabex.nearmcht.trade.activity.TradeFilterActivity;
import com.cyrabex.nearmcht.trade.activity.TradeListActivity;
import com.cyrabex.nearmcht.trade.entity.TradeListEntity;
import com.cyrabex.nearmcht.trade.entity.TradeMoreEntity;
import com.cyrabex.nearmcht.trade.model.ConsumerInfo;
import com.cyrabex.nearmcht.trade.model.NewTradeModel;
import com.cyrabex.nearmcht.trade.model.TradeConfigModelMapper;
import com.cyrabex.nearmcht.trade.model.TradeListFilterCondition;
import com.cyrabex.nearmcht.trade.model.TradeModelMapper;
import com.cyrabex.nearmcht.trade.model.TradeTimeEntity;
import com.cyrabex.nearmcht.trade.model.TradeType;
import com.cyrabex.nearmcht.trade.model.TradeTypeMapper;
import com.cyrabex.nearmcht.trade.network.PayDataRepository;
import com.cyrabex.nearmcht.trade.util.TradeUtil;
import com.cyrabex.nearmcht.trade.view.TradeListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;

public class TradeListPresenter extends BaseListPresenter<TradeListView<NewTradeModel>, List<NewTradeModel>> {

    private TradeListView<NewTradeModel> listView;
    /**
     * Rows currently shown. It is replaced in place on refresh and appended on load-more, so
     * objects handed to a member fetch stay the same ones the list renders.
     */
    private volatile List<NewTradeModel> tradeList = new ArrayList<>();
    /**
     * False while recent mode is still reading the current month. It becomes true once that month
     * returns a short page, which switches getQueryMonth to the previous month.
     */
    private boolean allLoaded = false;
    /**
     * Null until initialDefault runs; every refreshList overload and query reads it.
     */
    private TradeListFilterCondition filterCondition;
    /**
     * Counts every row the server returned since the last refresh, including load-more rows later
     * dropped as repeats.
     */
    private int dataCount;
    private Context context;
    private PayDataRepository repository;
    private Cache<AppConfigModel> appConfigCache;
    private List<TradeConfigEntity> tradeConfigs;
    private SpManager spManager;
    private NotifyMsgModel notifyMsg;
    private String timeFilterStartTime;
    private ExecutorTransformer executorTransformer;
    private TradeTypeMapper tradeTypeMapper;
    private List<String> payTypeNames = new ArrayList<>();
    private List<TradeType> tradeTypes;
    private String statisticUrl;
    private IMemberService memberService;
    /** Read by the page mapping and written by the member fetch, each on a worker thread. */
    private Map<String, MemberEntity> memberCache = Collections.synchronizedMap(new HashMap<>());

    public static final int REQUEST_CODE_REFUND_SUCCESS = 5;
    public static final int REQUEST_CODE_FILTER = 6;

    @Inject
    TradeListPresenter(Context context, PayDataRepository repository, ExecutorTransformer executorTransformer, Cache<AppConfigModel> appConfigCache, TradeTypeMapper tradeTypeMapper, IMemberService memberService, SpManager spManager) {
        // Paged loading is selected here, so the base class pages through
        // generateRequestObservable.
        super(context);
        this.context = context;
        this.repository = repository;
        this.appConfigCache = appConfigCache;
        this.spManager = spManager;
        this.executorTransformer = executorTransformer;
        this.tradeTypeMapper = tradeTypeMapper;
        this.memberService = memberService;
        setLoadType(LoadType.PAGE_SPLIT_TYPE);
    }

    @Override
    public void create() {
        super.create();
        NearStatistic.onSdkEventWithAccountRole(context, "ORDERLIST_PAGE");
        // Lower bound offered by both date pickers.
        timeFilterStartTime = TradeUtil.getTimeFilterStartTime(context);
    }

    @Override
    public void setView(TradeListView<NewTradeModel> view) {
        listView = view;
    }

    @Override
    public TradeListView<NewTradeModel> onGetLogicView() {
        return listView;
    }

    @Override
    public void onRefreshLoad(List<NewTradeModel> data) {
        // A refresh result replaces the whole list.
        updateTradeList(data, true);
    }

    /**
     * Must run after setView and before initialDefault. tradeConfigs is needed by the page mapper,
     * and tradeTypes is needed for the default condition and the pay type dialog.
     */
    public void intParam() {
        updateStatisticsButtons();
        tradeConfigs = TradeConfigModelMapper.getTradeConfigModels(context, appConfigCache.isCached(), appConfigCache.get());
        loadTradeTypes();
        checkKeepLivePermission();
    }

    private void updateStatisticsButtons() {
        // A non-empty stored string is both the switch for the web statistics button and the URL
        // it opens.
        statisticUrl = spManager.getString("is_show_tradelist_statistic", "");
        if (TextUtils.isEmpty(statisticUrl)) {
            listView.setH5StatisticsBtnVisible(false);
        } else {
            listView.setH5StatisticsBtnVisible(true);
        }

        // The native statistics button is shown only when the cached app config has at least one
        // trade config.
        AppConfigModel configModel = appConfigCache.get();
        if (configModel == null || configModel.getTradeConfigs() == null || configModel.getTradeConfigs().size() == 0) {
            listView.setStatisticsBtnVisible(false);
        } else {
            listView.setStatisticsBtnVisible(true);
        }
    }

    private void checkKeepLivePermission() {
        // The flag is saved right after the first display, so the dialog appears once per install
        // unless the preference is cleared.
        boolean hasShowedKeepLivePermissionSetDialog = spManager.getBoolean("boolean_has_showed_keep_live_permission_set_dialog", false);
        if (!hasShowedKeepLivePermissionSetDialog) {
            listView.showPermissionDialog();
            spManager.save("boolean_has_showed_keep_live_permission_set_dialog", true);
        }
    }

    public void clickNotify() {
        if (notifyMsg != null) {
            if (!TextUtils.isEmpty(notifyMsg.getClickUrl())) {
                Intent intent = HybridUtil.getIntent(context, notifyMsg.getClickUrl(), "", true);
                listView.navigateToWebActivity(intent);
            }
        }
    }

    public void closeNotify() {
        // The stored id is what showNotify compares against to keep a closed notice hidden.
        spManager.save("trade_list_notify_id", notifyMsg.getId());
    }

    public void clickFilter() {
        NearStatistic.onSdkEventWithAccountRole(context, "ORDERLIST_FILTER_COUNT");
        interaction.startNearActivityForResult(TradeFilterActivity.getCallingIntent(context), REQUEST_CODE_FILTER);
    }

    public void clickUserIcon(int position) {
        // An out-of-range position shows a retry toast instead of throwing.
        if (tradeList != null && tradeList.size() > position) {
            String customerId = tradeList.get(position).getCustomerId();
            // An empty id, or the literal "None" in any letter case, counts as no customer. The
            // tap then opens the trade detail, like a row click.
            if (!TextUtils.isEmpty(customerId) && !customerId.equalsIgnoreCase("None")) {
                Intent intent = memberService.getMemberDetailIntent(context, customerId);
                interaction.startNearActivity(intent);
            } else {
                onChildClick(position);
            }
        } else {
            listView.showToast(context.getString(R.string.data_error_please_retry));
        }
    }

    public void initialDefault() {
        // A new condition replaces any earlier filters. It takes the first trade type when types
        // were loaded.
        filterCondition = new TradeListFilterCondition(context);
        if (tradeTypes != null) {
            filterCondition.setTradeType(tradeTypes.get(0));
        }
        listView.feedbackCondition(filterCondition);
        refreshList();
        showNotify();
    }

    public void refreshList() {
        listView.feedbackCondition(filterCondition);
        reloadList();
    }

    /**
     * The overloads change one part of filterCondition, report the condition back to the view and
     * reload from page 1.
     */
    public void refreshList(TradeTimeEntity entity) {
        filterCondition.setTradeTimeEntity(entity);
        listView.feedbackCondition(filterCondition);
        reloadList();
    }

    public void refreshList(TradeType type) {
        filterCondition.setTradeType(type);
        listView.feedbackCondition(filterCondition);
        reloadList();
    }

    public void refreshList(TradeListFilterCondition tradeListFilterCondition) {
        // Replaces the whole condition rather than merging into it.
        filterCondition = tradeListFilterCondition;
        listView.feedbackCondition(tradeListFilterCondition);
        reloadList();
    }

    public void refreshListByShopOrOperator(String opUid, String shopId, String opName, String shopName) {
        filterCondition.setOpUid(opUid);
        filterCondition.setShopId(shopId);
        filterCondition.setShopName(shopName);
        filterCondition.setOpName(opName);
        listView.feedbackCondition(filterCondition);
        reloadList();
    }

    private void reloadList() {
        // Resetting allLoaded makes recent mode start again from the current month.
        allLoaded = false;
        refresh(1);
        listView.startRefresh();
    }

    private void showNotify() {
        AppConfigModel configModel = appConfigCache.get();
        if (configModel == null || configModel.getHomeAppConfigModel() == null) {
            return;
        }
        // The notice is hidden when its id matches the one saved by closeNotify. A notice without
        // an id is always shown when displayable and non-empty.
        notifyMsg = configModel.getHomeAppConfigModel().getPageNotify();
        if (notifyMsg != null && notifyMsg.isDisplayable() && !TextUtils.isEmpty(notifyMsg.getContent())) {
            String id = notifyMsg.getId();
            String notifyId = spManager.getString("trade_list_notify_id", "");
            boolean notDismissed = TextUtils.isEmpty(id) || !id.equals(notifyId);
            String text = notifyMsg.getContent();

            if (notDismissed) {
                if (!TextUtils.isEmpty(notifyMsg.getClickUrl())) {
                    // A click hint is appended only when tapping would open something.
                    text = text + " " + context.getString(R.string.common_click_check);
                }
                listView.setNotify(text);
            }
        }
    }

    @Override
    public void refresh() {
        reloadList();
    }

    @Override
    public void onLoadMore(List<NewTradeModel> value) {
        updateTradeList(value, false);
    }

    private void updateTradeList(List<NewTradeModel> data, boolean refresh) {
        if (refresh) {
            tradeList.clear();
            // Refresh resets the count to this page's raw size.
            dataCount = data.size();
            tradeList.addAll(data);
        } else {
            // Load-more adds the raw page size before repeats are removed.
            dataCount += data.size();
            // For example, with a page of 20 whose first 2 rows repeat the tail, the index is 2.
            // Rows 2 to 19 are appended and dataCount still grows by 20.
            int validateDataIndex = getValidateDataIndex(data);
            if (validateDataIndex != -1) {
                tradeList.addAll(data.subList(validateDataIndex, data.size()));
            }
            // Any index other than 0, including -1 for a non-empty page, means at least one
            // repeated row was dropped.
            if (validateDataIndex != 0 && !data.isEmpty()) {
                NearStatistic.onSdkEvent(context, "TRADE_LIST_DATA_REPEAT");
            }
        }
        listView.initialRenderList(tradeList);
    }

    /**
     * Returns the first page index from which rows are new. Earlier rows are treated as repeats of
     * what is already loaded, and -1 means the whole page repeats. Rows are compared by system
     * time against the last loaded row. For a row whose time equals it, the loaded rows are walked
     * backwards: the walk stops when a row with the same business code is found, which marks a
     * repeat. It returns the index when a differently coded row compares as -1. Any result other
     * than -1 or 0 skips the row. It reads the last loaded row, so tradeList must not be empty.
     */
    public int getValidateDataIndex(List<NewTradeModel> data) {
        int size = tradeList.size();
        NewTradeModel lastLoadedTrade = tradeList.get(size - 1);
        for (int i = 0; i < data.size(); i++) {
            NewTradeModel pageTrade = data.get(i);
            int compare = DateUtil.compareTime(pageTrade.getSystemTime(), lastLoadedTrade.getSystemTime(), "yyyy-MM-dd HH:mm:ss");
            if (compare == -1) {
                return i;
            }
            if (compare == 0) {
                for (int j = size - 1; j >= 0; j--) {
                    NewTradeModel loadedTrade = tradeList.get(j);
                    if (!TextUtils.equals(loadedTrade.getBusinessCode(), pageTrade.getBusinessCode())) {
                        compare = DateUtil.compareTime(pageTrade.getSystemTime(), loadedTrade.getSystemTime(), "yyyy-MM-dd HH:mm:ss");
                        if (compare == -1) {
                            return i;
                        }
                    } else {
                        break;
                    }
                }
            }
        }
        return -1;
    }

    @Override
    public Observable<List<NewTradeModel>> generateRequestObservable(final int per, final int page) {
        // Recent mode queries the current month, or the previous month after allLoaded. A chosen
        // month is queried as is. Any other time type queries the start/end range.
        if (filterCondition.getTimeType() == TradeTimeEntity.TYPE_RECENT) {
            return queryTradeListByMonth(per, page, getQueryMonth());
        } else if (filterCondition.getTimeType() == TradeTimeEntity.TYPE_MONTH) {
            return queryTradeListByMonth(per, page, filterCondition.getMonthTime());
        } else {
            return queryTradeListByRange(per, page, filterCondition.getStartTime(), filterCondition.getEndTime());
        }
    }

    private Observable<List<NewTradeModel>> queryTradeListByMonth(final int per, final int page, String month) {
        return queryTradeList(per, page, month, null, null);
    }

    private Observable<List<NewTradeModel>> queryTradeListByRange(final int per, final int page, String startTime, String endTime) {
        return queryTradeList(per, page, null, startTime, endTime);
    }

    /**
     * An empty month selects the start/end range query; otherwise the month query is used. Both
     * pass the trade type code, shop, operator and pay type from filterCondition, so the condition
     * must already hold a trade type.
     */
    private Observable<List<NewTradeModel>> queryTradeList(final int per, final int page, String month, String startTime, String endTime) {
        Observable<TradeListEntity> tradeListEntityObservable;
        if (TextUtils.isEmpty(month)) {
            tradeListEntityObservable = repository.getTradeList(startTime, endTime, page, per, filterCondition.getTradeType().getTradeTypeCode(), filterCondition.getShopId(), filterCondition.getOpUid(), filterCondition.getPayType());
        } else {
            tradeListEntityObservable = repository.getTradeList(month, page, per, filterCondition.getTradeType().getTradeTypeCode(), filterCondition.getShopId(), filterCondition.getOpUid(), filterCondition.getPayType());
        }
        return tradeListEntityObservable
                .map(tradeListEntity -> TradeModelMapper.entityToModel(tradeListEntity, tradeConfigs))
                .map(newTradeModels -> {
                    // Ids of rows whose member is not cached, each followed by a comma.
                    StringBuilder uncachedIds = new StringBuilder();
                    for (NewTradeModel model : newTradeModels) {
                        String customerId = model.getCustomerId();
                        if (!TextUtils.isEmpty(customerId)) {
                            MemberEntity memberEntity = memberCache.get(customerId);
                            if (memberEntity != null) {
                                TradeModelMapper.transferByUserInfo(model, memberEntity);
                            } else if (("," + uncachedIds).indexOf("," + customerId + ",") == -1) {
                                uncachedIds.append(customerId).append(",");
                            }
                        }
                    }
                    // Rows without a cached member go back to the caller unchanged. Their ids,
                    // joined as "id1,id2,", are fetched in the background and merged into
                    // these rows later, in tradeList or on their way to it.
                    if (uncachedIds.length() > 0) {
                        loadMemberInfo(newTradeModels, uncachedIds.toString());
                    }
                    return newTradeModels;
                })
                .compose(executorTransformer.transformer());
    }

    private void loadMemberInfo(final List<NewTradeModel> pageTrades, String customerIds) {
        Subscription subscription = repository.getTxMore(customerIds)
                .map(TradeMoreEntity::getInfo)
                .flatMap(Observable::from)
                .map(memberEntity -> {
                    // Each fetched member is cached by customer id, so later pages with the same
                    // customer are filled synchronously in queryTradeList.
                    memberCache.put(memberEntity.customer_id, memberEntity);
                    return memberEntity;
                })
                .toList()
                .compose(executorTransformer.transformer())
                .subscribe(new DefaultSubscriber(context) {

                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        // Fills the fetched page's own rows, on the main thread that also changes
                        // tradeList; the rows tradeList holds of that page are the same objects.
                        TradeModelMapper.transferByUserInfo(pageTrades, (List<MemberEntity>) o, 0, pageTrades.size());
                        // While a refresh or load-more is in progress, the render is left to the
                        // next updateTradeList call.
                        if (!isRefreshing() && !isLoadingMore()) {
                            listView.initialRenderList(tradeList);
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        super.onError(error);
                    }
                });
        // Registered with the base presenter alongside its other subscriptions.
        addSubscription(subscription);
    }

    @Override
    public int provideListDataSize() {
        // In recent mode, an empty current month reports 1 instead of 0 while the previous month
        // is still to be queried.
        if (isRecent() && !allLoaded && dataCount == 0) {
            return 1;
        } else {
            return dataCount;
        }
    }

    public void onChildClick(int position) {
        if (tradeList != null && tradeList.size() > position) {
            NewTradeModel model = tradeList.get(position);
            NearStatistic.onSdkEvent(context, "ORDERLIST_LIST_COUNT");
            // Only the exact trade type "refund" opens the refund screen in refund mode.
            boolean refundType = TextUtils.equals(model.getTradeType(), "refund");
            ConsumerInfo consumerInfo = new ConsumerInfo(model.getUserIcon(), model.getPayTypeLogo(), model.getUserName());
            interaction.startNearActivityForResult(PayRefundActivity.getIntent(context, model.getTradeCode(), refundType, consumerInfo), REQUEST_CODE_REFUND_SUCCESS);
        } else {
            listView.showToast(context.getString(R.string.data_error_please_retry));
        }
    }

    private String getQueryMonth() {
        String nowMonth = CommonUtil.getServerTime(context, "yyyyMM");
        if (allLoaded) {
            // Once allLoaded is set, the month is shifted back by one and reformatted to yyyyMM;
            // before that the server's current month is used.
            return DateUtil.transferFormat(DateUtil.getNextMonthOfDay(nowMonth, "yyyyMM", -1), "yyyy-MM-dd HH:mm:ss", "yyyyMM");
        }
        return nowMonth;
    }

    public void showDateChooseDialog() {
        listView.showDateChooseDialog(timeFilterStartTime, CommonUtil.getServerTime(context, "yyyy-MM-dd HH:mm:ss"));
    }

    public void showPayTypeChooseDialog(String payType) {
        if (tradeTypes != null) {
            // Names are built once, in tradeTypes order, so a dialog position also indexes
            // tradeTypes in selectPayType. An unknown payType gives index -1.
            if (payTypeNames.isEmpty()) {
                for (TradeType tradeType : tradeTypes) {
                    String tradeTypeName = tradeType.getTradeTypeName();
                    payTypeNames.add(tradeTypeName);
                }
            }
            listView.showPayTypeChooseDialog(payTypeNames.indexOf(payType), payTypeNames);
        }
    }

    public void clickCustomeTimeQuery() {
        NearStatistic.onSdkEvent(context, "ORDERLIST_DATE_CUSTOM_COUNT");
        Bundle bundle = new Bundle();
        bundle.putString("start_time", timeFilterStartTime);
        bundle.putString("end_time", CommonUtil.getServerTime(context, "yyyy-MM-dd HH:mm:ss"));
        interaction.startNearActivityForResult(FilterTimeActivity.getCallingIntent(context, bundle), FilterTimeActivity.REQUEST_CODE);
    }

    private void loadTradeTypes() {
        // Without a scheduler this emits synchronously, so tradeTypes is set before loadTradeTypes
        // returns unless mapping fails, which shows the error message as a toast.
        Subscription subscription = Observable.unsafeCreate((Observable.OnSubscribe<List<TradeConfigEntity>>) subscriber -> {
            subscriber.onNext(TradeConfigModelMapper.getTradeConfigModels(context, appConfigCache.isCached(), appConfigCache.get()));
            subscriber.onCompleted();
        })
                .map(list -> tradeTypeMapper.transfer(list))
                .subscribe(new DefaultSubscriber(context) {

                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        tradeTypes = (List<TradeType>) o;
                    }

                    @Override
                    public void onError(Throwable error) {
                        super.onError(error);
                        listView.showToast(error.getMessage());
                    }
                });

        addSubscription(subscription);

    }

    public void selectPayType(int position) {
        if (tradeTypes != null) {
            refreshList(tradeTypes.get(position));
        }
    }

    public void navigationFilterShopAndOperatorActivity() {
        // The sliding animation is applied right after the screen starts.
        interaction.startNearActivityForResult(FilterShopOperatorActivity.getCallingIntent(context, null), TradeListActivity.REQUEST_CODE_FILETER_SHOP_AND_OPETATOR);
        interaction.startActivityWithAnim(R.anim.dialog_bottom_in, 0);
    }

    public boolean isRecent() {
        return filterCondition.getTimeType() == TradeTimeEntity.TYPE_RECENT;
    }

    @Override
    public void onLoadFinish(List<NewTradeModel> data, int loadType) {
        super.onLoadFinish(data, loadType);
        // A page shorter than the page size ends the current month in recent mode. With nothing
        // loaded yet, it refreshes, which now reads the previous month. Otherwise it resets paging
        // to 1 and loads more, appending the previous month's first page.
        if (isRecent() && !allLoaded && data.size() < getPageSize()) {
            allLoaded = true;
            if (dataCount == 0) {
                refresh(1);
            } else {
                setPageNum(1);
                loadMore();
            }
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // Clears the shared shop and operator cache when this screen is destroyed.
        ShopAndOperatorCache.getInstance().clearAllCache();
    }

    @Override
    public String getNoMoreText() {
        return context.getString(R.string.trade_list_no_more_data);
    }

    public void clickH5StatisticsBtn() {
        NearStatistic.onSdkEvent(context, "ORDERLIST_STATISTICS_COUNT");
        Intent intent = WebActivity.getIntent(context, statisticUrl, "", true);
        interaction.startNearActivity(intent);
    }
}
