/*
 * Holds the cates array; each category's weight and available flag arrive as strings, not numbers.
 */
package com.cyrabex.nearmcht.member.busi.order.entity;

import java.util.List;

/** Goods categories of the mall (Gson). */
public class GoodsTypeListEntity {
    public List<GoodsType> cates;

    public static class GoodsType {
        public String id;
        public String name;
        public String descr;
        public String weight;
        public String available;
    }
}
