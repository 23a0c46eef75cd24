package com.cyrabex.nearmcht.member.busi.buyold.model;

/** The chosen service and price before paying in the old flow. */
public class OldMemberPayDetailModel {
    public String goodsCode;
    public String priceCode;
    public String goodsName;
    public String originPrice;
}
