/*
 * Holds one version update notice as five plain fields with paired getters and setters and no
 * validation. It is Serializable, and because its fields are an int and Strings it can be written
 * as it stands, for example into an Intent extra or a Bundle.
 */
package com.cyrabex.essential.model;

import java.io.Serializable;

/**
 * What the app-init answer says about a new version: 0 none, 1 optional, 2 forced.
 */
public class UpdateInfoModel implements Serializable {

    /**
     * A raw int: a value outside 0, 1 or 2 is stored unchanged, since nothing here checks the
     * range.
     */
    private int update_status;
    private String update_desc;
    private String last_version;
    private String package_url;
    /**
     * Stored as given; nothing in this class compares it with a file.
     */
    private String package_md5;

    public int getUpdate_status() {
        return update_status;
    }

    public void setUpdate_status(int update_status) {
        this.update_status = update_status;
    }

    public String getUpdate_desc() {
        return update_desc;
    }

    public void setUpdate_desc(String update_desc) {
        this.update_desc = update_desc;
    }

    public String getLast_version() {
        return last_version;
    }

    public void setLast_version(String last_version) {
        this.last_version = last_version;
    }

    public String getPackage_url() {
        return package_url;
    }

    public void setPackage_url(String package_url) {
        this.package_url = package_url;
    }

    public String getPackage_md5() {
        return package_md5;
    }

    public void setPackage_md5(String package_md5) {
        this.package_md5 = package_md5;
    }
}
