package com.cyrabex.nearmcht.member.busi.notify.entity;

import java.util.List;

/** Choices offered when a special sale is created (Gson). */
public class SpecialSaleCreateConfigEntity {
    public List<String> coupons;
    public List<String> services;
    public int max_daily_amounts;
}
