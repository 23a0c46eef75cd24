/*
 * Holds one trade's fields under the server's key names and exposes them only through getters,
 * several of which are named differently. There are no setters and no constructor, so the fields
 * can only be filled by reflection. Renaming a field can therefore stop it from being filled. A
 * key the server leaves out reads as 0, false or null.
 */
package com.cyrabex.nearmcht.trade.entity;

/**
 * Details of one trade as the trade query server sends them. Amounts are in the smallest currency unit;
 * times are "yyyy-MM-dd HH:mm:ss".
 */
public class TradeInfo {
    /**
     * An int, not a boolean, so values other than 0 and 1 pass through unchanged.
     */
    private int cancel;
    /**
     * A yes/no flag kept apart from allow_refund_amt, so a trade can report how much is refundable
     * separately from whether a refund is allowed.
     */
    private boolean allow_refund;
    private String busicd;
    private String customer_id;
    private String syssn;
    private long prepay_amt;
    /**
     * In the smallest currency unit, so 1250 means 12.50 in a currency with two decimals.
     */
    private long txamt;
    private String description;
    private String trade_type;
    private String sysdtm;
    private String operator;
    private String nickname;
    private long shop_coupon_amt;
    private long qf_coupon_amt;
    private String refund_busicd;
    private String settle_memo;
    private String clisn;
    private String chnlsn;
    private String note;
    private long union_coupon_amt;
    private long allow_refund_amt;
    /**
     * Set on refund trades and read through getRefundSourceTradeCode().
     */
    private String orig_syssn;
    private long dcc_amt;
    private String dcc_currency;
    private String stage_num;
    private String phone_num;

    public int getCancel() {
        return cancel;
    }

    public boolean isAllowRefund() {
        return allow_refund;
    }

    /**
     * Returns busicd, the pay type code. The "payment" or "refund" kind comes from
     * getBusinessType().
     */
    public String getBusinessCode() {
        return busicd;
    }

    public String getCustomerId() {
        return customer_id;
    }

    /**
     * Returns syssn, the server's number for this trade.
     */
    public String getTradeCode() {
        return syssn;
    }

    public long getPrepayAmt() {
        return prepay_amt;
    }

    public long getTxAmt() {
        return txamt;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Returns trade_type, not busicd.
     */
    public String getBusinessType() {
        return trade_type;
    }

    public String getSystemTime() {
        return sysdtm;
    }

    public String getOperator() {
        return operator;
    }

    public String getNickName() {
        return nickname;
    }

    public long getShopCouponAmt() {
        return shop_coupon_amt;
    }

    public long getQfCouponAmt() {
        return qf_coupon_amt;
    }

    public String getRefundBusinessCode() {
        return refund_busicd;
    }

    public String getSettleMemo() {
        return settle_memo;
    }

    public String getClientSn() {
        return clisn;
    }

    public String getChannelSn() {
        return chnlsn;
    }

    public String getNote() {
        return note;
    }

    public long getUnionCouponAmt() {
        return union_coupon_amt;
    }

    public long getAllowRefundAmt() {
        return allow_refund_amt;
    }

    /**
     * Returns orig_syssn, the trade a refund was made against.
     */
    public String getRefundSourceTradeCode() {
        return orig_syssn;
    }

    public long getDccAmt() {
        return dcc_amt;
    }

    public String getDccCurrency() {
        return dcc_currency;
    }

    public String getStageNum() {
        return stage_num;
    }

    public String getPhoneNum() {
        return phone_num;
    }
}
