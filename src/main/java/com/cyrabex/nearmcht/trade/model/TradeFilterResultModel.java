/*
 * Converts one statistics response into totals plus a flat list of rows, one per shop and one per
 * operator. from never returns null: a null entity gives zero totals and an empty stats list. Shop
 * rows come first and operator rows follow, each group in response order. Every row carries item
 * type 0 or 1 so a consumer can tell the two kinds apart in the single list.
 */
package com.cyrabex.nearmcht.trade.model;

import com.cyrabex.nearmcht.trade.entity.TradeStatResultEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Trade statistics of a period: the totals and one row per shop (item type 0) and per operator
 * (item type 1).
 */
public class TradeFilterResultModel {
    private int totalNum;
    private long totalAmt;
    private int refundNum;
    private long refundAmt;
    /**
     * Initialised here so that getStats never returns null, even for a null entity or when both
     * item lists are null.
     */
    private List<SingleTypeStat> stats = new ArrayList<>();

    public static TradeFilterResultModel from(TradeStatResultEntity entity) {
        TradeFilterResultModel model = new TradeFilterResultModel();
        if (entity == null) {
            return model;
        }
        model.totalNum = entity.total_num;
        model.totalAmt = entity.total_amt;
        model.refundNum = entity.refund_num;
        model.refundAmt = entity.refund_amt;
        // Shops are added before operators, so every type-0 row precedes every type-1 row. For
        // example, 2 shops and 3 operators give indexes 0 and 1 type 0, and indexes 2 to 4 type 1.
        add(model.stats, entity.shops, 0);
        add(model.stats, entity.operators, 1);
        return model;
    }

    /**
     * A null item list adds nothing. Each item becomes one row with its name, count and both
     * amounts copied as they are.
     */
    private static void add(List<SingleTypeStat> stats, List<TradeStatResultEntity.Item> items, int itemType) {
        if (items != null) {
            for (TradeStatResultEntity.Item item : items) {
                stats.add(new SingleTypeStat(itemType, item.name, item.total_num, item.total_amt, item.order_amt));
            }
        }
    }

    public int getTotalNum() {
        return totalNum;
    }

    public long getTotalAmt() {
        return totalAmt;
    }

    public int getRefundNum() {
        return refundNum;
    }

    public long getRefundAmt() {
        return refundAmt;
    }

    public List<SingleTypeStat> getStats() {
        // Returns the model's own list rather than a copy, so a caller that adds or removes rows
        // changes this model.
        return stats;
    }

    public static class SingleTypeStat {
        private int itemType;
        private String name;
        private int totalNum;
        private long totalAmt;
        private long orderAmt;

        public SingleTypeStat(int itemType, String name, int totalNum, long totalAmt, long orderAmt) {
            this.itemType = itemType;
            this.name = name;
            this.totalNum = totalNum;
            this.totalAmt = totalAmt;
            this.orderAmt = orderAmt;
        }

        public int getItemType() {
            return itemType;
        }

        public String getName() {
            return name;
        }

        public int getTotalNum() {
            return totalNum;
        }

        public long getTotalAmt() {
            return totalAmt;
        }

        public long getOrderAmt() {
            return orderAmt;
        }
    }
}
