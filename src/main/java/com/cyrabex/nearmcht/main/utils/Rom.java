package com.cyrabex.nearmcht.main.utils;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.Locale;

/**
 * Tells which vendor ROM the device runs, from the system properties and Build fields each vendor
 * sets. Used to pick the push channel (MIUI: Xiaomi, EMUI: Huawei) and the vendor settings pages.
 */
public class Rom {

    private static final String KEY_EMUI = "ro.build.version.emui";
    private static final String KEY_MIUI = "ro.miui.ui.version.name";
    private static final String KEY_VIVO = "ro.vivo.os.version";
    private static final String KEY_OPPO = "ro.build.version.opporom";
    private static final String KEY_SMARTISAN = "ro.smartisan.version";
    private static final String KEY_ONEPLUS = "ro.build.ota.versionname";

    public static boolean isEmui() {
        return !TextUtils.isEmpty(getProp(KEY_EMUI));
    }

    public static boolean isMiui() {
        return !TextUtils.isEmpty(getProp(KEY_MIUI));
    }

    public static boolean isVivo() {
        return !TextUtils.isEmpty(getProp(KEY_VIVO));
    }

    public static boolean isOppo() {
        return !TextUtils.isEmpty(getProp(KEY_OPPO));
    }

    public static boolean isFlyme() {
        return Build.DISPLAY != null && Build.DISPLAY.toUpperCase(Locale.ROOT).contains("FLYME");
    }

    public static boolean isSmartisan() {
        return !TextUtils.isEmpty(getProp(KEY_SMARTISAN));
    }

    public static boolean isOnePlus() {
        return "ONEPLUS".equalsIgnoreCase(Build.MANUFACTURER)
                || getProp(KEY_ONEPLUS).toLowerCase(Locale.ROOT).contains("hydrogen")
                || getProp(KEY_ONEPLUS).toLowerCase(Locale.ROOT).contains("oxygen");
    }

    /** A Huawei-branded device (Huawei or Honor), whatever ROM it runs. */
    public static boolean isHUAWEIBRAND() {
        String brand = Build.BRAND == null ? "" : Build.BRAND.toUpperCase(Locale.ROOT);
        return brand.contains("HUAWEI") || brand.contains("HONOR");
    }

    /** Reads a system property through android.os.SystemProperties; "" when unset or unreadable. */
    static String getProp(String name) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class, String.class);
            String value = (String) get.invoke(null, name, "");
            return value == null ? "" : value.trim();
        } catch (Exception e) {
            return "";
        }
    }
}
