package com.cyrabex.nearmcht.member.busi.buy.entity;

/** The state of a member-service order: 2 paid, 1 failed, anything else not known yet (Gson). */
public class QueryOrderEntity {
    public String syssn;
    private int status;
    public String expire_time;

    public int getStatus() {
        return status;
    }
}
