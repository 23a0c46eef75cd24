/*
 * Picks one Device implementation for the running system and uses it to open settings screens
 * where the user can let this app keep running in the background: auto start or permissions,
 * background protection, battery optimization and notification access. getDevice runs the Rom
 * checks in a fixed order and returns the first matching subclass, or DefaultDevice when none
 * match. Each page opener builds an Intent with FLAG_ACTIVITY_NEW_TASK, asks the PackageManager
 * whether it resolves, and only then starts it. It returns true on a start and false on no match
 * or a caught launch exception. Screens with no dedicated target fall back to startAppDetail, this
 * app's own entry in system settings.
 */
package com.cyrabex.essential.voice;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Log;

import com.cyrabex.nearmcht.main.utils.Rom;
import com.cyrabex.base.lib.utils.NearLogger;

import java.util.Set;

/**
 * Opens the vendor specific system pages that help keep the app alive in the background.
 */
public class AppKeepAliveSet {
    /**
     * Tag for the android.util.Log messages in the page openers; the NearLogger calls in
     * BaseDevice and checkAndStartNotifyListen do not use it.
     */
    private static final String TAG = "AppKeepAliveSet";

    /**
     * Every implemented open method returns true only after startActivity returned without
     * throwing. False covers both a screen that is absent on this system and a start that threw,
     * so a caller cannot tell these two cases apart from the result.
     */
    public interface Device {
        boolean openIgnoreBatteryOptPage(@NonNull Context context);

        boolean openPermissionSetPage(@NonNull Context context);

        boolean openProtectAppPage(@NonNull Context context);

        /**
         * open system page to grant NotificationListenerService permission.
         *
         * @param context context
         * @return If true,means open correct page successful.
         */
        boolean openNotifyListenSetting(@NonNull Context context);
    }

    /**
     * OnePlusDevice sends the permission and protect entries to two activities in one security
     * package, kept in final fields. The battery entry has no dedicated screen and opens the app
     * detail page instead.
     */
    static class OnePlusDevice extends BaseDevice {
        private final String packageName = "com.oneplus.security";
        private final String autorunActivity = "com.oneplus.security.autorun.AutorunMainActivity";
        private final String backgroundAppListActivity
                = "com.oneplus.security.cleanbackground.view.ManageBackgroundAppListActivity";

        private OnePlusDevice() {
        }

        @Override
        public boolean openPermissionSetPage(@NonNull Context con) {
            Intent intent = new Intent();
            // FLAG_ACTIVITY_NEW_TASK lets the page start from a non-Activity context such as an
            // Application or Service; without it such a context cannot start an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(new ComponentName(packageName, autorunActivity));

            // resolveActivity returns null when no installed activity matches the explicit
            // component, so a system without this package gets false and a log line before any
            // start is attempted.
            if (intent.resolveActivity(con.getPackageManager()) == null) {
                Log.e(TAG, "openPermissionSetPage: con't find '" + autorunActivity+ "'");
                return false;
            }

            // The catch still handles a component that resolves but cannot be launched, for
            // example one that is not exported (SecurityException), or one that is gone between
            // the resolve and the start.
            try {
                con.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException | SecurityException e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        public boolean openProtectAppPage(@NonNull Context con) {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            intent.setComponent(new ComponentName(packageName, backgroundAppListActivity));
            if (intent.resolveActivity(con.getPackageManager()) == null) {
                Log.e(TAG, "openProtectAppPage: con't find '" + backgroundAppListActivity + "'");
                return false;
            }

            try {
                con.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException | SecurityException e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        public boolean openIgnoreBatteryOptPage(@NonNull Context context) {
            return startAppDetail(context);
        }
    }

    /**
     * SmartisanDevice opens a permissions screen in a vendor security package for the permission
     * entry, and a running-apps screen in the stock settings package for the protect entry. The
     * battery entry falls back to the app detail page.
     */
    static class SmartisanDevice extends BaseDevice {
        private SmartisanDevice() {
        }

        @Override
        public boolean openPermissionSetPage(@NonNull Context context) {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(new ComponentName("com.smartisanos.security", "com.smartisanos.security.PermissionsActivity"));

            if (intent.resolveActivity((context.getPackageManager())) == null) {
                Log.e(TAG, "openPermissionSetPage: con't find 'com.smartisanos.security.PermissionsActivity'");
                return false;
            }

            try {
                context.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException | SecurityException e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        public boolean openProtectAppPage(@NonNull Context context) {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // This target sits in com.android.settings, not in the vendor package used by
            // openPermissionSetPage, so the two entries depend on different packages being
            // installed.
            intent.setComponent(new ComponentName("com.android.settings",
                    "com.android.settings.applications.ManagerApplicationsRunningActivity"));
            if (intent.resolveActivity((context.getPackageManager())) == null) {
                Log.e(TAG, "openProtectAppPage: con't find 'com.android.settings.applications.ManagerApplicationsRunningActivity'");
                return false;
            }

            try {
                context.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException | SecurityException e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        public boolean openIgnoreBatteryOptPage(@NonNull Context context) {
            return startAppDetail(context);
        }
    }

    /**
     * FlymeDevice sends the permission entry to the app detail page. The protect and battery
     * entries choose their component by SDK level.
     */
    static class FlymeDevice extends BaseDevice {
        private FlymeDevice() {
        }

        @Override
        public boolean openPermissionSetPage(@NonNull Context context) {
            return startAppDetail(context);
        }

        @Override
        public boolean openProtectAppPage(@NonNull Context context) {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // On Android 6.0 (API 23, M) and later the background screen in the safe package is
            // used, and below that its RAM cleaner screen. Example: SDK_INT 22 is below 23, so
            // RAMCleanerActivity is chosen.
            String activityName = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? "com.meizu.safe.permission.SmartBGActivity" : "com.meizu.safe.ramcleaner.RAMCleanerActivity";
            intent.setComponent(new ComponentName("com.meizu.safe", activityName));
            if (intent.resolveActivity((context.getPackageManager())) == null) {
                Log.e(TAG, "openProtectAppPage: con't find '" + activityName + "'");
                return false;
            }

            try {
                context.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException | SecurityException e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        public boolean openIgnoreBatteryOptPage(@NonNull Context context) {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName cmpName;
            // From M on, the target is in a separate battery package; below M it is in the same
            // safe package as the protect page. The package name therefore changes together with
            // the activity name.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                cmpName = new ComponentName("com.meizu.battery", "com.meizu.battery.BatteryMainActivity");
            else
                cmpName = new ComponentName("com.meizu.safe", "com.meizu.safe.powerui.AppPowerManagerActivity");
            intent.setComponent(cmpName);

            if (intent.resolveActivity((context.getPackageManager())) == null) {
                Log.e(TAG, "openProtectAppPage: con't find 'com.meizu.battery.BatteryMainActivity'");
                return false;
            }

            try {
                context.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException | SecurityException e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    /**
     * OppoDevice sends both the protect entry and the battery entry to the same power consumption
     * activity. The permission entry switches between a startup list and the app detail page by
     * SDK level.
     */
    static class OppoDevice extends BaseDevice {
        private OppoDevice() {
        }

        @Override
        public boolean openPermissionSetPage(@NonNull Context context) {
            Intent intent;
            // On Android 8.0 (API 26, O) and later the app detail intent is built, and below O the
            // startup app list. createAppDetailIntent is called here instead of startAppDetail so
            // that one resolve and start path below serves both branches.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent = createAppDetailIntent(context);
            } else {
                intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(new ComponentName("com.coloros.safecenter",
                        "com.coloros.safecenter.startupapp.StartupAppListActivity"));
            }

            if (intent.resolveActivity(context.getPackageManager()) == null) {
                Log.e(TAG, "openPermissionSetPage: con't find 'com.coloros.safecenter.startupapp.StartupAppListActivity'");
                return false;
            }

            try {
                context.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException | SecurityException e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        public boolean openProtectAppPage(@NonNull Context context) {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Same package and activity as openIgnoreBatteryOptPage, so both entries bring the
            // user to one screen.
            intent.setComponent(new ComponentName("com.coloros.oppoguardelf",
                    "com.coloros.powermanager.fuelgaue.PowerConsumptionActivity"));

            if (intent.resolveActivity(context.getPackageManager()) == null) {
                Log.e(TAG, "openProtectAppPage: con't find 'com.coloros.powermanager.fuelgaue.PowerConsumptionActivity'");
                return false;
            }

            try {
                context.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException | SecurityException e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        public boolean openIgnoreBatteryOptPage(@NonNull Context context) {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Identical component to openProtectAppPage; on a system without it, both entries
            // return false together.
            intent.setComponent(new ComponentName("com.coloros.oppoguardelf",
                    "com.coloros.powermanager.fuelgaue.PowerConsumptionActivity"));

            if (intent.resolveActivity((context.getPackageManager())) == null) {
                Log.e(TAG, "openIgnoreBatteryOptPage: con't find 'com.coloros.powermanager.fuelgaue.PowerConsumptionActivity'");
                return false;
            }

            try {
                context.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException | SecurityException e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    /**
     * VivoDevice chooses the permission component by SDK level. It has no protect target on M and
     * later, and uses one fixed component for battery.
     */
    static class VivoDevice extends BaseDevice {
        private VivoDevice() {
        }

        @Override
        public boolean openPermissionSetPage(@NonNull Context context) {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            ComponentName cmpName;
            // M and later use the permission manager tab page, and earlier versions the main
            // screen of the older security package. Example: SDK_INT 24 is at least 23, so
            // PurviewTabActivity is chosen.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                cmpName = new ComponentName("com.vivo.permissionmanager",
                        "com.vivo.permissionmanager.activity.PurviewTabActivity");
            else
                cmpName = new ComponentName("com.iqoo.secure", "com.iqoo.secure.MainActivity");
            intent.setComponent(cmpName);

            if (intent.resolveActivity(context.getPackageManager()) == null) {
                Log.e(TAG, "openPermissionSetPage: con't find 'com.iqoo.secure.MainActivity'");
                return false;
            }

            try {
                context.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException | SecurityException e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        public boolean openProtectAppPage(@NonNull Context context) {
            // On M and later this returns false at once, with no log line and no fallback to the
            // app detail page. Callers see the same result as for a screen that is not installed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return false;
            }

            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(new ComponentName("com.iqoo.secure",
                    "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity"));
            if (intent.resolveActivity(context.getPackageManager()) == null) {
                Log.e(TAG, "openProtectAppPage: con't find " +
                        "'com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity'");
                return false;
            }

            try {
                context.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException | SecurityException e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        public boolean openIgnoreBatteryOptPage(@NonNull Context context) {
            // One component is used whatever the SDK level; its result depends only on whether
            // that package is installed.
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(new ComponentName("com.vivo.abe",
                    "com.vivo.applicationbehaviorengine.ui.ExcessivePowerManagerActivity"));
            if (intent.resolveActivity(context.getPackageManager()) == null) {
                Log.e(TAG, "openPermissionSetPage: con't find" +
                        " 'com.vivo.applicationbehaviorengine.ui.ExcessivePowerManagerActivity'");
                return false;
            }

            try {
                context.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException | SecurityException e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    /**
     * MiuiDevice opens the autostart and battery screens in the security center package and the
     * protect screen in a separate powerkeeper package.
     */
    static class MiuiDevice extends BaseDevice {
        private MiuiDevice() {
        }

        @Override
        public boolean openPermissionSetPage(@NonNull Context context) {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(new ComponentName("com.miui.securitycenter",
                    "com.miui.permcenter.autostart.AutoStartManagementActivity"));
            if (intent.resolveActivity(context.getPackageManager()) == null) {
                Log.e(TAG, "openPermissionSetPage: con't find " +
                        "'com.miui.permcenter.autostart.AutoStartManagementActivity'");
                return false;
            }

            try {
                context.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException | SecurityException e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        public boolean openProtectAppPage(@NonNull Context context) {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The hidden-apps screen belongs to a different package than the other two entries, so
            // it can be missing while they still resolve.
            intent.setComponent(new ComponentName("com.miui.powerkeeper",
                    "com.miui.powerkeeper.ui.HiddenAppsContainerManagementActivity"));
            if (intent.resolveActivity(context.getPackageManager()) == null) {
                Log.e(TAG, "openProtectAppPage: con't find " +
                        "'com.miui.powerkeeper.ui.HiddenAppsContainerManagementActivity'");
                return false;
            }

            try {
                context.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException | SecurityException e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        public boolean openIgnoreBatteryOptPage(@NonNull Context context) {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // M and later use the power settings screen, and earlier versions a firewall screen,
            // both inside com.miui.securitycenter. Example: SDK_INT 23 selects PowerSettings.
            String activityName = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ?
                    "com.miui.powercenter.PowerSettings" : "com.miui.networkassistant.ui.activity.FirewallAcitvity";
            intent.setComponent(new ComponentName("com.miui.securitycenter", activityName));
            if (intent.resolveActivity(context.getPackageManager()) == null) {
                Log.e(TAG, "openPermissionSetPage: con't find 'com.miui.networkassistant.ui.activity.FirewallAcitvity'");
                return false;
            }

            try {
                context.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException | SecurityException e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    /**
     * HuaweiDevice sends all three entries to activities in one system manager package. Only
     * openPermissionSetPage varies its target, by a Rom check rather than by SDK level.
     */
    static class HuaweiDevice extends BaseDevice {
        private HuaweiDevice() {
        }

        @Override
        public boolean openPermissionSetPage(@NonNull Context context) {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // When Rom.isHUAWEIBRAND() returns true, the permission manager main screen is chosen,
            // and otherwise the startup app list. The package stays the same, so only the activity
            // name varies between the two cases.
            String activityName = Rom.isHUAWEIBRAND() ?
                    "com.huawei.permissionmanager.ui.MainActivity" :
                    "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity";

            intent.setComponent(new ComponentName("com.huawei.systemmanager", activityName));
            if (intent.resolveActivity(context.getPackageManager()) == null) {
                Log.e(TAG, "openPermissionSetPage: con't find '" + activityName + "'");
                return false;
            }

            try {
                context.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException | SecurityException e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        public boolean openProtectAppPage(@NonNull Context context) {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(new ComponentName("com.huawei.systemmanager",
                    "com.huawei.systemmanager.optimize.process.ProtectActivity"));
            if (intent.resolveActivity(context.getPackageManager()) == null) {
                Log.e(TAG, "openProtectAppPage: con't find " +
                        "'com.huawei.systemmanager.optimize.process.ProtectActivity'");
                return false;
            }

            try {
                context.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException | SecurityException e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        public boolean openIgnoreBatteryOptPage(@NonNull Context context) {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Like the other openers, this explicit component is checked with resolveActivity
            // before starting, so an absent power manager screen gives false and is never started.
            intent.setComponent(new ComponentName("com.huawei.systemmanager",
                    "com.huawei.systemmanager.power.ui.HwPowerManagerActivity"));
            if (intent.resolveActivity(context.getPackageManager()) == null) {
                Log.e(TAG, "openIgnoreBatteryOptPage: con't find 'android.settings.WIFI_SETTINGS'");
                return false;
            }

            try {
                context.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException | SecurityException e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    /**
     * DefaultDevice is returned when no Rom check matched. All three entries open the same app
     * detail page, so they succeed or fail together depending on whether that settings screen
     * resolves.
     */
    static class DefaultDevice extends BaseDevice {
        private DefaultDevice() {
        }

        @Override
        public boolean openPermissionSetPage(@NonNull Context context) {
            return startAppDetail(context);
        }

        @Override
        public boolean openProtectAppPage(@NonNull Context context) {
            return startAppDetail(context);
        }

        @Override
        public boolean openIgnoreBatteryOptPage(@NonNull Context context) {
            return startAppDetail(context);
        }
    }

    /**
     * BaseDevice supplies openNotifyListenSetting to every subclass. Its private constructor is
     * still reachable from the nested subclasses, because Java allows private access inside the
     * enclosing class. The subclasses' own private constructors mean that only code in
     * AppKeepAliveSet, such as getDevice, can create them.
     */
    abstract static class BaseDevice implements Device {
        /**
         * Action of the system notification listener settings screen. It is resolved as an
         * implicit intent, so whichever settings app handles this action is started, with no
         * vendor component named.
         */
        final String notifyListenAction = "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS";

        private BaseDevice() {
        }

        @Override
        public boolean openNotifyListenSetting(@NonNull Context context) {
            // @NonNull is not enforced at run time, so a null context is still checked here and
            // gives false, the same result as a screen that does not resolve.
            if (context == null) return false;

            Intent intent = new Intent(notifyListenAction);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (intent.resolveActivity(context.getPackageManager()) == null) {
                // This method logs through NearLogger instead of Log with TAG. On the exception
                // path, the stack trace is printed and also passed to NearLogger.
                NearLogger.e("could not open intent with action '%s'", notifyListenAction);
                return false;
            }
            try {
                context.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException | SecurityException e) {
                e.printStackTrace();
                NearLogger.e(e, "open intent with '%s' error.", notifyListenAction);
                return false;
            }
        }
    }

    /**
     * The order of the checks decides the result when more than one Rom check could be true:
     * isEmui is tried first and isOnePlus last. For example, if isOppo and isOnePlus both returned
     * true, OppoDevice would be returned. A new object is made on every call, and the devices hold
     * only final strings, so a caller may keep one or ask again.
     */
    public static Device getDevice() {
        if (Rom.isEmui()) {
            return new HuaweiDevice();
        } else if (Rom.isVivo()) {
            return new VivoDevice();
        } else if (Rom.isMiui()) {
            return new MiuiDevice();
        } else if (Rom.isOppo()) {
            return new OppoDevice();
        } else if (Rom.isFlyme()) {
            return new FlymeDevice();
        } else if (Rom.isSmartisan()) {
            return new SmartisanDevice();
        } else if (Rom.isOnePlus()) {
            return new OnePlusDevice();
        } else {
            return new DefaultDevice();
        }
    }

    /**
     * Opens the system detail page of this app.
     *
     * @param con context
     * @return true if the page was started
     */
    public static boolean startAppDetail(@NonNull final Context con) {
        // The intent carries this app's package URI, so the settings screen opens on this app's
        // own entry. It is used as the fallback by several device classes and by DefaultDevice for
        // every entry.
        final Intent intent = createAppDetailIntent(con);
        if (intent.resolveActivity(con.getPackageManager()) == null) {
            Log.e(TAG, "openIgnoreBatteryOptPage: con't find 'android.settings.APPLICATION_DETAILS_SETTINGS'");
            return false;
        }
        try {
            con.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            e.printStackTrace();
            return false;
        }
    }

    @NonNull
    private static Intent createAppDetailIntent(final @NonNull Context con) {
        // Uri.fromParts with the scheme "package", this app's package name and no fragment gives
        // package:<name>, from which the detail screen reads which app to show. Shared by
        // startAppDetail and by OppoDevice on O and later.
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.fromParts("package", con.getPackageName(), null));
        return intent;
    }

    /**
     * Asks the system to ignore battery optimizations for this app.
     *
     * @param con context
     * @return false below Android 6.0, true otherwise
     */
    public static boolean ignoreBatteryOpt(Context con) {
        // The REQUEST_IGNORE_BATTERY_OPTIMIZATIONS action exists from Android 6.0 (API 23). Below
        // that, nothing is started and false is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent intent = new Intent();

            intent.setAction("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Uri.parse of "package:" plus the name gives the same package:<name> form that
            // createAppDetailIntent builds with Uri.fromParts.
            intent.setData(Uri.parse("package:" + con.getPackageName()));
            // The return value does not depend on this check: on M and later, true comes back
            // whether or not an activity resolved and was started. True therefore only reports
            // that the platform level supports the request, not that the user agreed.
            if (intent.resolveActivity(con.getPackageManager()) != null) {
                con.startActivity(intent);
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Starts MyNotificationListenerService if the app already holds the NotificationListener permission.
     *
     * @param con context
     */
    public static void checkAndStartNotifyListen(Context con) {
        // A null context is logged and the method returns without doing anything.
        if (con == null) {
            NearLogger.e("checkAndStartNotifyListen(): the param 'context' must not be null.");
            return;
        }
        // getEnabledListenerPackages gives the packages the user has granted notification access,
        // read through the application context. Only when this app's own package is in that set is
        // the listener service started, with an explicit intent for its class. Otherwise only a
        // warning is logged, so access must first be granted, for example through
        // openNotifyListenSetting.
        Set<String> packages = NotificationManagerCompat.getEnabledListenerPackages(con.getApplicationContext());
        // The null check on the returned set sends a null result to the warning branch, just like
        // a set without this package.
        if (packages != null && packages.contains(con.getPackageName())) {
            con.startService(new Intent(con, MyNotificationListenerService.class));
            NearLogger.d("start notification listener service success.");
        } else {
            NearLogger.w("checkAndStartNotifyListen(): can't get NotificationListener permission.");
        }
    }
}
