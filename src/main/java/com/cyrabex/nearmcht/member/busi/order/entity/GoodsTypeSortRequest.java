package com.cyrabex.nearmcht.member.busi.order.entity;

import java.util.List;

/** Body of a category sort: the category ids in their new order. */
public class GoodsTypeSortRequest {
    private List<String> cates;

    public void setCates(List<String> cates) {
        this.cates = cates;
    }
}
