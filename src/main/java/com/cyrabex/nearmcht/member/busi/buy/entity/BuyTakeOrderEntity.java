package com.cyrabex.nearmcht.member.busi.buy.entity;

/** A created member-service order (Gson). */
public class BuyTakeOrderEntity {
    public String syssn;
    public String goods_name;
    public String txamt;
}
