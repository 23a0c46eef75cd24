package com.cyrabex.nearmcht.member.busi.setpoint.entity;

/** The answer to closing a points-card activity (Gson). */
public class SetPointStopEntity {
    public String id;
    /** The end the activity now has; "" when it ended at once. */
    public String expire_time;
    /** 1 when the server took the stop. */
    public int result;
}
