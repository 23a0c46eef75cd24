/*
 * Read-only list of cities, each a city_no and city_name string; cities stays null when the answer
 * lacks that field, so callers check before iterating.
 */
package com.cyrabex.essential.data.entity;

import java.util.List;

/**
 * The cities of a province.
 */
public class CityEntity {

    private List<City> cities;

    public List<City> getCities() {
        return cities;
    }

    public static class City {
        private String city_no;
        private String city_name;

        public String getCity_no() {
            return city_no;
        }

        public String getCity_name() {
            return city_name;
        }
    }
}
