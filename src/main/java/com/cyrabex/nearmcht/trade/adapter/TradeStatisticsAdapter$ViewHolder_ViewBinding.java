/*
 * Connects the adapter's row holder fields to the views with matching ids in a row layout, and
 * later releases them. The constructor looks up each view under source and throws if a required id
 * is missing, while tvOrderMoney may be left null. unbind clears every field and works only once.
 */
package com.cyrabex.nearmcht.trade.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrabex.essential.widget.LabelTextView;
import com.cyrabex.nearmcht.trade.R;

public class TradeStatisticsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TradeStatisticsAdapter.ViewHolder target;

  @UiThread
  public TradeStatisticsAdapter$ViewHolder_ViewBinding(TradeStatisticsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.viewIcon = Utils.findRequiredView(source, R.id.icon, "field 'viewIcon'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", LabelTextView.class);
    target.tvTradeCount = Utils.findRequiredViewAsType(source, R.id.tv_trade_count, "field 'tvTradeCount'", TextView.class);
    target.tvDealMoney = Utils.findRequiredViewAsType(source, R.id.tv_deal_money, "field 'tvDealMoney'", TextView.class);
    // This lookup is optional, so a layout without this id leaves the field null instead of
    // throwing; the adapter checks for null before writing to it.
    target.tvOrderMoney = Utils.findOptionalViewAsType(source, R.id.tv_order_money, "field 'tvOrderMoney'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TradeStatisticsAdapter.ViewHolder target = this.target;
    // A second unbind throws here, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewIcon = null;
    target.tvTitle = null;
    target.tvTradeCount = null;
    target.tvDealMoney = null;
    target.tvOrderMoney = null;
  }
}
