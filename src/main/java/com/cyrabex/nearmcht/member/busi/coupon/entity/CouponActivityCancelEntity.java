package com.cyrabex.nearmcht.member.busi.coupon.entity;

/** A cancelled red-packet activity (Gson). */
public class CouponActivityCancelEntity {
    public String id;
    public int state;
}
