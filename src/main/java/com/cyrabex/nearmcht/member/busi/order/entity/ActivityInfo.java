package com.cyrabex.nearmcht.member.busi.order.entity;

/** A takeout or special-price activity as the server returns it (Gson). */
public class ActivityInfo {
    public Info activity;

    public static class Info {
        public String id;
        public int atag;
        public int atype;
        public int daily_quantity;
        public float price;
        /** start and end date */
        public String[] available_date;
        /** start and end time of day */
        public String[] available_time;
    }
}
