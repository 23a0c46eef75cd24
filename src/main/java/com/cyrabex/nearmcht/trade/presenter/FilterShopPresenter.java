/*
 * Drives a shop picker inside the trade filter: loadShops fills the view with every shop from the
 * repository, and the user picks either one shop or a separate "all shops" view. Position -1
 * stands for that "all shops" view and is the first selection, so setShopSelected can mark it
 * before any shop list exists. Each choice is reported through TradeFilterInteraction, which is
 * also told to hide the picker, so setView and setInteraction must be called before init or any
 * click.
 */
package com.cyrabex.nearmcht.trade.presenter;

import android.content.Context;

import com.cyrabex.base.lib.reactive.ExecutorTransformer;
import com.cyrabex.base.lib.utils.NearLogger;
import com.cyrabex.essential.R;
import com.cyrabex.essential.model.shopmanager.ShopModel;
import com.cyrabex.essential.model.shopmanager.ShopModelMapper;
import com.cyrabex.essential.mvp.presenter.BasePresenter;
import com.cyrabex.essential.reactive.DefaultSubscriber;
import com.cyrabex.nearmcht.trade.network.PayDataRepository;
import com.cyrabex.nearmcht.trade.view.FilterShopView;
import com.cyrabex.nearmcht.trade.view.TradeFilterView;

import java.util.List;

import javax.inject.Inject;

public class FilterShopPresenter extends BasePresenter {
    private FilterShopView view;
    /**
     * This field, not the one BasePresenter holds, is what every method here calls.
     */
    private TradeFilterView.TradeFilterInteraction interaction;
    private List<ShopModel> shops;
    /**
     * -1 means the "all shops" view is selected; any other value indexes into shops.
     */
    private int selectedShopPos = -1;
    private Context context;
    private PayDataRepository payDataRepository;
    private ShopModelMapper shopModelMapper;
    private ExecutorTransformer executorTransformer;

    @Inject
    FilterShopPresenter(Context context
            , PayDataRepository payDataRepository
            , ShopModelMapper shopModelMapper
            , ExecutorTransformer executorTransformer) {
        this.context = context;
        this.payDataRepository = payDataRepository;
        this.shopModelMapper = shopModelMapper;
        this.executorTransformer = executorTransformer;
    }

    public void setView(FilterShopView view) {
        this.view = view;
    }

    public void setInteraction(TradeFilterView.TradeFilterInteraction interaction) {
        this.interaction = interaction;
    }

    public void init() {
        // Marks the "all shops" view before loading; this touches only the view, since shops is
        // still null at this point.
        setShopSelected(-1, true);
        loadShops();
    }

    private void loadShops() {
        view.showLoading();
        addSubscription(payDataRepository.getAllShop()
                .map(shopEntities -> shopModelMapper.map(shopEntities))
                .compose(executorTransformer.transformer())
                .subscribe(new DefaultSubscriber(context) {
                    @Override
                    public void onNext(Object o) {
                        onShopsLoaded((List<ShopModel>) o);
                    }

                    public void onShopsLoaded(List<ShopModel> shops) {
                        super.onNext(shops);
                        FilterShopPresenter.this.shops = shops;
                        view.setErrorPageVisible(false);
                        view.setData(shops);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.setErrorPageVisible(true,
                                context.getString(R.string.common_load_failed_click_retry));
                    }

                    @Override
                    protected void onFinally() {
                        super.onFinally();
                        view.hideLoading();
                    }
                }));
    }


    public void clickShopListItem(int position) {
        // Clicks before the list loads, or past its end, are ignored without a message.
        if (shops == null || shops.size() <= position) return;
        // Re-clicking the selected shop skips the redraw but still reports the choice and closes
        // the picker. Example: from -1, clicking 2 clears the "all shops" view, marks shop 2 and
        // stores 2.
        if (position != selectedShopPos) {
            setShopSelected(selectedShopPos, false);
            setShopSelected(position, true);
            selectedShopPos = position;
            view.notifyListDataChanged();
        }
        ShopModel shopModel = shops.get(position);
        NearLogger.d("choose shop is %s", shopModel);
        interaction.onChooseShop(shopModel);
        interaction.hideChooseShopFragment();
    }

    public void clickAllShop() {
        NearLogger.d("choose all shop ");
        // Unlike clickShopListItem, this always clears and redraws, even when "all shops" is
        // already selected.
        setShopSelected(selectedShopPos, false);
        selectedShopPos = -1;
        setShopSelected(selectedShopPos, true);
        view.notifyListDataChanged();
        interaction.onChooseAllShop();
        interaction.hideChooseShopFragment();
    }

    private void setShopSelected(int position, boolean isSelected) {
        if (position == -1) {
            view.setAllShopViewSelected(isSelected);
        } else if (position >= 0 && position < shops.size()) {
            shops.get(position).setSelected(isSelected);
        }
    }

    public void clickBackBtn() {
        interaction.hideChooseShopFragment();
    }

    @Override
    public boolean clickErrorView() {
        loadShops();
        return true;
    }
}
