package com.cyrabex.nearmcht.member.busi.buy.entity;

import java.util.List;

/** The member service of the v2 purchase flow (Gson). */
public class ServiceEntity {
    public String goods_code;
    public String goods_name;
    public List<String> descriptions;
    public List<ServiceListEntity.Price> prices;
    public String expire_time;
}
