package com.cyrabex.nearmcht.member.busi.setpoint.entity;

/** A created or changed points-card activity (Gson). */
public class SetPointCreateEntity {
    public String id;
}
