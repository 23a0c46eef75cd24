/*
 * Holds the log module's settings as public static fields: local directory and file names, the two
 * upload endpoints, size and expiry limits, the upload period and the HTTP timeouts. The non-final
 * fields can be changed at runtime.
 */
package com.cyrabex.base.lib.log;

import android.app.AlarmManager;

import com.cyrabex.base.lib.utils.CachePathUtil;

public class LogConfig {
	/*
	 *  本地存放log 的文件夹
	 */
	public static String LogCacheDir = CachePathUtil.getLogDir();
	public static String LogFileName = "merchant_android_app.log";
	public static String LOG_FILE_PREFIX = "mcht_android_";
	public static String LOG_FILE_SUFFIX = ".log";

    /**
     * postString still reads this URL; postFile uses LogUploadUrl2.
     */
    @Deprecated
    public static String LogUploadUrl = "https://log-upload.example/clientlog/v1";
    public static String LogUploadUrl2 = "https://log-analysis.example/p/app/clientlog";

    
    //日志文件的最大存储量
	public static long MaxLogFileSize = (5 <<10);
	public static boolean IsAutoUploadLog = true;

	/**
	 * 上传日志的触发事件间隔
	 */
	public static long LogUploadPeriod = AlarmManager.INTERVAL_DAY;

	/**
	 * log 文件清理历史记录阈值 (天为单位), 默认7天
	 */
	public static int LogExpirePeriod = 7;

	/**
	 * Defaults to false.
	 */
	public static boolean OnlyUploadUnderWifi = false;

	public static final String UTF_8 = "UTF-8";
	/**
	 * HttpURLConnection timeouts are in milliseconds, so 20 * 1000 is 20 seconds; the read timeout
	 * below is the same.
	 */
	public static final int DEFAULT_CONNECT_TIMEOUT = 20 * 1000;
	public static final int DEFAULT_READ_TIMEOUT = 20 * 1000;

}
