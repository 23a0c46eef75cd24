package com.cyrabex.nearmcht.member.busi.coupon.model;

/** A row of the red-packet activity list. */
public class CouponModel {
    public String id;
    public String title;
    public String period;
    public int state;
}
