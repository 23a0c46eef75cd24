package com.cyrabex.nearmcht.member.busi.announcement.entity;

import java.util.List;

/** One page of published announcements with their effect (Gson). */
public class AnnounceListEntity {
    public List<Item> activities;

    public static class Item {
        public String id;
        public String content;
        public String start_time;
        public String expire_time;
        public int state;
        public int pv;
    }
}
