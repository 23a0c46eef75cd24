// Stand-in for the Xiaomi push SDK (shipped only as a jar download, not served by a registry). No
// Xiaomi server is reached: registering is only logged through the app's logger.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {

    public static void registerPush(Context context, String appId, String appKey) {
        Logger.log("registerPush " + appId);
    }

    public static void unregisterPush(Context context) {
        Logger.log("unregisterPush");
    }
}
