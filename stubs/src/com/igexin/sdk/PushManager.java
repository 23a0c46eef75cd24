// Stand-in for the Getui push SDK (com.igexin.sdk, served only from Getui's own repository).
// No Getui server is reached: the client id is made on this device, and messages arrive only
// through deliverMessage (what the Getui cloud would push).
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();
    private static final String PREFS = "getui_standin";

    private Class<?> sdkService;
    private Class<? extends GTIntentService> intentService;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** Starts the SDK's connection service. */
    public synchronized void initialize(Context context, Class<?> userPushService) {
        sdkService = userPushService;
        context.startService(new Intent(context, userPushService));
    }

    /** Registers the app's receiving service and hands it this device's client id. */
    public synchronized void registerPushIntentService(Context context, Class<? extends GTIntentService> service) {
        intentService = service;
        Intent intent = new Intent(context, service);
        intent.putExtra(GTIntentService.EXTRA_EVENT, GTIntentService.EVENT_CLIENT_ID);
        intent.putExtra(GTIntentService.EXTRA_CLIENT_ID, getClientid(context));
        context.startService(intent);
    }

    public synchronized void stopService(Context context) {
        if (sdkService != null) {
            context.stopService(new Intent(context, sdkService));
        }
        intentService = null;
    }

    public synchronized boolean isPushTurnedOn(Context context) {
        return intentService != null;
    }

    /** The client id of this installation, made once and kept. */
    public String getClientid(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String cid = sp.getString("cid", null);
        if (cid == null) {
            cid = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("cid", cid).apply();
        }
        return cid;
    }

    /**
     * Delivers a pass-through message to the registered service, as the Getui cloud would.
     *
     * @return false when no service is registered (push stopped or never started)
     */
    public synchronized boolean deliverMessage(Context context, String messageId, byte[] payload) {
        if (intentService == null) {
            return false;
        }
        Intent intent = new Intent(context, intentService);
        intent.putExtra(GTIntentService.EXTRA_EVENT, GTIntentService.EVENT_MESSAGE);
        intent.putExtra(GTIntentService.EXTRA_MESSAGE_ID, messageId);
        intent.putExtra(GTIntentService.EXTRA_PAYLOAD, payload);
        context.startService(intent);
        return true;
    }
}
