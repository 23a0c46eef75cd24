// Stand-in for the Xiaomi push SDK (shipped only as a jar download, not served by a registry). No
// Xiaomi server is reached; registration is only recorded on this device.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    private static String registeredAppId;

    public static void registerPush(Context context, String appId, String appKey) {
        registeredAppId = appId;
        Logger.log("registerPush " + appId);
    }

    public static void unregisterPush(Context context) {
        registeredAppId = null;
        Logger.log("unregisterPush");
    }

    public static boolean isRegistered() {
        return registeredAppId != null;
    }
}
