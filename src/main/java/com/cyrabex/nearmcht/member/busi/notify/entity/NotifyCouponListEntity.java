package com.cyrabex.nearmcht.member.busi.notify.entity;

import java.util.List;

/** One page of notification coupons (Gson). */
public class NotifyCouponListEntity {
    public List<NotifyCouponEntity> coupons;
    public int total;
}
