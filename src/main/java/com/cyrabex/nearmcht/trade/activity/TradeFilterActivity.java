/*
 * Filter screen for the trade list that hosts the main TradeFilterFragment plus two picker
 * fragments, one for stores and one for operators, which the activity adds or shows on request.
 * Picks made in a picker come back through the TradeFilterInteraction callbacks, and the activity
 * forwards them to the main fragment. Activity results also go to the main fragment. The pickers
 * are created on first use and then reused, so they keep their state between openings.
 */
package com.cyrabex.nearmcht.trade.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cyrabex.essential.di.HasComponent;
import com.cyrabex.essential.model.operator.OperatorModel;
import com.cyrabex.essential.model.shopmanager.ShopModel;
import com.cyrabex.essential.ui.BaseFragment;
import com.cyrabex.nearmcht.trade.di.component.TradeComponent;
import com.cyrabex.nearmcht.trade.fragment.FilterOperatorFragment;
import com.cyrabex.nearmcht.trade.fragment.FilterShopFragment;
import com.cyrabex.nearmcht.trade.fragment.TradeFilterFragment;
import com.cyrabex.nearmcht.trade.view.TradeFilterView;

import java.util.ArrayList;

/**
 * TradeListActivity 筛选页
 * 包含
 * 门店， 操作员
 */

public class TradeFilterActivity extends ComponentBaseActivity implements HasComponent<TradeComponent>,
    TradeFilterView.TradeFilterInteraction {

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasAppBar(false);
    }

    @Override protected BaseFragment onCreateFragment() {
        // Kept in a field because onChooseAllShop, onChooseShop and onChooseOperator call it
        // without a null check, so those callbacks depend on onCreateFragment having run first.
        tradeFilterFragment = TradeFilterFragment.getInstance();
        return tradeFilterFragment;
    }

    public static Intent getCallingIntent(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, TradeFilterActivity.class);
        return intent;
    }

    private TradeFilterFragment tradeFilterFragment;
    /**
     * Created on first open and reused afterwards; both fields stay null until their picker is
     * first requested.
     */
    private FilterShopFragment filterShopFragment;
    private FilterOperatorFragment filterOperatorFragment;

    /**
     * 将结果直接转交给筛选fragment的回调
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (tradeFilterFragment != null) {
            // Results go to the main filter fragment rather than to the top fragment; nothing
            // happens if that fragment has not been created.
            tradeFilterFragment.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override public TradeComponent getComponent() {
        return getTradeComponent();
    }


    /**
     * 打开门店选择fragment
     */
    @Override public void openChooseShopFragment() {
        // The first call creates the store picker and later calls reuse it. A picker that is
        // already added is only shown again; otherwise it is added with the flag true.
        if (filterShopFragment == null) {
            filterShopFragment = FilterShopFragment.getInstance();
        }
        if (filterShopFragment.isAdded()) {
            showFragment(filterShopFragment);
        } else {
            addFragment(filterShopFragment, true);
        }
    }

    /**
     * 隐藏门店选择fragment
     */
    @Override public void hideChooseShopFragment() {
        // Does nothing if the store picker was never created or is not currently added.
        if (filterShopFragment != null && filterShopFragment.isAdded()) {
            hideFragment(filterShopFragment);
        }
    }

    /**
     * choose all shop
     */
    @Override public void onChooseAllShop() {
        tradeFilterFragment.chooseAllShop();
    }

    /**
     * 选择门店结果回传
     */
    @Override public void onChooseShop(ShopModel shopModel) {
        // The chosen store goes straight to the main filter fragment, which holds the filter
        // state.
        tradeFilterFragment.chooseShop(shopModel);
    }

    /**
     * 打开操作员选择fragment
     */
    @Override public void openChooseOperatorFragment(ArrayList<OperatorModel> operatorModels,
                                                     boolean isUpdated) {
        // Only the first call builds the picker from operatorModels. Later calls ignore the list
        // unless isUpdated is true, in which case renderData refreshes the existing picker. For
        // example, opening first with list A and then with list B and isUpdated false keeps
        // showing A.
        if (filterOperatorFragment == null) {
            filterOperatorFragment = FilterOperatorFragment.newInstance(operatorModels);
        } else {
            if (isUpdated) {
                filterOperatorFragment.renderData(operatorModels);
            }
        }
        if (filterOperatorFragment.isAdded()) {
            showFragment(filterOperatorFragment);
        } else {
            addFragment(filterOperatorFragment, true);
        }
    }

    /**
     * 隐藏操作员选择fragment
     */
    @Override public void hideChooseOperatorFragment() {
        // Does nothing if the operator picker was never created or is not currently added.
        if (filterOperatorFragment != null && filterOperatorFragment.isAdded()) {
            hideFragment(filterOperatorFragment);
        }
    }

    /**
     * 选择操作员
     */
    @Override public void onChooseOperator(int position) {
        // The position is passed on unchanged; chooseOperator decides which operator it selects.
        tradeFilterFragment.chooseOperator(position);
    }
}
