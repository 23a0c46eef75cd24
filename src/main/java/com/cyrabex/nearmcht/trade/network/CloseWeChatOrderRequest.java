/*
 * Identifies the order by bank_sn rather than syssn, unlike the other close requests, and also
 * carries the attach value.
 */
package com.cyrabex.nearmcht.trade.network;

import android.content.Context;

/**
 * Closes a WeChat QR code order.
 */
public class CloseWeChatOrderRequest extends BasePayRequest {

    public CloseWeChatOrderRequest(Context context, String bank_sn, String attach) {
        super(context);
        put("bank_sn", bank_sn);
        put("attach", attach);
    }
}
