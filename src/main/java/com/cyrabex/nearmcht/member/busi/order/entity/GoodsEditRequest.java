package com.cyrabex.nearmcht.member.busi.order.entity;

/** Body of a goods add or edit (id only when editing). */
public class GoodsEditRequest {
    public String id;
    public String name;
    public String cate_id;
    public String price;
    public String available;
    public String descr;
    public String img;
}
