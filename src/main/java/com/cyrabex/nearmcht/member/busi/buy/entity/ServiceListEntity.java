package com.cyrabex.nearmcht.member.busi.buy.entity;

import java.util.List;

/** The member services on sale with their prices (Gson). */
public class ServiceListEntity {
    public List<Goods> goods;

    public static class Goods {
        public String goods_code;
        public String goods_name;
        public String desc;
        public List<Price> prices;
    }

    public static class Price {
        public String price_code;
        public String alias;
        /** In yuan. */
        public String amt;
    }
}
