package com.cyrabex.nearmcht.member.busi.coupon.entity;

/** What the merchant filled in to create a red-packet activity with a fixed amount per coupon (amounts in yuan). */
public class CouponCreateConstantRequest {
    public String title;
    public String budgetAll;
    public String couponMoney;
    public String getCouponConditionMoney;
    public String useCouponConditionMoney;
    public String couponValidDay;
    public String activityStartTime;
    public String activityEndTime;
    public String type;
    public String effectiveTime;
}
