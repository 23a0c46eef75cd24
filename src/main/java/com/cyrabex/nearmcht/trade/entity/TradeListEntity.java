package com.cyrabex.nearmcht.trade.entity;

import java.util.List;

/**
 * One page of trades, newest first.
 */
public class TradeListEntity {
    public List<Trade> records;

    public static class Trade {
        public String syssn;
        /** pay type code, e.g. "wx" */
        public String busicd;
        /** "payment" or "refund" */
        public String trade_type;
        public long txamt;
        public String sysdtm;
        public String customer_id;
        public int cancel;
        public String note;
        public String logo_url;
    }
}
