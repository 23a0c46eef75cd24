/*
 * Groups the runtime permissions the app asks for and interprets the results of a request.
 * getNeededPermGroups and getImportantPermGroups each build a fixed candidate list and return only
 * the candidates not yet granted. hasAllPermissionGranted checks the result codes that come back.
 * getPermName maps permission strings to localized display names for prompts.
 */
package com.cyrabex.essential.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;

import com.cyrabex.base.lib.utils.DeviceUtil;
import com.cyrabex.base.lib.utils.NearLogger;
import com.cyrabex.essential.R;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("PMD")
public class PermissionUtil {

    // Permission
    public static final String PERMISSION_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
    public static final String PERMISSION_CAMERA = Manifest.permission.CAMERA;
    public static final String PERMISSION_PHONE = Manifest.permission.READ_PHONE_STATE;
    public static final String PERMISSION_EXTRA_STORAGE_READ_WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * Request codes tell the caller which prompt a result belongs to; the four values 1 to 4 are
     * distinct.
     */
    public static final int REQUEST_PERMISSION_ACCESS_LOCATION = 1;
    public static final int REQUEST_PERMISSION_CAMERA = 2;
    public static final int REQUEST_PERMISSION_PHONE_STATE = 3;
    public static final int REQUEST_PERMISSION_STORAGE = 4;

    public static boolean hasAllPermissionGranted(int[] grantResults) {
        boolean hasAllGranted = true;
        // An empty result array, as Android delivers when the request is interrupted, counts as
        // not granted.
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }

        // The loop checks every entry without stopping early; a single denial is enough to make
        // the result false.
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                // 只要有一个权限没有被授予, 结果即为 false
                hasAllGranted = false;
            }
        }
        return hasAllGranted;
    }

    public static String[] getNeededPermGroups(Context context) {
        // Storage is always a candidate. Phone state is added only when DeviceUtil reports
        // swipe-card support.
        List<String> permRequests = new ArrayList<>(2);
        List<String> permRequestLeft = new ArrayList<>(2);
        //检测读写接口是否打开
        permRequests.add(PermissionUtil.PERMISSION_EXTRA_STORAGE_READ_WRITE);
        if (DeviceUtil.isSupportSwipeCard()) {
            permRequests.add(PermissionUtil.PERMISSION_PHONE);
        }

        // Only permissions not yet granted are kept, in candidate order. An empty array means
        // there is nothing left to ask for.
        for (String permission : permRequests) {
            if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                permRequestLeft.add(permission);
            }
        }

        return permRequestLeft.toArray(new String[permRequestLeft.size()]);
    }

    /**
     * Checks phone state and fine location on every device and returns the ungranted ones in that
     * order.
     */
    public static String[] getImportantPermGroups(Context context) {
        List<String> permRequests = new ArrayList<>(2);
        List<String> permRequestLeft = new ArrayList<>(2);
        permRequests.add(PermissionUtil.PERMISSION_PHONE);
        permRequests.add(PermissionUtil.PERMISSION_LOCATION);

        for (String permission : permRequests) {
            if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                permRequestLeft.add(permission);
            }
        }

        return permRequestLeft.toArray(new String[permRequestLeft.size()]);
    }

    @Nullable
    public static List<String> getPermName(Context context, String[] perms) {
        // Null or empty input is logged and returns null rather than an empty list, so callers
        // need a null check.
        if (context == null || perms == null || perms.length == 0) {
            NearLogger.e("params error: %s, %s", context, perms);
            return null;
        }

        List<String> permNames = new ArrayList<>(perms.length);
        String permName;
        for (String perm : perms) {
            // A switch on a String needs non-null elements. An unrecognised permission gets no
            // name and is skipped, so the result can be shorter than perms.
            switch (perm) {
                case PermissionUtil.PERMISSION_CAMERA:
                    permName = context.getString(R.string.camera_permission);
                    break;
                case PermissionUtil.PERMISSION_LOCATION:
                    permName = context.getString(R.string.location_permission);
                    break;
                case PermissionUtil.PERMISSION_EXTRA_STORAGE_READ_WRITE:
                    permName = context.getString(R.string.storage_permission);
                    break;
                case PermissionUtil.PERMISSION_PHONE:
                    permName = context.getString(R.string.phone_permission);
                    break;
                default:
                    permName = null;
                    break;
            }
            if (permName != null) {
                permNames.add(permName);
            }
        }

        return permNames;
    }
}
