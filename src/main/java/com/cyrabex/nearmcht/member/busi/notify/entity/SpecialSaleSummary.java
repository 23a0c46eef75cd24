package com.cyrabex.nearmcht.member.busi.notify.entity;

/** Counts over the special sales (Gson). */
public class SpecialSaleSummary {
    public int total;
    public int running;
    public int redeemed;
}
