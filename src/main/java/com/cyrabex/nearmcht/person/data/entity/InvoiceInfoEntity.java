package com.cyrabex.nearmcht.person.data.entity;

/**
 * What a customer needs to ask the merchant for an invoice (/mchnt/user/invoice_info); the
 * invoice QR code carries these fields.
 */
public class InvoiceInfoEntity {

    private String title;
    private String tax_no;
    private String address;
    private String telephone;
    private String bankname;
    private String bankaccount;

    public String getTitle() {
        return title;
    }

    public String getTax_no() {
        return tax_no;
    }

    /** The text the QR code encodes: one "key:value" line per field. */
    public String toQrContent() {
        return "title:" + title + "\ntax_no:" + tax_no + "\naddress:" + address + "\ntelephone:" + telephone
                + "\nbankname:" + bankname + "\nbankaccount:" + bankaccount;
    }
}
