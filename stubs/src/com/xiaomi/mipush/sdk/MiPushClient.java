// Stand-in for the Xiaomi push SDK (shipped only as a jar download, not served by a registry). No
// Xiaomi server is reached: registering makes this device's registration id and hands it to the
// app's PushMessageReceiver by the broadcast the SDK would send; messages arrive only through
// deliverMessage (what the Xiaomi cloud would push).
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class MiPushClient {

    private static final String PREFS = "mipush_standin";
    private static boolean registered;

    public static void registerPush(Context context, String appId, String appKey) {
        Logger.log("registerPush " + appId);
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String regId = sp.getString("regid", null);
        if (regId == null) {
            regId = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("regid", regId).apply();
        }
        registered = true;
        send(context, PushMessageReceiver.EXTRA_REG_ID, regId);
    }

    public static void unregisterPush(Context context) {
        Logger.log("unregisterPush");
        registered = false;
    }

    /**
     * Delivers a pass-through message to the app's receiver, as the Xiaomi cloud would.
     *
     * @return false when push is not registered
     */
    public static boolean deliverMessage(Context context, String content) {
        if (registered) {
            send(context, PushMessageReceiver.EXTRA_CONTENT, content);
        }
        return registered;
    }

    private static void send(Context context, String extra, String value) {
        Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(extra, value);
        context.sendBroadcast(intent);
    }
}
