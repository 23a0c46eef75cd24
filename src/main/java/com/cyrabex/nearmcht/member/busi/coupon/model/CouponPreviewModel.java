package com.cyrabex.nearmcht.member.busi.coupon.model;

/** What the red-packet preview shows before the activity is created. */
public class CouponPreviewModel {
    public String title;
    public String budget;
    public String amount;
    public String condition;
    public String period;
}
