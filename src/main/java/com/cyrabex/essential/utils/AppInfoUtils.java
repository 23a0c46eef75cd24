/*
 * Reports whether the app's manifest metadata carries a non-empty BGGROUP_ID value, read through
 * ApkUtil.
 */
package com.cyrabex.essential.utils;

import android.content.Context;
import android.text.TextUtils;

import com.cyrabex.base.lib.utils.ApkUtil;

public class AppInfoUtils {

    public static boolean isBggroup(Context context) {
        final String groupId = ApkUtil.getMetaValue(context, "BGGROUP_ID");
        return !TextUtils.isEmpty(groupId);
    }
}
