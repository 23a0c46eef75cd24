package com.cyrabex.essential.database.room.table;

/**
 * A push message already shown (table "notify_push"): its message id and push time in ms.
 */
public class NotifyPushDbEntity {

    private String id;
    private String push_time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPush_time() {
        return push_time;
    }

    public void setPush_time(String push_time) {
        this.push_time = push_time;
    }
}
