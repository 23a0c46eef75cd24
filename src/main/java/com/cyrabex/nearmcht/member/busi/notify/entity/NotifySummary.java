package com.cyrabex.nearmcht.member.busi.notify.entity;

/** Counts over all notifications (Gson). */
public class NotifySummary {
    public int coupon_count;
    public int sale_count;
    public int member_count;
}
