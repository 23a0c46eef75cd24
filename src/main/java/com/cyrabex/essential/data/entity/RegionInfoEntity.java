/*
 * Read-only list of provinces, each an areaid and areaname kept as text; provinces stays null when
 * the answer has no such field.
 */
package com.cyrabex.essential.data.entity;

import java.util.List;

/**
 * Provinces (regions) for the shop address.
 */
public class RegionInfoEntity {

    private List<Region> provinces;

    public List<Region> getProvinces() {
        return provinces;
    }

    public static class Region {
        private String areaid;
        private String areaname;

        public String getAreaid() {
            return areaid;
        }

        public String getAreaname() {
            return areaname;
        }
    }
}
