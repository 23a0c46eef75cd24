package com.cyrabex.nearmcht.main.data.entity;

/**
 * One data message (daily figures and the like); timestamp is the server's time text.
 */
public class DataMsgEntity {
    private String id;
    private String title;
    private String content;
    private String link;
    private String timestamp;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getLink() {
        return link;
    }

    public String getTimestamp() {
        return timestamp;
    }

    @Override
    public String toString() {
        return "DataMsgEntity{id='" + id + "', title='" + title + "', timestamp='" + timestamp + "'}";
    }
}
