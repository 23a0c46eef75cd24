package com.cyrabex.nearmcht.member.busi.announcement.entity;

import java.util.List;

/** The rules shown before an announcement is written (Gson). */
public class AnnounceRuleEntity {
    public List<String> rules;
    public int max_days;
}
