package com.cyrabex.nearmcht.trade.entity;

import com.cyrabex.essential.data.entity.wrapper.ResponseContainer;

/**
 * Pay server answer to closing a QR code order.
 */
public class CloseQrcodeEntity extends ResponseContainer {
    public String syssn;
}
