package com.cyrabex.essential.data.entity;

import java.util.List;

/**
 * The shops of a (big) merchant.
 */
public class ShopList {

    private List<ShopEntity> shops;

    public List<ShopEntity> getShops() {
        return shops;
    }
}
