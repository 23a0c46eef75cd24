package com.cyrabex.nearmcht.person.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyrabex.base.lib.manager.SpManager;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Receives the chat SDK's unread-message broadcast, keeps the unread customer-service count in the
 * preference "unread_customer_service_count" and tells the registered listeners (e.g. a badge on
 * the "me" tab).
 */
public class RobotMsgReceiver extends BroadcastReceiver {

    /** The SDK's broadcast action and its count extra. */
    public static final String ACTION_UNREAD_MSG = "sobot_unreadCountBrocast";
    public static final String EXTRA_UNREAD_COUNT = "noReadCount";
    public static final String SP_UNREAD_COUNT = "unread_customer_service_count";

    public interface OnRobotMsgListener {
        void onUnreadCount(int count);
    }

    private static final CopyOnWriteArrayList<OnRobotMsgListener> listeners = new CopyOnWriteArrayList<>();

    public static void addListener(OnRobotMsgListener listener) {
        listeners.addIfAbsent(listener);
    }

    public static void removeListener(OnRobotMsgListener listener) {
        listeners.remove(listener);
    }

    /** Tells every listener that no customer-service message is unread (the chat was opened). */
    public static void sendZoreMsgNotify() {
        notifyCount(0);
    }

    private static void notifyCount(int count) {
        for (OnRobotMsgListener listener : listeners) {
            listener.onUnreadCount(count);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ACTION_UNREAD_MSG.equals(intent.getAction())) {
            return;
        }
        int count = Math.max(0, intent.getIntExtra(EXTRA_UNREAD_COUNT, 0));
        SpManager.getInstance(context).save(SP_UNREAD_COUNT, count);
        notifyCount(count);
    }
}
