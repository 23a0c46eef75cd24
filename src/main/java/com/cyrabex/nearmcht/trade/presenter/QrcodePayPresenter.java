/*
 * Drives one QR code collection: start() creates a single order covering all chosen pay types,
 * renders its code and polls queryOrder every two seconds. The created order is held in order
 * until it is paid, closed or replaced. close(), changeToScanPay() and the poll's failure and
 * timeout paths all go through closeOrder(), which clears the field before sending the close
 * request, so each held order gets at most one close. setView() must run before start() or
 * close(), because neither checks the view for null.
 */
package com.cyrabex.nearmcht.trade.presenter;

import android.content.Context;

import com.cyrabex.base.lib.manager.SpManager;
import com.cyrabex.base.lib.reactive.ExecutorTransformer;
import com.cyrabex.base.lib.utils.TextUtils;
import com.cyrabex.essential.mvp.presenter.BasePresenter;
import com.cyrabex.essential.reactive.DefaultSubscriber;
import com.cyrabex.essential.utils.MoneyUtil;
import com.cyrabex.nearmcht.trade.R;
import com.cyrabex.nearmcht.trade.common.CashCollectionType;
import com.cyrabex.nearmcht.trade.entity.CreateQrcodeOrderEntity;
import com.cyrabex.nearmcht.trade.entity.OrderQueryEntity;
import com.cyrabex.nearmcht.trade.model.TradeModel;
import com.cyrabex.nearmcht.trade.network.PayDataRepository;
import com.cyrabex.nearmcht.trade.util.TradeUtil;
import com.cyrabex.nearmcht.trade.view.QrcodePayView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

/**
 * Collects an amount with a QR code for the given pay types: it creates the order, shows its code
 * and queries it until it is paid. An order left unpaid is closed when the panel closes or the
 * wait runs out.
 */
public class QrcodePayPresenter extends BasePresenter {
    /**
     * Poll period; the first query runs one interval after the code is rendered, because
     * Observable.interval waits a full period before its first tick.
     */
    static final long QUERY_INTERVAL_MS = 2000;
    /**
     * Upper bound on queries: 90 ticks of 2000 ms give the customer roughly three minutes before
     * the code counts as expired.
     */
    static final int MAX_QUERY_TIMES = 90;

    private Context context;
    private PayDataRepository repository;
    private ExecutorTransformer executorTransformer;
    private SpManager spManager;
    private QrcodePayView view;

    /**
     * Own copy of the chosen types, handed back to the view on a switch to the scan panel.
     */
    private List<CashCollectionType> collectionTypes = new ArrayList<>();
    private String amount;
    /**
     * Created order that is not yet paid or closed; null means there is nothing to close on the
     * server.
     */
    private CreateQrcodeOrderEntity order;

    @Inject
    public QrcodePayPresenter(Context context, PayDataRepository repository, ExecutorTransformer executorTransformer,
                              SpManager spManager) {
        this.context = context;
        this.repository = repository;
        this.executorTransformer = executorTransformer;
        this.spManager = spManager;
    }

    public void setView(QrcodePayView view) {
        this.view = view;
    }

    public void start(List<CashCollectionType> types, String amt) {
        // Copies the list so later changes by the caller don't affect it; null becomes empty,
        // which still sends a create request with an empty order_type.
        collectionTypes = types == null ? new ArrayList<>() : new ArrayList<>(types);
        amount = amt;
        // Cleared so close() can't act on an order from an earlier start() before the new order is
        // created.
        order = null;
        StringBuilder orderType = new StringBuilder();
        StringBuilder title = new StringBuilder();
        // Builds order_type and title in one pass: for types with values a and b, the order type
        // is "a,b" and the title is the two pay type names joined by "/".
        for (CashCollectionType type : collectionTypes) {
            if (orderType.length() > 0) {
                orderType.append(",");
                title.append("/");
            }
            orderType.append(type.getValue());
            title.append(TradeUtil.getPayTypeName(context, type.getValue()));
        }
        final String shownTitle = context.getString(R.string.trade_qrcode_pay_title, title.toString());
        view.showWaiting(context.getString(R.string.trade_qrcode_creating));
        // amt as entered is converted by MoneyUtil.convertToUnitPrice, and attach is sent as null.
        addSubscription(repository.createCommonQrcodeOrder(MoneyUtil.convertToUnitPrice(amt, context), orderType.toString(), null)
                .compose(executorTransformer.transformer())
                .subscribe(new DefaultSubscriber<CreateQrcodeOrderEntity>(context) {
                    @Override
                    public void onNext(CreateQrcodeOrderEntity entity) {
                        // Stored before polling starts, so a close during the wait can still close
                        // this order.
                        order = entity;
                        view.renderQrcode(entity.qrcode, amount, shownTitle);
                        view.showWaiting(context.getString(R.string.trade_wait_customer_pay));
                        queryOrder(entity.syssn);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Creation failed, so there is no order to close; the panel closes
                        // directly with the server message or a generic failure text.
                        view.showToast(TextUtils.isEmpty(e.getMessage()) ? context.getString(R.string.trade_pay_failed) : e.getMessage());
                        view.closeQrcodePay();
                    }
                }));
    }

    private void queryOrder(final String orderId) {
        // One-element array used as a mutable flag the subscriber can set: onCompleted also runs
        // after a final result ends the stream, and only an unset flag means the query limit ran
        // out.
        final boolean[] done = {false};
        // concatMap runs one query per tick, in tick order; takeUntil passes the first result that
        // is null or not unpaid to onNext and then completes.
        addSubscription(rx.Observable.interval(QUERY_INTERVAL_MS, TimeUnit.MILLISECONDS)
                .take(MAX_QUERY_TIMES)
                .concatMap(i -> repository.queryOrder(orderId))
                .takeUntil(result -> result == null || !result.isUnpaid())
                .compose(executorTransformer.transformer())
                .subscribe(new DefaultSubscriber<OrderQueryEntity>(context) {
                    @Override
                    public void onNext(OrderQueryEntity result) {
                        // Still unpaid: wait for the next tick.
                        if (result != null && result.isUnpaid()) {
                            return;
                        }
                        done[0] = true;
                        if (result != null && result.isPaid()) {
                            // Cleared before payFinish, so a later close() won't close a paid
                            // order.
                            order = null;
                            view.payFinish(toTradeModel(orderId, result));
                        } else {
                            view.showToast(result == null || TextUtils.isEmpty(result.errmsg)
                                    ? context.getString(R.string.trade_pay_failed) : result.errmsg);
                            // A failed result closes the order on the server as well as the panel.
                            close();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The order field stays set here, so a later close() still closes the
                        // order on the server.
                        done[0] = true;
                        view.showToast(TextUtils.isEmpty(e.getMessage()) ? context.getString(R.string.trade_pay_failed) : e.getMessage());
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // The stream ended because take ran out of ticks, after about three
                        // minutes without a final result.
                        if (!done[0]) {
                            view.showToast(context.getString(R.string.trade_qrcode_expired));
                            close();
                        }
                    }
                }));
    }

    private TradeModel toTradeModel(String orderId, OrderQueryEntity result) {
        TradeModel tradeModel = new TradeModel();
        tradeModel.setOrderId(orderId);
        // The short form is the last four characters, e.g. "AB123456" gives "3456"; ids shorter
        // than four characters give an empty string.
        tradeModel.setTradeListFormatOrderId(orderId != null && orderId.length() >= 4
                ? orderId.substring(orderId.length() - 4) : "");
        // Original and actual money are both the queried txamt, so the result shows no discount.
        tradeModel.setOriginMoney(String.valueOf(result.txamt));
        tradeModel.setActualMoney(String.valueOf(result.txamt));
        tradeModel.setOrderTime(result.sysdtm);
        tradeModel.setTxdtm(result.sysdtm);
        tradeModel.setPayTypeId(result.busicd);
        tradeModel.setPayTypeName(TradeUtil.getPayTypeName(context, result.busicd));
        tradeModel.setPayBusinessType("payment");
        return tradeModel;
    }

    /**
     * Closes the panel; an order not paid yet is closed on the server.
     */
    public void close() {
        closeOrder();
        view.closeQrcodePay();
    }

    private void closeOrder() {
        destroy();
        if (order != null) {
            // Copied to a local and cleared before the request, so a second call (say a timeout
            // followed by the user closing) sends no second close.
            CreateQrcodeOrderEntity unpaid = order;
            order = null;
            // trade_system comes from the created order; the request is subscribed directly,
            // outside addSubscription, and its response goes only to DefaultSubscriber.
            repository.closeQrcodeOrder(unpaid.syssn, unpaid.trade_system, null, "1")
                    .compose(executorTransformer.transformer())
                    .subscribe(new DefaultSubscriber<>(context));
        }
    }

    /**
     * The next collection starts on the scan panel.
     */
    public void changeToScanPay() {
        closeOrder();
        // Value 1 selects the scan panel, matching the 2 that ScanPayPresenter.changeToQrcodePay
        // saves.
        spManager.save("last_cash_collection_mode", 1);
        // Types and amount are handed over so the scan panel collects the same amount.
        view.changeToScanPay(collectionTypes, amount);
    }
}
