/*
 * Loads trade statistics for a filter condition and hands the mapped result to the view. When both
 * a start and an end time are present, the range form of getTradeStat is used; otherwise the month
 * form runs with the server's current month. TradeFilterResultModel.from converts the response,
 * and a loading indicator covers the request. setView must be called before load.
 */
package com.cyrabex.nearmcht.trade.presenter;

import android.content.Context;

import com.cyrabex.base.lib.reactive.ExecutorTransformer;
import com.cyrabex.base.lib.utils.TextUtils;
import com.cyrabex.essential.mvp.presenter.BasePresenter;
import com.cyrabex.essential.reactive.DefaultSubscriber;
import com.cyrabex.essential.utils.CommonUtil;
import com.cyrabex.nearmcht.trade.R;
import com.cyrabex.nearmcht.trade.entity.TradeStatResultEntity;
import com.cyrabex.nearmcht.trade.model.TradeFilterCondition;
import com.cyrabex.nearmcht.trade.model.TradeFilterResultModel;
import com.cyrabex.nearmcht.trade.network.PayDataRepository;

import javax.inject.Inject;

import rx.Observable;

/**
 * Trade statistics of the filter's period (this month when it has none), for its shop, operator
 * and trade type.
 */
public class TradeStatisticsPresenter extends BasePresenter {

    public interface StatisticsView {
        void renderStatistics(TradeFilterResultModel model);

        void showLoading(String msg);

        void hideLoading();

        void showToast(String msg);
    }

    private Context context;
    private PayDataRepository repository;
    private ExecutorTransformer executorTransformer;
    private StatisticsView view;

    @Inject
    public TradeStatisticsPresenter(Context context, PayDataRepository repository, ExecutorTransformer executorTransformer) {
        this.context = context;
        this.repository = repository;
        this.executorTransformer = executorTransformer;
    }

    public void setView(StatisticsView view) {
        this.view = view;
    }

    public void load(TradeFilterCondition condition) {
        // A null condition becomes a fresh TradeFilterCondition, which takes the month branch
        // unless it carries both times.
        TradeFilterCondition filter = condition == null ? new TradeFilterCondition() : condition;
        Observable<TradeStatResultEntity> request;
        // Both times are needed; a start time without an end falls back to the month query, and
        // the lone start time is ignored.
        if (!TextUtils.isEmpty(filter.getStartTime()) && !TextUtils.isEmpty(filter.getEndTime())) {
            request = repository.getTradeStat(filter.getStartTime(), filter.getEndTime(), filter.getShopId(), filter.getOperatorId(),
                    filter.getTradeTypeCode(), null, filter.getPayType());
        } else {
            // The month key has six digits, the year followed by the month, taken from the server
            // time.
            request = repository.getTradeStat(CommonUtil.getServerTime(context, "yyyyMM"), filter.getShopId(),
                    filter.getOperatorId(), filter.getTradeTypeCode(), null, filter.getPayType());
        }
        view.showLoading(null);
        // Each response is turned into the view model before the view sees it, and the request is
        // kept through addSubscription.
        addSubscription(request.map(TradeFilterResultModel::from)
                .compose(executorTransformer.transformer())
                .subscribe(new DefaultSubscriber<TradeFilterResultModel>(context) {
                    @Override
                    public void onNext(TradeFilterResultModel model) {
                        view.renderStatistics(model);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.showToast(context.getString(R.string.data_error_please_retry));
                    }

                    @Override
                    protected void onFinally() {
                        // Hides the loading indicator that load showed before subscribing.
                        view.hideLoading();
                    }
                }));
    }
}
