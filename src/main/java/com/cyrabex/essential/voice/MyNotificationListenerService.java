/*
 * Receives notification listener callbacks and only logs them: each one calls the superclass and
 * writes the event to NearLogger, with no other effect.
 */
package com.cyrabex.essential.voice;

import android.annotation.TargetApi;
import android.os.Build;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.cyrabex.base.lib.utils.NearLogger;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)

public class MyNotificationListenerService extends NotificationListenerService {
    @Override
    public void onCreate() {
        super.onCreate();
        NearLogger.i("onCreate: ");
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        super.onNotificationPosted(sbn);
        // Logs the whole StatusBarNotification text; nothing is passed on to LocalVoiceManager.
        NearLogger.d("onNotificationPosted: " + sbn);
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        super.onNotificationRemoved(sbn);
        NearLogger.d("onNotificationRemoved: " + sbn);
    }

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        NearLogger.d("onListenerConnected: ");
    }

    @Override
    public void onListenerDisconnected() {
        super.onListenerDisconnected();
        NearLogger.d("onListenerDisconnected: ");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NearLogger.i("onDestroy: ");
    }
}
