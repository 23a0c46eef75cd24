/*
 * Trade list screen: creates the TradeListFragment, makes it re-query when a new intent with a
 * filter condition reaches an existing instance, and passes activity results to it.
 */
package com.cyrabex.nearmcht.trade.activity;

import android.content.Context;
import android.content.Intent;

import com.cyrabex.essential.di.HasComponent;
import com.cyrabex.essential.ui.BaseFragment;
import com.cyrabex.nearmcht.trade.di.component.TradeComponent;
import com.cyrabex.nearmcht.trade.fragment.TradeListFragment;
import com.cyrabex.nearmcht.trade.model.TradeFilterCondition;

public class TradeListActivity extends ComponentBaseActivity implements HasComponent<TradeComponent> {

    // 查询门店和操作员
    public static final int REQUEST_CODE_FILETER_SHOP_AND_OPETATOR = 17;

    private TradeListFragment tradeListFragment;

    public static Intent getIntent(Context context) {
        return new Intent(context, TradeListActivity.class);
    }

    public static Intent getIntent(Context context, TradeFilterCondition filterCondition) {
        Intent intent = new Intent(context, TradeListActivity.class);
        // Stored under "filter_condition", the same key that onNewIntent reads back.
        intent.putExtra("filter_condition", filterCondition);
        return intent;
    }

    @Override
    protected BaseFragment onCreateFragment() {
        // Kept in a field so that onNewIntent and onActivityResult can reach the fragment; both
        // check it for null first.
        tradeListFragment = TradeListFragment.createFragment();
        return tradeListFragment;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // This runs only when an existing instance receives an intent, for example under singleTop
        // or FLAG_ACTIVITY_CLEAR_TOP.
        super.onNewIntent(intent);

        //如果再次收到新的筛选条件，则刷新
        TradeFilterCondition filterCondition = intent.getParcelableExtra("filter_condition");
        // Intents built with getIntent(Context) carry no condition and leave the list as it is;
        // the refresh is also skipped before the fragment exists.
        if (filterCondition != null && tradeListFragment != null) {
            tradeListFragment.refreshListWithQueryCondition(filterCondition);
        }
    }

    @Override public TradeComponent getComponent() {
        return getTradeComponent();
    }

    /**
     * 交给列表fragment处理返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Results go to the fragment's handleActivityResult method rather than its
        // onActivityResult, after super has seen them.
        if (tradeListFragment != null) {
            tradeListFragment.handleActivityResult(requestCode, resultCode, intent);
        }
    }
}
