package com.cyrabex.nearmcht.member.busi.order.entity;

import java.util.List;

/** Time ranges an activity may be set to (Gson). */
public class ActivityAvailableTime {
    public List<String[]> available_time;
}
