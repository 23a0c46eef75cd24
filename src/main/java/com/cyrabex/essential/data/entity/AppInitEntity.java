/*
 * Carries the init answer as read-only values, one int and five strings without setters; any
 * string the answer leaves out stays null.
 */
package com.cyrabex.essential.data.entity;

/**
 * The answer of /init: update information and the notify settings.
 */
public class AppInitEntity {

    /**
     * update_status is an int, so an answer without it reads as 0, which callers cannot tell apart
     * from a sent 0.
     */
    private int update_status;
    private String update_desc;
    private String last_version;
    private String package_url;
    private String package_md5;
    private String notify_change;

    public int getUpdate_status() {
        return update_status;
    }

    public String getUpdate_desc() {
        return update_desc;
    }

    public String getLast_version() {
        return last_version;
    }

    public String getPackage_url() {
        return package_url;
    }

    public String getPackage_md5() {
        return package_md5;
    }

    public String getNotify_change() {
        return notify_change;
    }
}
