/*
 * Statistics screen with no app bar that shows TradeStatisticsFragment. The fragment is built from
 * the TradeFilterCondition that the caller places in the launch intent.
 */
package com.cyrabex.nearmcht.trade.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cyrabex.essential.di.HasComponent;
import com.cyrabex.essential.ui.BaseFragment;
import com.cyrabex.nearmcht.trade.di.component.TradeComponent;
import com.cyrabex.nearmcht.trade.fragment.TradeStatisticsFragment;
import com.cyrabex.nearmcht.trade.model.TradeFilterCondition;

/**
 * 交易统计页面
 */

public class TradeStatisticActivity extends ComponentBaseActivity
    implements HasComponent<TradeComponent> {



    public static Intent getCallingIntent(Context context, TradeFilterCondition filterCondition) {

        Intent intent = new Intent();
        intent.setClass(context, TradeStatisticActivity.class);
        // The "PARAMETER_FILTER_CONDITION" key must match the read in onCreate; a null condition
        // is stored and read back as null.
        intent.putExtra("PARAMETER_FILTER_CONDITION", filterCondition);
        return intent;
    }

    private TradeFilterCondition filterCondition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read after super.onCreate and kept in a field for onCreateFragment, which passes it to
        // the statistics fragment.
        filterCondition = getIntent().getParcelableExtra("PARAMETER_FILTER_CONDITION");
        setHasAppBar(false);
    }

    @Override
    protected BaseFragment onCreateFragment() {
        return TradeStatisticsFragment.getInstance(filterCondition);
    }

    @Override public TradeComponent getComponent() {
        return getTradeComponent();
    }
}
