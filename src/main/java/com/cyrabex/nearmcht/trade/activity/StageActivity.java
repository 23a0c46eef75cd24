/*
 * Staging screen: shows StageFragment under an app bar that has an orange back button and the
 * staging title, and passes every activity result on to the fragment currently on top.
 */
package com.cyrabex.nearmcht.trade.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.cyrabex.essential.di.HasComponent;
import com.cyrabex.essential.ui.NearFragment;
import com.cyrabex.nearmcht.trade.R;
import com.cyrabex.nearmcht.trade.di.component.TradeComponent;
import com.cyrabex.nearmcht.trade.fragment.StageFragment;

/**
 * description: 分期页面
 */
public class StageActivity extends ComponentBaseActivity implements HasComponent<TradeComponent> {
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The back button finishes the screen through finishActivity.
        appBar.setLeftNavigation(R.drawable.btn_back_orange, v -> finishActivity());
        appBar.setTitle(R.string.near_staging);
    }

    @Override protected NearFragment onCreateFragment() {
        return StageFragment.newInstance();
    }

    @Override public TradeComponent getComponent() {
        return getTradeComponent();
    }

    /**
     * 将结果直接转交给顶部fragment的回调
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // super runs first, so the base class still sees the result; then the same codes and data
        // go to whatever getTopFragment returns, and the result is not forwarded when there is no
        // top fragment.
        super.onActivityResult(requestCode, resultCode, intent);

        Fragment fragment = getTopFragment();
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, intent);
        }
    }
}
