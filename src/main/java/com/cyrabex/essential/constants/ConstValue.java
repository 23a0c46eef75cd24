package com.cyrabex.essential.constants;

/**
 * Server base URLs. Every Retrofit base in RetrofitCreatorFactory and the upload URL come from these
 * fields; the change* methods switch them all to one environment, and EnvironmentUtils may then
 * overwrite them with URLs saved in the settings.
 */
public class ConstValue {

    /** wx server: /qmm paths (messages, push, qiniu token). */
    public static String SERVER_BY_HAOJIN_URL = "https://wx.paysvc.example";
    /** second wx host (near services). */
    public static String SERVER_BY_HAOJIN_URL2 = "https://wx.paysvc.example";
    /** o server: /mchnt paths (login, trades, members...). */
    public static String SERVER_BY_QT_URL = "https://o.paysvc.example/";
    /** goods management server (orders, goods). */
    public static String GOODS_MANAGE_URL = "https://sh.paysvc.example";
    /** hot-fix patch server. */
    public static String SERVER_HOT_FIX_URL = "https://hotfix.paysvc.example";
    /** own upload endpoint, on the o server. */
    public static String SERVER_UPLOAD_FILE_URL = uploadUrl(SERVER_BY_QT_URL);

    /** true in the production environment (https certificates are checked). */
    public static boolean IS_STORE_ENV = true;

    public static void changeEvnToOnline() {
        IS_STORE_ENV = true;
        SERVER_BY_HAOJIN_URL = "https://wx.paysvc.example";
        SERVER_BY_HAOJIN_URL2 = "https://wx.paysvc.example";
        SERVER_BY_QT_URL = "https://o.paysvc.example/";
        GOODS_MANAGE_URL = "https://sh.paysvc.example";
        SERVER_HOT_FIX_URL = "https://hotfix.paysvc.example";
        SERVER_UPLOAD_FILE_URL = uploadUrl(SERVER_BY_QT_URL);
    }

    public static void changeEnvToOffLineDebug() {
        IS_STORE_ENV = false;
        SERVER_BY_HAOJIN_URL = "https://wx.paysvc-test.example";
        SERVER_BY_HAOJIN_URL2 = "https://wx.paysvc-test.example";
        SERVER_BY_QT_URL = "https://o.paysvc-test.example/";
        GOODS_MANAGE_URL = "https://sh.paysvc-test.example";
        SERVER_HOT_FIX_URL = "https://hotfix.paysvc-test.example";
        SERVER_UPLOAD_FILE_URL = uploadUrl(SERVER_BY_QT_URL);
    }

    public static void changeEvnToQA() {
        IS_STORE_ENV = false;
        SERVER_BY_HAOJIN_URL = "https://wx.qa.paysvc-test.example";
        SERVER_BY_HAOJIN_URL2 = "https://wx.qa.paysvc-test.example";
        SERVER_BY_QT_URL = "https://o.qa.paysvc-test.example/";
        GOODS_MANAGE_URL = "https://sh.qa.paysvc-test.example";
        SERVER_HOT_FIX_URL = "https://hotfix.qa.paysvc-test.example";
        SERVER_UPLOAD_FILE_URL = uploadUrl(SERVER_BY_QT_URL);
    }

    /** The upload URL on the given o-server base. */
    public static String uploadUrl(String qtServerUrl) {
        return withSlash(qtServerUrl) + "mchnt/tool/upload";
    }

    /** A server URL ending in "/", so that a path can follow it. */
    public static String withSlash(String serverUrl) {
        return serverUrl.endsWith("/") ? serverUrl : serverUrl + "/";
    }
}
