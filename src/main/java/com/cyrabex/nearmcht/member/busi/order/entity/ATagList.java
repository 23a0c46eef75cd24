package com.cyrabex.nearmcht.member.busi.order.entity;

import java.util.List;

/** Activity tags of an activity type (Gson). */
public class ATagList {
    public List<Info> atag_list;

    public static class Info {
        public int atag;
        public String name;
    }
}
