package com.cyrabex.nearmcht.member.busi.notify.entity;

/** A kind of notification the merchant can send (Gson). */
public class NotifyType {
    public String type;
    public String title;
    public String desc;
}
