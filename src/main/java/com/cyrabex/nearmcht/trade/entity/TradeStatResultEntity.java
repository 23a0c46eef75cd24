package com.cyrabex.nearmcht.trade.entity;

import java.util.List;

/**
 * Trade totals of a period, overall and per shop and per operator.
 */
public class TradeStatResultEntity {
    public int total_num;
    public long total_amt;
    public int refund_num;
    public long refund_amt;
    public List<Item> shops;
    public List<Item> operators;

    public static class Item {
        public String id;
        public String name;
        public int total_num;
        public long total_amt;
        public long order_amt;
    }
}
