package com.cyrabex.essential.data.entity.cache;

/**
 * The home page banner: its image, the link it opens and whether it shows.
 */
public class BannerConfig {

    private boolean show;
    private String imageUrl;
    private String link;

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
