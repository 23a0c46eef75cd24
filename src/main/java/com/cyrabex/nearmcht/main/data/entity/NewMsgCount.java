/*
 * Holds the badge counts from the tab_badge request: one for data messages, one for messages, and
 * a total. total is stored as received rather than computed, so nothing here keeps it equal to
 * data_badges plus msg_badges.
 */
package com.cyrabex.nearmcht.main.data.entity;

public class NewMsgCount {

    private int data_badges;
    private int msg_badges;
    private int total;

    public int getData_badges() {
        return data_badges;
    }

    public void setData_badges(int data_badges) {
        this.data_badges = data_badges;
    }

    public int getMsg_badges() {
        return msg_badges;
    }

    public void setMsg_badges(int msg_badges) {
        this.msg_badges = msg_badges;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    @Override
    public String toString() {
        return "NewMsgCount{" + "data_badges=" + data_badges + ", msg_badges=" + msg_badges
                + ", total=" + total + '}';
    }
}
