/*
 * Gson fills one page of points-card activities; field names follow the JSON keys, and server_time
 * is read as a long.
 */
package com.cyrabex.nearmcht.member.busi.setpoint.entity;

import java.util.List;

/** One page of points-card activities (Gson). */
public class SetPointListEntity {
    public List<Activity> activities;
    public long server_time;

    public static class Activity {
        public String id;
        public String goods_name;
        public String goods_amt;
        public int obtain_amt;
        public int exchange_pt;
        public String start_time;
        public String expire_time;
        public String statement;
        public int state;
    }
}
