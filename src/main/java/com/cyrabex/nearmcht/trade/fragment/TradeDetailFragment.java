/*
 * Shows one trade and lets the user add a note or open a refund. The presenter loads the trade and
 * its refund history, then calls renderTrade. renderTrade fills the amount, detail lines and
 * refund list, and stores the trade and refundable amount that openRefund needs. A refund runs in
 * RefundConfirmFragment stacked over this one, which calls reload here when a refresh is due. The
 * customer name is shown at once when passed in.
 */
package com.cyrabex.nearmcht.trade.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cyrabex.base.lib.utils.TextUtils;
import com.cyrabex.essential.mvp.Interaction;
import com.cyrabex.essential.ui.BaseActivity;
import com.cyrabex.essential.ui.BaseFragment;
import com.cyrabex.essential.utils.MoneyUtil;
import com.cyrabex.essential.widget.AppBar;
import com.cyrabex.nearmcht.trade.R;
import com.cyrabex.nearmcht.trade.di.component.TradeComponent;
import com.cyrabex.nearmcht.trade.entity.PayRefundHistoryList;
import com.cyrabex.nearmcht.trade.entity.TradeInfo;
import com.cyrabex.nearmcht.trade.model.ConsumerInfo;
import com.cyrabex.nearmcht.trade.presenter.TradeDetailPresenter;
import com.cyrabex.nearmcht.trade.util.TradeUtil;

/**
 * One trade: amount, customer, details and refunds, a note to add, and (for a payment that still
 * allows it) the way to a refund.
 */
public class TradeDetailFragment extends BaseFragment<TradeDetailPresenter> implements TradeDetailPresenter.DetailView {
    private static final String ARG_CODE = "arg_trade_code";
    private static final String ARG_REFUND = "arg_is_refund";
    private static final String ARG_CONSUMER = "arg_consumer";

    /**
     * Null until onActivityCreated.
     */
    private TradeDetailPresenter presenter;
    /**
     * Kept because the render methods look up their views in it after onCreateView returns.
     */
    private View root;
    /**
     * Last trade given to renderTrade, null before the first render; openRefund does nothing while
     * it is null.
     */
    private TradeInfo tradeInfo;
    /**
     * Smallest money unit; taken from the refund history when there is one, otherwise from the
     * trade.
     */
    private long refundable;

    public static TradeDetailFragment createFragment(String tradeCode, boolean isRefund, ConsumerInfo consumerInfo) {
        TradeDetailFragment fragment = new TradeDetailFragment();
        Bundle args = new Bundle();
        args.putString(ARG_CODE, tradeCode);
        args.putBoolean(ARG_REFUND, isRefund);
        args.putParcelable(ARG_CONSUMER, consumerInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onInitAppBar(AppBar appBar) {
        appBar.setTitle(R.string.trade_detail_title);
        appBar.setLeftNavigation(R.drawable.btn_back_orange, v -> getActivity().onBackPressed());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.trade_fragment_detail, container, false);
        ConsumerInfo consumer = getArguments().getParcelable(ARG_CONSUMER);
        if (consumer != null) {
            renderCustomer(consumer.getUserName(), consumer.getUserIcon());
        }
        root.findViewById(R.id.btn_detail_save_note).setOnClickListener(v ->
                presenter.addNote(((EditText) root.findViewById(R.id.et_detail_note)).getText().toString().trim()));
        root.findViewById(R.id.btn_detail_refund).setOnClickListener(v -> openRefund());
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        presenter = getComponent(TradeComponent.class).tradeDetailPresenter();
        presenter.setView(this);
        presenter.setInteraction((Interaction) getActivity());
        ConsumerInfo consumer = getArguments().getParcelable(ARG_CONSUMER);
        // The second argument is true when no consumer, or one without a name, was passed in.
        presenter.load(getArguments().getString(ARG_CODE), consumer == null || TextUtils.isEmpty(consumer.getUserName()));
    }

    /**
     * Called by RefundConfirmFragment through its target fragment after a refund that allows a
     * refresh.
     */
    public void reload() {
        presenter.reload();
    }

    private void openRefund() {
        if (tradeInfo == null) {
            return;
        }
        RefundConfirmFragment fragment = RefundConfirmFragment.newInstance(tradeInfo.getTradeCode(),
                tradeInfo.getBusinessCode(), refundable);
        // The target link is how the refund screen reaches reload on this instance.
        fragment.setTargetFragment(this, 0);
        // Added over this fragment rather than replacing it, and put on the back stack, so back
        // pops the refund screen and this one is still in place.
        getFragmentManager().beginTransaction()
                .add(R.id.essential_fragment_container, fragment)
                .addToBackStack(RefundConfirmFragment.class.getSimpleName())
                .commit();
    }

    @Override
    public void renderTrade(TradeInfo info, PayRefundHistoryList history) {
        // Stored even when null, so a load without a trade also keeps openRefund inert.
        tradeInfo = info;
        if (info == null) {
            return;
        }
        // A trade counts as a refund if the caller said so or its business type is refund; its
        // amount then gets a leading minus before the currency symbol.
        boolean isRefund = getArguments().getBoolean(ARG_REFUND) || "refund".equals(info.getBusinessType());
        ((TextView) root.findViewById(R.id.tv_detail_amount)).setText((isRefund ? "-" : "")
                + MoneyUtil.getCurrencySymbol(getActivity()) + MoneyUtil.convertFromUnitPrice(info.getTxAmt(), getActivity()));
        StringBuilder text = new StringBuilder();
        line(text, R.string.trade_print_pay_type, TradeUtil.getPayTypeName(getActivity(), info.getBusinessCode()));
        line(text, R.string.trade_print_order_id, info.getTradeCode());
        line(text, R.string.trade_print_time, info.getSystemTime());
        line(text, R.string.trade_print_operator, info.getOperator());
        line(text, R.string.trade_print_refund_source, info.getRefundSourceTradeCode());
        line(text, R.string.trade_print_memo, info.getNote());
        // Any nonzero cancel value marks the trade as canceled.
        if (info.getCancel() != 0) {
            text.append(getString(R.string.trade_canceled)).append('\n');
        }
        // With a history figure of 800 and a trade figure of 1000, 800 is used; the trade's figure
        // applies only when no history came back.
        refundable = history != null ? history.allow_refund_amt : info.getAllowRefundAmt();
        // Only a payment shows how much is left to refund.
        if (!isRefund) {
            line(text, R.string.trade_refundable_amount, MoneyUtil.convertFromUnitPrice(refundable, getActivity()));
        }
        ((TextView) root.findViewById(R.id.tv_detail_info)).setText(text.toString().trim());
        StringBuilder refunds = new StringBuilder();
        // One line per refund: its time, two spaces, then the amount with a minus; with no refunds
        // the view gets empty text.
        if (history != null && history.refunds != null && !history.refunds.isEmpty()) {
            refunds.append(getString(R.string.trade_refund_history)).append('\n');
            for (PayRefundHistoryList.Refund refund : history.refunds) {
                refunds.append(refund.sysdtm).append("  -").append(MoneyUtil.convertFromUnitPrice(refund.txamt, getActivity()))
                        .append('\n');
            }
        }
        ((TextView) root.findViewById(R.id.tv_detail_refunds)).setText(refunds.toString().trim());
        // All four must hold: a payment, refunds allowed, not canceled, and refundable above 0; a
        // payment with refundable 0 hides the button.
        root.findViewById(R.id.btn_detail_refund).setVisibility(!isRefund && info.isAllowRefund()
                && info.getCancel() == 0 && refundable > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Empty values are skipped, so absent fields leave no label behind; the caller trims the
     * trailing newline.
     */
    private void line(StringBuilder text, int label, String value) {
        if (!TextUtils.isEmpty(value)) {
            text.append(getString(label)).append(value).append('\n');
        }
    }

    @Override
    public void renderCustomer(String name, String avatar) {
        ((TextView) root.findViewById(R.id.tv_detail_customer)).setText(name);
    }

    @Override
    public void showLoading(String msg) {
        // Nothing is shown when no base activity is available.
        BaseActivity activity = getBaseActivity();
        if (activity != null) {
            activity.showLoading(msg);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when onActivityCreated never ran.
        if (presenter != null) {
            presenter.destroy();
        }
    }
}
