/*
 * Holds the settlement bank card fields read from the server. It has getters only and no setters.
 */
package com.cyrabex.nearmcht.person.data.entity;

/**
 * The merchant's settlement bank card (/mchnt/user/bankinfo). banktype 1 is a personal account,
 * 2 a company account.
 */
public class BankCardEntity {

    /**
     * An int banktype that was never assigned reads 0, which matches neither this constant nor
     * TYPE_COMPANY.
     */
    public static final int TYPE_PERSONAL = 1;
    public static final int TYPE_COMPANY = 2;

    private int banktype;
    private String bankuser;
    private String bankaccount;
    private String headbankname;
    private String bankmobile;

    public int getBanktype() {
        return banktype;
    }

    public String getBankuser() {
        return bankuser;
    }

    public String getBankaccount() {
        return bankaccount;
    }

    public String getHeadbankname() {
        return headbankname;
    }

    public String getBankmobile() {
        return bankmobile;
    }
}
