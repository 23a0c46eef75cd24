package com.cyrabex.nearmcht.member.busi.coupon.model;

/** A row of the new-customers list. */
public class NewCustomerModel {
    public String customerId;
    public String nickname;
    public String avatar;
    public String obtainTime;
    public String amount;
}
