/*
 * Shows the refundable amount and prefills it in an editable field. On confirm it hands the trade
 * code, business code, typed amount and refundable amount to the refund presenter. The presenter's
 * result listener decides what follows: with canRefresh, the detail fragment that opened this one
 * reloads, and a listening host activity gets the flag either way.
 */
package com.cyrabex.nearmcht.trade.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cyrabex.essential.mvp.Interaction;
import com.cyrabex.essential.ui.BaseFragment;
import com.cyrabex.essential.utils.MoneyUtil;
import com.cyrabex.nearmcht.trade.R;
import com.cyrabex.nearmcht.trade.di.component.TradeComponent;
import com.cyrabex.nearmcht.trade.presenter.RefundResultPresenter;

/**
 * Asks the refund amount (all that is refundable by default) and refunds it. When it went
 * through, the trade is shown again and the host is told it changed.
 */
public class RefundConfirmFragment extends BaseFragment<RefundResultPresenter> implements RefundResultPresenter.RefundView {
    private static final String ARG_CODE = "arg_trade_code";
    private static final String ARG_BUSICD = "arg_busicd";
    private static final String ARG_REFUNDABLE = "arg_refundable";
    private RefundResultPresenter presenter;
    private EditText amount;

    /**
     * The refundable amount is a long in the smallest money unit; onCreateView derives the display
     * value from it.
     */
    public static RefundConfirmFragment newInstance(String tradeCode, String busicd, long refundableFen) {
        RefundConfirmFragment fragment = new RefundConfirmFragment();
        Bundle args = new Bundle();
        args.putString(ARG_CODE, tradeCode);
        args.putString(ARG_BUSICD, busicd);
        args.putLong(ARG_REFUNDABLE, refundableFen);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.trade_fragment_refund_confirm, container, false);
        // One converted string serves as both label and prefill, so by default the whole
        // refundable amount is asked for.
        String refundable = MoneyUtil.convertFromUnitPrice(getArguments().getLong(ARG_REFUNDABLE), inflater.getContext());
        ((TextView) root.findViewById(R.id.tv_refund_refundable)).setText(getString(R.string.trade_refundable_amount) + refundable);
        amount = (EditText) root.findViewById(R.id.et_refund_amount);
        amount.setText(refundable);
        // Arguments are read at tap time and the typed text is trimmed; the raw refundable long
        // goes along with it.
        root.findViewById(R.id.btn_refund_confirm).setOnClickListener(v -> presenter.refund(getArguments().getString(ARG_CODE),
                getArguments().getString(ARG_BUSICD), amount.getText().toString().trim(), getArguments().getLong(ARG_REFUNDABLE)));
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        presenter = getComponent(TradeComponent.class).refundResultPresenter();
        presenter.setView(this);
        presenter.setInteraction((Interaction) getActivity());
        // The target is set by TradeDetailFragment.openRefund; any other target, or none, is not
        // reloaded.
        presenter.setListener(canRefresh -> {
            if (canRefresh && getTargetFragment() instanceof TradeDetailFragment) {
                ((TradeDetailFragment) getTargetFragment()).reload();
            }
            // The activity hears the outcome whether or not a refresh is due.
            if (getActivity() instanceof RefundResultPresenter.OnPayRefundResultConfirmListener) {
                ((RefundResultPresenter.OnPayRefundResultConfirmListener) getActivity()).onPayResultConfirm(canRefresh);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.destroy();
        }
    }
}
