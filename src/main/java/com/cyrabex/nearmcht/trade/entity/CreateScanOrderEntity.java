package com.cyrabex.nearmcht.trade.entity;

import com.cyrabex.essential.data.entity.wrapper.ResponseContainer;

/**
 * Pay server answer to a payment-code order. respcd 0000: paid at once; 1143/1145: waiting for the customer; other codes: failed.
 */
public class CreateScanOrderEntity extends ResponseContainer {
    public String syssn;
    public String txamt;
    public String sysdtm;
    public String busicd;
}
