/*
 * Loads one trade for the detail screen. The repository is asked for the trade info and the refund
 * history, and the two streams are zipped so the view renders them together; the customer behind
 * the trade is fetched only when asked for. setView must come before load because every callback
 * uses the view, and load stores the trade code that reload and addNote reuse. Each request is
 * registered through addSubscription and composed with the ExecutorTransformer. A saved note
 * triggers a fresh load without the customer lookup.
 */
package com.cyrabex.nearmcht.trade.presenter;

import android.content.Context;

import com.cyrabex.base.lib.reactive.ExecutorTransformer;
import com.cyrabex.base.lib.utils.TextUtils;
import com.cyrabex.essential.mvp.presenter.BasePresenter;
import com.cyrabex.essential.reactive.DefaultSubscriber;
import com.cyrabex.nearmcht.trade.R;
import com.cyrabex.nearmcht.trade.entity.PayCustomerInfoEntity;
import com.cyrabex.nearmcht.trade.entity.PayRefundHistoryList;
import com.cyrabex.nearmcht.trade.entity.TradeInfo;
import com.cyrabex.nearmcht.trade.network.PayDataRepository;

import javax.inject.Inject;

import rx.Observable;

/**
 * One trade's details with its refunds, its customer and its note.
 */
public class TradeDetailPresenter extends BasePresenter {

    /**
     * renderTrade gets both results of one load in a single call; renderCustomer follows only when
     * a customer lookup returns a non-null answer.
     */
    public interface DetailView {
        void renderTrade(TradeInfo info, PayRefundHistoryList history);

        void renderCustomer(String name, String avatar);

        void showLoading(String msg);

        void hideLoading();

        void showToast(String msg);
    }

    private Context context;
    private PayDataRepository repository;
    private ExecutorTransformer executorTransformer;
    private DetailView view;
    /**
     * Trade code of the last load call; it is null until load has run, and reload and addNote send
     * whatever it holds.
     */
    private String tradeCode;

    @Inject
    public TradeDetailPresenter(Context context, PayDataRepository repository, ExecutorTransformer executorTransformer) {
        this.context = context;
        this.repository = repository;
        this.executorTransformer = executorTransformer;
    }

    public void setView(DetailView view) {
        this.view = view;
    }

    /**
     * withCustomer: the customer is not known yet and is asked of the merchant server.
     */
    public void load(String tradeCode, final boolean withCustomer) {
        this.tradeCode = tradeCode;
        view.showLoading(null);
        // zip pairs the first item of each stream, so nothing renders until both answers arrive;
        // the pair travels as an Object[] with the trade at index 0 and the history at index 1,
        // which onNext casts back.
        addSubscription(Observable.zip(repository.getTradeInfo(tradeCode), repository.getRefundHistory(tradeCode),
                (info, history) -> new Object[]{info, history})
                .compose(executorTransformer.transformer())
                .subscribe(new DefaultSubscriber<Object[]>(context) {
                    @Override
                    public void onNext(Object[] result) {
                        TradeInfo info = (TradeInfo) result[0];
                        view.renderTrade(info, (PayRefundHistoryList) result[1]);
                        // The customer request starts only after the trade has been rendered, and
                        // only when asked for and the trade names a customer; the trade's business
                        // code is passed in as the pay type.
                        if (withCustomer && info != null && !TextUtils.isEmpty(info.getCustomerId())) {
                            loadCustomer(info.getBusinessCode(), info.getCustomerId());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.showToast(context.getString(R.string.data_error_please_retry));
                    }

                    @Override
                    protected void onFinally() {
                        // Hides the loading indicator that load showed before the request.
                        view.hideLoading();
                    }
                }));
    }

    /**
     * Uses the stored trade code with no customer lookup, so a customer already on screen is not
     * requested again.
     */
    public void reload() {
        load(tradeCode, false);
    }

    /**
     * No onError override here, so a failed customer request shows no toast from this presenter,
     * and a null answer renders nothing.
     */
    private void loadCustomer(String payType, String customerId) {
        addSubscription(repository.getPayCustomerInfo(payType, customerId)
                .compose(executorTransformer.transformer())
                .subscribe(new DefaultSubscriber<PayCustomerInfoEntity>(context) {
                    @Override
                    public void onNext(PayCustomerInfoEntity customer) {
                        if (customer != null) {
                            view.renderCustomer(customer.nickname, customer.avatar);
                        }
                    }
                }));
    }

    public void addNote(String note) {
        // A null or empty note is dropped without a request or a message.
        if (TextUtils.isEmpty(note)) {
            return;
        }
        addSubscription(repository.addNote(tradeCode, note)
                .compose(executorTransformer.transformer())
                .subscribe(new DefaultSubscriber<Boolean>(context) {
                    @Override
                    public void onNext(Boolean saved) {
                        // A false answer counts as a failure; only a true one triggers the reload
                        // that refreshes the trade.
                        view.showToast(context.getString(saved ? R.string.trade_note_saved : R.string.trade_note_failed));
                        if (saved) {
                            reload();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.showToast(context.getString(R.string.trade_note_failed));
                    }
                }));
    }
}
