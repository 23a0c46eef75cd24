// Stand-in for the Sobot customer-service chat SDK (com.sobot.chat.SobotApi, sobotsdk 2.x), which no
// registry serves: it keeps the calls' state in memory so the app's chat entry runs; no chat is shown.
package com.sobot.chat;

import android.content.Context;

import com.sobot.chat.api.model.Information;

public class SobotApi {

    private static String appKey;
    private static String uid;
    private static Information current;
    private static boolean notificationFlag;
    private static boolean evaluationCompletedExit;

    public static void initSobotSDK(Context context, String key, String partnerId) {
        appKey = key;
        uid = partnerId;
    }

    public static void setNotificationFlag(Context context, boolean flag, int smallIcon, int largeIcon) {
        notificationFlag = flag;
    }

    public static void setEvaluationCompletedExit(Context context, boolean exit) {
        evaluationCompletedExit = exit;
    }

    /** Opens the chat for the given user information (the stand-in only records it). */
    public static void startSobotChat(Context context, Information info) {
        if (info == null || appKey == null) {
            throw new IllegalStateException("initSobotSDK must be called with an app key first");
        }
        current = info;
    }

    /** Ends the chat session of the current user. */
    public static void exitSobotChat(Context context) {
        current = null;
        uid = null;
    }

    /** The chat that is open, or null. */
    public static Information getCurrentChat() {
        return current;
    }

    public static String getUid() {
        return uid;
    }
}
