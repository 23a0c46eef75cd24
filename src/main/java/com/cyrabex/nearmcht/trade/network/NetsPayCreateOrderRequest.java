/*
 * Form fields for a NetsPay QR code order: the BasePayRequest fields plus the product description
 * under product_desc.
 */
package com.cyrabex.nearmcht.trade.network;

import android.content.Context;

/**
 * Creates a NetsPay QR code order.
 */
public class NetsPayCreateOrderRequest extends BasePayRequest {

    public NetsPayCreateOrderRequest(Context context, String product_desc) {
        super(context);
        put("product_desc", product_desc);
    }
}
