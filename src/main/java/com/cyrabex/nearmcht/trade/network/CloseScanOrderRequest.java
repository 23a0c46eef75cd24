/*
 * Adds the order's serial number, the customer's auth code, the close flag and the attach value to
 * the base time and currency fields.
 */
package com.cyrabex.nearmcht.trade.network;

import android.content.Context;

/**
 * Closes an unpaid scan order.
 */
public class CloseScanOrderRequest extends BasePayRequest {

    public CloseScanOrderRequest(Context context, String orderId, String authCode, String close_flag, String attach) {
        super(context);
        put("syssn", orderId);
        put("auth_code", authCode);
        put("close_flag", close_flag);
        put("attach", attach);
    }
}
