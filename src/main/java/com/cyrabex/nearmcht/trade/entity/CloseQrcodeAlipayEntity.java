package com.cyrabex.nearmcht.trade.entity;

import com.cyrabex.essential.data.entity.wrapper.ResponseContainer;

/**
 * Pay server answer to cancelling an Alipay QR code order.
 */
public class CloseQrcodeAlipayEntity extends ResponseContainer {
    public String ordersn;
}
