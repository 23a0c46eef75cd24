package com.cyrabex.nearmcht.trade.network;

import android.content.Context;

/**
 * Pays by the customer's payment code (scanned from the customer's phone).
 */
public class CreateScanOrderRequest extends BasePayRequest {

    public CreateScanOrderRequest(Context context, String authCode, String totalPrice) {
        super(context);
        put("auth_code", authCode);
        put("txamt", totalPrice);
    }
}
