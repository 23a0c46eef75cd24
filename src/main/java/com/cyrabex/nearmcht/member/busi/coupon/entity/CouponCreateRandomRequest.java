package com.cyrabex.nearmcht.member.busi.coupon.entity;

/** What the merchant filled in to create a red-packet activity with a random amount between minMoney and maxMoney (amounts in yuan). */
public class CouponCreateRandomRequest {
    public String title;
    public String budgetAll;
    public String minMoney;
    public String maxMoney;
    public String getCouponConditionMoney;
    public String useCouponConditionMoney;
    public String couponValidDay;
    public String activityStartTime;
    public String activityEndTime;
    public String type;
    public String effectiveTime;
}
