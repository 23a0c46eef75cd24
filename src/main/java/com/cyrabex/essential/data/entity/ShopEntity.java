/*
 * Holds a shop's id, name and address; address has no setter, and compare reads only its two
 * arguments, never the receiver's own fields.
 */
package com.cyrabex.essential.data.entity;

import java.util.Comparator;

/**
 * A shop of the merchant. Instances also serve as the comparator that orders shops by name.
 */
public class ShopEntity implements Comparator<ShopEntity> {

    private String shopid;
    private String shopname;
    private String address;

    public String getShopid() {
        return shopid;
    }

    public void setShopid(String shopid) {
        this.shopid = shopid;
    }

    public String getShopname() {
        return shopname;
    }

    public void setShopname(String shopname) {
        this.shopname = shopname;
    }

    public String getAddress() {
        return address;
    }

    @Override
    public int compare(ShopEntity left, ShopEntity right) {
        // Null names count as empty text, so they sort first: null, "B", "A" orders as null, "A",
        // "B".
        String leftName = left.shopname == null ? "" : left.shopname;
        String rightName = right.shopname == null ? "" : right.shopname;
        return leftName.compareTo(rightName);
    }
}
