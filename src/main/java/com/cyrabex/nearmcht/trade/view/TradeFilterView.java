package com.cyrabex.nearmcht.trade.view;

import com.cyrabex.essential.model.operator.OperatorModel;
import com.cyrabex.essential.model.shopmanager.ShopModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The trade filter screen: shop, operator, trade type and time.
 */
public interface TradeFilterView {

    void showToast(String msg);

    void showLoading();

    void hideLoading();

    void renderCondition(String shopName, String operatorName, String tradeTypeName, String startTime, String endTime);

    void showTradeTypeDialog(int selected, List<String> names);

    /**
     * What the filter panels ask of the screen that hosts them.
     */
    interface TradeFilterInteraction {
        void openChooseShopFragment();

        void hideChooseShopFragment();

        void onChooseAllShop();

        void onChooseShop(ShopModel shopModel);

        void openChooseOperatorFragment(ArrayList<OperatorModel> operatorModels, boolean isUpdated);

        void hideChooseOperatorFragment();

        void onChooseOperator(int position);
    }
}
