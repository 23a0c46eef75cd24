package com.cyrabex.nearmcht.member.busi.order.entity;

import java.util.List;

/** Body of a goods sort: the goods ids of one category in their new order. */
public class GoodsSortRequest {
    public String cate_id;
    public List<String> goods;
}
