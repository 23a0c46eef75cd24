package com.cyrabex.nearmcht.member.busi.coupon.entity;

import java.util.List;

/** One page of red-packet activities (Gson). */
public class CouponListEntity {
    public List<CouponDetailEntity> activities;
    public int total;
}
