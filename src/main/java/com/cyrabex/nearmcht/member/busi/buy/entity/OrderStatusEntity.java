package com.cyrabex.nearmcht.member.busi.buy.entity;

/** The state of a member-service order (Gson). */
public class OrderStatusEntity {
    public String syssn;
    public int status;
    public String expire_time;
}
