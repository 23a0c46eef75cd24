package com.cyrabex.essential.statistic;

import android.content.Context;

import com.cyrabex.base.lib.utils.NearLogger;
import com.cyrabex.essential.cache.UserCache;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's event counter. Events go to the installed writer (the statistics library); until one is
 * installed they are only logged.
 */
public class NearStatistic {

    /** Where the events are written. */
    public interface EventWriter {
        void onEvent(Context context, String eventId, Map<String, String> params);
    }

    private static EventWriter writer;

    public static void setEventWriter(EventWriter eventWriter) {
        writer = eventWriter;
    }

    public static void onEvent(Context context, String eventId) {
        onSdkEvent(context, eventId, null);
    }

    public static void onSdkEvent(Context context, String eventId) {
        onSdkEvent(context, eventId, null);
    }

    public static void onSdkEvent(Context context, String eventId, Map<String, String> params) {
        Map<String, String> values = params == null ? new HashMap<>() : new HashMap<>(params);
        NearLogger.d("statistic event %s %s", eventId, values);
        EventWriter current = writer;
        if (current != null && context != null) {
            current.onEvent(context.getApplicationContext(), eventId, values);
        }
    }

    /** The event with the account's role ("merchant", "submerchant", or "opuser" for operators). */
    public static void onSdkEventWithAccountRole(Context context, String eventId) {
        UserCache userCache = UserCache.getInstance(context);
        Map<String, String> params = new HashMap<>(2);
        String opId = userCache.getOpId();
        params.put("role", opId != null && opId.length() > 0 ? "opuser" : userCache.getMerchantRole());
        onSdkEvent(context, eventId, params);
    }
}
