/*
 * Staging trade query screen: shows StageTradeListFragment under an app bar that has an orange
 * back button and the staging trade list title, and passes every activity result on to the
 * fragment currently on top.
 */
package com.cyrabex.nearmcht.trade.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.cyrabex.essential.di.HasComponent;
import com.cyrabex.essential.ui.NearFragment;
import com.cyrabex.nearmcht.trade.R;
import com.cyrabex.nearmcht.trade.di.component.TradeComponent;
import com.cyrabex.nearmcht.trade.fragment.StageTradeListFragment;

/**
 * 分期交易查询页面
 */
public class StageTradeListActivity extends ComponentBaseActivity
        implements HasComponent<TradeComponent> {

    /**
     * Builds an explicit intent with no extras, because the list fragment is created without
     * arguments.
     */
    public static Intent getCallingIntent(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, StageTradeListActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The back button finishes the screen through finishActivity.
        appBar.setLeftNavigation(R.drawable.btn_back_orange, v -> finishActivity());
        appBar.setTitle(R.string.staging_trade_list);
    }

    @Override
    protected NearFragment onCreateFragment() {
        return StageTradeListFragment.newInstance();
    }

    @Override
    public TradeComponent getComponent() {
        return getTradeComponent();
    }

    /**
     * 将结果直接转交给顶部fragment的回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // super runs first, so the base class still sees the result; then the unchanged request
        // code, result code and data go to whatever getTopFragment returns, and nothing more
        // happens when there is no top fragment.
        super.onActivityResult(requestCode, resultCode, intent);

        Fragment fragment = getTopFragment();
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, intent);
        }
    }
}
