/*
 * Maps each ShopEntity to a ShopModel keyed by its shopid and named by its shopname, keeping the
 * input order.
 */
package com.cyrabex.essential.model.shopmanager;

import com.cyrabex.essential.data.entity.ShopEntity;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Turns server shops into list models (a new, changeable list in the same order).
 */
public class ShopModelMapper {

    @Inject
    public ShopModelMapper() {
    }

    public List<ShopModel> map(List<ShopEntity> shops) {
        // A null input gives an empty list, never null. The capacity matches the input size, so
        // the list does not grow while it fills.
        List<ShopModel> models = new ArrayList<>(shops == null ? 0 : shops.size());
        if (shops != null) {
            for (ShopEntity shop : shops) {
                ShopModel model = new ShopModel(shop.getShopid());
                model.setShopName(shop.getShopname());
                models.add(model);
            }
        }
        return models;
    }
}
