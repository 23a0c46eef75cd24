/*
 * Gson shape of one takeout item, nested under the item key, with its id, title, description,
 * price and images.
 */
package com.cyrabex.nearmcht.member.busi.order.entity;

/** A takeout item (Gson). */
public class FoodInfo {
    public Info item;

    public static class Info {
        public String item_id;
        public String title;
        public String descr;
        public float price;
        public String images;
    }
}
