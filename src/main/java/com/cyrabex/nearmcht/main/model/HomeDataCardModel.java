/*
 * Home screen data card: a type tag fixed at construction, title, color, click link and a list of
 * CardData rows. Setters are package-private, so HomeDataCardMapper in this package fills the
 * cards and other code can only read them. HomeActDataCardModelModel extends it for activity
 * cards.
 */
package com.cyrabex.nearmcht.main.model;

import java.util.List;

public class HomeDataCardModel {
    /**
     * Has no setter; the mapper uses "census" or "actv".
     */
    private String cardType; //用于区分卡片类型

    private String cardTitle;
    private String cardColor;
    /**
     * Stays null until setData is called; the mapper always sets a list, which may be empty.
     */
    private List<CardData> data;
    private String clickUrl; //跳转链接

    public HomeDataCardModel(String cardType) {
        this.cardType = cardType;
    }

    public String getCardTitle() {
        return cardTitle;
    }

    void setCardTitle(String cardTitle) {
        this.cardTitle = cardTitle;
    }

    public String getCardColor() {
        return cardColor;
    }

    void setCardColor(String cardColor) {
        this.cardColor = cardColor;
    }

    public List<CardData> getData() {
        return data;
    }

    void setData(List<CardData> data) {
        this.data = data;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public String getCardType() {
        return cardType;
    }


    /**
     * clickUrl is left out of this text.
     */
    @Override
    public String toString() {
        return "HomeDataCardModel{" +
                "cardType='" + cardType + '\'' +
                ", cardTitle='" + cardTitle + '\'' +
                ", cardColor='" + cardColor + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * One statistic row on a card; every value, including the count in data, is kept as a String,
     * just as the mapper copies it from the entity.
     */
    public static class CardData {
        /**
         * Holds the entity's count field.
         */
        private String data;
        private String dataUnit;
        private String dataDesc;
        /**
         * Holds the entity's more field.
         */
        private String dataExplain;

        public String getData() {
            return data;
        }

        void setData(String data) {
            this.data = data;
        }

        public String getDataUnit() {
            return dataUnit;
        }

        void setDataUnit(String dataUnit) {
            this.dataUnit = dataUnit;
        }

        public String getDataDesc() {
            return dataDesc;
        }

        void setDataDesc(String dataDesc) {
            this.dataDesc = dataDesc;
        }

        public String getDataExplain() {
            return dataExplain;
        }

        void setDataExplain(String dataExplain) {
            this.dataExplain = dataExplain;
        }

        @Override
        public String toString() {
            return "CardData{" +
                    "data='" + data + '\'' +
                    ", dataUnit='" + dataUnit + '\'' +
                    ", dataDesc='" + dataDesc + '\'' +
                    ", dataExplain='" + dataExplain + '\'' +
                    '}';
        }
    }
}
