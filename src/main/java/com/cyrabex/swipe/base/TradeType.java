package com.cyrabex.swipe.base;

/**
 * Kind of card operation a SwipeResult reports.
 */
public enum TradeType {
    /** 消费 */
    TRADE_TYPE_SALE,
    /** 撤销 */
    TRADE_TYPE_VOID
}
