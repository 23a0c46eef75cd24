package com.cyrabex.essential.data.entity;

/**
 * Pay state of a paid service of the account (by service code).
 */
public class AccountPayStateEntity {

    /** 0 never paid, 1 in use, 2 expired */
    private int status;
    private int overdue;
    private String expire_time;
    private String note;

    public int getStatus() {
        return status;
    }

    public int getOverdue() {
        return overdue;
    }

    public String getExpire_time() {
        return expire_time;
    }

    public String getNote() {
        return note;
    }
}
