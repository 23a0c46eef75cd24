package com.cyrabex.nearmcht.member.busi.setpoint.entity;

/** A points-card activity after its end was moved (Gson). */
public class SetPointExtendEntity {
    public String id;
    public String expire_time;
}
