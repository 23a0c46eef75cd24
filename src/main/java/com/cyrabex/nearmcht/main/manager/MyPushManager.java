/*
 * Starts and stops push delivery for the app through a single shared instance. startPush schedules
 * a periodic wake-up job, starts the QF push library for a logged-in user, then starts exactly one
 * vendor channel chosen by ROM: Xiaomi on MIUI, Huawei on EMUI, Getui elsewhere. stopPush tears
 * down the same vendor channel by the same ROM checks and then closes the QF library. On EMUI an
 * Activity must also call connectHwPushAgent after startPush has run HMSAgent.init, because the
 * Huawei token is requested there. The QF notification template is built once per initQfPush call
 * and handed to QFPushManager.Config.
 */
package com.cyrabex.nearmcht.main.manager;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;
import com.huawei.hms.support.api.push.TokenResult;
import com.igexin.sdk.PushManager;
import com.cyrabex.base.lib.utils.ApkUtil;
import com.cyrabex.base.lib.utils.NearLogger;
import com.cyrabex.essential.app.GlobalApplicationLike;
import com.cyrabex.essential.cache.UserCache;
import com.cyrabex.essential.push.GetuiPushIntentService;
import com.cyrabex.essential.push.GetuiPushService;
import com.cyrabex.essential.push.MyNotificationManager;
import com.cyrabex.essential.push.NotificationClickService;
import com.cyrabex.essential.push.QFPushIntentService;
import com.cyrabex.essential.statistic.NearStatistic;
import com.cyrabex.nearmcht.main.R;
import com.cyrabex.nearmcht.main.utils.Rom;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.HashMap;

import cyrabex.pushlibrary.LogUtils;
import cyrabex.pushlibrary.QFPushManager;

/**
 * 推送管理类, 包括个推, 小米推送，华为推送
 */
public class MyPushManager {
    /**
     * Shared notification helper, used to create the default channel and the QF notification
     * template.
     */
    private MyNotificationManager notificationManager = MyNotificationManager.getInstance();

    private MyPushManager() {
    }

    /**
     * The holder class is loaded on the first call, so the instance is created lazily and the
     * JVM's class-init locking keeps it single across threads.
     */
    public static MyPushManager getInstance() {
        return MyPushManagerInstanceHolder.instance;
    }

    /**
     * init push service
     */
    public void startPush(Context context) {
        //安卓5.0启用Job定时唤醒app进程
        scheduleKeepAliveJob(context);
        //qf push初始化
        initQfPush(context);
        // Only one vendor SDK is started per device; stopPush repeats these same checks so it
        // shuts down whichever one was started here.
        if (Rom.isMiui()) {
            initXiaomiPush(context);
        } else if (Rom.isEmui()) {
            initHuaweiPush(context);
        } else {
            initGetuiPush(context);
        }

    }

    /**
     * 安卓5.0以上启用JobScheduler定时唤醒进程
     */
    private void scheduleKeepAliveJob(Context context) {
        // JobScheduler exists only from API 21, so older devices skip the wake-up job entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //间隔 6 分钟 做 1 次 JobService 拉起 app 唤醒进程
            JobInfo.Builder builder =
                    new JobInfo.Builder(245, new ComponentName(context, KeepAliveJobService.class));
            // 360 * 1000 ms gives a 6-minute period on API 21 to 23.
            builder.setPeriodic(360 * 1000);

            // From API 24 the platform enforces a minimum period, so the platform's own minimum
            // period and flex window replace the 6-minute value.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                builder.setPeriodic(JobInfo.getMinPeriodMillis(), JobInfo.getMinFlexMillis());
            }
            // Asks the system to keep the job across device reboots.
            builder.setPersisted(true);
            // The job id 245 is fixed, so scheduling again on a later startPush replaces the
            // earlier job instead of adding a second one.
            JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            if (jobScheduler != null) {
                try {
                    // Any exception from schedule is logged and swallowed, so push setup below
                    // still runs when the job cannot be scheduled.
                    jobScheduler.schedule(builder.build());
                } catch (Exception e) {
                    e.printStackTrace();
                    NearLogger.e(e, "start KeepAliveJobService fail.");
                }
            }
        }
    }

    /**
     * 1. close vendor push service (xiaomi, huawei or getui)
     * 2. close cyrabex push sdk
     */
    public void stopPush(Context context) {
        // Must match the branch startPush took on this device, since each vendor has its own
        // teardown call.
        if (Rom.isMiui()) {
            NearLogger.d("xiaomi push unregister.");
            MiPushClient.unregisterPush(context);
        } else if (Rom.isEmui()) {
            HMSAgent.destroy();
        } else {
            NearLogger.d("getui push manager stop service");
            PushManager.getInstance().stopService(context);
        }

        // The QF close is wrapped separately, so a failure here does not undo the vendor teardown
        // above.
        try {
            QFPushManager.closeSDK();
        } catch (Exception e) {
            e.printStackTrace();
            NearLogger.e(e, "close qfpush sdk error.");
        }

    }

    /**
     * Needs an Activity because HMSAgent.connect takes one; on devices without EMUI it only logs
     * and returns.
     */
    public void connectHwPushAgent(Activity activity) {
        if (Rom.isEmui()) {
            NearLogger.d("connect HMS Agent");
            // The token request runs inside onConnect whatever resultCode reports, and its result
            // is only logged here.
            HMSAgent.connect(activity, new ConnectHandler() {
                @Override
                public void onConnect(int resultCode) {
                    NearLogger.d("onConnect(): result code is %s.", resultCode);
                    NearLogger.d("get Huawei push token");
                    HMSAgent.Push.getToken(new GetTokenHandler() {
                        @Override
                        public void onResult(int returnCode, TokenResult tokenResult) {
                            NearLogger.d("getToken(): result code is %s.", returnCode);
                        }
                    });
                }
            });
        } else {
            NearLogger.d("connectHwPushAgent(): the device is not huawei, just return.");
        }
    }

    /**
     * 初始化个推push
     *
     * @param context 应用上下文
     */
    private void initGetuiPush(Context context) {
        NearLogger.i("init getui push...");
        // 注册 SDK 服务并开启
        PushManager.getInstance().initialize(context, GetuiPushService.class);
        // 注册自定义 intent service
        PushManager.getInstance().registerPushIntentService(context, GetuiPushIntentService.class);
    }

    /**
     * init xiaomi push
     *
     * @param context 上下文
     */
    private void initXiaomiPush(Context context) {
        NearLogger.i("init xiaomi push...");

        // App id and key come from string resources.
        String xmAppId = context.getString(R.string.XM_APP_ID);
        String xmAppKey = context.getString(R.string.XM_APP_KEY);
        NearLogger.d("xmAppId is %s", xmAppId);
        // The key is logged as *** so its value never reaches the log; a null key is logged as
        // null.
        NearLogger.d("xmAppKey is %s", xmAppKey == null ? null : "***");
        MiPushClient.registerPush(context, xmAppId, xmAppKey);
        // 设置日志
        Logger.setLogger(context, new LoggerInterface() {
            @Override
            public void setTag(String tag) {
                // 为日志设置 TAG
                NearLogger.d("setTag(): %s", tag);
            }

            @Override
            public void log(String content) {
                NearLogger.d(content);
            }

            @Override
            public void log(String content, Throwable t) {
                NearLogger.e(t, content);
            }
        });
    }

    private void initHuaweiPush(Context context) {
        NearLogger.i("init huawei push...");
        // Uses the Application from GlobalApplicationLike rather than the context argument.
        HMSAgent.init(GlobalApplicationLike.getInstance().getApplication(), null);
    }

    /**
     * 初始化QFPAY push 仅登录后才进行初始化
     *
     * @param context 应用上下文
     */
    private void initQfPush(Context context) {
        // Before login this is skipped, and only startPush calls it, so startPush has to run again
        // after login for QF push to start.
        if (UserCache.getInstance(context).hasLogin()) {
            NearLogger.d("init cyrabex push...");
            // The notification passed here is null if buildQfPushNotification caught an exception.
            QFPushManager.Config(10001, buildQfPushNotification(context));
            QFPushManager.init(context, QFPushIntentService.class);
            LogUtils.PrintLogFlag(false);
        }
    }

    /**
     * Build cyrabex push notification
     *
     * @param appContext 应用上下文
     * @return 通知
     */
    private Notification buildQfPushNotification(Context appContext) {
        // Stays null when any step below throws; callers get null instead of an exception.
        Notification notification = null;
        try {
            String appName = ApkUtil.getApplicationName(appContext);
            // The title is the placeholder_gathering resource formatted with the app name.
            String title = appContext.getString(R.string.placeholder_gathering, appName);
            String desc = appContext.getString(R.string.click_check_trade_list);
            // 设置消息点击跳转页面
            Intent clickIntent = new Intent();
            ComponentName componentName =
                    new ComponentName(appContext, NotificationClickService.class);
            clickIntent.setComponent(componentName);
            clickIntent.putExtra("notify_type", 0);
            // With request code 0 and FLAG_UPDATE_CURRENT, a later build reuses the same
            // PendingIntent and refreshes its extras instead of creating another.
            PendingIntent clickPendingIntent = PendingIntent.getService(appContext, 0, clickIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationChannel defChannel = notificationManager.createDefaultChannel(appContext);
            MyNotificationManager.NotificationContext notificationContext =
                    new MyNotificationManager.NotificationContext(appContext, title, desc, defChannel);
            notificationContext.setPendingIntent(clickPendingIntent);
            // 默认只做通知，不设置声音和震动
            notificationContext.setVibrate(false);
            // No sound and no vibration: the notification is shown silently.
            notificationContext.setSound(null);
            notification = notificationManager.createNotification(notificationContext);
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the exception message is reported as a PUSH_EXCP statistics event under
            // the key notify_excp.
            HashMap<String, String> map = new HashMap<>(1);
            map.put("notify_excp", e.getMessage());
            NearStatistic.onSdkEvent(appContext, "PUSH_EXCP", map);
        }
        return notification;
    }

    /**
     * 静态内部类，实现单例
     */
    static class MyPushManagerInstanceHolder {
        /**
         * Created when the holder class is first loaded, which happens inside getInstance.
         */
        static final MyPushManager instance = new MyPushManager();
    }
}
