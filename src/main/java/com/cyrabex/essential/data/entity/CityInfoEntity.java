/*
 * Read-only holder giving the province and the city each as a name and as a number string; nothing
 * here ties a name to its number.
 */
package com.cyrabex.essential.data.entity;

/**
 * The city a location belongs to.
 */
public class CityInfoEntity {

    private String province;
    private String province_no;
    private String city;
    private String city_no;

    public String getProvince() {
        return province;
    }

    public String getProvince_no() {
        return province_no;
    }

    public String getCity() {
        return city;
    }

    public String getCity_no() {
        return city_no;
    }
}
