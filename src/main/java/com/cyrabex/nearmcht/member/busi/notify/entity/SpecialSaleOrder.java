package com.cyrabex.nearmcht.member.busi.notify.entity;

/** A special-sale order a customer redeemed with a code (Gson). */
public class SpecialSaleOrder {
    public String order_id;
    public String title;
    public String redeem_code;
    public String price;
    public String redeem_time;
    public String nickname;
}
