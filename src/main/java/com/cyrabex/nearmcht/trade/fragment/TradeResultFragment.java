/*
 * Shows the outcome of a payment: a success or failure title, then, when a trade is given, the
 * amount, pay type, order id and time, plus a print button that prints that order's receipt.
 * createFragment stores the flag and the trade in the arguments, and onCreateView reads them back
 * into fields. onInitAppBar uses the success field, which is only filled in onCreateView.
 */
package com.cyrabex.nearmcht.trade.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrabex.base.lib.utils.TextUtils;
import com.cyrabex.essential.mvp.presenter.BasePresenter;
import com.cyrabex.essential.ui.BaseFragment;
import com.cyrabex.essential.utils.MoneyUtil;
import com.cyrabex.essential.widget.AppBar;
import com.cyrabex.nearmcht.trade.R;
import com.cyrabex.nearmcht.trade.model.TradeModel;
import com.cyrabex.nearmcht.trade.presenter.PrintPresent;

/**
 * The pay result: whether the money came in, the amount and the order, and a button that prints
 * the trade's receipt.
 */
public class TradeResultFragment extends BaseFragment<BasePresenter> {
    /**
     * Argument keys shared by createFragment and onCreateView.
     */
    private static final String ARG_SUCCESS = "arg_success";
    private static final String ARG_TRADE = "arg_trade";

    private boolean success;
    private TradeModel tradeModel;

    public static TradeResultFragment createFragment(boolean success, TradeModel tradeModel) {
        TradeResultFragment fragment = new TradeResultFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_SUCCESS, success);
        args.putParcelable(ARG_TRADE, tradeModel);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onInitAppBar(AppBar appBar) {
        appBar.setTitle(getString(success ? R.string.trade_result_success : R.string.trade_result_fail));
        appBar.setLeftNavigation(R.drawable.btn_back_orange, v -> getActivity().finish());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Without arguments the screen reads as a failure with no trade.
        success = getArguments() != null && getArguments().getBoolean(ARG_SUCCESS);
        tradeModel = getArguments() == null ? null : (TradeModel) getArguments().getParcelable(ARG_TRADE);
        View root = inflater.inflate(R.layout.trade_fragment_result, container, false);
        ((TextView) root.findViewById(R.id.tv_result_title)).setText(
                success ? R.string.trade_result_success : R.string.trade_result_fail);
        View print = root.findViewById(R.id.btn_result_print);
        if (tradeModel != null) {
            // The amount is shown only when actual money is non-empty; it is the currency symbol
            // followed by the converted value.
            if (!TextUtils.isEmpty(tradeModel.getActualMoney())) {
                ((TextView) root.findViewById(R.id.tv_result_amount)).setText(MoneyUtil.getCurrencySymbol(getActivity())
                        + MoneyUtil.convertFromUnitPrice(tradeModel.getActualMoney(), getActivity()));
            }
            setText(root, R.id.tv_result_pay_type, R.string.trade_print_pay_type, tradeModel.getPayTypeName());
            setText(root, R.id.tv_result_order_id, R.string.trade_print_order_id, tradeModel.getOrderId());
            setText(root, R.id.tv_result_time, R.string.trade_print_time, tradeModel.getOrderTime());
        }
        // Print is shown only for a success whose trade has an order id. The listener is set
        // regardless, but a GONE view cannot be tapped, so tradeModel is non-null whenever it
        // runs.
        print.setVisibility(success && tradeModel != null && !TextUtils.isEmpty(tradeModel.getOrderId())
                ? View.VISIBLE : View.GONE);
        print.setOnClickListener(v -> PrintPresent.executPrintPresent(getActivity(), tradeModel.getOrderId()));
        root.findViewById(R.id.btn_result_done).setOnClickListener(v -> getActivity().finish());
        return root;
    }

    /**
     * The label and value are joined with no separator, and an empty or null value leaves the
     * layout's own text in place.
     */
    private void setText(View root, int id, int label, String value) {
        if (!TextUtils.isEmpty(value)) {
            ((TextView) root.findViewById(id)).setText(getString(label) + value);
        }
    }
}
