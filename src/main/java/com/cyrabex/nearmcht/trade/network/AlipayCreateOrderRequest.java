/*
 * Adds the product description to the base form, which already holds the client time and currency.
 */
package com.cyrabex.nearmcht.trade.network;

import android.content.Context;

/**
 * Creates an Alipay QR code order.
 */
public class AlipayCreateOrderRequest extends BasePayRequest {

    public AlipayCreateOrderRequest(Context context, String product_desc) {
        super(context);
        put("product_desc", product_desc);
    }
}
