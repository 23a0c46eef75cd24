/*
 * Drives the special-sale redemption screen: it pages redemption orders from NotifyRepo into a
 * list, redeems codes that are typed in or scanned, and puts newly redeemed orders at the top. The
 * overrides onRefreshLoad, onLoadMore and generateRequestObservable plug into the base list
 * presenter. The shared orders list is what the view renders and what insertItem positions refer
 * to. setView must run before initParam or any click handler, and setScanView before
 * redeemScanResult, because each dereferences its view without a null check.
 */
package com.cyrabex.nearmcht.member.busi.notify.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.cyrabex.base.lib.constants.LoadType;
import com.cyrabex.base.lib.manager.SpManager;
import com.cyrabex.base.lib.reactive.ExecutorTransformer;
import com.cyrabex.essential.mvp.presenter.BaseListPresenter;
import com.cyrabex.essential.qrcode.scan.QrcodeScanView;
import com.cyrabex.essential.reactive.DefaultSubscriber;
import com.cyrabex.essential.statistic.NearStatistic;
import com.cyrabex.nearmcht.member.R;
import com.cyrabex.nearmcht.member.busi.notify.activity.SpecialSaleRedeemActivity;
import com.cyrabex.nearmcht.member.busi.notify.activity.SpecialSaleScanRedeemActivity;
import com.cyrabex.nearmcht.member.busi.notify.entity.SpecialSaleOrder;
import com.cyrabex.nearmcht.member.busi.notify.repository.NotifyRepo;
import com.cyrabex.nearmcht.member.busi.notify.view.SpecialSaleRedeemOrdersView;
import com.cyrabex.nearmcht.member.busi.order.model.SsRedeemOrderViewModel;
import com.cyrabex.nearmcht.member.busi.order.model.SsRedeemOrdersMapper;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;

public class SpecialSaleRedeemPresenter extends BaseListPresenter<SpecialSaleRedeemOrdersView,
        List<SsRedeemOrderViewModel>> {
    private Context context;
    private SpecialSaleRedeemOrdersView view;
    /**
     * Backing list for the rendered rows: a refresh clears and refills it, load-more appends to
     * it, and a redeem prepends to it. Its indexes therefore match those passed to
     * view.insertItem.
     */
    private List<SsRedeemOrderViewModel> orders = new ArrayList<>();
    private NotifyRepo notifyRepo;
    private ExecutorTransformer executorTransformer;
    /**
     * Set only by setScanView and read only by redeemScanResult; it stays null until set.
     */
    private QrcodeScanView scanView;
    private SsRedeemOrdersMapper mapper;
    private SpManager spManager;

    @Inject
    SpecialSaleRedeemPresenter(Context context, NotifyRepo repo, ExecutorTransformer executorTransformer,
                                SsRedeemOrdersMapper mapper,
                               SpManager spManager) {
        super(context);
        this.context = context;
        this.notifyRepo = repo;
        this.executorTransformer = executorTransformer;
        this.mapper = mapper;
        this.spManager = spManager;
        // Offset paging: each page is addressed by offset and limit, which
        // generateRequestObservable forwards to the repository.
        setLoadType(LoadType.OFFSET_TYPE);
    }

    @Override
    public void create() {
        super.create();

        NearStatistic.onSdkEventWithAccountRole(context, "SALE_EXCHANGE_PAGE");
    }

    public void initParam() {
        // Shows the refresh indicator before the first load so the list opens in a loading state.
        view.startRefresh();
        refresh();
        showExplainDialogOnce();
    }

    private void showExplainDialogOnce() {
        // Once this flag is saved as true, the dialog never shows again. It is written only inside
        // the dialog callback, so the dialog appears on every entry until that callback runs.
        if (spManager.getBoolean("has_showed_special_sale_explain_dialog", false)) {
            return;
        }
        view.showExplainDialog(dialog -> {
            spManager.save("has_showed_special_sale_explain_dialog", true);
        });
    }

    @Override
    public SpecialSaleRedeemOrdersView onGetLogicView() {
        return view;
    }

    @Override
    public void setView(SpecialSaleRedeemOrdersView view) {
        this.view = view;
    }

    public void setScanView(QrcodeScanView scanView) {
        this.scanView = scanView;
    }

    @Override
    public void onRefreshLoad(List<SsRedeemOrderViewModel> data) {
        // Clearing first keeps rows from an earlier page from staying above the new first page.
        orders.clear();
        orders.addAll(data);
        view.renderList(orders);
    }

    @Override
    public void onLoadMore(List<SsRedeemOrderViewModel> data) {
        // Appending keeps the list in the order of the offsets requested.
        orders.addAll(data);
        view.renderList(orders);
    }

    @Override
    public Observable<List<SsRedeemOrderViewModel>> generateRequestObservable(int limit, int offset) {
        // This hook receives (limit, offset) but the repository takes (offset, limit), so the
        // arguments are reordered here. The repository's order groups are turned into view models
        // by the mapper before the executor transformer is applied.
        return notifyRepo.specialSaleRedeemOrders(offset, limit)
                .map(groups -> mapper.map(groups))
                .compose(executorTransformer.transformer());
    }

    @Override
    public int provideListDataSize() {
        return orders.size();
    }

    public void clickRedeemBtn(String code) {
        // Typed codes must be non-empty and at least nine characters long. An eight-character code
        // shows the correction toast and sends nothing, while a nine-character code goes on to the
        // request.
        if (TextUtils.isEmpty(code) || code.length() < 9) {
            view.showToast(context.getString(R.string.common_please_input_crrect_code));
            return;
        }

        // onFinally hides this loading view. A success also starts loadNewestOrders, which hides
        // loading again when it finishes.
        view.showLoading();
        addSubscription(notifyRepo.specialSaleOrderRedeem(code)
                .compose(executorTransformer.transformer())
                .subscribe(new DefaultSubscriber<SpecialSaleOrder>(context) {
                    @Override
                    protected void onFinally() {
                        super.onFinally();
                        view.hideLoading();
                    }

                    @Override
                    public void onNext(SpecialSaleOrder order) {
                        super.onNext(order);

                        // On success the whole list is not reloaded; only the newest entry is
                        // fetched and prepended.
                        view.startRefresh();
                        loadNewestOrders();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The error's message is shown as it is, after the default subscriber's
                        // own error handling.
                        view.showToast(e.getMessage());
                    }
                }));
    }

    private void loadNewestOrders() {
        // A limit of 1 at offset 0 asks for only the head of the order list, whatever the mapper
        // makes of it.
        addSubscription(generateRequestObservable(1, 0)
                .subscribe(new DefaultSubscriber<List<SsRedeemOrderViewModel>>(context) {
                    @Override
                    protected void onFinally() {
                        super.onFinally();
                        // Clears both indicators because callers start either the refresh
                        // indicator (clickRedeemBtn) or the loading view (redeemSuc) before this
                        // runs.
                        view.stopRefresh();
                        view.hideLoading();
                    }

                    @Override
                    public void onNext(List<SsRedeemOrderViewModel> newestOrders) {
                        super.onNext(newestOrders);
                        // An empty result leaves the list unchanged. Otherwise the items go in at
                        // index 0 of orders and the view gets the same position and count, so the
                        // two stay aligned. For example, if the mapper returns two view models,
                        // the list grows by two at the top. Rows already present are kept.
                        if (newestOrders.size() != 0) {
                            orders.addAll(0, newestOrders);
                            view.insertItem(0, newestOrders.size());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.showToast(e.getMessage());
                    }
                }));
    }

    public void clickScanQrcodeBtn() {
        // Opens the scan screen for a result under the request code the redeem activity checks.
        interaction.startNearActivityForResult(SpecialSaleScanRedeemActivity.getCallingIntent(context),
                SpecialSaleRedeemActivity.REQUEST_SCAN_REDEEM);
    }

    /**
     * Scanned codes go straight to the redeem request without the length check used for typed
     * codes. Progress and messages go to the scan view, not the list view; a refused code resumes
     * the scan.
     */
    public void redeemScanResult(String code) {
        // Progress uses the scan view's own loading display with a message, not the list view.
        scanView.showLoading(context.getString(R.string.common_redeeming_please_waite));
        addSubscription(notifyRepo.specialSaleOrderRedeem(code)
                .compose(executorTransformer.transformer())
                .subscribe(new DefaultSubscriber<SpecialSaleOrder>(context) {
                    @Override
                    protected void onFinally() {
                        super.onFinally();
                        scanView.hideLoading();
                    }

                    @Override
                    public void onNext(SpecialSaleOrder order) {
                        super.onNext(order);
                        // The context is qualified with the outer presenter so the presenter's
                        // field is read inside the anonymous subscriber.
                        scanView.showToast(SpecialSaleRedeemPresenter.this.context.getString(R.string.common_redeem_suc));
                        // The list is not touched here; the presenter's redeemSuc updates it when
                        // it is called.
                        scanView.redeemSuc();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        scanView.showToast(e.getMessage());
                        // A refused code reports its error message on the scan view, then hands
                        // control back to it.
                        scanView.redeemFail();
                    }
                }));
    }

    /**
     * Refreshes the list after a redeem done elsewhere: only the newest entry is loaded and
     * prepended, with the loading view covering the request.
     */
    public void redeemSuc() {
        view.showLoading();
        loadNewestOrders();
    }
}
