package com.cyrabex.nearmcht.member.busi.setpoint.entity;

import java.util.List;

/** One page of goods exchanged for points (Gson). */
public class SetPointExchangeListEntity {
    public List<Exchange> exchanges;

    public static class Exchange {
        public String id;
        public String nickname;
        public String goods_name;
        public String time;
        public int state;
    }
}
