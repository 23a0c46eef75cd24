/*
 * Shows the outcome of a payment. The launch intent carries a success flag and a TradeModel, and
 * onCreate passes both to TradeResultFragment. The screen is kept on while the result is shown.
 */
package com.cyrabex.nearmcht.trade.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.cyrabex.essential.di.HasComponent;
import com.cyrabex.essential.mvp.Interaction;
import com.cyrabex.essential.ui.BaseFragment;
import com.cyrabex.nearmcht.trade.di.component.TradeComponent;
import com.cyrabex.nearmcht.trade.fragment.TradeResultFragment;
import com.cyrabex.nearmcht.trade.model.TradeModel;

public class PayResultActivity extends ComponentBaseActivity implements HasComponent<TradeComponent>,
    Interaction {

    private BaseFragment tradeResultFragment;

    /**
     * 便利的构造类，用于保证参数的一致性
     */
    public static Intent getIntent(Context context, boolean isSuccess, TradeModel tradeModel) {
        Intent intent = new Intent(context, PayResultActivity.class);
        // The "result" and "resultViewModel" keys must match the reads in onCreate; if "result" is
        // missing it reads as false and the failure case is shown.
        intent.putExtra("result", isSuccess);
        intent.putExtra("resultViewModel", tradeModel);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_KEEP_SCREEN_ON stops the display from sleeping while this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Intent intent = getIntent();
        // A missing "resultViewModel" extra reaches the fragment as a null TradeModel.
        tradeResultFragment = TradeResultFragment.createFragment(
            intent.getBooleanExtra("result", false),
            (TradeModel)intent.getParcelableExtra("resultViewModel"));
    }

    @Override
    protected BaseFragment onCreateFragment() {
        return tradeResultFragment;
    }

    @Override public TradeComponent getComponent() {
        return getTradeComponent();
    }
}
