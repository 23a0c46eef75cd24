/*
 * Debug screen listing device figures from DeviceUtil, one row per call in the order collect adds
 * them; nothing is cached, so each opening of the screen reads them again.
 */
package com.cyrabex.nearmcht.person.ui.activity.secretconfig;

import android.content.Context;
import android.content.Intent;

import com.cyrabex.base.lib.utils.DeviceUtil;
import com.cyrabex.nearmcht.person.R;

import java.util.Arrays;
import java.util.Map;

/**
 * Debug screen: the device's figures as DeviceUtil reads them.
 */
public class DeviceInfoActivity extends InfoListActivity {

    public static Intent getCallingIntent(Context context) {
        return new Intent(context, DeviceInfoActivity.class);
    }

    @Override
    protected int getTitleRes() {
        return R.string.person_device_info_title;
    }

    @Override
    protected Map<String, String> collect() {
        Context context = getApplicationContext();
        Map<String, String> rows = rows();
        rows.put("device id", DeviceUtil.getUniqueDeviceId(context));
        rows.put("device", DeviceUtil.getDeviceName());
        // The OS version text, followed by its numeric form in parentheses.
        rows.put("os", DeviceUtil.getOsVersionStr() + " (" + DeviceUtil.getOsVersion() + ")");
        rows.put("network", DeviceUtil.getNetworkAccessMode(context));
        rows.put("sn", DeviceUtil.getSNNum());
        rows.put("disk total", DeviceUtil.getDiskTotalSize(context));
        rows.put("disk available", DeviceUtil.getDiskAvailableSizeFormatted(context));
        rows.put("memory total", DeviceUtil.getTotalMemFormatted(context));
        rows.put("memory available", DeviceUtil.getAvailableMemFormatted(context));
        // Arrays.toString prints the architecture list as "[a, b]" and a null array as "null".
        rows.put("cpu", Arrays.toString(DeviceUtil.getCpuArchitecture()));
        // String.valueOf turns the flag into "true" or "false".
        rows.put("swipe card", String.valueOf(DeviceUtil.isSupportSwipeCard()));
        return rows;
    }
}
