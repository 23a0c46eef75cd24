package com.cyrabex.nearmcht.member.busi.order.entity;

/** A printer bound to the shop (Gson). */
public class PrinterEntity {
    public String pid;
    public String printer_name;
    public String device_type;
}
