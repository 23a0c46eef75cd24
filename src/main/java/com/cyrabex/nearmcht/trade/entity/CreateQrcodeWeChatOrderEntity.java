package com.cyrabex.nearmcht.trade.entity;

import com.cyrabex.essential.data.entity.wrapper.ResponseContainer;

/**
 * A WeChat (or NetsPay) QR code order.
 */
public class CreateQrcodeWeChatOrderEntity extends ResponseContainer {
    public String bank_sn;
    public String code_url;
}
