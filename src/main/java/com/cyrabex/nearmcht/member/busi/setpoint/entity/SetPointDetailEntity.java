package com.cyrabex.nearmcht.member.busi.setpoint.entity;

/** The points-card overview of the shop (Gson). */
public class SetPointDetailEntity {
    public int total_activities;
    public int running;
    public int members;
}
