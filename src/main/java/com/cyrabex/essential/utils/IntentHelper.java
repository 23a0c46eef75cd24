/*
 * Starts in-app screens while keeping a usable back stack. openActivityByAppStatus launches the
 * target directly when the app is in the foreground. Otherwise it starts the welcome screen and
 * the target together, so the welcome screen sits beneath the target. startMchtActivity restricts
 * an intent to this package and starts it only when an activity resolves.
 */
package com.cyrabex.essential.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.cyrabex.base.lib.utils.ApkUtil;
import com.cyrabex.base.lib.utils.NearLogger;
import com.cyrabex.component.lib.router.Router;
import com.cyrabex.essential.component.service.main.IMainService;

public class IntentHelper {

    /**
     * app处于非前台时，需要先恢复/重建welcomeActivity到activityStack中
     */
    public static void openActivityByAppStatus(Context context, Intent businessIntent) {
        if (context == null) {
            return;
        }

        if (businessIntent == null) {
            return;
        }

        if (ApkUtil.isAppForeground(context)) {
            startMchtActivity(context, businessIntent);
        } else {
            Intent welcomeIntent = Router.getInstance().getService(IMainService.class).getWelcomeIntent(context);
            // CLEAR_TASK with NEW_TASK wipes the existing task, and TASK_ON_HOME returns to the
            // launcher when the user backs out. startActivities then stacks the business screen
            // above the welcome screen.
            welcomeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK
                    | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
            startActivitiesSafely(context, new Intent[] {welcomeIntent, businessIntent});
        }

    }


    /**
     * 启动业务Activity, 拼装Intent需要注意Action，Data，Category和Flag的不同影响
     *
     * @param context  上下文
     * @param intent   Intent
     */
    public static void startMchtActivity(Context context, Intent intent) {
        if (context == null) {
            return;
        }

        if (intent == null) {
            return;
        }

        // NEW_TASK lets callers pass a context that is not an activity; setPackage limits
        // resolution to this app's own activities.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage(context.getPackageName());

        ComponentName component = intent.resolveActivity(context.getPackageManager());
        // Resolving first avoids the ActivityNotFoundException that startActivity throws when
        // nothing matches. A miss is only logged, with the intent's data URI.
        if (component != null && !TextUtils.isEmpty(component.getClassName())) {
            context.startActivity(intent);
        } else {
            NearLogger.e("no proper activity for %s", intent.getData());
        }
    }

    private static void startActivitiesSafely(Context context, Intent[] intents) {
        if (intents == null || intents.length == 0) {
            return;
        }
        try {
            // Any launch failure is printed and swallowed, so the caller gets no signal that it
            // failed.
            context.startActivities(intents);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

}
