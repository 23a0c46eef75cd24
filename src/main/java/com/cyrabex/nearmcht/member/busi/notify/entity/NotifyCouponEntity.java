/*
 * Plain fields filled by Gson from the coupon list and coupon info responses; state is a bare int
 * code.
 */
package com.cyrabex.nearmcht.member.busi.notify.entity;

/** A notification coupon (Gson). */
public class NotifyCouponEntity {
    public String id;
    public String name;
    public String count;
    public String content;
    public int state;
}
