package com.cyrabex.nearmcht.member.busi.order.entity;

/** Answer to a printer binding (Gson). */
public class BindPrinterResponse {
    public String pid;
    public String deviceid;
}
