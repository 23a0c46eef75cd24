package com.cyrabex.essential.data.entity;

/**
 * A push message payload (Gson-mapped from the push JSON).
 */
public class PushEntity {

    private String msgid;
    private int type;
    private String title;
    private String content;
    private String notice;
    private String sound;
    private String link;

    /** not in the JSON: the push channel's own message id, and whether it was shown before. */
    private transient String qfPushMsgId;
    private transient boolean hasPushed;

    public String getMsgid() {
        return msgid;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getNotice() {
        return notice;
    }

    public String getSound() {
        return sound;
    }

    public String getLink() {
        return link;
    }

    public String getQfPushMsgId() {
        return qfPushMsgId;
    }

    public void setQfPushMsgId(String qfPushMsgId) {
        this.qfPushMsgId = qfPushMsgId;
    }

    public boolean isHasPushed() {
        return hasPushed;
    }

    public void setHasPushed(boolean hasPushed) {
        this.hasPushed = hasPushed;
    }
}
