/*
 * Declares the four download modes as int constants 1 to 4, with an IntDef annotation that lets
 * lint check that only these values are passed.
 */
package com.cyrabex.base.lib.constants;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class DownloadModel {

	/**
	 * Source retention keeps the annotation out of class files; it exists only for compile-time
	 * checks.
	 */
	@Retention(RetentionPolicy.SOURCE)
	@IntDef({
			MODEL_DOWNLOAD_ALWAYS,
			MODEL_REMIND_NOT_WIFI,
			MODEL_REMIND_ALWAYS,
			MODEL_DOWNLOAD_IF_WIFI_NOT_REMIND,
	})
	public @interface DownloadModelTemplate {
	}

	/**
	 * 总是下载
	 */
	public final static int MODEL_DOWNLOAD_ALWAYS = 1;

	/**
	 * 非 wifi 网络环境提示下载
	 */
	public final static int MODEL_REMIND_NOT_WIFI = 2;

	/**
	 * wifi 环境不提示下载
	 * 4G 环境总是提示
	 */
	public final static int MODEL_REMIND_ALWAYS = 3;

	/**
	 * wifi 不提示下载
	 * 4G 不下载
	 */
	public final static int MODEL_DOWNLOAD_IF_WIFI_NOT_REMIND = 4;

}
