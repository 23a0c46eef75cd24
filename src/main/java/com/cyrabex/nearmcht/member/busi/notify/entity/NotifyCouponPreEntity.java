package com.cyrabex.nearmcht.member.busi.notify.entity;

/** Preview config of a notification: what the customer will see (Gson). */
public class NotifyCouponPreEntity {

    /** One block of the customer-side preview. */
    public static class PreShow {
        public String title;
        public String content;
    }
}
