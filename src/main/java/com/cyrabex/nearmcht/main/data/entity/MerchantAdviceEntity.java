/*
 * Read-only holder for one home advice banner as the server sends it: title, description, button
 * label, color text and link, plus the banner's index. It has no setters, and toString lists every
 * field.
 */
package com.cyrabex.nearmcht.main.data.entity;

/**
 * The advice banner of the home page; index is its position among the server's advices.
 */
public class MerchantAdviceEntity {
    private String title;
    private String desc;
    private String button;
    private String color;
    private String link;
    /**
     * Position among the served advices, kept exactly as sent.
     */
    private int index;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getButton() {
        return button;
    }

    public String getColor() {
        return color;
    }

    public String getLink() {
        return link;
    }

    public int getIndex() {
        return index;
    }

    @Override
    public String toString() {
        return "MerchantAdviceEntity{title='" + title + "', desc='" + desc + "', button='" + button + "', color='"
                + color + "', link='" + link + "', index=" + index + '}';
    }
}
