// Stand-in for the maker's own push library module (cyrabex.pushlibrary), whose source is not
// at hand and which no registry serves. The real library keeps a long connection to the push server in
// the app's ":qfpushservice" process; this one reaches no server: init starts the app's service
// with a client id made on this device, and messages arrive only through deliverMessage.
package cyrabex.pushlibrary;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class QFPushManager {

    /** Intent extras of what the library hands the app's service. */
    public static final String EXTRA_CLIENT_ID = "qfpush_clientid";
    public static final String EXTRA_MESSAGE = "qfpush_message";
    public static final String EXTRA_MESSAGE_UUID = "qfpush_uuid";

    private static int notificationId;
    private static Notification notification;
    private static Class<?> serviceClass;

    /** Notification (with its id) that keeps the push service in the foreground. */
    public static void Config(int id, Notification foregroundNotification) {
        notificationId = id;
        notification = foregroundNotification;
    }

    public static int getNotificationId() {
        return notificationId;
    }

    public static Notification getNotification() {
        return notification;
    }

    public static synchronized void init(Context context, Class<?> service) {
        serviceClass = service;
        Context app = context.getApplicationContext() == null ? context : context.getApplicationContext();
        Intent intent = new Intent(app, service);
        intent.putExtra(EXTRA_CLIENT_ID, clientId(app));
        app.startService(intent);
        LogUtils.d("init " + service.getName());
    }

    public static synchronized void closeSDK() {
        serviceClass = null;
    }

    public static synchronized boolean isStarted() {
        return serviceClass != null;
    }

    /**
     * Delivers a message to the app's service, as the push server would.
     *
     * @return false when the SDK is not started
     */
    public static synchronized boolean deliverMessage(Context context, String message, String uuid) {
        if (serviceClass == null) {
            return false;
        }
        Intent intent = new Intent(context, serviceClass);
        intent.putExtra(EXTRA_MESSAGE, message);
        intent.putExtra(EXTRA_MESSAGE_UUID, uuid);
        context.startService(intent);
        return true;
    }

    private static String clientId(Context context) {
        SharedPreferences sp = context.getSharedPreferences("qfpush_standin", Context.MODE_PRIVATE);
        String cid = sp.getString("cid", null);
        if (cid == null) {
            cid = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("cid", cid).apply();
        }
        return cid;
    }
}
