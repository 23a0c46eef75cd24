package com.cyrabex.nearmcht.member.busi.coupon.model;

/** Suggested values the create form starts with. */
public class CouponTemplateModel {
    public String budget;
    public String minMoney;
    public String maxMoney;
    public String obtainLimit;
    public String useLimit;
    public String validDays;
}
