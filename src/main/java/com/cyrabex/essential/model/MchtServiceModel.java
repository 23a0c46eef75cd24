/*
 * Holds one service cell as plain fields with paired getters and setters and no checks, so a null
 * icon, link or text comes back exactly as stored.
 */
package com.cyrabex.essential.model;

/**
 * A merchant service cell (home grid, "me" page): icon, name, link and an optional recommend tip.
 */
public class MchtServiceModel {

    /**
     * Every field keeps its default (null, or false for the flag) until its setter runs.
     */
    private String id;
    private String icon;
    private String name;
    private String link;
    /**
     * The flag and recommendText are independent: setting the text does not turn the flag on, so a
     * caller that wants the tip sets both.
     */
    private boolean hasRecommendView;
    private String recommendText;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public boolean isHasRecommendView() {
        return hasRecommendView;
    }

    public void setHasRecommendView(boolean hasRecommendView) {
        this.hasRecommendView = hasRecommendView;
    }

    public String getRecommendText() {
        return recommendText;
    }

    public void setRecommendText(String recommendText) {
        this.recommendText = recommendText;
    }
}
