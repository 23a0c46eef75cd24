package com.cyrabex.nearmcht.member.busi.setpoint.entity;

import java.util.List;

/** One page of the members collecting points in an activity (Gson). */
public class SetPointRedeemListEntity {
    public List<Customer> customers;

    public static class Customer {
        public String nickname;
        public int points;
    }
}
