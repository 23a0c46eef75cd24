/*
 * Shows a trade's details so the trade can be paid or refunded, and reports the refund outcome to
 * the caller. The launch intent carries the trade code, the refund flag and the consumer info, and
 * onCreate turns them into a TradeDetailFragment. When a refund result is confirmed, the confirm
 * fragment is popped off the back stack and the activity result tells the caller whether to
 * refresh.
 */
package com.cyrabex.nearmcht.trade.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.cyrabex.essential.di.HasComponent;
import com.cyrabex.essential.ui.BaseFragment;
import com.cyrabex.essential.utils.SnackBarUtils;
import com.cyrabex.nearmcht.trade.R;
import com.cyrabex.nearmcht.trade.di.component.TradeComponent;
import com.cyrabex.nearmcht.trade.fragment.RefundConfirmFragment;
import com.cyrabex.nearmcht.trade.fragment.TradeDetailFragment;
import com.cyrabex.nearmcht.trade.model.ConsumerInfo;
import com.cyrabex.nearmcht.trade.presenter.RefundResultPresenter;

public class PayRefundActivity extends ComponentBaseActivity implements HasComponent<TradeComponent>,
    RefundResultPresenter.OnPayRefundResultConfirmListener {

    public static final String ARG_ORDER_MODEL = "TradeModel";
    public static final String ARG_TRADE_IS_REFUND = "is_refund";
    public static final String ARG_TRADE_CODE = "trade_code";
    public static final String ARG_CONSUMER_MODEL = "consume_model";

    /**
     * Stores the three values under the keys above; a null orderCode or consumerInfo is read back
     * as null in onCreate.
     */
    public static Intent getIntent(Context context, String orderCode, boolean isRefund,
                                   ConsumerInfo consumerInfo) {
        Intent intent = new Intent(context, PayRefundActivity.class);
        intent.putExtra(ARG_TRADE_CODE, orderCode);
        intent.putExtra(ARG_CONSUMER_MODEL, consumerInfo);
        intent.putExtra(ARG_TRADE_IS_REFUND, isRefund);
        return intent;
    }

    private TradeDetailFragment tradeDetailFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Without an intent, an error snack bar appears on the app bar and the activity finishes,
        // leaving tradeDetailFragment null.
        if (intent != null) {
            ConsumerInfo consumerInfo = intent.getParcelableExtra(ARG_CONSUMER_MODEL);
            tradeDetailFragment = TradeDetailFragment.createFragment(
                intent.getStringExtra(ARG_TRADE_CODE),
                intent.getBooleanExtra(ARG_TRADE_IS_REFUND, false), consumerInfo);
        } else {
            SnackBarUtils.showShortSnackBar(getAppBar(), getString(R.string.data_error_please_retry));
            finish();
        }
    }

    @Override
    protected BaseFragment onCreateFragment() {
        return tradeDetailFragment;
    }

    @Override
    public void onPayResultConfirm(boolean canRefresh) {
        // Immediately pops the back-stack entry named after RefundConfirmFragment's simple name
        // together with every entry above it; if no entry has that name, nothing is popped.
        getSupportFragmentManager().popBackStackImmediate(
            RefundConfirmFragment.class.getSimpleName(),
            FragmentManager.POP_BACK_STACK_INCLUSIVE);

        // RESULT_OK tells the caller to refresh and RESULT_CANCELED tells it not to; the activity
        // is not finished here, so the detail screen stays open.
        if (canRefresh) {
            setResult(RESULT_OK);
        } else {
            setResult(RESULT_CANCELED);
        }
    }

    @Override public TradeComponent getComponent() {
        return getTradeComponent();
    }
}
