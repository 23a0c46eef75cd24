package com.cyrabex.nearmcht.member.busi.coupon.model;

/** What the red-packet detail screen shows. */
public class CouponDetailModel {
    public String id;
    public String title;
    public String period;
    public String amount;
    public int obtainNum;
    public int useNum;
    public String promotionUrl;
}
