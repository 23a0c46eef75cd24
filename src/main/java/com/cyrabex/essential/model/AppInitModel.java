package com.cyrabex.essential.model;

/**
 * The cached app-init notify settings: the stamp of the last notify change seen.
 */
public class AppInitModel {

    private String notifyChange;

    public String getNotifyChange() {
        return notifyChange;
    }

    public void setNotifyChange(String notifyChange) {
        this.notifyChange = notifyChange;
    }
}
