package com.cyrabex.nearmcht.main.data.entity;

/**
 * mchnt_info of the home page answer: certification status (0/1 pending, 2 certified), whether the
 * merchant is overdue (1) and the note shown then.
 */
public class HomeMemberPayStatusEntity {
    private int status;
    private int overdue;
    private String note;

    public int getStatus() {
        return status;
    }

    public int getOverdue() {
        return overdue;
    }

    public String getNote() {
        return note;
    }

    @Override
    public String toString() {
        return "HomeMemberPayStatusEntity{status=" + status + ", overdue=" + overdue + ", note='" + note + "'}";
    }
}
