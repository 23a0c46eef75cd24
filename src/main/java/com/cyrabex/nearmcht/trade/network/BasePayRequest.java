package com.cyrabex.nearmcht.trade.network;

import android.content.Context;

import com.cyrabex.essential.cache.UserCache;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Date;
import java.util.Locale;

/**
 * Form fields of one pay server request. Every request carries the client time and the merchant's
 * currency; a null value is left out of the form.
 */
public class BasePayRequest extends HashMap<String, String> {

    public BasePayRequest(Context context) {
        put("txdtm", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        put("txcurrcd", String.valueOf(UserCache.getInstance(context).getCurrencyNum()));
    }
}
