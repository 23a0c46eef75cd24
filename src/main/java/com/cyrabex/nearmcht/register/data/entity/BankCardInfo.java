/*
 * Holds the supported bank card response as a list of records, each describing one bank by name,
 * card type, common flag, service phone and id. Both classes are plain mutable beans with setters
 * and getters. Each has a toString that prints every field.
 */
package com.cyrabex.nearmcht.register.data.entity;

import java.util.List;

/**
 * Response body for the supported bank card query. Field names match the response keys in the
 * sample below, so keep them in step when renaming.
 */
public class BankCardInfo {

    /**
     * records : [{"headbankname":"中國銀行","cardtype":"DA","iscommon":1,"csphone":"95566","headbankid":103}]
     */

    private List<RecordsEntity> records;

    @Override
    public String toString() {
        return "BankCardInfo{" +
                "records=" + records +
                '}';
    }

    /**
     * Keeps the given list reference as is, without copying it; records stays null until set.
     */
    public void setRecords(List<RecordsEntity> records) {
        this.records = records;
    }

    public List<RecordsEntity> getRecords() {
        return records;
    }

    /**
     * One bank entry; iscommon and headbankid are ints, so while unset they read as 0, whereas the
     * String fields read as null.
     */
    public static class RecordsEntity {
        /**
         * headbankname : 中國銀行
         * cardtype : DA
         * iscommon : 1
         * csphone : 95566
         * headbankid : 103
         */

        private String headbankname;
        private String cardtype;
        private int iscommon;
        private String csphone;
        private int headbankid;

        @Override
        public String toString() {
            // String fields are wrapped in single quotes and ints printed bare, so an unset String
            // shows as 'null' inside quotes.
            return "RecordsEntity{" +
                    "headbankname='" + headbankname + '\'' +
                    ", cardtype='" + cardtype + '\'' +
                    ", iscommon=" + iscommon +
                    ", csphone='" + csphone + '\'' +
                    ", headbankid=" + headbankid +
                    '}';
        }


        public void setHeadbankname(String headbankname) {
            this.headbankname = headbankname;
        }

        public void setCardtype(String cardtype) {
            this.cardtype = cardtype;
        }

        public void setIscommon(int iscommon) {
            this.iscommon = iscommon;
        }

        public void setCsphone(String csphone) {
            this.csphone = csphone;
        }

        public void setHeadbankid(int headbankid) {
            this.headbankid = headbankid;
        }

        public String getHeadbankname() {
            return headbankname;
        }

        public String getCardtype() {
            return cardtype;
        }

        public int getIscommon() {
            return iscommon;
        }

        public String getCsphone() {
            return csphone;
        }

        public int getHeadbankid() {
            return headbankid;
        }
    }
}
