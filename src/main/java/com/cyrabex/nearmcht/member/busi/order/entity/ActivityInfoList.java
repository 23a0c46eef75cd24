/*
 * Gson shape of an activity list: the activities array, with each entry parsed as
 * ActivityInfo.Info.
 */
package com.cyrabex.nearmcht.member.busi.order.entity;

import java.util.List;

public class ActivityInfoList {
    public List<ActivityInfo.Info> activities;
}
