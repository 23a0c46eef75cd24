/*
 * Read-only list of branch banks as the server sends it, each a code and a name; the list is null
 * when the answer has no records field.
 */
package com.cyrabex.essential.data.entity.bank;

import java.util.List;

/**
 * Branches of a head bank in a city.
 */
public class BranchBankInfo {

    private List<BranchBank> records;

    public List<BranchBank> getRecords() {
        return records;
    }

    public static class BranchBank {
        private String brchbank_code;
        private String brchbank_name;

        public String getBrchbank_code() {
            return brchbank_code;
        }

        public String getBrchbank_name() {
            return brchbank_name;
        }
    }
}
