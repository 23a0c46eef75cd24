/*
 * Immutable time choice, built only through the recent, month and range factories. The private
 * constructor keeps type and its fields in step. Each factory sets only the fields of its own type
 * and leaves the others null.
 */
package com.cyrabex.nearmcht.trade.model;

/**
 * The time part of a trade list query: recent (this month, then last month), one month
 * ("yyyyMM") or a range ("yyyy-MM-dd HH:mm:ss").
 */
public class TradeTimeEntity {
    /**
     * The values getType returns. TradeListFilterCondition.getTimeType passes them on unchanged.
     */
    public static final int TYPE_RECENT = 1;
    public static final int TYPE_MONTH = 2;
    public static final int TYPE_RANGE = 3;

    private int type;
    private String monthTime;
    private String startTime;
    private String endTime;

    private TradeTimeEntity(int type, String monthTime, String startTime, String endTime) {
        this.type = type;
        this.monthTime = monthTime;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public static TradeTimeEntity recent() {
        return new TradeTimeEntity(TYPE_RECENT, null, null, null);
    }

    public static TradeTimeEntity month(String month) {
        // The month string is stored as given; nothing checks its format here.
        return new TradeTimeEntity(TYPE_MONTH, month, null, null);
    }

    public static TradeTimeEntity range(String startTime, String endTime) {
        return new TradeTimeEntity(TYPE_RANGE, null, startTime, endTime);
    }

    public int getType() {
        return type;
    }

    public String getMonthTime() {
        return monthTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
