/*
 * Read-only list of head banks, each an int id and a name; the id reads as 0 when missing, and
 * records is null when the answer has none.
 */
package com.cyrabex.essential.data.entity;

import java.util.List;

/**
 * The head banks a settlement account may belong to.
 */
public class HeadBankInfo {

    private List<HeadBank> records;

    public List<HeadBank> getRecords() {
        return records;
    }

    public static class HeadBank {
        private int headbankid;
        private String headbankname;

        public int getHeadbankid() {
            return headbankid;
        }

        public String getHeadbankname() {
            return headbankname;
        }
    }
}
