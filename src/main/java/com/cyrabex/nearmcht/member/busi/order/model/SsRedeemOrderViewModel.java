/*
 * Immutable row of the redeem list, built by SsRedeemOrdersMapper from one order's title, redeem
 * code, price and redeem time, plus the date of the day group it came from.
 */
package com.cyrabex.nearmcht.member.busi.order.model;

/** One redeemed special-sale order as a row of the redeem list. */
public class SsRedeemOrderViewModel {
    /**
     * The day group's date, repeated on every row of that day.
     */
    private final String date;
    private final String title;
    private final String redeemCode;
    private final String price;
    private final String redeemTime;

    public SsRedeemOrderViewModel(String date, String title, String redeemCode, String price, String redeemTime) {
        this.date = date;
        this.title = title;
        this.redeemCode = redeemCode;
        this.price = price;
        this.redeemTime = redeemTime;
    }

    public String getDate() {
        return date;
    }

    public String getTitle() {
        return title;
    }

    public String getRedeemCode() {
        return redeemCode;
    }

    public String getPrice() {
        return price;
    }

    public String getRedeemTime() {
        return redeemTime;
    }
}
