/*
 * Feeds a RecyclerView with per-type trade statistics, optionally preceded by a single header view
 * at position 0. Item count and view type both depend on whether headerView is set: type 0 is the
 * header and type 1 is a stat row. The refund flag picks the stat row's layout once for the whole
 * adapter. Binding maps an adapter position back to a stats index, fills the icon, label, name,
 * count and amounts, and reports clicks with that stats index rather than the adapter position.
 */
package com.cyrabex.nearmcht.trade.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyrabex.essential.utils.MoneyUtil;
import com.cyrabex.essential.widget.LabelTextView;
import com.cyrabex.nearmcht.trade.R;
import com.cyrabex.nearmcht.trade.model.TradeFilterResultModel;

import java.util.List;

public class TradeStatisticsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private View headerView;
    private List<TradeFilterResultModel.SingleTypeStat> stats;

    /**
     * Fixed at construction. It selects the refund row layout and stops the order amount from
     * being written.
     */
    private boolean refund;

    private OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        void onClick(View v, int pos);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.icon)
        View viewIcon;
        @BindView(R.id.tv_title)
        LabelTextView tvTitle;
        @BindView(R.id.tv_trade_count)
        TextView tvTradeCount;
        @BindView(R.id.tv_deal_money)
        TextView tvDealMoney;
        @Nullable
        @BindView(R.id.tv_order_money)
        TextView tvOrderMoney;

        public ViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public TradeStatisticsAdapter(Context context, boolean refund) {
        this.context = context;
        this.refund = refund;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        // Signals one new item at position 0, matching the extra header slot that getItemCount
        // adds.
        notifyItemInserted(0);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setData(List<TradeFilterResultModel.SingleTypeStat> stats) {
        this.stats = stats;

        // Forces a full refresh. A null list gives zero stat rows, because getItemCount treats
        // null as empty.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // The header holder wraps the single shared headerView instance, so only position 0 can
        // ever be a header.
        if (headerView != null && viewType == 0) {
            viewHolder = new HeaderViewHolder(headerView);
        } else {
            View itemView = !refund
                    ? LayoutInflater.from(context).inflate(R.layout.viewholder_trade_statistics, parent, false)
                    : LayoutInflater.from(context).inflate(R.layout.viewholder_trade_refund_statistics, parent, false);
            viewHolder = new ViewHolder(itemView);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // With a header, rows after it map to stats shifted by one, so position 3 binds stats.get(2).
        if (getItemViewType(position) != 0) {
            int pos = headerView == null ? position : position - 1;
            TradeFilterResultModel.SingleTypeStat stat = stats.get(pos);

            ViewHolder viewHolder = (ViewHolder)holder;
            // Item type 0 gets store styling; every other value falls through to cashier styling.
            if (stat.getItemType() == 0) { // store
                viewHolder.viewIcon.setBackgroundResource(R.drawable.shape_tag_bg_store);
                viewHolder.tvTitle.setLabel(context.getString(R.string.common_store_with_colon));
            } else { // cashier
                viewHolder.viewIcon.setBackgroundResource(R.drawable.shape_tag_bg_cashier);
                viewHolder.tvTitle.setLabel(context.getString(R.string.common_operate_account_with_colon));
            }
            viewHolder.tvTitle.setText(stat.getName());
            viewHolder.tvTradeCount.setText(String.valueOf(stat.getTotalNum()));
            // The amount is converted by MoneyUtil using the context, so the same raw unit value
            // shows in the app's money format.
            viewHolder.tvDealMoney.setText(MoneyUtil.convertFromUnitPrice(stat.getTotalAmt(), context));

            // The order amount is set only for non-refund rows that actually contain the optional
            // view.
            if (!refund && viewHolder.tvOrderMoney != null) {
                viewHolder.tvOrderMoney.setText(MoneyUtil.convertFromUnitPrice(stat.getOrderAmt(), context));
            }

            // The listener is read at click time, so one set after binding still receives clicks.
            // pos is the stats index captured at bind time.
            viewHolder.itemView.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onClick(v, pos);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // For example, 3 stats with a header give 4 items, and a null stats list with a header
        // gives 1.
        return (stats == null ? 0 : stats.size()) + (headerView == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        // Without a header every position is type 1, so position 0 is then an ordinary stat row.
        return headerView != null && position == 0 ? 0 : 1;
    }
}
