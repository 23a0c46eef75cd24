package com.cyrabex.nearmcht.member.busi.buy.entity;

import java.util.List;

/** One page of member-service purchases (Gson). */
public class BuyHistoryEntity {
    public List<OrderStatusEntity> records;
}
