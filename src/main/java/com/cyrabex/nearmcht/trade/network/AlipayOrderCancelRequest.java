/*
 * Builds the cancel form by adding the order number and the attach value to the base time and
 * currency fields.
 */
package com.cyrabex.nearmcht.trade.network;

import android.content.Context;

/**
 * Cancels an Alipay QR code order.
 */
public class AlipayOrderCancelRequest extends BasePayRequest {

    public AlipayOrderCancelRequest(Context context, String ordersn, String attach) {
        super(context);
        put("ordersn", ordersn);
        put("attach", attach);
    }
}
