package com.cyrabex.nearmcht.member.busi.buyold.model;

/** One price of the old purchase page. */
public class OldMemberPayPriceModel {
    public String priceCode;
    public String alias;
    public String amount;
}
