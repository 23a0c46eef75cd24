/*
 * A serializable shop row whose id is fixed at construction, with a changeable name and a
 * selection flag that starts false.
 */
package com.cyrabex.essential.model.shopmanager;

import java.io.Serializable;

/**
 * A shop as the filter lists show it.
 */
public class ShopModel implements Serializable {

    private String shopId;
    private String shopName;
    private boolean selected;

    /**
     * There is no setter for the id, so it stays the one given here for the object's whole life.
     */
    public ShopModel(String shopId) {
        this.shopId = shopId;
    }

    public String getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
