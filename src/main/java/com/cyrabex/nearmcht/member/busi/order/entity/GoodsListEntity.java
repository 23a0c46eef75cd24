/*
 * Holds the goods array the server returns; each entry has the same fields GoodsEditRequest sends,
 * all as strings, price and available included.
 */
package com.cyrabex.nearmcht.member.busi.order.entity;

import java.util.List;

/** Goods of the mall (Gson). */
public class GoodsListEntity {
    public List<Goods> goods;

    public static class Goods {
        public String id;
        public String name;
        public String cate_id;
        public String price;
        public String available;
        public String descr;
        public String img;
    }
}
