package com.cyrabex.nearmcht.member.busi.notify.entity;

import java.util.List;

/** Choices offered when a notification coupon is created (Gson). */
public class NotifyCouponCreateConfigEntity {
    public List<String> counts;
    public int max_content_len;
}
