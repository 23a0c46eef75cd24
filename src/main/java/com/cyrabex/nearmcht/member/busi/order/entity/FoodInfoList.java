/*
 * Gson shape of a takeout item list, with each entry parsed as FoodInfo.Info.
 */
package com.cyrabex.nearmcht.member.busi.order.entity;

import java.util.List;

public class FoodInfoList {
    public List<FoodInfo.Info> items;
}
