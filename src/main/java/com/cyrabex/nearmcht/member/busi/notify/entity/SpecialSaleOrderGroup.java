package com.cyrabex.nearmcht.member.busi.notify.entity;

import java.util.List;

/** The redeemed orders of one day (Gson). */
public class SpecialSaleOrderGroup {
    public String date;
    public List<SpecialSaleOrder> orders;
}
