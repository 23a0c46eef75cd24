package com.cyrabex.essential.data.entity;

/**
 * The server's current time ("yyyy-MM-dd HH:mm:ss").
 */
public class TimeEntity {

    private String sysdt;

    public String getSysdt() {
        return sysdt;
    }
}
