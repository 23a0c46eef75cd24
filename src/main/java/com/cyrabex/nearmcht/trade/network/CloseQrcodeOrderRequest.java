/*
 * Adds the order's serial number, trade system, attach value and close flag to the base time and
 * currency fields, all passed through unchanged.
 */
package com.cyrabex.nearmcht.trade.network;

import android.content.Context;

/**
 * Closes a QR code order.
 */
public class CloseQrcodeOrderRequest extends BasePayRequest {

    public CloseQrcodeOrderRequest(Context context, String orderId, String trade_system, String attach, String closeFlag) {
        super(context);
        put("syssn", orderId);
        put("trade_system", trade_system);
        put("attach", attach);
        put("close_flag", closeFlag);
    }
}
