package com.cyrabex.nearmcht.main.data.entity;

/**
 * One merchant service (home grid cell or service-module entry). Gson binds the fields by name, and the
 * home list is cached in this form.
 */
public class MerchantServiceEntity {
    private String module;
    private String name;
    private String icon;
    private String link;
    /** Recommend tip shown on the cell; empty for none. */
    private String recommend;

    public String getModule() {
        return module;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getLink() {
        return link;
    }

    public String getRecommend() {
        return recommend;
    }

    @Override
    public String toString() {
        return "MerchantServiceEntity{module='" + module + "', name='" + name + "', icon='" + icon + "', link='"
                + link + "', recommend='" + recommend + "'}";
    }
}
