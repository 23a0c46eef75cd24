/*
 * With Gson's default naming, each field is filled from the JSON key of the same name, so renaming
 * a field loses its value; int fields stay 0 when their key is absent.
 */
package com.cyrabex.nearmcht.member.busi.coupon.entity;

/** A red-packet activity with its counts (Gson). */
public class CouponDetailEntity {
    public String id;
    public String title;
    public String total_amt;
    public String amt_min;
    public String amt_max;
    public String obtain_limit_amt;
    public String use_limit_amt;
    public String coupon_lifetime;
    public String start_time;
    public String expire_time;
    public String type;
    public String coupon_offset;
    /** 1 running, 2 over, 3 cancelled. */
    public int state;
    public int obtain_num;
    public int use_num;
    public int customer_num;
    public String promotion_url;
}
