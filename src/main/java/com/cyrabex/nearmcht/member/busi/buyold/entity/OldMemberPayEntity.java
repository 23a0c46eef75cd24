package com.cyrabex.nearmcht.member.busi.buyold.entity;

import java.util.List;

/** The member service of the old purchase flow (Gson). */
public class OldMemberPayEntity {
    public String goods_code;
    public String goods_name;
    public List<String> descriptions;
    public List<Price> prices;
    public String hint;

    public static class Price {
        public String price_code;
        public String alias;
        public String amt;
    }
}
