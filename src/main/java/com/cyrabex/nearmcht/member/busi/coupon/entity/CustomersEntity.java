package com.cyrabex.nearmcht.member.busi.coupon.entity;

import java.util.List;

/** One page of the customers a red-packet activity brought (Gson). */
public class CustomersEntity {
    public List<Customer> customers;
    public int total;

    public static class Customer {
        public String customer_id;
        public String nickname;
        public String avatar;
        public String obtain_time;
        public String amt;
    }
}
