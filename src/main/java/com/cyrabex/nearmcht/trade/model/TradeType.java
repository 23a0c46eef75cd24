package com.cyrabex.nearmcht.trade.model;

/**
 * A trade (pay) type the trade list can be filtered by; an empty code means all types.
 */
public class TradeType {
    private String tradeTypeCode;
    private String tradeTypeName;

    public TradeType(String tradeTypeCode, String tradeTypeName) {
        this.tradeTypeCode = tradeTypeCode;
        this.tradeTypeName = tradeTypeName;
    }

    public String getTradeTypeCode() {
        return tradeTypeCode;
    }

    public String getTradeTypeName() {
        return tradeTypeName;
    }
}
