package com.cyrabex.nearmcht.main.data.entity;

import java.util.List;

/**
 * The "me" tab menu: groups of entries, and whether the edit entry is shown (1).
 */
public class MeTabEntity {
    private int show_edit;
    private List<List<MerchantServiceEntity>> menus;

    public int getShow_edit() {
        return show_edit;
    }

    public List<List<MerchantServiceEntity>> getMenus() {
        return menus;
    }

    @Override
    public String toString() {
        return "MeTabEntity{show_edit=" + show_edit + ", menus=" + menus + '}';
    }
}
