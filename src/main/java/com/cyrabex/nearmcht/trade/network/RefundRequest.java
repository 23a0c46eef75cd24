/*
 * Form fields for a refund: the base pay fields plus the original order number, the refund amount,
 * a mobile number and attach.
 */
package com.cyrabex.nearmcht.trade.network;

import android.content.Context;

/**
 * Refunds all or part of a trade.
 */
public class RefundRequest extends BasePayRequest {

    public RefundRequest(Context context, String orderId, String amount, String payMobile, String attach) {
        super(context);
        put("orig_syssn", orderId);
        put("txamt", amount);
        put("mobile", payMobile);
        put("attach", attach);
    }
}
