package com.cyrabex.nearmcht.trade.entity;

import java.util.List;

/**
 * Refunds made on one trade, and what can still be refunded.
 */
public class PayRefundHistoryList {
    public long allow_refund_amt;
    public List<Refund> refunds;

    public static class Refund {
        public String syssn;
        public long txamt;
        public String sysdtm;
        public String operator;
    }
}
