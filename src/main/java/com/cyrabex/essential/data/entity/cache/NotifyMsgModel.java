/*
 * Carries one notification message: id, display flag, text and click URL, all filled by the
 * constructor. Only setId is public; the other setters are package-private, so code outside this
 * package can change only the id after construction.
 */
package com.cyrabex.essential.data.entity.cache;

public class NotifyMsgModel {

    public NotifyMsgModel(String id, boolean displayable, String content, String clickUrl) {
        this.id = id;
        this.displayable = displayable;
        this.content = content;
        this.clickUrl = clickUrl;
    }

    private String id;
    private boolean displayable;
    private String content;
    private String clickUrl;

    public boolean isDisplayable() {
        return displayable;
    }

    /**
     * Package-private like the content and click URL setters, so only classes in this package can
     * change whether the message shows.
     */
    void setDisplayable(boolean displayable) {
        this.displayable = displayable;
    }

    public String getContent() {
        return content;
    }

    void setContent(String content) {
        this.content = content;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "NotifyMsgModel{" +
                "id='" + id + '\'' +
                ", displayable=" + displayable +
                ", content='" + content + '\'' +
                ", clickUrl='" + clickUrl + '\'' +
                '}';
    }
}
