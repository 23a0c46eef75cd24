package com.cyrabex.nearmcht.trade.entity;

import com.cyrabex.essential.data.entity.wrapper.ResponseContainer;

/**
 * A QR code order: the code the customer scans and the order to query or close.
 */
public class CreateQrcodeOrderEntity extends ResponseContainer {
    public String syssn;
    public String qrcode;
    public String txamt;
    public String trade_system;
}
