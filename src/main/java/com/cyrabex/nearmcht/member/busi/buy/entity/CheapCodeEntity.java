package com.cyrabex.nearmcht.member.busi.buy.entity;

/** A checked promo code and what it takes off (Gson). */
public class CheapCodeEntity {
    public String promo_code;
    public String amt;
}
