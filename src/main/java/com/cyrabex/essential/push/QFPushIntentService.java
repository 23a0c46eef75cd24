/*
 * Each start command first puts the service in the foreground with the library's notification,
 * when there is one. It then reads the client id and message extras from the intent and passes
 * each non-empty one to a PushPresenter that is made once and reused for the service's life. One
 * intent may carry both a client id and a message, and each is handled.
 */
package com.cyrabex.essential.push;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.cyrabex.base.lib.utils.NearLogger;

import cyrabex.pushlibrary.QFPushManager;

/**
 * Receives what the own push library (QFPushManager) hands over in the ":qfpushservice" process:
 * its client id, which is bound to the account, and push messages, which go to PushPresenter.
 */
public class QFPushIntentService extends Service {

    /**
     * The channel name sent with every bind and message from this service.
     */
    public static final String SDK_TYPE = "qfpush";

    private PushPresenter pushPresenter;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Done before the null-intent check, so a sticky restart that brings a null intent still
        // goes to the foreground.
        Notification notification = QFPushManager.getNotification();
        if (notification != null) {
            startForeground(QFPushManager.getNotificationId(), notification);
        }
        if (intent == null) {
            return START_STICKY;
        }
        if (pushPresenter == null) {
            pushPresenter = new PushPresenter(getApplicationContext());
        }
        String clientId = intent.getStringExtra(QFPushManager.EXTRA_CLIENT_ID);
        if (!TextUtils.isEmpty(clientId)) {
            NearLogger.i("qfpush client id: %s", clientId);
            pushPresenter.handlePushToken(clientId, SDK_TYPE);
        }
        String message = intent.getStringExtra(QFPushManager.EXTRA_MESSAGE);
        if (!TextUtils.isEmpty(message)) {
            NearLogger.i("qfpush message: %s", message);
            String uuid = intent.getStringExtra(QFPushManager.EXTRA_MESSAGE_UUID);
            // A missing uuid becomes an empty string, the value handlePushMsg takes to mean the
            // channel has no id.
            pushPresenter.handlePushMsg(message, uuid == null ? "" : uuid, SDK_TYPE);
        }
        // START_STICKY makes the system recreate the service after it is killed; the restart then
        // arrives with a null intent.
        return START_STICKY;
    }
}
