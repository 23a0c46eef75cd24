package com.cyrabex.swipe.base;

import java.util.Date;

/**
 * Carries the outcome of a swipe payment. Order id, trade time and amount are fixed at
 * construction, while trade type and the receipt flag can change later. toString lists all five
 * fields.
 */
public final class SwipeResult {

    /**
     * 订单号
     */
    private String orderId;
    /**
     * 订单时间
     */
    private Date tradeTime;

    /**
     * 订单金额
     */
    private String amount;

    /**
     * Null until setTradeType is called, because the constructor does not set it.
     */
    private TradeType tradeType;

    /**
     * 是否打印小票
     * 默认为true
     */
    private boolean printReceipt = true;

    /**
     * No argument is checked, so nulls are stored as given. The Date is kept by reference, so any
     * later change to it shows through getTradeTime.
     */
    public SwipeResult(String orderId, Date tradeTime, String amount) {
        this.orderId = orderId;
        this.tradeTime = tradeTime;
        this.amount = amount;
    }

    public String getOrderId() {
        return orderId;
    }

    public Date getTradeTime() {
        return tradeTime;
    }

    public String getAmount() {
        return amount;
    }

    public TradeType getTradeType() {
        return tradeType;
    }

    public void setTradeType(TradeType tradeType) {
        this.tradeType = tradeType;
    }

    public boolean isPrintReceipt() {
        return printReceipt;
    }

    public void setPrintReceipt(boolean printReceipt) {
        this.printReceipt = printReceipt;
    }

    @Override
    public String toString() {
        return "SwipeResult{" +
                "orderId='" + orderId + '\'' +
                ", tradeTime=" + tradeTime +
                ", amount='" + amount + '\'' +
                ", tradeType=" + tradeType +
                ", isPrintReceipt=" + printReceipt +
                '}';
    }
}
