package com.cyrabex.nearmcht.member.busi.notify.entity;

/** Counts over the notification coupons (Gson). */
public class NotifyCouponSummary {
    public int total;
    public int running;
}
