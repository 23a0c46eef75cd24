package com.cyrabex.nearmcht.member.busi.announcement.entity;

/** Counts over all announcements (Gson). */
public class AnnounceSummaryEntity {
    public int total;
    public int running;
    public int pv;
}
