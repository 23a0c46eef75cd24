/*
 * Reads and writes the order push and printer settings in one private SharedPreferences file.
 * Every getter falls back to a default when its key was never saved. Every save uses apply, so
 * later reads in the process see the value at once while the write reaches disk in the background.
 * Each call that takes a context records the application context, and that record lets
 * getHeartbeatInterval read without a context; before any such call it returns the default.
 */
package com.cyrabex.nearmcht.member.busi.order.push;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyrabex.essential.cache.UserCache;

/**
 * Settings of the order push and of auto-printing, kept in SharedPreferences: the push server URL, the
 * bound device id, the printers' addresses, the print plan, and the counts and intervals of the push client.
 */
public class PrinterConfigUtils {
    private static final String SP_NAME = "order_push_printer_config";
    private static final String KEY_PUSH_URL = "push_url";
    private static final String KEY_BIND_DEVICE_ID = "bind_device_id";
    private static final String KEY_BIND_PRINTER_IP = "bind_printer_ip";
    private static final String KEY_BT_PRINTER_MAC = "bt_printer_mac";
    private static final String KEY_PRINTER_PLAN = "printer_plan";
    private static final String KEY_RECONNECT_PRINTER_COUNT = "reconnect_printer_count";
    private static final String KEY_MSG_RESEND_COUNT = "msg_resend_count";
    private static final String KEY_MSG_TIMEOUT = "msg_timeout";
    private static final String KEY_RECONNECT_INTERVAL = "reconnect_interval";
    private static final String KEY_HEARTBEAT_INTERVAL = "heartbeat_interval";

    /**
     * Used when no push URL has been saved.
     */
    public static final String DEFAULT_PUSH_URL = "wss://push.paysvc.example/ws";
    /**
     * Defaults for the client: 5 printer reconnects, 3 resends, a 10000 ms message timeout, 5000
     * ms between reconnects and 30000 ms between heartbeats.
     */
    public static final int DEFAULT_RECONNECT_PRINTER_COUNT = 5;
    public static final int DEFAULT_MSG_RESEND_COUNT = 3;
    public static final int DEFAULT_MSG_TIMEOUT = 10000;
    public static final long DEFAULT_RECONNECT_INTERVAL = 5000L;
    public static final long DEFAULT_HEARTBEAT_INTERVAL = 30000L;

    /** The application, kept from the last call with a context, for the settings read without one. */
    private static Context sAppContext;

    private static SharedPreferences sp(Context context) {
        // Prefers the application context, so sAppContext keeps the application rather than the
        // caller's context; falls back to the given context when there is none.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Set on every read and save that goes through here; getHeartbeatInterval depends on this
        // field being set.
        sAppContext = app;
        return app.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /** The logged-in merchant's user id; empty when nobody is logged in. */
    public static String getUserId(Context context) {
        // Comes from the shared user cache, not from this preferences file; a null id is mapped to
        // an empty string.
        String userId = UserCache.getInstance(context).getUserId();
        return userId == null ? "" : userId;
    }

    public static String getBindDeviceId(Context context) {
        // Empty string when no device has been bound.
        return sp(context).getString(KEY_BIND_DEVICE_ID, "");
    }

    public static void saveBindDeviceId(Context context, String deviceId) {
        sp(context).edit().putString(KEY_BIND_DEVICE_ID, deviceId).apply();
    }

    public static String getPushUrl(Context context) {
        return sp(context).getString(KEY_PUSH_URL, DEFAULT_PUSH_URL);
    }

    public static void savePushUrl(Context context, String url) {
        sp(context).edit().putString(KEY_PUSH_URL, url).apply();
    }

    public static String getBindPrinterIp(Context context) {
        // Empty string when no network printer address has been saved.
        return sp(context).getString(KEY_BIND_PRINTER_IP, "");
    }

    public static void saveBindPrinterIp(Context context, String ip) {
        sp(context).edit().putString(KEY_BIND_PRINTER_IP, ip).apply();
    }

    public static String getBluetoothPrinterMac(Context context) {
        // Empty string when no Bluetooth printer has been saved.
        return sp(context).getString(KEY_BT_PRINTER_MAC, "");
    }

    public static void saveBluetoothPrinterMac(Context context, String mac) {
        sp(context).edit().putString(KEY_BT_PRINTER_MAC, mac).apply();
    }

    /** 0 none, 1 all-in-one, 2 all-in-one + network printer, 3 Bluetooth, 4 all-in-one + Bluetooth. */
    public static int getPrinterPlan(Context context) {
        // Plan 0 when nothing has been saved.
        return sp(context).getInt(KEY_PRINTER_PLAN, 0);
    }

    public static void savePrinterPlan(Context context, int plan) {
        sp(context).edit().putInt(KEY_PRINTER_PLAN, plan).apply();
    }

    public static int getReConnectPrinterCount(Context context) {
        // 5 attempts when nothing has been saved.
        return sp(context).getInt(KEY_RECONNECT_PRINTER_COUNT, DEFAULT_RECONNECT_PRINTER_COUNT);
    }

    public static void saveReConnectPrinterCount(Context context, int count) {
        sp(context).edit().putInt(KEY_RECONNECT_PRINTER_COUNT, count).apply();
    }

    public static int getMsgResendCount(Context context) {
        return sp(context).getInt(KEY_MSG_RESEND_COUNT, DEFAULT_MSG_RESEND_COUNT);
    }

    public static void saveMsgResendCount(Context context, int count) {
        sp(context).edit().putInt(KEY_MSG_RESEND_COUNT, count).apply();
    }

    /** Milliseconds to wait for the answer to a request. */
    public static int getMsgTimeout(Context context) {
        // 10000 ms when nothing has been saved.
        return sp(context).getInt(KEY_MSG_TIMEOUT, DEFAULT_MSG_TIMEOUT);
    }

    public static void saveMsgTimeout(Context context, int timeoutMs) {
        sp(context).edit().putInt(KEY_MSG_TIMEOUT, timeoutMs).apply();
    }

    /** Milliseconds between two binds, and before connecting the websocket again. */
    public static long getReconnectInterval(Context context) {
        // Stored as a long; a value written under this key with putInt would make getLong throw
        // ClassCastException.
        return sp(context).getLong(KEY_RECONNECT_INTERVAL, DEFAULT_RECONNECT_INTERVAL);
    }

    public static void saveReconnectInterval(Context context, long intervalMs) {
        sp(context).edit().putLong(KEY_RECONNECT_INTERVAL, intervalMs).apply();
    }

    /** Milliseconds between two heartbeats. */
    public static long getHeartbeatInterval() {
        // With no context recorded yet, it returns 30000 ms without touching storage; after that
        // it reads the saved value through sp, which records the context again.
        Context context = sAppContext;
        return context == null ? DEFAULT_HEARTBEAT_INTERVAL : sp(context).getLong(KEY_HEARTBEAT_INTERVAL,
                DEFAULT_HEARTBEAT_INTERVAL);
    }

    public static void saveHeartbeatInterval(Context context, long intervalMs) {
        sp(context).edit().putLong(KEY_HEARTBEAT_INTERVAL, intervalMs).apply();
    }
}
