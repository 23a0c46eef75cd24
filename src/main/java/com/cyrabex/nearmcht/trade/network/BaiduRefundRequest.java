/*
 * Puts the trade to refund under orig_syssn and the refund amount under txamt, both exactly as
 * passed, with no conversion.
 */
package com.cyrabex.nearmcht.trade.network;

import android.content.Context;

/**
 * Refunds a Baidu wallet trade.
 */
public class BaiduRefundRequest extends BasePayRequest {

    public BaiduRefundRequest(Context context, String orderId, String amount) {
        super(context);
        put("orig_syssn", orderId);
        put("txamt", amount);
    }
}
