package com.cyrabex.nearmcht.member.busi.buy.model;

import java.util.ArrayList;
import java.util.List;

/** The member services the screen offers, one row per price. */
public class ServiceListModel {
    private final List<ServiceModel> services = new ArrayList<>();

    public List<ServiceModel> getServices() {
        return services;
    }

    public static class ServiceModel {
        public String goodsCode;
        public String priceCode;
        public String goodsName;
        public String desc;
        public String priceText;
    }
}
