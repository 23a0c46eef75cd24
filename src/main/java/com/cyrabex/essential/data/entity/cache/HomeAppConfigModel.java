/*
 * Holds the home page configuration in three parts: a banner config, a page notification message
 * and the list of header buttons. Each part starts null and changes only through its setter, so
 * callers of any getter must handle null, including a null button list.
 */
package com.cyrabex.essential.data.entity.cache;

import java.util.List;

public class HomeAppConfigModel {
    private BannerConfig bannerConfig;
    private NotifyMsgModel pageNotify;
    private List<HomeHeadBtnModel> homeHeadBtnModels;

    public BannerConfig getBannerConfig() {
        return bannerConfig;
    }

    public void setBannerConfig(BannerConfig bannerConfig) {
        this.bannerConfig = bannerConfig;
    }

    public NotifyMsgModel getPageNotify() {
        return pageNotify;
    }

    public void setPageNotify(NotifyMsgModel pageNotify) {
        this.pageNotify = pageNotify;
    }

    public List<HomeHeadBtnModel> getHomeHeadBtnModels() {
        return homeHeadBtnModels;
    }

    public void setHomeHeadBtnModels(List<HomeHeadBtnModel> homeHeadBtnModels) {
        this.homeHeadBtnModels = homeHeadBtnModels;
    }

    /**
     * Describes one header button by an int icon id, an icon URL, label text and a click URL.
     * btnIconId stays 0 and the string fields stay null until their setters run.
     */
    public static class HomeHeadBtnModel {
        private int btnIconId;
        private String btnIconUrl;
        private String btnText;
        private String btnClickUrl;

        public String getBtnIconUrl() {
            return btnIconUrl;
        }

        public void setBtnIconUrl(String btnIconUrl) {
            this.btnIconUrl = btnIconUrl;
        }

        public String getBtnText() {
            return btnText;
        }

        public void setBtnText(String btnText) {
            this.btnText = btnText;
        }

        public String getBtnClickUrl() {
            return btnClickUrl;
        }

        public void setBtnClickUrl(String btnClickUrl) {
            this.btnClickUrl = btnClickUrl;
        }

        public void setBtnIconId(int btnIconId) {
            this.btnIconId = btnIconId;
        }

        public int getBtnIconId() {
            return btnIconId;
        }
    }
}
