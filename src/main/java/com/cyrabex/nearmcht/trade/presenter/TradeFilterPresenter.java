/*
 * Holds the trade list's filter condition while the user edits it. init reads the trade types from
 * the cached app config, then resets the condition to all shops, all operators and the first trade
 * type. Each edit writes into the condition and re-renders it through the view. The choice panels
 * open through the filter interaction; the time screen and the final result go through the
 * inherited activity interaction. The operator list depends on the shop, so changing the shop or
 * resetting clears it, and the next operator click builds or loads it again. The view and the
 * filter interaction must be set before init, because reset renders at once.
 */
package com.cyrabex.nearmcht.trade.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.cyrabex.base.lib.cache.Cache;
import com.cyrabex.base.lib.reactive.ExecutorTransformer;
import com.cyrabex.base.lib.utils.DateUtil;
import com.cyrabex.essential.cache.UserCache;
import com.cyrabex.essential.model.AppConfigModel;
import com.cyrabex.essential.model.operator.OperatorModel;
import com.cyrabex.essential.model.operator.OperatorModelMapper;
import com.cyrabex.essential.model.shopmanager.ShopModel;
import com.cyrabex.essential.mvp.presenter.BasePresenter;
import com.cyrabex.essential.reactive.DefaultSubscriber;
import com.cyrabex.essential.utils.CommonUtil;
import com.cyrabex.nearmcht.trade.R;
import com.cyrabex.nearmcht.trade.activity.FilterTimeActivity;
import com.cyrabex.nearmcht.trade.activity.TradeListActivity;
import com.cyrabex.nearmcht.trade.model.TradeConfigModelMapper;
import com.cyrabex.nearmcht.trade.model.TradeFilterCondition;
import com.cyrabex.nearmcht.trade.model.TradeType;
import com.cyrabex.nearmcht.trade.model.TradeTypeMapper;
import com.cyrabex.nearmcht.trade.network.PayDataRepository;
import com.cyrabex.nearmcht.trade.util.TradeUtil;
import com.cyrabex.nearmcht.trade.view.TradeFilterView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * The trade filter: shop, then one of its operators, trade type and a time range. Confirming
 * hands the condition back to the trade list.
 */
public class TradeFilterPresenter extends BasePresenter {
    private Context context;
    private ExecutorTransformer executorTransformer;
    private PayDataRepository payDataRepository;
    private OperatorModelMapper operatorModelMapper;
    private Cache<AppConfigModel> appConfigCache;
    private TradeTypeMapper tradeTypeMapper;
    private TradeFilterView view;
    private TradeFilterView.TradeFilterInteraction filterInteraction;

    /**
     * reset replaces this object entirely, so a reference taken earlier from getCondition keeps
     * the old condition.
     */
    private TradeFilterCondition condition;
    /**
     * Empty until init runs; if the config yields no types, reset leaves the trade type unset.
     */
    private List<TradeType> tradeTypes = new ArrayList<>();
    /** operators of the chosen shop, "all operators" first; null until loaded */
    private ArrayList<OperatorModel> operators;

    @Inject
    TradeFilterPresenter(Context context, ExecutorTransformer executorTransformer, PayDataRepository payDataRepository,
                         OperatorModelMapper operatorModelMapper, Cache<AppConfigModel> appConfigCache,
                         TradeTypeMapper tradeTypeMapper) {
        this.context = context;
        this.executorTransformer = executorTransformer;
        this.payDataRepository = payDataRepository;
        this.operatorModelMapper = operatorModelMapper;
        this.appConfigCache = appConfigCache;
        this.tradeTypeMapper = tradeTypeMapper;
    }

    public void setView(TradeFilterView view) {
        this.view = view;
    }

    public void setFilterInteraction(TradeFilterView.TradeFilterInteraction filterInteraction) {
        this.filterInteraction = filterInteraction;
    }

    public void init() {
        // The list is replaced rather than merged, and both the cached flag and the cached value
        // are passed to the mapper.
        tradeTypes = tradeTypeMapper.transfer(TradeConfigModelMapper.getTradeConfigModels(context,
                appConfigCache.isCached(), appConfigCache.get()));
        reset();
    }

    public void reset() {
        condition = new TradeFilterCondition();
        condition.setShopName(context.getString(R.string.common_all_shop));
        condition.setOperatorName(context.getString(R.string.common_all_operator_account));
        // With no trade types, the type code and name stay as a fresh condition leaves them.
        if (!tradeTypes.isEmpty()) {
            condition.setTradeTypeCode(tradeTypes.get(0).getTradeTypeCode());
            condition.setTradeTypeName(tradeTypes.get(0).getTradeTypeName());
        }
        // Drops any loaded operators, so the next clickOperator works from the current shop.
        operators = null;
        render();
    }

    public TradeFilterCondition getCondition() {
        return condition;
    }

    private void render() {
        view.renderCondition(condition.getShopName(), condition.getOperatorName(), condition.getTradeTypeName(),
                condition.getStartTime(), condition.getEndTime());
    }

    public void clickShop() {
        filterInteraction.openChooseShopFragment();
    }

    public void chooseAllShop() {
        // A null shop id is what clickOperator reads as all shops and answers without a request.
        setShop(null, context.getString(R.string.common_all_shop));
    }

    public void chooseShop(ShopModel shopModel) {
        setShop(shopModel.getShopId(), shopModel.getShopName());
    }

    /** A new shop starts again from all of its operators. */
    private void setShop(String shopId, String shopName) {
        condition.setShopId(shopId);
        condition.setShopName(shopName);
        // The operator id is cleared because the old operator was chosen from the previous shop's
        // list.
        condition.setOperatorId(null);
        condition.setOperatorName(context.getString(R.string.common_all_operator_account));
        operators = null;
        render();
    }

    /**
     * Opens the operator panel; the operators of the chosen shop are loaded once per shop. With
     * all shops chosen only "all operators" is offered.
     */
    public void clickOperator() {
        // A list kept from an earlier click is reopened with false; lists just built or loaded are
        // opened with true.
        if (operators != null) {
            filterInteraction.openChooseOperatorFragment(operators, false);
            return;
        }
        // When no shop is chosen, no request is made and the list holds only the "all operators"
        // entry.
        if (condition.getShopId() == null) {
            operators = withAllOperators(new ArrayList<>());
            filterInteraction.openChooseOperatorFragment(operators, true);
            return;
        }
        view.showLoading();
        // the merchant's own shop (his user id) is asked for as null, as FilterShopOperatorPresenter does
        String shopId = condition.getShopId().equals(UserCache.getInstance(context).getUserId()) ? null : condition.getShopId();
        addSubscription(payDataRepository.getAllValidOp(shopId)
                .map(operatorList -> withAllOperators(operatorModelMapper.transfer(operatorList.getOpusers())))
                .compose(executorTransformer.transformer())
                .subscribe(new DefaultSubscriber<ArrayList<OperatorModel>>(context) {
                    @Override
                    public void onNext(ArrayList<OperatorModel> models) {
                        // The list is stored only on success; after an error operators stays null
                        // and the next click asks the server again.
                        operators = models;
                        filterInteraction.openChooseOperatorFragment(models, true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.showToast(context.getString(R.string.data_error_please_retry));
                    }

                    @Override
                    protected void onFinally() {
                        view.hideLoading();
                    }
                }));
    }

    /**
     * Inserts at the front of the given list and returns that same list; the entry gets a name and
     * nothing else.
     */
    private ArrayList<OperatorModel> withAllOperators(ArrayList<OperatorModel> models) {
        OperatorModel all = new OperatorModel();
        all.setName(context.getString(R.string.common_all_operator_account));
        models.add(0, all);
        return models;
    }

    public void chooseOperator(int position) {
        // Ignores the click when no list is loaded or the position is out of range, e.g. position
        // 3 in a list of size 3.
        if (operators == null || position < 0 || position >= operators.size()) {
            return;
        }
        // Marks only the chosen entry as selected, so the kept list shows this choice when it is
        // reopened.
        for (int i = 0; i < operators.size(); i++) {
            operators.get(i).setSelected(i == position);
        }
        condition.setOperatorId(operators.get(position).getId());
        condition.setOperatorName(operators.get(position).getName());
        filterInteraction.hideChooseOperatorFragment();
        render();
    }

    public void clickTradeType() {
        List<String> names = new ArrayList<>();
        // Stays -1 when no type matches the condition's code; if several types match, the last one
        // wins.
        int selected = -1;
        for (int i = 0; i < tradeTypes.size(); i++) {
            names.add(tradeTypes.get(i).getTradeTypeName());
            if (tradeTypes.get(i).getTradeTypeCode().equals(condition.getTradeTypeCode())) {
                selected = i;
            }
        }
        view.showTradeTypeDialog(selected, names);
    }

    public void selectTradeType(int position) {
        // Positions outside the list, such as -1, leave the condition unchanged.
        if (position >= 0 && position < tradeTypes.size()) {
            condition.setTradeTypeCode(tradeTypes.get(position).getTradeTypeCode());
            condition.setTradeTypeName(tradeTypes.get(position).getTradeTypeName());
            render();
        }
    }

    public void clickTime() {
        Bundle bundle = new Bundle();
        // Presets the time screen with the default filter start and the current server time as the
        // end; the chosen range is applied later through setTime.
        bundle.putString(FilterTimeActivity.START_TIME, TradeUtil.getTimeFilterStartTime(context));
        bundle.putString(FilterTimeActivity.END_TIME, CommonUtil.getServerTime(context, DateUtil.FORMAT_FULL));
        interaction.startNearActivityForResult(FilterTimeActivity.getCallingIntent(context, bundle), FilterTimeActivity.REQUEST_CODE);
    }

    public void setTime(String startTime, String endTime) {
        // Both values are stored as given, with no check of order or format.
        condition.setStartTime(startTime);
        condition.setEndTime(endTime);
        render();
    }

    /** Back to the trade list that opened the filter, which refreshes with the condition. */
    public void confirm() {
        // The whole condition goes back in the result intent before this activity finishes.
        interaction.setActivityResult(Activity.RESULT_OK, TradeListActivity.getIntent(context, condition));
        interaction.finishActivity();
    }
}
