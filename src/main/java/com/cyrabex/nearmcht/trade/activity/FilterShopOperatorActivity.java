/*
 * Modal screen for choosing stores and an operator account. The caller passes the current choice
 * in the launch intent, and onCreateFragment builds the filter fragment from it. Both the close
 * button and the back key set RESULT_CANCELED and finish with the dialog_bottom_out exit
 * animation.
 */
package com.cyrabex.nearmcht.trade.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cyrabex.essential.di.HasComponent;
import com.cyrabex.essential.ui.BaseFragment;
import com.cyrabex.nearmcht.trade.R;
import com.cyrabex.nearmcht.trade.di.component.TradeComponent;
import com.cyrabex.nearmcht.trade.fragment.FilterShopOperatorFragment;
import com.cyrabex.nearmcht.trade.model.ChooseResultData;

public class FilterShopOperatorActivity extends ComponentBaseActivity
    implements HasComponent<TradeComponent> {

    /**
     * Intent extra key for the ChooseResultData preselection; onCreateFragment reads it back with
     * this key.
     */
    public static final String ARG_CHOOSE_RESULT = "arg_choose_result";

    /**
     * 获取调用的意图
     */
    public static Intent getCallingIntent(Context context, ChooseResultData chooseResultData) {
        Intent intent = new Intent();
        intent.setClass(context, FilterShopOperatorActivity.class);
        // A null choice leaves the extra absent, so onCreateFragment reads null and passes null to
        // the fragment.
        if (chooseResultData != null) {
            intent.putExtra(ARG_CHOOSE_RESULT, chooseResultData);
        }
        return intent;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getAppBar().setTitle(getString(R.string.select_stores_and_operations_account));
        // The close button ends the screen the same way as onBackPressed: RESULT_CANCELED with no
        // result data, then the exit animation.
        getAppBar().setLeftNavigation(R.drawable.icn_close, (View v) -> {
            setResult(RESULT_CANCELED);
            finishActivityWithAnim(0, R.anim.dialog_bottom_out);
        });
    }

    @Override protected BaseFragment onCreateFragment() {
        ChooseResultData chooseResultData = getIntent().getParcelableExtra(ARG_CHOOSE_RESULT);
        return FilterShopOperatorFragment.newInstance(chooseResultData);
    }

    @Override public TradeComponent getComponent() {
        return getTradeComponent();
    }

    @Override public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finishActivityWithAnim(0, R.anim.dialog_bottom_out);
    }
}
