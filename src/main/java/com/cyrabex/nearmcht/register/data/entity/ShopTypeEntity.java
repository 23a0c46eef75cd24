package com.cyrabex.nearmcht.register.data.entity;

import java.util.List;

/**
 * Shop types (/mchnt/tool/shoptypes) read as one flat level: the top types with their id and name.
 */
public class ShopTypeEntity {

    private List<ShopType> shoptypes;

    public List<ShopType> getShoptypes() {
        return shoptypes;
    }

    public void setShoptypes(List<ShopType> shoptypes) {
        this.shoptypes = shoptypes;
    }

    public static class ShopType {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
