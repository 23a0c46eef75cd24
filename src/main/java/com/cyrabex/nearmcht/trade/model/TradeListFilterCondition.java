/*
 * Mutable state of the trade list's active filter. The constructor fills the display names with
 * the resource strings for all shops, all operators and all pay types, while shopId, opUid and
 * payType start as null. The trade type starts with an empty code, which TradeType treats as all
 * types. Time is held as one TradeTimeEntity, and the four time getters delegate to it.
 */
package com.cyrabex.nearmcht.trade.model;

import android.content.Context;

import com.cyrabex.nearmcht.trade.R;

/**
 * What the trade list currently shows: time, trade type, shop, operator and pay type. It starts
 * as recent trades of all shops and operators.
 */
public class TradeListFilterCondition {
    private TradeType tradeType;
    /**
     * Starts as recent so that the time getters have an object to read before any time is chosen.
     */
    private TradeTimeEntity tradeTimeEntity = TradeTimeEntity.recent();
    private String opUid;
    private String shopId;
    private String shopName;
    private String opName;
    private String payType;

    public TradeListFilterCondition(Context context) {
        shopName = context.getString(R.string.common_all_shop);
        opName = context.getString(R.string.common_all_operator_account);
        tradeType = new TradeType("", context.getString(R.string.trade_all_pay_type));
    }

    public TradeType getTradeType() {
        return tradeType;
    }

    public void setTradeType(TradeType tradeType) {
        this.tradeType = tradeType;
    }

    public TradeTimeEntity getTradeTimeEntity() {
        return tradeTimeEntity;
    }

    public void setTradeTimeEntity(TradeTimeEntity tradeTimeEntity) {
        // A null argument falls back to recent. This keeps tradeTimeEntity non-null, so the
        // delegating getters below never throw.
        this.tradeTimeEntity = tradeTimeEntity == null ? TradeTimeEntity.recent() : tradeTimeEntity;
    }

    /** 1 recent, 2 one month, 3 a range */
    public int getTimeType() {
        return tradeTimeEntity.getType();
    }

    /**
     * Null unless the time type is month. Likewise, getStartTime and getEndTime are null unless
     * the type is range, because each TradeTimeEntity factory sets only its own fields.
     */
    public String getMonthTime() {
        return tradeTimeEntity.getMonthTime();
    }

    public String getStartTime() {
        return tradeTimeEntity.getStartTime();
    }

    public String getEndTime() {
        return tradeTimeEntity.getEndTime();
    }

    public String getOpUid() {
        return opUid;
    }

    public void setOpUid(String opUid) {
        this.opUid = opUid;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getOpName() {
        return opName;
    }

    public void setOpName(String opName) {
        this.opName = opName;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }
}
