package com.cyrabex.nearmcht.member.busi.coupon.model;

import java.util.ArrayList;
import java.util.List;

/** One page of new customers and how many there are in all. */
public class NewCustomerListModel {
    public final List<NewCustomerModel> customers = new ArrayList<>();
    public int total;
}
