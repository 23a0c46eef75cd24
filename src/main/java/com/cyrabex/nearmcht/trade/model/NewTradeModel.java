/*
 * Mutable holder for one trade list row, filled in two passes. TradeModelMapper.entityToModel sets
 * every field except userIcon and userName from a page of trade records.
 * TradeModelMapper.transferByUserInfo adds those two later, once member details for the row's
 * customerId are known. Fields that are never set stay null, false or zero.
 */
package com.cyrabex.nearmcht.trade.model;

/**
 * One row of the trade list. systemTime is "yyyy-MM-dd HH:mm:ss"; tradeType is "payment" or "refund".
 */
public class NewTradeModel {
    private String tradeCode;
    private String businessCode;
    private String tradeType;
    /**
     * Copied unchanged from the record's txamt; nothing here converts its unit.
     */
    private long amount;
    private String systemTime;
    private String customerId;
    /**
     * Null until transferByUserInfo finds a member with the same customerId, and stays null for a
     * row whose customer is never matched; userName follows the same rule.
     */
    private String userIcon;
    private String userName;
    /**
     * Starts as the business code. It is replaced by the name of the first configured trade type
     * whose non-empty code equals that business code.
     */
    private String payTypeName;
    private String payTypeLogo;
    /**
     * True when the record's cancel value is anything other than 0, so for example 1 and -1 both
     * read as canceled.
     */
    private boolean canceled;
    private String note;

    public String getTradeCode() {
        return tradeCode;
    }

    public void setTradeCode(String tradeCode) {
        this.tradeCode = tradeCode;
    }

    public String getBusinessCode() {
        return businessCode;
    }

    public void setBusinessCode(String businessCode) {
        this.businessCode = businessCode;
    }

    public String getTradeType() {
        return tradeType;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public String getSystemTime() {
        return systemTime;
    }

    public void setSystemTime(String systemTime) {
        this.systemTime = systemTime;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPayTypeName() {
        return payTypeName;
    }

    public void setPayTypeName(String payTypeName) {
        this.payTypeName = payTypeName;
    }

    public String getPayTypeLogo() {
        return payTypeLogo;
    }

    public void setPayTypeLogo(String payTypeLogo) {
        this.payTypeLogo = payTypeLogo;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void setCanceled(boolean canceled) {
        this.canceled = canceled;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
