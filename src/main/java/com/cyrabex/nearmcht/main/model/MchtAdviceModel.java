/*
 * Merchant advice banner: title, description, button text, color, link and an index.
 * HomeConfigModelMapper's sibling MchtAdviceModelMapper fills it through package-private setters,
 * and isEmpty tells whether any text field is missing.
 */
package com.cyrabex.nearmcht.main.model;

public class MchtAdviceModel {
    private String title;
    private String desc;
    private String button;
    private String color;
    private String link;
    /**
     * Copied as is from the entity; isEmpty does not look at it.
     */
    private int index;

    public String getTitle() {
        return title;
    }

    void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    void setDesc(String desc) {
        this.desc = desc;
    }

    public String getColor() {
        return color;
    }

    void setColor(String color) {
        this.color = color;
    }

    public String getLink() {
        return link;
    }

    void setLink(String link) {
        this.link = link;
    }

    public String getButton() {
        return button;
    }

    void setButton(String button) {
        this.button = button;
    }

    public int getIndex() {
        return index;
    }

    void setIndex(int index) {
        this.index = index;
    }

    /**
     * The output labels button as button_desc.
     */
    @Override
    public String toString() {
        return "MchtAdviceModel{" +
                "title='" + title + '\'' +
                ", desc='" + desc + '\'' +
                ", button_desc='" + button + '\'' +
                ", color='" + color + '\'' +
                ", link='" + link + '\'' +
                ", index=" + index +
                '}';
    }

    /**
     * Any one of the five strings being null makes it empty; an empty string "" does not count as
     * missing.
     */
    public boolean isEmpty() {
        return title == null || desc == null || button == null || color == null || link == null;
    }
}
