/*
 * Logs the user out and sends them back to login. clearAndReLogin optionally shows a toast, wipes
 * cached data through clearAppCache, then finishes every tracked activity and opens the login
 * screen through an in-package deep link. clearAppCache runs the main-config clear, the local-data
 * clear and the image-cache clear in that order. getServerTime is separate: it shifts the device
 * clock by a saved server offset.
 */
package com.cyrabex.essential.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.cyrabex.base.lib.log.CyrabexLogLibrary;
import com.cyrabex.base.lib.manager.AppManager;
import com.cyrabex.base.lib.manager.SpManager;
import com.cyrabex.base.lib.utils.DateUtil;
import com.cyrabex.base.lib.utils.NearLogger;
import com.cyrabex.base.lib.utils.ToastUtil;
import com.cyrabex.component.lib.router.Router;
import com.cyrabex.essential.R;
import com.cyrabex.essential.cache.CacheFacade;
import com.cyrabex.essential.cache.UserCache;
import com.cyrabex.essential.component.service.member.IMemberService;
import com.cyrabex.essential.component.service.presentation.IPresentationService;

public class CommonUtil {

    /**
     * 清除用户信息 跳转到登录页
     */
    public static void clearAndReLogin(Context context, boolean isToast) {
        // A null context ends the call before any toast, cache clear or navigation happens.
        if (context == null) {
            return;
        }

        if (isToast) {
            ToastUtil.showLong(context, context.getString(R.string.please_login_again));
        }

        // Clearing runs before navigation, so the login screen is started only after preferences,
        // user cache and image caches are emptied.
        clearAppCache(context);
        restartLoginActivity(context);
    }

    private static void restartLoginActivity(Context context) {
        // 清理所有的Activity
        AppManager.finishAllActivity();

        Intent intent = new Intent();
        // The target is matched by its data URI rather than a class, and setPackage keeps
        // resolution inside this app. NEW_TASK is needed because the context may not be an
        // activity, and every activity has just been finished.
        intent.setData(Uri.parse("nearmcht://view-login"));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage(context.getPackageName());

        try {
            // A failed start is only logged and swallowed; the caches stay cleared either way.
            context.startActivity(intent);
        } catch (Exception e) {
            NearLogger.e(e, "restart login activity fail.");
        }
    }

    /**
     * 清理应用缓存
     *
     * @param context 上下文
     */
    public static  void clearAppCache(Context context) {
        clearAppMainConfigCache(context);
        clearLocalData(context);
        FrescoUtil.clearCache();
    }


    /**
     * Removes the saved home services string and empties the app config model cache. It is public,
     * so it can run without the rest of the logout clear.
     */
    public static void clearAppMainConfigCache(Context context){
        SpManager.getInstance(context).remove("string_home_services");
        CacheFacade.getAppConigModelCache(context).clear();
    }

    /**
     *清除本地数据
     */
    private static void clearLocalData(Context context) {
        CyrabexLogLibrary.getInstance().releaseRes(context);

        UserCache.getInstance(context).clear();

        // clear latest message timestamp
        SpManager sp = SpManager.getInstance(context);
        // Dropping these keys forgets the stored latest-message timestamps and the push SDK choice
        // of the signed-out user.
        sp.remove("long_timestamp_latest_data_msg");
        sp.remove("long_timestamp_latest_system_msg");
        sp.remove("push_sdk_type");

        // stop push
        Router.getInstance().getService(IMemberService.class).stopOrderPushService(context);

        //退出登录清除sobot SDK的信息
        Router.getInstance().getService(IPresentationService.class).stopSobotChat(context);
    }

    public static void clearAndReLogin(Context context) {
        // Convenience overload that always shows the please-login-again toast.
        clearAndReLogin(context, true);
    }

    public static String getServerTime(Context context, String format) {
        SpManager sp = SpManager.getInstance(context);
        // The offset defaults to 0 when it was never saved, which gives plain local time. For
        // example, local time 1,000,000 ms with a saved offset of 5,000 formats 995,000.
        long timeDifferWithServer = sp.getLong("time_differ_with_server", 0L);
        return DateUtil.longToStr(System.currentTimeMillis() - timeDifferWithServer, format);
    }

}
