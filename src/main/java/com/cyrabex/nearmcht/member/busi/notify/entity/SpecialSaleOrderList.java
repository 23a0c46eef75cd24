package com.cyrabex.nearmcht.member.busi.notify.entity;

import java.util.ArrayList;
import java.util.List;

/** Redeemed orders grouped by day (Gson). */
public class SpecialSaleOrderList {
    private List<SpecialSaleOrderGroup> blocks;

    /** Never null: a page without blocks is an empty list. */
    public List<SpecialSaleOrderGroup> getBlocks() {
        return blocks == null ? new ArrayList<>() : blocks;
    }
}
