package com.cyrabex.nearmcht.member.busi.buy.entity;

/** The price of a chosen service before paying (Gson). */
public class ServiceChooseEntity {
    public String goods_code;
    public String price_code;
    public String origin_amt;
    public String cheap_amt;
    public String txamt;
}
