package com.cyrabex.nearmcht.trade.view;

import android.view.View;

import java.util.List;

/**
 * The amount keypad screen that collects money by card.
 */
public interface CardAcquiringView {

    void setCurrency(String currency);

    void renderCollectionBtns(List<View> buttons);

    void showToast(String msg);

    void clearInputMoney();
}
