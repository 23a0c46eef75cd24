/*
 * Shows trade statistics for a filter condition: a header with the condition and the totals, then
 * the rows the adapter receives. The condition travels in the arguments and is read twice, once to
 * label the header in onCreateView and once to drive presenter.load in onActivityCreated. The
 * presenter answers through renderStatistics, which fills the kept header view and replaces the
 * adapter's data.
 */
package com.cyrabex.nearmcht.trade.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrabex.base.lib.utils.TextUtils;
import com.cyrabex.essential.mvp.Interaction;
import com.cyrabex.essential.ui.BaseFragment;
import com.cyrabex.essential.utils.MoneyUtil;
import com.cyrabex.nearmcht.trade.R;
import com.cyrabex.nearmcht.trade.adapter.TradeStatisticsAdapter;
import com.cyrabex.nearmcht.trade.di.component.TradeComponent;
import com.cyrabex.nearmcht.trade.model.TradeFilterCondition;
import com.cyrabex.nearmcht.trade.model.TradeFilterResultModel;
import com.cyrabex.nearmcht.trade.presenter.TradeStatisticsPresenter;

/**
 * Trade statistics of the filter: totals, then one row per shop and per operator.
 */
public class TradeStatisticsFragment extends BaseFragment<TradeStatisticsPresenter> implements TradeStatisticsPresenter.StatisticsView {
    private static final String ARG_CONDITION = "arg_condition";
    private TradeStatisticsPresenter presenter;
    private TradeStatisticsAdapter adapter;
    /**
     * The header is inflated once and handed to the adapter; it is kept here so renderStatistics
     * can update it later.
     */
    private View header;

    /**
     * The condition is parcelled into the arguments so the fragment can be recreated with it.
     */
    public static TradeStatisticsFragment getInstance(TradeFilterCondition condition) {
        TradeStatisticsFragment fragment = new TradeStatisticsFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_CONDITION, condition);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.trade_fragment_statistics, container, false);
        root.findViewById(R.id.iv_statistics_back).setOnClickListener(v -> getActivity().finish());
        RecyclerView recyclerView = (RecyclerView) root.findViewById(R.id.rv_statistics);
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        adapter = new TradeStatisticsAdapter(inflater.getContext(), false);
        // Inflated against the RecyclerView for its layout params but not attached, since the
        // adapter places it.
        header = inflater.inflate(R.layout.trade_view_statistics_header, recyclerView, false);
        adapter.setHeaderView(header);
        recyclerView.setAdapter(adapter);
        TradeFilterCondition condition = getCondition();
        if (condition != null) {
            // Each part is added only when present. Shop S with operator O and no start time gives
            // "S / O", and a start time adds a new line with "start ~ end".
            String text = (condition.getShopName() == null ? "" : condition.getShopName())
                    + (condition.getOperatorName() == null ? "" : " / " + condition.getOperatorName())
                    + (TextUtils.isEmpty(condition.getStartTime()) ? "" : "\n" + condition.getStartTime() + " ~ " + condition.getEndTime());
            ((TextView) header.findViewById(R.id.tv_statistics_condition)).setText(text);
        }
        return root;
    }

    private TradeFilterCondition getCondition() {
        return getArguments() == null ? null : (TradeFilterCondition) getArguments().getParcelable(ARG_CONDITION);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        presenter = getComponent(TradeComponent.class).tradeStatisticsPresenter();
        presenter.setView(this);
        presenter.setInteraction((Interaction) getActivity());
        // A missing condition is passed on as null.
        presenter.load(getCondition());
    }

    @Override
    public void renderStatistics(TradeFilterResultModel model) {
        ((TextView) header.findViewById(R.id.tv_statistics_total)).setText(getString(R.string.trade_statistics_total,
                model.getTotalNum(), MoneyUtil.convertFromUnitPrice(model.getTotalAmt(), getActivity())));
        ((TextView) header.findViewById(R.id.tv_statistics_refund)).setText(getString(R.string.trade_statistics_refund,
                model.getRefundNum(), MoneyUtil.convertFromUnitPrice(model.getRefundAmt(), getActivity())));
        // The header totals are updated first, then the adapter rows are replaced with the model's
        // stats.
        adapter.setData(model.getStats());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guarded because the fragment may be destroyed before onActivityCreated set the
        // presenter.
        if (presenter != null) {
            presenter.destroy();
        }
    }
}
