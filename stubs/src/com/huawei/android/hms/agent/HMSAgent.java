// Stand-in for Huawei's HMSAgent kit (source kit shipped by Huawei, not served by a registry). No HMS
// core is reached: connecting succeeds at once, and getToken hands a token made on this device to
// the app's PushReceiver through the broadcast HMS would send.
package com.huawei.android.hms.agent;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;
import com.huawei.hms.support.api.push.PushReceiver;
import com.huawei.hms.support.api.push.TokenResult;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class HMSAgent {

    public static final int SUCCESS = 0;
    public static final int NOT_INITIALIZED = -1000;

    private static Context appContext;

    private HMSAgent() {
    }

    public static boolean init(Application app, Activity activity) {
        appContext = app == null ? (activity == null ? null : activity.getApplicationContext()) : app;
        return appContext != null;
    }

    /**
     * Unlike the HMSAgent kit, no HMS service is reached: the handler gets SUCCESS at once, or
     * NOT_INITIALIZED when no context was ever given.
     */
    public static void connect(Activity activity, ConnectHandler handler) {
        if (appContext == null && activity != null) {
            appContext = activity.getApplicationContext();
        }
        if (handler != null) {
            handler.onConnect(appContext == null ? NOT_INITIALIZED : SUCCESS);
        }
    }

    public static void destroy() {
        appContext = null;
    }

    public static final class Push {
        private Push() {
        }

        public static void getToken(GetTokenHandler handler) {
            Context context = appContext;
            int code = context == null ? NOT_INITIALIZED : SUCCESS;
            if (context != null) {
                // The token is made here as a random UUID without dashes and kept in preferences,
                // not issued by HMS.
                String token = context.getSharedPreferences("hms_standin", Context.MODE_PRIVATE)
                        .getString("token", null);
                if (token == null) {
                    token = UUID.randomUUID().toString().replace("-", "");
                    context.getSharedPreferences("hms_standin", Context.MODE_PRIVATE).edit()
                            .putString("token", token).apply();
                }
                Intent intent = new Intent(PushReceiver.ACTION_TOKEN);
                intent.setPackage(context.getPackageName());
                intent.putExtra(PushReceiver.EXTRA_TOKEN, token.getBytes(StandardCharsets.UTF_8));
                context.sendBroadcast(intent);
            }
            if (handler != null) {
                handler.onResult(code, new TokenResult(code));
            }
        }
    }
}
