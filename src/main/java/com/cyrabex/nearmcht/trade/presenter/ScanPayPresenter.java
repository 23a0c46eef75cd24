/*
 * Drives one payment-code collection: init() sets up the panel, scanSuc() creates a scan order
 * from the scanned code, and onOrderCreated() either finishes at once, starts polling queryOrder,
 * or shows the error. While polling, pendingOrderId and querySubscription hold the order and its
 * poll. closePendingOrder() stops the poll and closes that order, and it runs both on back press
 * and on timeout. authCode keeps the last scanned code because the close call needs it. Results
 * reach the view through goToPayResultActivity or showError, so setView() must run before init().
 */
package com.cyrabex.nearmcht.trade.presenter;

import android.content.Context;

import com.cyrabex.base.lib.manager.SpManager;
import com.cyrabex.base.lib.reactive.ExecutorTransformer;
import com.cyrabex.base.lib.utils.NearLogger;
import com.cyrabex.base.lib.utils.TextUtils;
import com.cyrabex.essential.mvp.presenter.BasePresenter;
import com.cyrabex.essential.reactive.DefaultSubscriber;
import com.cyrabex.essential.utils.MoneyUtil;
import com.cyrabex.nearmcht.trade.R;
import com.cyrabex.nearmcht.trade.common.CashCollectionType;
import com.cyrabex.nearmcht.trade.entity.CreateScanOrderEntity;
import com.cyrabex.nearmcht.trade.entity.OrderQueryEntity;
import com.cyrabex.nearmcht.trade.model.TradeModel;
import com.cyrabex.nearmcht.trade.network.PayDataRepository;
import com.cyrabex.nearmcht.trade.util.TradeUtil;
import com.cyrabex.nearmcht.trade.view.ScanView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;

/**
 * Collects an amount with the customer's payment code. The scanned code makes a scan order; an
 * order the customer still has to confirm is queried until it is paid, fails, or the wait runs
 * out, in which case it is closed.
 */
public class ScanPayPresenter extends BasePresenter {
    /**
     * The first query comes one interval after the order is created, because interval waits a full
     * period before ticking.
     */
    static final long QUERY_INTERVAL_MS = 2000;
    /**
     * 30 ticks of 2000 ms give the customer about a minute to confirm before the order is closed
     * as timed out.
     */
    static final int MAX_QUERY_TIMES = 30;

    private Context context;
    private PayDataRepository repository;
    private ExecutorTransformer executorTransformer;
    private SpManager spManager;
    private ScanView view;

    /**
     * Own copy of the chosen types, returned to the view on a switch to the QR code panel.
     */
    private List<CashCollectionType> collectionTypes = new ArrayList<>();
    private String amount;
    /**
     * Last scanned code, kept because closeScanOrder needs it along with the order id.
     */
    private String authCode;
    /** order waiting for the customer; null when none is */
    private String pendingOrderId;
    /**
     * Held apart from addSubscription so that closePendingOrder can stop only the poll.
     */
    private Subscription querySubscription;

    @Inject
    public ScanPayPresenter(Context context, PayDataRepository repository, ExecutorTransformer executorTransformer,
                            SpManager spManager) {
        this.context = context;
        this.repository = repository;
        this.executorTransformer = executorTransformer;
        this.spManager = spManager;
    }

    public void setView(ScanView view) {
        this.view = view;
    }

    /**
     * amt is the amount as entered, e.g. "12.5".
     */
    public void init(List<CashCollectionType> types, String amt) {
        // Copies the list, and null becomes empty; pendingOrderId is cleared so a new collection
        // starts with nothing to close.
        collectionTypes = types == null ? new ArrayList<>() : new ArrayList<>(types);
        amount = amt;
        pendingOrderId = null;
        StringBuilder title = new StringBuilder();
        // The title joins the pay type names with "/", so two types give "Name1/Name2"; an empty
        // list gives an empty title.
        for (CashCollectionType type : collectionTypes) {
            if (title.length() > 0) {
                title.append("/");
            }
            title.append(TradeUtil.getPayTypeName(context, type.getValue()));
        }
        view.initRender(amt, context.getString(R.string.trade_scan_pay_title, title.toString()));
        view.initAnimation();
    }

    public void scanSuc(String code) {
        // Saved before the request, so a later close can send the same code.
        authCode = code;
        view.showLoading(context.getString(R.string.trade_paying));
        // The entered amount is converted by MoneyUtil.convertToUnitPrice; the loading stays up
        // until a result, an error or the end of polling hides it.
        addSubscription(repository.createScanOrder(code, MoneyUtil.convertToUnitPrice(amount, context))
                .compose(executorTransformer.transformer())
                .subscribe(new DefaultSubscriber<CreateScanOrderEntity>(context) {
                    @Override
                    public void onNext(CreateScanOrderEntity entity) {
                        onOrderCreated(entity);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.hideLoading();
                        view.showError(errorText(e.getMessage()));
                    }
                }));
    }

    /**
     * 0000: paid at once; 1143/1145: the customer has to confirm on his phone; anything else
     * failed.
     */
    private void onOrderCreated(CreateScanOrderEntity entity) {
        if (entity.isSuccess()) {
            view.hideLoading();
            finishTrade(entity.syssn, entity.txamt, entity.sysdtm, entity.busicd);
        } else if ("1143".equals(entity.respcd) || "1145".equals(entity.respcd)) {
            // Loading stays shown here; the poll takes over and clears pendingOrderId once it gets
            // a final result.
            pendingOrderId = entity.syssn;
            queryOrder(entity.syssn);
        } else {
            view.hideLoading();
            view.showError(errorText(entity.respmsg));
        }
    }

    private void queryOrder(final String orderId) {
        // Mutable flag for the subscriber: onCompleted also follows a final result, and only an
        // unset flag means the 30 ticks ran out.
        final boolean[] done = {false};
        querySubscription = Observable.interval(QUERY_INTERVAL_MS, TimeUnit.MILLISECONDS)
                .take(MAX_QUERY_TIMES)
                .concatMap(i -> repository.queryOrder(orderId))
                .takeUntil(result -> result == null || !result.isUnpaid())
                .compose(executorTransformer.transformer())
                .subscribe(new DefaultSubscriber<OrderQueryEntity>(context) {
                    // Kept per poll run, so the wait toast shows once while the loading text is
                    // refreshed on each unpaid result.
                    private boolean waitShown;

                    @Override
                    public void onNext(OrderQueryEntity result) {
                        if (result != null && result.isUnpaid()) {
                            if (!waitShown) {
                                waitShown = true;
                                view.showToast(context.getString(R.string.trade_wait_customer_pay));
                            }
                            view.showLoading(context.getString(R.string.trade_wait_customer_pay));
                            return;
                        }
                        done[0] = true;
                        // Cleared so a back press after a final result doesn't close a finished
                        // order.
                        pendingOrderId = null;
                        view.hideLoading();
                        if (result != null && result.isPaid()) {
                            // The queried txamt is used here; finishTrade falls back to the
                            // entered amount only if it is empty.
                            finishTrade(orderId, String.valueOf(result.txamt), result.sysdtm, result.busicd);
                        } else {
                            // A null result or an empty errmsg shows the generic failure text.
                            view.showError(errorText(result == null ? null : result.errmsg));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // pendingOrderId stays set, so a later back press still closes the order.
                        done[0] = true;
                        view.hideLoading();
                        view.showError(errorText(e.getMessage()));
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        if (!done[0]) {
                            view.hideLoading();
                            // On timeout the order is closed on the server before the error is
                            // shown.
                            closePendingOrder();
                            view.showError(context.getString(R.string.trade_pay_timeout));
                        }
                    }
                });
        // Also registered with addSubscription, alongside the presenter's other requests.
        addSubscription(querySubscription);
    }

    private void finishTrade(String orderId, String txamt, String time, String busicd) {
        TradeModel tradeModel = new TradeModel();
        tradeModel.setOrderId(orderId);
        // The short form is the last four characters, e.g. "AB123456" gives "3456"; shorter ids
        // give an empty string.
        tradeModel.setTradeListFormatOrderId(orderId != null && orderId.length() >= 4
                ? orderId.substring(orderId.length() - 4) : "");
        // An empty txamt falls back to the entered amount in the smallest unit, so origin and
        // actual money always get the same value.
        String fen = TextUtils.isEmpty(txamt) ? MoneyUtil.convertToUnitPrice(amount, context) : txamt;
        tradeModel.setOriginMoney(fen);
        tradeModel.setActualMoney(fen);
        tradeModel.setOrderTime(time);
        tradeModel.setTxdtm(time);
        tradeModel.setPayTypeId(busicd);
        tradeModel.setPayTypeName(TradeUtil.getPayTypeName(context, busicd));
        tradeModel.setPayBusinessType("payment");
        view.goToPayResultActivity(true, tradeModel);
    }

    /**
     * Closes an order the customer has not paid yet, then closes the panel.
     */
    public boolean backPressed() {
        // Closes an order that is still waiting before the page goes; returns true in every case.
        closePendingOrder();
        view.closePage();
        return true;
    }

    private void closePendingOrder() {
        if (querySubscription != null) {
            // Stopped first, so a late result can't open the result page after the order has been
            // closed.
            querySubscription.unsubscribe();
        }
        if (pendingOrderId != null) {
            final String orderId = pendingOrderId;
            // Cleared before the request, so a timeout followed by a back press sends only one
            // close.
            pendingOrderId = null;
            // close_flag is "1", the same value QrcodePayPresenter passes; the response is only
            // handed to DefaultSubscriber.
            repository.closeScanOrder(orderId, authCode, "1", null)
                    .compose(executorTransformer.transformer())
                    .subscribe(new DefaultSubscriber<>(context));
            NearLogger.i("close unpaid scan order %s", orderId);
        }
    }

    /**
     * The next collection starts on the QR code panel.
     */
    public void changeToQrcodePay() {
        // Value 2 selects the QR code panel, mirroring the 1 that QrcodePayPresenter saves.
        spManager.save("last_cash_collection_mode", 2);
        view.changeQrcodePay(collectionTypes, amount);
    }

    /**
     * A null or empty message falls back to the generic payment failure text.
     */
    private String errorText(String msg) {
        return TextUtils.isEmpty(msg) ? context.getString(R.string.trade_pay_failed) : msg;
    }
}
