/*
 * Collects device and system facts for an Android app: identifiers, brand and model checks for
 * payment terminals, network mode, storage, memory and CPU details. getUniqueDeviceId is the main
 * entry for identity. It tries the private getters in a fixed order, and each getter caches its
 * answer in a static field and returns it on later calls once non-empty. When no hardware or
 * platform identifier is readable, a random UUID is written once to a file in the app's files
 * directory, and the MD5 hex of that UUID is used instead. CPU facts are parsed from /proc/cpuinfo
 * into the shared cpuInfo array, and total memory comes from /proc/meminfo.
 */
package com.cyrabex.base.lib.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.MemoryInfo;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

/**
 * 获取设备及系统信息的封装
 */

public class DeviceUtil {

    /**
     * These caches start empty. A getter that fails, or that finds a rejected value, leaves its
     * cache empty or null, so the next call asks the platform again.
     */
    private static String imei = "";
    private static String macAddress = "";
    private static String serialNumber = "";
    private static String androidId = "";

    private static String uniqueId = ""; // 从文件读取的UUID

    // 保存UUID的文件名（应用files目录下），每次启动都相同
    private static final String installationFileName = "INSTALLATION";
    /**
     * The slots hold the architecture name, a version or family number, and a feature tag. A -1 in
     * slot 1 marks that /proc/cpuinfo has not yet yielded a number.
     */
    private static Object[] cpuInfo = new Object[]{-1, -1, -1};

    /**
     * Probes by reflection. getMethod throws when Build declares no public hasSmartBar method,
     * which gives false. The null check can only pass, so any found method gives true.
     */
    public static boolean isFlyme() {
        try {
            Method method = Build.class.getMethod("hasSmartBar");
            return method != null;
        } catch (Exception e) {
            return false;
        }
    }

    @SuppressLint("HardwareIds")
    private static String getImei(Context context) {
        // Checks run in this order: null context, cached value, permission, then the telephony
        // lookup. Each early exit returns the cached field, which stays empty until a read
        // succeeds.
        if (context == null) {
            NearLogger.e("the param 'context' is null.");
            return imei;
        }

        if (!TextUtils.isEmpty(imei)) {
            return imei;
        }

        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            NearLogger.e("the permission 'READ_PHONE_STATE' does not be granted.");
            return imei;
        }

        try {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null) {
                return imei;
            }

            // Any exception from the lookup is printed and swallowed, leaving imei as it was. A
            // null from getDeviceId is stored and counts as empty for the caller's fallback.
            imei = tm.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return imei;
    }

    @SuppressLint("HardwareIds")
    private static String getMacAddress(Context context) {
        if (context == null) {
            NearLogger.e("the param 'context' is null.");
            return macAddress;
        }

        if (!TextUtils.isEmpty(macAddress)) {
            return macAddress;
        }

        try {
            // The Wi-Fi service is taken from the application context rather than from the
            // caller's context.
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifi == null) {
                return macAddress;
            }

            WifiInfo info = wifi.getConnectionInfo();
            if (info != null) {
                macAddress = info.getMacAddress();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 固定的占位MAC地址视为无效
        if ("02:00:00:00:00:00".equalsIgnoreCase(macAddress)) {
            // Storing null instead of "" still counts as empty for TextUtils.isEmpty, so the cache
            // check above retries on the next call.
            macAddress = null;
        }

        return macAddress;
    }

    @SuppressLint("HardwareIds")
    private static String getAndroidId(Context context) {
        // Returns the cached value once it is non-empty; otherwise it reads
        // Settings.Secure.ANDROID_ID.
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }

        androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // This one fixed value is rejected and stored as null. Callers then fall through to the
        // next identifier, and later calls read the setting again.
        if ("9774d56d682e549c".equalsIgnoreCase(androidId)) {
            androidId = null;
        }

        return androidId;
    }

    @SuppressLint("HardwareIds")
    private static String getSerial(Context context) {
        if (context == null) {
            NearLogger.e("the param 'context' is null.");
            return serialNumber;
        }

        if (!TextUtils.isEmpty(serialNumber)) {
            return serialNumber;
        }

        // From API 26 the serial needs READ_PHONE_STATE, and without it the cached value is
        // returned; from API 29 it is refused to ordinary apps, which also returns the cached
        // value. Older levels read the Build field directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                NearLogger.e("the permission 'READ_PHONE_STATE' does not be granted.");
                return serialNumber;
            }

            try {
                // A SecurityException is printed and leaves serialNumber unchanged.
                serialNumber = Build.getSerial();
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        } else {
            // noinspection deprecation
            serialNumber = Build.SERIAL;
        }

        return serialNumber;
    }

    /**
     * The fallback order is IMEI, then Wi-Fi MAC, then serial, then Android ID, moving on whenever
     * the previous result is null or empty. Only the last resort is hashed: the stored UUID text
     * becomes a 32-character lowercase hex digest, while the earlier sources are returned raw.
     */
    public static String getUniqueDeviceId(Context context) {
        String deviceId = getImei(context);
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = getMacAddress(context);
        }

        if (TextUtils.isEmpty(deviceId)) {
            deviceId = getSerial(context);
        }

        if (TextUtils.isEmpty(deviceId)) {
            deviceId = getAndroidId(context);
        }

        if (TextUtils.isEmpty(deviceId)) {
            deviceId = getPersistentUuid(context);
            deviceId = md5Hex(deviceId);
        }

        return deviceId;
    }

    /**
     * Synchronized so two first calls cannot both write the file. The file name is the fixed
     * installationFileName, so each start reads the same UUID. After the first successful read the value
     * is served from uniqueId.
     */
    private synchronized static String getPersistentUuid(Context context) {
        // A failure while creating or reading the file is rethrown unchecked. getUniqueDeviceId
        // therefore propagates it instead of returning empty.
        if (TextUtils.isEmpty(uniqueId)) {
            File installation = new File(context.getFilesDir(), installationFileName);
            try {
                if (!installation.exists()) {
                    writeRandomUuid(installation);
                }

                // The value is read back from the file even right after writing it, so the cached
                // value is always exactly what is on disk.
                uniqueId = readFileText(installation);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        return uniqueId;
    }

    private static String readFileText(File file) throws IOException {
        RandomAccessFile in = new RandomAccessFile(file, "r");
        // The whole file is read into one buffer sized from its length. The UUID file holds a
        // 36-character string, so its length fits easily in the int cast.
        byte[] bytes = new byte[(int) in.length()];
        in.readFully(bytes);
        in.close();

        // Decoded with the platform default charset, matching the getBytes call in
        // writeRandomUuid.
        return new String(bytes);
    }

    private static void writeRandomUuid(File file) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        // Writes the 36-character UUID text with no trailing newline, so readFileText returns it
        // unchanged.
        out.write(UUID.randomUUID().toString().getBytes());
        out.close();
    }

    /**
     * Returns "" for null or empty input, and also when MD5 is unavailable.
     */
    private static String md5Hex(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }

        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(text.getBytes());
            byte[] digest = md.digest();

            int value;

            StringBuilder buf = new StringBuilder("");
            for (byte b : digest) {
                // Java bytes are signed, so each one is lifted into 0..255 and padded to two hex
                // digits. For example, byte -6 becomes 250, written "fa", and byte 5 is written
                // "05". The sixteen digest bytes give 32 characters.
                value = b;
                if (value < 0) {
                    value += 256;
                }
                if (value < 16) {
                    buf.append("0");
                }
                buf.append(Integer.toHexString(value));
            }

            return buf.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * 获取设备名称
     */
    public static String getDeviceName() {
        return Build.BRAND + " " + Build.MODEL;
    }

    //获取系统版本
    public static String getOsVersionStr() {
        return Build.VERSION.RELEASE;
    }

    public static int getOsVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * 获取网络状态
     */
    public static String getNetworkAccessMode(Context context) {
        // The result is "wifi" when the active network's type name is wifi in any letter case;
        // otherwise it is the network's extra info, lowercased. "Unknown" is returned when the
        // permission is missing or when any step throws. It is also returned when no connectivity
        // service exists.
        String accessMode = "Unknown";
        try {
            if (context.getPackageManager().checkPermission(Manifest.permission.ACCESS_NETWORK_STATE,
                    context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                ConnectivityManager cm = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                if (cm != null) {
                    NetworkInfo info = cm.getActiveNetworkInfo();
                    String typeName = info
                            .getTypeName();
                    if (typeName.toLowerCase().equals("wifi")) {
                        accessMode = "wifi";
                    } else {
                        accessMode = info.getExtraInfo()
                                .toLowerCase();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            accessMode = "Unknown";
        }

        return accessMode;
    }

    /**
     * 获取设备序列号
     */
    @SuppressLint({"PrivateApi", "HardwareIds"})
    public static String getSNNum() {
        String snNum = "";
        try {
            final String KEY_SN = "ro.serialno";
            // SystemProperties is a hidden platform class, so its get(String) is reached by
            // reflection. Because the method is static, the receiver passed to invoke is ignored.
            // Any failure is logged and "" is returned.
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            snNum = (String) get.invoke(c, KEY_SN);
        } catch (Exception e) {
            e.printStackTrace();
            NearLogger.e(e, "get serial number error.");
        }
        return snNum;
    }

    public static boolean isSupportSwipeCard() {
        // True if any of these four terminal checks matches. isSummiDevice is not part of this
        // test.
        return isA8posDevice() || isWizarPosDevice() || isWangPosDevice() || isNewlandDevice();
    }

    public static boolean isSummiDevice() {
        // The brand match is a case-sensitive substring test. The wizarPOS check and the two
        // manufacturer-and-model checks below compare ignoring case instead.
        return Build.BRAND.contains("SUNMI");
    }

    public static boolean isA8posDevice() {
        return Build.DEVICE.contains("APOS");
    }

    public static boolean isWizarPosDevice() {
        return Build.BRAND.equalsIgnoreCase("wizarPOS");
    }

    public static boolean isWangPosDevice() {
        // Both manufacturer and model must match. The constant sits on the left of
        // equalsIgnoreCase.
        return "weipass".equalsIgnoreCase(Build.MANUFACTURER)
                && "WPOS-3".equalsIgnoreCase(Build.MODEL);
    }

    public static boolean isNewlandDevice() {
        return "newland".equalsIgnoreCase(Build.MANUFACTURER)
                && "N910".equalsIgnoreCase(Build.MODEL);
    }

    /**
     * 设置屏幕保持长亮
     */
    public static void setIsScreenStayLight(Activity activity, boolean isStayLight) {
        if (null == activity) {
            NearLogger.e("param error, the activity is null");
            return;
        }
        Window window = activity.getWindow();
        // FLAG_KEEP_SCREEN_ON applies only while this window is shown, and passing false removes
        // it.
        if (isStayLight) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * 获取手机存储总内存大小
     */
    public static String getDiskTotalSize(Context context) {
        File root = Environment.getExternalStorageDirectory();
        StatFs sf = new StatFs(root.getPath());
        // noinspection deprecation
        long blockSize = sf.getBlockSize();
        // blockSize is a long, so the int block count is widened before the multiply and the
        // product cannot overflow int. For example, 4096-byte blocks times 3,000,000 blocks gives
        // 12,288,000,000 bytes.
        long totalCount = sf.getBlockCount() * blockSize;
        return Formatter
                .formatFileSize(context, totalCount);
    }

    /**
     * 获取手机存储可用的内存大小
     */
    public static String getDiskAvailableSizeFormatted(Context context) {
        return Formatter.formatFileSize(context, getDiskAvailableSize());
    }

    @SuppressWarnings("deprecation")
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static long getDiskAvailableSize() {
        long availableSize;
        File root = Environment.getExternalStorageDirectory();
        StatFs sf = new StatFs(root.getPath());
        // From API 18 the long getters are used. Older levels cast both int values to long before
        // multiplying, so 4096 × 1,000,000 available blocks gives 4,096,000,000 without int
        // overflow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            availableSize = sf.getBlockSizeLong() * sf.getAvailableBlocksLong();
        } else {
            availableSize = (long) sf.getBlockSize() * (long) sf.getAvailableBlocks();
        }
        return availableSize;
    }

    /**
     * 获取手机可用的内存大小
     */
    public static String getAvailableMemFormatted(Context context) {
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            NearLogger.e("the activity manager instance is null.");
            // Returns the literal "error", not a formatted size, when the service is missing.
            return "error";
        }
        MemoryInfo mi = new MemoryInfo();
        am.getMemoryInfo(mi);
        // availMem is in bytes. Formatter picks the unit and the locale formatting from the
        // context.
        return Formatter.formatFileSize(context, mi.availMem);
    }

    /**
     * 获取手机总内存大小
     */
    public static String getTotalMemFormatted(Context context) {
        long totalMemory = 0;
        try {
            FileReader fileReader = new FileReader("/proc/meminfo");
            BufferedReader bufferedReader = new BufferedReader(fileReader, 8192);
            // Only the first line is read, and the code takes it to hold the total. The number is
            // that line's second whitespace-separated field.
            String line = bufferedReader.readLine();

            // For example, "MemTotal:  2048000 kB" splits into ["MemTotal:", "2048000", "kB"], and
            // fields[1] × 1024 gives 2,097,152,000 bytes. On an IOException, totalMemory stays 0
            // and that zero is formatted.
            String[] fields = line.split("\\s+");
            for (String field : fields) {
                Log.i(line, field + "\t");
            }

            // /proc/meminfo 中的单位为 kB
            totalMemory = Integer.parseInt(fields[1]) * 1024L;
            bufferedReader.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return Formatter.formatFileSize(context, totalMemory);
    }

    public static Object[] getCpuArchitecture() {
        // Parsing runs while slot 1 is still -1. Once a version or family number is stored, later
        // calls return the same shared array without rereading. Changes a caller makes to that
        // array therefore persist.
        if ((Integer) cpuInfo[1] == -1) {
            try {
                InputStream inputStream = new FileInputStream("/proc/cpuinfo");
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String line;
                try {
                    while ((line = bufferedReader.readLine()) != null) {
                        // Each line split on ':' must give exactly two parts; any other line is
                        // skipped.
                        String[] pairs = line.split(":");

                        if (pairs.length != 2) {
                            continue;
                        }

                        String key = pairs[0].trim();
                        String value = pairs[1].trim();

                        if (key.compareTo("Processor") == 0) {
                            String digits = "";
                            // Digits are collected right after "ARMv". For "ARMv7 Processor rev 3
                            // (v7l)", the index lands on '7', the loop stops at the following
                            // space, and slot 1 becomes 7.
                            int i = value.indexOf("ARMv") + 4;
                            while (i < value.length()) {
                                String ch = "" + value.charAt(i);
                                if (ch.matches("\\d")) {
                                    digits += ch;
                                } else {
                                    break;
                                }
                                i++;
                            }
                            cpuInfo[0] = "ARM";
                            cpuInfo[1] = Integer.parseInt(digits);
                        } else if (key.compareToIgnoreCase("Features") == 0) {
                            // An ARM feature list containing neon sets slot 2. On x86 lines, the
                            // model name sets INTEL and atom instead, and the cpu family number
                            // goes into slot 1.
                            if (value.contains("neon")) {
                                cpuInfo[2] = "neon";
                            }
                        } else if (key.compareToIgnoreCase("model name") == 0) {
                            if (value.contains("Intel")) {
                                cpuInfo[0] = "INTEL";
                                cpuInfo[2] = "atom";
                            }
                        } else if (key.compareToIgnoreCase("cpu family") == 0) {
                            cpuInfo[1] = Integer.parseInt(value);
                        }
                    }
                } finally {
                    // Closing in finally releases the reader chain even when parsing throws. The
                    // outer catch then prints the exception, and cpuInfo may be left partly
                    // filled.
                    bufferedReader.close();
                    inputStreamReader.close();
                    inputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return cpuInfo;
    }

}
