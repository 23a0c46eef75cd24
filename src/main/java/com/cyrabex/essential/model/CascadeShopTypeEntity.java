/*
 * Exposes a two-level shop type tree through getters only. No setter or constructor in this file
 * fills the fields, so each stays null until something writes it directly.
 */
package com.cyrabex.essential.model;

import java.util.List;

/**
 * Shop types in two levels (/mchnt/tool/shoptypes): each type with its sub types.
 */
public class CascadeShopTypeEntity {

    private List<ShopType> shoptypes;

    public List<ShopType> getShoptypes() {
        return shoptypes;
    }

    public static class ShopType {
        private String id;
        private String name;
        /**
         * The same ShopType class is nested as its own children; this list is null until filled.
         */
        private List<ShopType> shoptypes;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<ShopType> getShoptypes() {
            return shoptypes;
        }
    }
}
