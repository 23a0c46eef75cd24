package com.cyrabex.essential.push;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.cyrabex.base.lib.utils.NearLogger;
import com.cyrabex.component.lib.router.Router;
import com.cyrabex.essential.component.service.main.IMainService;
import com.cyrabex.essential.hybrid.HybridUtil;
import com.cyrabex.essential.utils.IntentHelper;

/**
 * Started when a push notification is tapped: opens the message's link (an in-app page or a web
 * page), or the main screen when it has none, rebuilding the welcome screen below it when the app
 * is in the background.
 */
public class NotificationClickService extends Service {

    public static final String EXTRA_NOTIFY_TYPE = "notify_type";
    public static final String EXTRA_LINK = "notify_link";

    public static Intent getCallingIntent(Context context, int notifyType, String link) {
        Intent intent = new Intent(context, NotificationClickService.class);
        intent.putExtra(EXTRA_NOTIFY_TYPE, notifyType);
        intent.putExtra(EXTRA_LINK, link);
        return intent;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            try {
                String link = intent.getStringExtra(EXTRA_LINK);
                Intent target = TextUtils.isEmpty(link)
                        ? Router.getInstance().getService(IMainService.class).getMainIntent(this)
                        : HybridUtil.getIntent(this, link, "", true);
                IntentHelper.openActivityByAppStatus(this, target);
            } catch (Exception e) {
                NearLogger.e(e, "open notification target failed.");
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
