/*
 * Extends BaseListView for the paged trade list. T is the item type handed to initialRenderList.
 * It adds statistics buttons, a permission dialog, web navigation, filter feedback, refresh, a
 * notice text and the date and pay-type choice dialogs.
 */
package com.cyrabex.nearmcht.trade.view;

import android.content.Intent;

import com.cyrabex.base.lib.mvp.view.BaseListView;
import com.cyrabex.nearmcht.trade.model.TradeListFilterCondition;

import java.util.List;

/**
 * The paged trade list with its time, pay type and shop/operator filters.
 */
public interface TradeListView<T> extends BaseListView {

    void setH5StatisticsBtnVisible(boolean visible);

    void setStatisticsBtnVisible(boolean visible);

    void showPermissionDialog();

    void navigateToWebActivity(Intent intent);

    void feedbackCondition(TradeListFilterCondition condition);

    void startRefresh();

    void setNotify(String text);

    void initialRenderList(List<T> list);

    void showDateChooseDialog(String startTime, String endTime);

    void showPayTypeChooseDialog(int selected, List<String> payTypeNames);
}
