/*
 * Read-only holder for one home data panel: its mode, title, color text and link, its list of
 * figures, and an activity for an "actv" panel. The two nested types hold one figure and one
 * activity, and each prints a short form of itself for logs.
 */
package com.cyrabex.nearmcht.main.data.entity;

import java.util.List;

/**
 * One home data panel: dismode "census" (figures) or "actv" (figures plus an activity).
 */
public class UserStatisticsDataEntity {
    private String dismode;
    private String title;
    private String color;
    private String link;
    /**
     * Each entry is one figure; the list keeps the order the server gives.
     */
    private List<StatisticsData> datas;
    private ActInfo actv_info;

    public String getDismode() {
        return dismode;
    }

    public String getTitle() {
        return title;
    }

    public String getColor() {
        return color;
    }

    public String getLink() {
        return link;
    }

    public List<StatisticsData> getDatas() {
        return datas;
    }

    public ActInfo getActv_info() {
        return actv_info;
    }

    @Override
    public String toString() {
        return "UserStatisticsDataEntity{dismode='" + dismode + "', title='" + title + "', datas=" + datas
                + ", actv_info=" + actv_info + '}';
    }

    /** One figure: its value, description, unit and the explanation behind "more". */
    public static class StatisticsData {
        /**
         * The figure is kept as text, exactly as served; nothing here parses it.
         */
        private String count;
        private String desc;
        private String unit;
        /**
         * The explanation behind the figure's "more", kept apart from desc.
         */
        private String more;

        public String getCount() {
            return count;
        }

        public String getDesc() {
            return desc;
        }

        public String getUnit() {
            return unit;
        }

        public String getMore() {
            return more;
        }

        @Override
        public String toString() {
            // more is left out of this log string.
            return "StatisticsData{count='" + count + "', desc='" + desc + "', unit='" + unit + "'}";
        }
    }

    /** The activity shown on an "actv" panel. */
    public static class ActInfo {
        private String title;
        private String desc;
        /**
         * Icon reference for the activity; toString below leaves it out.
         */
        private String icon;

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public String getIcon() {
            return icon;
        }

        @Override
        public String toString() {
            return "ActInfo{title='" + title + "', desc='" + desc + "'}";
        }
    }
}
