/*
 * Shows a paged list of trades under a filter bar for time, pay type, shop and operator, with
 * buttons for the filter screen and the statistics. The presenter drives the list: it replaces the
 * shown trades through initialRenderList, opens the month and pay type pickers through the show
 * methods, and reports the effective query through feedbackCondition, which caches it and relabels
 * the bar. That cached condition feeds the pay type preselection, the pay type carried into a
 * filter-screen query, and the statistics screen through toFilterCondition. Results from the
 * pickers reach the presenter through handleActivityResult, which the host activity has to call
 * itself. Startup must follow this order: create, intParam, then the initial query.
 */
package com.cyrabex.nearmcht.trade.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrabex.base.lib.utils.DateUtil;
import com.cyrabex.base.lib.utils.TextUtils;
import com.cyrabex.essential.mvp.Interaction;
import com.cyrabex.essential.ui.BaseFragment;
import com.cyrabex.essential.utils.MoneyUtil;
import com.cyrabex.essential.voice.AppKeepAliveSet;
import com.cyrabex.nearmcht.trade.R;
import com.cyrabex.nearmcht.trade.activity.FilterShopOperatorActivity;
import com.cyrabex.nearmcht.trade.activity.FilterTimeActivity;
import com.cyrabex.nearmcht.trade.activity.TradeListActivity;
import com.cyrabex.nearmcht.trade.activity.TradeStatisticActivity;
import com.cyrabex.nearmcht.trade.di.component.TradeComponent;
import com.cyrabex.nearmcht.trade.model.ChooseResultData;
import com.cyrabex.nearmcht.trade.model.NewTradeModel;
import com.cyrabex.nearmcht.trade.model.TradeFilterCondition;
import com.cyrabex.nearmcht.trade.model.TradeListFilterCondition;
import com.cyrabex.nearmcht.trade.model.TradeTimeEntity;
import com.cyrabex.nearmcht.trade.model.TradeType;
import com.cyrabex.nearmcht.trade.presenter.TradeListPresenter;
import com.cyrabex.nearmcht.trade.view.TradeListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The paged trade list with its filter bar: time (recent, a month or a range), pay type,
 * shop/operator, the filter screen and the statistics.
 */
public class TradeListFragment extends BaseFragment<TradeListPresenter> implements TradeListView<NewTradeModel> {
    /**
     * Protected so a subclass that overrides onInitialQuery can use it; it is null until
     * onActivityCreated.
     */
    protected TradeListPresenter presenter;
    /**
     * The last condition the presenter reported; it is null before the first feedbackCondition, so
     * every reader checks for null.
     */
    private TradeListFilterCondition condition;
    /**
     * The adapter reads this one list directly, so its contents are replaced in place and the
     * reference itself never changes.
     */
    private final List<NewTradeModel> trades = new ArrayList<>();
    private TradeAdapter adapter;
    private View root;

    public static TradeListFragment createFragment() {
        return new TradeListFragment();
    }

    @Override
    public void onInitAppBar(com.cyrabex.essential.widget.AppBar appBar) {
        appBar.setTitle(R.string.trade_list_title);
        appBar.setLeftNavigation(R.drawable.btn_back_orange, v -> getActivity().finish());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.trade_fragment_list, container, false);
        RecyclerView recyclerView = (RecyclerView) root.findViewById(R.id.rv_trade_list);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new TradeAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // Asks for the next page on a downward scroll once the last item is visible; this
                // can fire on several scroll events in a row while the list stays at the bottom.
                if (dy > 0 && layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
                    presenter.loadMore();
                }
            }
        });
        root.findViewById(R.id.tv_trade_time).setOnClickListener(v -> presenter.showDateChooseDialog());
        // Passes the current trade type name so the picker can preselect it, or null when no
        // condition or trade type is set yet.
        root.findViewById(R.id.tv_trade_pay_type).setOnClickListener(v -> presenter.showPayTypeChooseDialog(
                condition == null || condition.getTradeType() == null ? null : condition.getTradeType().getTradeTypeName()));
        root.findViewById(R.id.tv_trade_shop_operator).setOnClickListener(v -> presenter.navigationFilterShopAndOperatorActivity());
        root.findViewById(R.id.tv_trade_filter).setOnClickListener(v -> presenter.clickFilter());
        // The statistics screen is opened directly with the cached condition rather than through
        // the presenter.
        root.findViewById(R.id.tv_trade_statistics).setOnClickListener(v ->
                startActivity(TradeStatisticActivity.getCallingIntent(getActivity(), toFilterCondition())));
        root.findViewById(R.id.tv_trade_h5_statistics).setOnClickListener(v -> presenter.clickH5StatisticsBtn());
        root.findViewById(R.id.tv_trade_notify).setOnClickListener(v -> presenter.clickNotify());
        root.findViewById(R.id.tv_trade_notify_close).setOnClickListener(v -> {
            presenter.closeNotify();
            // The presenter is told first, then the banner is hidden locally; setNotify makes it
            // visible again.
            root.findViewById(R.id.ll_trade_notify).setVisibility(View.GONE);
        });
        // The error view doubles as a retry button.
        root.findViewById(R.id.tv_trade_error).setOnClickListener(v -> presenter.refresh());
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        presenter = getComponent(TradeComponent.class).tradeListPresenter();
        presenter.setView(this);
        presenter.setInteraction((Interaction) getActivity());
        // These three steps run in order, and the initial query comes last so that it sees the
        // parameters intParam set up.
        presenter.create();
        presenter.intParam();
        onInitialQuery();
    }

    /** The first query: recent trades of the first trade type. */
    protected void onInitialQuery() {
        // A subclass can override this to start with a different query; it runs at the end of
        // onActivityCreated.
        presenter.initialDefault();
    }

    /**
     * Builds a fresh condition from the filter screen's result, where only non-empty fields
     * replace the defaults of a new TradeListFilterCondition. A trade type is set when either its
     * code or its name is present, and a null code becomes "". A time range is set only when both
     * ends are present.
     */
    public void refreshListWithQueryCondition(TradeFilterCondition filter) {
        TradeListFilterCondition listCondition = new TradeListFilterCondition(getActivity());
        if (!TextUtils.isEmpty(filter.getTradeTypeCode()) || !TextUtils.isEmpty(filter.getTradeTypeName())) {
            listCondition.setTradeType(new TradeType(filter.getTradeTypeCode() == null ? "" : filter.getTradeTypeCode(),
                    filter.getTradeTypeName()));
        }
        if (!TextUtils.isEmpty(filter.getStartTime()) && !TextUtils.isEmpty(filter.getEndTime())) {
            listCondition.setTradeTimeEntity(TradeTimeEntity.range(filter.getStartTime(), filter.getEndTime()));
        }
        // The pay type is not taken from the filter screen; it is carried over from the list's
        // current condition.
        listCondition.setPayType(condition == null ? null : condition.getPayType());
        // Ids are copied even when null, while names are only set when non-empty, so default names
        // survive an empty result.
        listCondition.setShopId(filter.getShopId());
        listCondition.setOpUid(filter.getOperatorId());
        if (!TextUtils.isEmpty(filter.getShopName())) {
            listCondition.setShopName(filter.getShopName());
        }
        if (!TextUtils.isEmpty(filter.getOperatorName())) {
            listCondition.setOpName(filter.getOperatorName());
        }
        presenter.refreshList(listCondition);
    }

    /** What the statistics screen is opened with: the list's current condition. */
    private TradeFilterCondition toFilterCondition() {
        // A null condition gives an empty filter. A range copies its start and end. A month M in
        // yyyyMM becomes a start in FORMAT_FULL and an end from getNextMonthOfDay(M, "yyyyMM", 1).
        // Any other time type, such as recent, leaves both times unset.
        TradeFilterCondition filter = new TradeFilterCondition();
        if (condition != null) {
            filter.setShopId(condition.getShopId());
            filter.setShopName(condition.getShopName());
            filter.setOperatorId(condition.getOpUid());
            filter.setOperatorName(condition.getOpName());
            filter.setPayType(condition.getPayType());
            if (condition.getTradeType() != null) {
                filter.setTradeTypeCode(condition.getTradeType().getTradeTypeCode());
                filter.setTradeTypeName(condition.getTradeType().getTradeTypeName());
            }
            if (condition.getTimeType() == TradeTimeEntity.TYPE_RANGE) {
                filter.setStartTime(condition.getStartTime());
                filter.setEndTime(condition.getEndTime());
            } else if (condition.getTimeType() == TradeTimeEntity.TYPE_MONTH) {
                String month = condition.getMonthTime();
                filter.setStartTime(DateUtil.transferFormat(month, "yyyyMM", DateUtil.FORMAT_FULL));
                filter.setEndTime(DateUtil.getNextMonthOfDay(month, "yyyyMM", 1));
            }
        }
        return filter;
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent intent) {
        // A result that is not OK returns here, so a refund-success result is also ignored unless
        // it comes back OK.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == TradeListActivity.REQUEST_CODE_FILETER_SHOP_AND_OPETATOR && intent != null) {
            // A missing extra gives null, and in that case the list is left as it is.
            ChooseResultData result = intent.getParcelableExtra(FilterShopOperatorActivity.ARG_CHOOSE_RESULT);
            if (result != null) {
                presenter.refreshListByShopOrOperator(result.getOperatorId(), result.getShopId(),
                        result.getOperatorName(), result.getShopName());
            }
        } else if (requestCode == FilterTimeActivity.REQUEST_CODE && intent != null) {
            // A range from the time picker replaces only the time part of the query.
            presenter.refreshList(TradeTimeEntity.range(intent.getStringExtra(FilterTimeActivity.START_TIME),
                    intent.getStringExtra(FilterTimeActivity.END_TIME)));
        } else if (requestCode == TradeListPresenter.REQUEST_CODE_FILTER && intent != null) {
            refreshListWithQueryCondition(intent.getParcelableExtra("filter_condition"));
        } else if (requestCode == TradeListPresenter.REQUEST_CODE_REFUND_SUCCESS) {
            // Reloads with the current condition after a refund has succeeded.
            presenter.refreshList();
        }
    }

    @Override
    public void feedbackCondition(TradeListFilterCondition condition) {
        // Cached here so that later taps and toFilterCondition use what the presenter actually
        // queried.
        this.condition = condition;
        String time;
        // A month shows its raw yyyyMM string, a range shows the "custom" label, and any other
        // type falls back to "recent".
        if (condition.getTimeType() == TradeTimeEntity.TYPE_MONTH) {
            time = condition.getMonthTime();
        } else if (condition.getTimeType() == TradeTimeEntity.TYPE_RANGE) {
            time = getString(R.string.trade_time_custom);
        } else {
            time = getString(R.string.trade_time_recent);
        }
        ((TextView) root.findViewById(R.id.tv_trade_time)).setText(time);
        ((TextView) root.findViewById(R.id.tv_trade_pay_type)).setText(condition.getTradeType() == null
                ? getString(R.string.trade_all_pay_type) : condition.getTradeType().getTradeTypeName());
        ((TextView) root.findViewById(R.id.tv_trade_shop_operator)).setText(condition.getShopName() + "/" + condition.getOpName());
    }

    @Override
    public void initialRenderList(List<NewTradeModel> list) {
        // Replaced in place because the adapter holds this exact list.
        trades.clear();
        trades.addAll(list);
        adapter.notifyDataSetChanged();
    }

    /** Months from the end time back to the start time, then recent and a custom range. */
    @Override
    public void showDateChooseDialog(String startTime, String endTime) {
        // Both ends are reduced to yyyyMM, and the loop walks back one month at a time from the
        // end month while it is not before the start month. Fixed-width digit strings compare
        // correctly as text. Ends three calendar months apart give three entries, newest first,
        // and the list never grows past 24.
        final List<String> months = new ArrayList<>();
        String month = DateUtil.transferFormat(endTime, DateUtil.FORMAT_FULL, "yyyyMM");
        String first = DateUtil.transferFormat(startTime, DateUtil.FORMAT_FULL, "yyyyMM");
        // An empty month, meaning a failed conversion, ends the loop early.
        for (int i = 0; i < 24 && !TextUtils.isEmpty(month) && month.compareTo(first) >= 0; i++) {
            months.add(month);
            // Steps back one month; getNextMonthOfDay returns FORMAT_FULL, so the result is
            // converted back to yyyyMM for the next comparison.
            month = DateUtil.transferFormat(DateUtil.getNextMonthOfDay(month, "yyyyMM", -1), DateUtil.FORMAT_FULL, "yyyyMM");
        }
        // Index 0 is "recent", indexes 1 to n are the months, and the last index is "custom".
        final List<String> items = new ArrayList<>();
        items.add(getString(R.string.trade_time_recent));
        items.addAll(months);
        items.add(getString(R.string.trade_time_custom));
        new AlertDialog.Builder(getActivity())
                .setItems(items.toArray(new String[0]), (dialog, which) -> {
                    // With two months the items are recent, months[0], months[1] and custom, so a
                    // tap on index 2 maps to months.get(1).
                    if (which == 0) {
                        presenter.refreshList(TradeTimeEntity.recent());
                    } else if (which == items.size() - 1) {
                        presenter.clickCustomeTimeQuery();
                    } else {
                        presenter.refreshList(TradeTimeEntity.month(months.get(which - 1)));
                    }
                }).show();
    }

    @Override
    public void showPayTypeChooseDialog(int selected, List<String> payTypeNames) {
        new AlertDialog.Builder(getActivity())
                .setSingleChoiceItems(payTypeNames.toArray(new String[0]), selected, (dialog, which) -> {
                    dialog.dismiss();
                    presenter.selectPayType(which);
                }).show();
    }

    @Override
    public void showPermissionDialog() {
        // The positive button opens the app's system detail settings; the negative button only
        // closes the dialog.
        new AlertDialog.Builder(getActivity())
                .setMessage(R.string.trade_keep_alive_msg)
                .setPositiveButton(R.string.go_setting, (dialog, which) -> AppKeepAliveSet.startAppDetail(getActivity()))
                .setNegativeButton(R.string.i_know_it, null)
                .show();
    }

    @Override
    public void setH5StatisticsBtnVisible(boolean visible) {
        root.findViewById(R.id.tv_trade_h5_statistics).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setStatisticsBtnVisible(boolean visible) {
        root.findViewById(R.id.tv_trade_statistics).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void navigateToWebActivity(Intent intent) {
        startActivity(intent);
    }

    @Override
    public void startRefresh() {
        // A refresh clears any previous error view before loading.
        setErrorPageVisible(false);
    }

    @Override
    public void setNotify(String text) {
        ((TextView) root.findViewById(R.id.tv_trade_notify)).setText(text);
        // The banner becomes visible each time text is set, even after it has been closed.
        root.findViewById(R.id.ll_trade_notify).setVisibility(View.VISIBLE);
    }

    @Override
    public void stopRefresh() {
    }

    @Override
    public void setLoadingMoreVisibility(boolean visible) {
        root.findViewById(R.id.pb_trade_loading_more).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setErrorPageVisible(boolean visible) {
        root.findViewById(R.id.tv_trade_error).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setEmptyPageVisible(boolean visible) {
        root.findViewById(R.id.tv_trade_empty).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public Context getContext() {
        // Returns the host activity as the context, so it is null while the fragment is detached.
        return getActivity();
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

    /** The trades shown, in list order. */
    public List<NewTradeModel> getTrades() {
        return trades;
    }

    /**
     * An inner class so that it reads the fragment's trades list and presenter directly.
     */
    class TradeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.trade_item_trade, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            NewTradeModel trade = trades.get(position);
            View item = holder.itemView;
            // A trade counts as a refund only when its type equals "refund"; its amount then gets
            // a leading "-".
            boolean refund = "refund".equals(trade.getTradeType());
            ((TextView) item.findViewById(R.id.tv_trade_user)).setText(TextUtils.isEmpty(trade.getUserName())
                    ? trade.getPayTypeName() : trade.getUserName());
            ((TextView) item.findViewById(R.id.tv_trade_item_time)).setText(trade.getSystemTime());
            ((TextView) item.findViewById(R.id.tv_trade_item_amount)).setText((refund ? "-" : "")
                    + MoneyUtil.convertFromUnitPrice(trade.getAmount(), getActivity()));
            // The status is the pay type name followed by the payment or refund label, with the
            // canceled label appended for canceled trades.
            String status = trade.getPayTypeName() + " " + getString(refund ? R.string.trade_type_refund : R.string.trade_type_payment);
            ((TextView) item.findViewById(R.id.tv_trade_item_status)).setText(trade.isCanceled()
                    ? status + " " + getString(R.string.trade_canceled) : status);
            // The position is captured at bind time, so the index sent to the presenter is the one
            // this row was last bound with.
            final int pos = position;
            item.setOnClickListener(v -> presenter.onChildClick(pos));
            item.findViewById(R.id.iv_trade_avatar).setOnClickListener(v -> presenter.clickUserIcon(pos));
        }

        @Override
        public int getItemCount() {
            return trades.size();
        }
    }
}
