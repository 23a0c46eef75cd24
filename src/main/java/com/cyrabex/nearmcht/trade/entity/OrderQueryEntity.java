package com.cyrabex.nearmcht.trade.entity;

/**
 * State of one order on the pay server: order_status is "paid", "unpaid", "closed" or "failed".
 */
public class OrderQueryEntity {
    public static final String STATUS_PAID = "paid";
    public static final String STATUS_UNPAID = "unpaid";

    public String syssn;
    public String order_status;
    public long txamt;
    public String busicd;
    public String sysdtm;
    public String errmsg;

    public boolean isPaid() {
        return STATUS_PAID.equals(order_status);
    }

    public boolean isUnpaid() {
        return STATUS_UNPAID.equals(order_status);
    }
}
