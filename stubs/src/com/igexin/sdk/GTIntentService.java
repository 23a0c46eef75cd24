// Stand-in for the Getui push SDK (com.igexin.sdk, served only from Getui's own repository).
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

/**
 * The app's receiving service. The SDK starts it with an intent carrying one event (see
 * {@link PushManager}); each event is handed to the matching callback.
 */
public abstract class GTIntentService extends Service {

    static final String EXTRA_EVENT = "gt_event";
    static final String EXTRA_CLIENT_ID = "gt_clientid";
    static final String EXTRA_PAYLOAD = "gt_payload";
    static final String EXTRA_MESSAGE_ID = "gt_messageid";
    static final String EXTRA_PID = "gt_pid";
    static final String EVENT_CLIENT_ID = "clientid";
    static final String EVENT_MESSAGE = "message";
    static final String EVENT_PID = "pid";

    public abstract void onReceiveServicePid(Context context, int pid);

    public abstract void onReceiveMessageData(Context context, GTTransmitMessage message);

    public abstract void onReceiveClientId(Context context, String clientid);

    public abstract void onReceiveOnlineState(Context context, boolean online);

    public abstract void onReceiveCommandResult(Context context, GTCmdMessage message);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String event = intent == null ? null : intent.getStringExtra(EXTRA_EVENT);
        if (EVENT_CLIENT_ID.equals(event)) {
            onReceiveClientId(this, intent.getStringExtra(EXTRA_CLIENT_ID));
            // Online state is reported true only here, right after the client id, and never false;
            // onReceiveCommandResult is never called, whereas the Getui SDK reports connection
            // changes and command results as they occur.
            onReceiveOnlineState(this, true);
        } else if (EVENT_MESSAGE.equals(event)) {
            onReceiveMessageData(this, new GTTransmitMessage(intent.getStringExtra(EXTRA_MESSAGE_ID),
                    intent.getByteArrayExtra(EXTRA_PAYLOAD)));
        } else if (EVENT_PID.equals(event)) {
            onReceiveServicePid(this, intent.getIntExtra(EXTRA_PID, 0));
        }
        return START_NOT_STICKY;
    }
}
