package com.cyrabex.nearmcht.trade.entity;

import com.cyrabex.essential.data.entity.wrapper.ResponseContainer;

/**
 * Pay server answer to closing a WeChat QR code order.
 */
public class CloseQrcodeWeChatEntity extends ResponseContainer {
    public String bank_sn;
}
