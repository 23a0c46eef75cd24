/*
 * Declares what the shop and operator sheet must offer: toasts, a loading indicator, an error
 * page, and rendering of the shop list and the operator list.
 */
package com.cyrabex.nearmcht.trade.view;

import com.cyrabex.essential.model.operator.OperatorModel;
import com.cyrabex.essential.model.shopmanager.ShopModel;

import java.util.List;

/**
 * The shop and operator sheet of the trade list.
 */
public interface FilterShopOperatorView {

    void showToast(String msg);

    void renderShopList(List<ShopModel> shops);

    void renderOperatorList(List<OperatorModel> operators);

    void setErrorPageVisible(boolean visible);

    void showLoading();

    void hideLoading();
}
