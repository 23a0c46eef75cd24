package com.cyrabex.nearmcht.trade.network;

import android.content.Context;

/**
 * Creates a QR code order the customer scans; order_type lists the accepted pay types.
 */
public class CommonCreateQrcodeOrderRequest extends BasePayRequest {

    public CommonCreateQrcodeOrderRequest(Context context, String total_price, String order_type, String attach) {
        super(context);
        put("txamt", total_price);
        put("order_type", order_type);
        put("attach", attach);
    }
}
