package com.cyrabex.nearmcht.trade.entity;

import com.cyrabex.essential.data.entity.wrapper.ResponseContainer;

/**
 * An Alipay QR code order.
 */
public class CreateQrcodeAlipayOrderEntity extends ResponseContainer {
    public String ordersn;
    public String qrcode;
}
