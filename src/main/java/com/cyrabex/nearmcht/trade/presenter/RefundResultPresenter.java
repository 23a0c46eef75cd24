/*
 * Validates a typed refund amount against what the trade still allows, then sends it to either the
 * Baidu refund call or the general refund call, depending on the trade's pay type. setView() must
 * run before refund(), which reports every outcome through the view's toasts. setListener() is
 * optional; the listener hears true after a successful refund and false from cancel().
 */
package com.cyrabex.nearmcht.trade.presenter;

import android.content.Context;

import com.cyrabex.base.lib.reactive.ExecutorTransformer;
import com.cyrabex.base.lib.utils.TextUtils;
import com.cyrabex.essential.cache.UserCache;
import com.cyrabex.essential.mvp.presenter.BasePresenter;
import com.cyrabex.essential.reactive.DefaultSubscriber;
import com.cyrabex.essential.data.entity.wrapper.ResponseContainer;
import com.cyrabex.essential.utils.MoneyUtil;
import com.cyrabex.nearmcht.trade.R;
import com.cyrabex.nearmcht.trade.common.CashCollectionType;
import com.cyrabex.nearmcht.trade.network.PayDataRepository;

import java.math.BigDecimal;

import javax.inject.Inject;

import rx.Observable;

/**
 * Refunds part or all of a trade: the amount must be above zero and within what is still
 * refundable. The screen is told when the refund went through so the trade can be shown again.
 */
public class RefundResultPresenter extends BasePresenter {

    /** Told when the refund screen is done; canRefresh: the trade changed. */
    public interface OnPayRefundResultConfirmListener {
        void onPayResultConfirm(boolean canRefresh);
    }

    /**
     * Screen side of a refund: a loading state around the request and a toast for every outcome.
     */
    public interface RefundView {
        void showLoading(String msg);

        void hideLoading();

        void showToast(String msg);
    }

    private Context context;
    private PayDataRepository repository;
    private ExecutorTransformer executorTransformer;
    private UserCache userCache;
    private RefundView view;
    /**
     * May stay null; both callers check it before notifying.
     */
    private OnPayRefundResultConfirmListener listener;

    @Inject
    public RefundResultPresenter(Context context, PayDataRepository repository, ExecutorTransformer executorTransformer,
                                 UserCache userCache) {
        this.context = context;
        this.repository = repository;
        this.executorTransformer = executorTransformer;
        this.userCache = userCache;
    }

    public void setView(RefundView view) {
        this.view = view;
    }

    public void setListener(OnPayRefundResultConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * amount as typed, e.g. "3.5"; refundableFen what the trade still allows.
     */
    public void refund(String tradeCode, String busicd, String amount, long refundableFen) {
        long fen;
        try {
            // Empty input and a conversion result that is not a whole number both fall through to
            // 0, which the next check rejects.
            fen = TextUtils.isEmpty(amount) ? 0 : Long.parseLong(MoneyUtil.convertToUnitPrice(amount, context));
        } catch (NumberFormatException e) {
            fen = 0;
        }
        // fen above zero is checked first, so BigDecimal only sees an amount that converted; a
        // scale over 2, such as "3.555", is rejected even though it converted.
        if (fen <= 0 || new BigDecimal(amount).scale() > 2) {
            view.showToast(context.getString(R.string.trade_refund_amount_error));
            return;
        }
        // An equal amount is allowed, so refunding the whole remainder passes: with refundableFen
        // 300, an amount that converts to 300 goes ahead, and one that converts to 301 is refused
        // with the limit shown in currency form.
        if (fen > refundableFen) {
            view.showToast(context.getString(R.string.trade_refund_over_refundable,
                    MoneyUtil.convertFromUnitPrice(refundableFen, context)));
            return;
        }
        // Both entity types are cast to ResponseContainer, so one subscriber reads isSuccess() and
        // respmsg for either; the Baidu call sends only the order and amount, while the other also
        // sends the cached user mobile and a null attach.
        Observable<ResponseContainer> request = CashCollectionType.PAY_TYPE_BAIDDU.getValue().equals(busicd)
                ? repository.refundBaidu(tradeCode, String.valueOf(fen)).map(result -> (ResponseContainer) result)
                : repository.refundPay(tradeCode, String.valueOf(fen), userCache.getMobile(), null)
                        .map(result -> (ResponseContainer) result);
        // Loading starts only after validation, so a rejected amount never shows it.
        view.showLoading(context.getString(R.string.trade_refunding));
        addSubscription(request
                .compose(executorTransformer.transformer())
                .subscribe(new DefaultSubscriber<ResponseContainer>(context) {
                    @Override
                    public void onNext(ResponseContainer result) {
                        if (result.isSuccess()) {
                            view.showToast(context.getString(R.string.trade_refund_success));
                            if (listener != null) {
                                // true tells the screen the trade changed and can be reloaded.
                                listener.onPayResultConfirm(true);
                            }
                        } else {
                            // A refused refund keeps the screen open and doesn't notify the
                            // listener.
                            view.showToast(TextUtils.isEmpty(result.respmsg)
                                    ? context.getString(R.string.trade_refund_failed) : result.respmsg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.showToast(context.getString(R.string.trade_refund_failed));
                    }

                    @Override
                    protected void onFinally() {
                        // Hides the loading shown before the request.
                        view.hideLoading();
                    }
                }));
    }

    /**
     * Leaving without a refund reports false, so the trade isn't reloaded.
     */
    public void cancel() {
        if (listener != null) {
            listener.onPayResultConfirm(false);
        }
    }
}
