package com.cyrabex.nearmcht.member.busi.notify.entity;

import java.util.List;

/** One page of special sales (Gson). */
public class SpecialSaleList {
    public List<SpecialSaleEntity> sales;
    public int total;
}
