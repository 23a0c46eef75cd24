package com.cyrabex.nearmcht.member.busi.coupon.entity;

/** Suggested values for a new red-packet activity (Gson). */
public class CouponTemplateEntity {
    public String title;
    public String total_amt;
    public String amt_min;
    public String amt_max;
    public String obtain_limit_amt;
    public String use_limit_amt;
    public String coupon_lifetime;
}
