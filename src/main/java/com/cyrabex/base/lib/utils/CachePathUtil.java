/*
 * Builds the paths of one fixed root folder on external storage, with one subfolder per kind of
 * stored file. The paths are only composed as strings; nothing is created or checked on disk.
 */
package com.cyrabex.base.lib.utils;

import android.os.Environment;

import java.io.File;

/**
 * Directories of the app's files on external storage: logs, images, audio and downloaded APKs.
 */
public class CachePathUtil {

    private static final String ROOT_DIR = "NearMerchant";

    private CachePathUtil() {
    }

    /**
     * For example, name "log" gives <external storage>/<ROOT_DIR>/log, joined with the platform's
     * separator.
     */
    private static String dir(String name) {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + ROOT_DIR
                + File.separator + name;
    }

    public static String getLogDir() {
        return dir("log");
    }

    public static String getImageCacheDir() {
        return dir("image");
    }

    public static String getAudioCacheDir() {
        return dir("audio");
    }

    public static String getAPKDir() {
        return dir("apk");
    }
}
