/*
 * Form fields for a WeChat QR code order: the BasePayRequest fields plus product_desc.
 */
package com.cyrabex.nearmcht.trade.network;

import android.content.Context;

/**
 * Creates a WeChat QR code order.
 */
public class WxPayCreateOrderRequest extends BasePayRequest {

    public WxPayCreateOrderRequest(Context context, String product_desc) {
        super(context);
        put("product_desc", product_desc);
    }
}
