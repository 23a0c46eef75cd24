/*
 * Read-only holder for one titled group of services; each entry has the same form as a home grid
 * cell, and toString prints the title and the whole list.
 */
package com.cyrabex.nearmcht.main.data.entity;

import java.util.List;

/**
 * A titled group of merchant services in the service-module answer.
 */
public class MerchantServiceModuleEntity {
    private String title;
    private List<MerchantServiceEntity> services;

    public String getTitle() {
        return title;
    }

    public List<MerchantServiceEntity> getServices() {
        return services;
    }

    @Override
    public String toString() {
        return "MerchantServiceModuleEntity{title='" + title + "', services=" + services + '}';
    }
}
