package com.cyrabex.nearmcht.member.busi.coupon.entity;

/** A created red-packet activity (Gson). */
public class CouponCreateEntity {
    public String id;
}
