/*
 * The fields keep their snake_case names because they match the JSON keys and the form fields that
 * createSpecialSale and changeSpecialSale post.
 */
package com.cyrabex.nearmcht.member.busi.notify.entity;

/** A special sale (Gson). */
public class SpecialSaleEntity {
    public String id;
    public String name;
    public String start_date;
    public String end_date;
    public String start_time;
    public String end_time;
    public int daily_amounts;
    public String coupon;
    public String service;
    public int state;
    public int redeemed;
}
