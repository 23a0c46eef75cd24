/*
 * Declares the shop panel's loading state and error page, with or without a message, its shop list
 * data and refresh, and the selected state of the all-shops entry.
 */
package com.cyrabex.nearmcht.trade.view;

import com.cyrabex.essential.model.shopmanager.ShopModel;

import java.util.List;

/**
 * The shop panel of the trade filter.
 */
public interface FilterShopView {

    void showLoading();

    void hideLoading();

    void setErrorPageVisible(boolean visible);

    void setErrorPageVisible(boolean visible, String msg);

    void setData(List<ShopModel> shops);

    void notifyListDataChanged();

    void setAllShopViewSelected(boolean selected);
}
