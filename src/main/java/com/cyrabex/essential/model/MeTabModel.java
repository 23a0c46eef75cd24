package com.cyrabex.essential.model;

/**
 * A row of the "me" page: icon, title, an optional tip and the link it opens.
 */
public class MeTabModel {

    private String icon;
    private String title;
    private String tip;
    private String link;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
