/*
 * Decides which server environment the app talks to and writes that choice into global static
 * settings. The constructor reads a saved environment name from shared preferences and the
 * QF_NET_WORK manifest flavor. Each environment check prefers the saved value and falls back to
 * matching the flavor string. initDefaultEnvironment maps the result onto ConstValue endpoints and
 * the cookie domain. initCustomChangedEnvironment then replaces individual server URLs with saved
 * ones, and initPaySdk sets the pay SDK debug flag, which also reads the QT server URL that those
 * steps set.
 */
package com.cyrabex.essential.utils;

import android.content.Context;
import android.text.TextUtils;

import com.cyrabex.base.lib.log.LogConfig;
import com.cyrabex.base.lib.manager.SpManager;
import com.cyrabex.base.lib.network.OkHttpCookieJar;
import com.cyrabex.base.lib.utils.ApkUtil;
import com.cyrabex.base.lib.utils.NearLogger;
import com.cyrabex.essential.constants.ConstValue;
import com.cyrabex.essential.constants.EnvType;
import com.cyrabex.essential.data.loader.upload.QiniuUploaderTask;
import com.qiniu.android.common.FixedZone;

import in.haojin.nearbymerchant.pay.constant.PayConstant;

import javax.inject.Inject;

public class EnvironmentUtils {

    public static final String ENVIRONMENT_FLAVOR_STORE_TEST = "storeTest";
    public static final String ENVIRONMENT_FLAVOR_STORE = "store";
    public static final String ENVIRONMENT_FLAVOR_PREVIEW = "preview";
    public static final String ENVIRONMENT_FLAVOR_QA = "qa";

    /**
     * ENV_TYPE_NONE means no saved choice, which sends every check to the manifest flavor instead.
     */
    private EnvType evnType = EnvType.ENV_TYPE_NONE;
    private SpManager spManager;
    /**
     * Manifest QF_NET_WORK value. It is read only when no environment was saved, and the checks
     * call equalsIgnoreCase on it, so it must be non-null then.
     */
    private String netWorkFlavor;

    @Inject
    public EnvironmentUtils(Context context) {
        evnType = readEnvType(context);
        spManager = SpManager.getInstance(context);
        netWorkFlavor = ApkUtil.getMetaValue(context, "QF_NET_WORK");
    }

    public boolean isOnLineEnv() {
        if (evnType != EnvType.ENV_TYPE_NONE) {
            return evnType == EnvType.ENV_TYPE_ONLINE;
        } else {
            // The match ignores case, so a flavor written as STORE still counts as store.
            return netWorkFlavor.equalsIgnoreCase(ENVIRONMENT_FLAVOR_STORE);
        }
    }

    public boolean isOnLineTestEnv() {
        if (evnType != EnvType.ENV_TYPE_NONE) {
            return evnType == EnvType.ENV_TYPE_ONLINE;
        } else {
            return netWorkFlavor.equalsIgnoreCase(ENVIRONMENT_FLAVOR_STORE_TEST);
        }
    }

    public boolean isOffLineEnv() {
        if (evnType != EnvType.ENV_TYPE_NONE) {
            return evnType == EnvType.ENV_TYPE_OFFLINE;
        } else {
            return netWorkFlavor.equalsIgnoreCase(ENVIRONMENT_FLAVOR_PREVIEW);
        }
    }

    public boolean isQaEnv() {
        if (evnType != EnvType.ENV_TYPE_NONE) {
            return evnType == EnvType.ENV_TYPE_QA;
        } else {
            return netWorkFlavor.equalsIgnoreCase(ENVIRONMENT_FLAVOR_QA);
        }
    }

    private EnvType readEnvType(Context context) {
        EnvType evnType = EnvType.ENV_TYPE_NONE;
        String savedEvn = SpManager.getInstance(context).getString("evn_type", "");
        if (!TextUtils.isEmpty(savedEvn)) {
            // valueOf needs the exact enum constant name, so the saved string must match a
            // constant spelling exactly.
            evnType = EnvType.valueOf(savedEvn);
        }
        return evnType;
    }

    public void initDefaultEnvironment() {
        // IS_STORE_ENV and cookie-domain checking follow the online state here;
        // initCustomChangedEnvironment later overwrites IS_STORE_ENV from preferences.
        ConstValue.IS_STORE_ENV = isOnLineEnv();
        OkHttpCookieJar.isCheckCookieDomain = ConstValue.IS_STORE_ENV;
        // Branches are tried in order and the first true check wins. If none matches, the
        // ConstValue endpoints and the cookie domain keep whatever values they already had.
        if (isOnLineEnv()) {
            ConstValue.changeEvnToOnline();
            OkHttpCookieJar.COOKIE_DOMAIN = "paysvc.example";
        } else if (isOnLineTestEnv()){
            ConstValue.changeEvnToOnline();
            OkHttpCookieJar.COOKIE_DOMAIN = "paysvc.example";
        } else if (isOffLineEnv()){
            ConstValue.changeEnvToOffLineDebug();
            OkHttpCookieJar.COOKIE_DOMAIN = "paysvc-test.example";
        } else if (isQaEnv()) {
            ConstValue.changeEvnToQA();
            OkHttpCookieJar.COOKIE_DOMAIN = "paysvc-test.example";
        }
    }

    public void initCustomChangedEnvironment() {
        // Each saved URL that is non-empty replaces one endpoint; an empty or missing key leaves
        // the current value untouched.
        if (!TextUtils.isEmpty(spManager.getString("haojinServerUrl", ""))) {
            ConstValue.SERVER_BY_HAOJIN_URL = spManager.getString("haojinServerUrl", "");
            // Qiniu uploads go to the Qiniu path of the saved server that issues their tokens,
            // over HTTPS only when that address is.
            String haojin = ConstValue.withSlash(ConstValue.SERVER_BY_HAOJIN_URL);
            QiniuUploaderTask.configuration.zone = new FixedZone(
                    new String[]{haojin.replaceFirst("^https?://", "") + "qiniu/upload"});
            QiniuUploaderTask.configuration.useHttps = haojin.startsWith("https://");
        }
        if (!TextUtils.isEmpty(spManager.getString("qtServerUrl" , ""))) {
            ConstValue.SERVER_BY_QT_URL = spManager.getString("qtServerUrl" , "");
            ConstValue.SERVER_UPLOAD_FILE_URL = ConstValue.uploadUrl(ConstValue.SERVER_BY_QT_URL);
            // The log servers' paths, on the saved o-server.
            String qtBase = ConstValue.withSlash(ConstValue.SERVER_BY_QT_URL);
            LogConfig.LogUploadUrl = qtBase + "clientlog/v1";
            LogConfig.LogUploadUrl2 = qtBase + "p/app/clientlog";
            // The cookie domain becomes the whole saved URL, replacing the one
            // initDefaultEnvironment chose.
            OkHttpCookieJar.COOKIE_DOMAIN = ConstValue.SERVER_BY_QT_URL;
            NearLogger.i("server url by qt:" + ConstValue.SERVER_BY_QT_URL);
        }
        if (!TextUtils.isEmpty(spManager.getString("bigMerchantServerUrl", ""))) {
            ConstValue.GOODS_MANAGE_URL = spManager.getString("bigMerchantServerUrl", "");
        }
        if (!TextUtils.isEmpty(spManager.getString("hotfixServerUrl", ""))) {
            ConstValue.SERVER_HOT_FIX_URL = spManager.getString("hotfixServerUrl", "");
        }
        // This runs whether or not any URL was saved: IS_STORE_ENV comes from the saved
        // verify_https_certificate flag, false when absent, and replaces the value computed by
        // initDefaultEnvironment.
        ConstValue.IS_STORE_ENV = spManager.getBoolean("verify_https_certificate", false);
    }

    public void initPaySdk() {
        // Debug is on for preview and QA environments. A QT server URL equal to the fixed address
        // checked next then forces it off, so ConstValue.SERVER_BY_QT_URL must already hold its
        // final value when this runs.
        if (isOffLineEnv() || isQaEnv()) {
            PayConstant.DEBUG = true;
        } else {
            PayConstant.DEBUG = false;
        }
        if (ConstValue.SERVER_BY_QT_URL.equals("https://o.paysvc.example/")) {
            PayConstant.DEBUG = false;
        }
    }
}
