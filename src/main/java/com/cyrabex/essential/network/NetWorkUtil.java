/*
 * Builds the shared HTTP stack once. It first creates the OkHttp client through OkHttp3Creator,
 * optionally with extra trusted certificates. It then configures HRetrofitCreator with the error
 * handler, an optional session cookie and the user agent, and finishes with HRetrofitCreator.init.
 * The certificates are added before creator.create(), and the Retrofit settings before init.
 */
package com.cyrabex.essential.network;

import android.content.Context;
import android.os.Build;

import com.cyrabex.base.lib.manager.LanguageManager;
import com.cyrabex.base.lib.manager.SpManager;
import com.cyrabex.base.lib.network.HRetrofitCreator;
import com.cyrabex.base.lib.network.NearCookie;
import com.cyrabex.base.lib.network.OkHttp3Creator;
import com.cyrabex.base.lib.utils.ApkUtil;
import com.cyrabex.base.lib.utils.NearLogger;
import com.cyrabex.base.lib.utils.TextUtils;
import com.cyrabex.essential.utils.EnvironmentUtils;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * 网络相关配置
 */

public class NetWorkUtil {

    /**
     * 初始化网络
     */
    public static void initNetWork(Context context, String sessionId) {

        OkHttp3Creator creator = OkHttp3Creator.instance(context);
        EnvironmentUtils environmentUtils = new EnvironmentUtils(context);
        // The extra certificate path comes from the preference key https_cer_url; while that key
        // is unset, the certificate block is skipped even outside the online environment.
        String extraCertPath = SpManager.getInstance(context).getString("https_cer_url", "");
        // Outside the online environment, trust the bundled certificates plus an extra configured one
        if (!environmentUtils.isOnLineEnv() && !TextUtils.isEmpty(extraCertPath)) {
            // An IOException stops at the failing file: certificates added before it stay, later
            // ones are skipped, and create() still runs.
            try {
                NearLogger.d("add https cert");
                creator.addCertFileIs(context.getAssets().open("_.cyrabex.com.cer"));
                creator.addCertFileIs(context.getAssets().open("near.cyrabex.com.cn.cer"));
                NearLogger.d("add extra https cert : %s", extraCertPath);
                creator.addCertFileIs(new FileInputStream(extraCertPath));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        creator.create();

        HRetrofitCreator.setErrorHandler(new HErrorHandler(context));

        if (!TextUtils.isEmpty(sessionId)) {
            HRetrofitCreator.addCookie(new NearCookie("sessionid", sessionId));
        }

        HRetrofitCreator.setUserAgent(buildUserAgent(context));
        HRetrofitCreator.init(context);
    }

    /**
     * 构建http请求User-Agent
     */
    public static String buildUserAgent(Context context) {

        // The result is a fixed prefix followed by semicolon-separated key:value fields in this
        // order: version name with a leading v, version code, channel, device model, Android
        // release and language.
        String deviceInfo = "model:" + Build.MODEL + ";" + "release:" + Build.VERSION.RELEASE;
        String appInfo = "version_name:v" + ApkUtil.getVersionName(context) + ";"
                + "version_code:" + ApkUtil.getVersionCode(context);
        String channelInfo = "channel:" + ApkUtil.getChannel(context);
        String languageInfo = "Language:" + LanguageManager.getInstance(context).getCurLanguage();

        return "Near-Merchant-Android;" + appInfo + ";"
                + channelInfo + ";"
                + deviceInfo + ";"
                + languageInfo;

    }
}
