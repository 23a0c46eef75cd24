/*
 * One process-wide client holds the patch configuration in its fields. Callers set the
 * configuration through the chained setters before calling queryPatch, which refuses to run until
 * initialize has received both values and a domain is set. A background thread then goes through
 * query, download and apply. Each stage ends in exactly one listener call, and any failure stops
 * the later stages. The querying flag lets only one such thread run at a time.
 */
package com.cyrabex.patch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.tinker.TinkerInstaller;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Hot-patch client. It is configured once at start (patch server domain, app key and version, the
 * conditions the server matches patches by, debug flag, listeners); {@link #queryPatch()} asks the patch
 * server for a patch of this version, downloads the one offered, checks its MD5 and hands it to Tinker.
 * Listeners are called on the main thread.
 */
public class CyrabexPatch {

    /** Reports the steps of a patch query. */
    public interface PatchListener {
        void onQuerySuccess(String response, boolean hasPatch);

        void onQueryFailure(Throwable e);

        void onDownloadSuccess(String patchPath);

        void onDownloadFailure(Throwable e);

        void onPatchApplied(boolean success);
    }

    /**
     * Double-checked locking needs volatile here. Only the context from the first getInstance call
     * is kept, and later contexts are ignored.
     */
    private static volatile CyrabexPatch instance;

    private final Context context;
    /**
     * Insertion order fixes the order of the parameters in the URL. Putting an existing key
     * replaces its value but keeps its position.
     */
    private final Map<String, String> conditions = new LinkedHashMap<>();
    private final List<PatchListener> listeners = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String domain;
    private String appKey;
    private String appVersion;
    private boolean debuggable;
    private boolean initialized;
    /**
     * volatile because it is set on the caller's thread and cleared on the worker thread.
     */
    private volatile boolean querying;

    private CyrabexPatch(Context context) {
        // The application context is kept so that the singleton does not hold an activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static CyrabexPatch getInstance(Context context) {
        if (instance == null) {
            synchronized (CyrabexPatch.class) {
                if (instance == null) {
                    instance = new CyrabexPatch(context);
                }
            }
        }
        return instance;
    }

    public CyrabexPatch setDomain(String domain) {
        this.domain = domain;
        return this;
    }

    /** The app key the patch server knows this app by, and the version patches must match. */
    public CyrabexPatch initialize(String appKey, String appVersion) {
        this.appKey = appKey;
        this.appVersion = appVersion;
        // Both values must be non-empty. For example, initialize("k", "") leaves initialized
        // false, and queryPatch then reports onQueryFailure.
        this.initialized = !TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(appVersion);
        return this;
    }

    /** A value the server matches patches by (a null value is sent empty). */
    public CyrabexPatch addCondition(String key, String value) {
        // Storing "" instead of null lets buildQueryUrl encode the value, since URLEncoder.encode
        // throws on null.
        conditions.put(key, value == null ? "" : value);
        return this;
    }

    /** Debuggable clients also receive patches the server still holds back for testing. */
    public CyrabexPatch setDebuggable(boolean debuggable) {
        this.debuggable = debuggable;
        return this;
    }

    public CyrabexPatch addPatchListener(PatchListener listener) {
        // A listener already in the list, by equals, is not added twice.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
        return this;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public Map<String, String> getConditions() {
        // Returns the live map, not a copy, so changes made through it affect the next query.
        return conditions;
    }

    /** URL of the query for the current configuration. */
    String buildQueryUrl() throws IOException {
        // Requires a non-null domain. With domain "d", key "k", version "1.2", debug off and a
        // condition ch=x, the result is "d/patch/query?app_key=k&app_version=1.2&debug=0&ch=x".
        StringBuilder url = new StringBuilder(domain);
        // A slash is added only when it is missing, so a domain of "d/" does not become "d//".
        if (!domain.endsWith("/")) {
            url.append('/');
        }
        url.append("patch/query?app_key=").append(URLEncoder.encode(appKey, "UTF-8"))
                .append("&app_version=").append(URLEncoder.encode(appVersion, "UTF-8"))
                .append("&debug=").append(debuggable ? 1 : 0);
        for (Map.Entry<String, String> condition : conditions.entrySet()) {
            url.append('&').append(URLEncoder.encode(condition.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(condition.getValue(), "UTF-8"));
        }
        return url.toString();
    }

    /** Asks the patch server for a patch on a background thread; one query at a time. */
    public void queryPatch() {
        // A missing configuration is reported through the listeners, posted to the main thread,
        // and nothing is thrown.
        if (!initialized || TextUtils.isEmpty(domain)) {
            dispatch(l -> l.onQueryFailure(new IllegalStateException("patch client not initialized")));
            return;
        }
        // A call made while a query is running is dropped with no listener call.
        if (querying) {
            return;
        }
        querying = true;
        new Thread(() -> {
            try {
                runQuery();
            } finally {
                // finally clears the flag even when runQuery throws, so later queries are not
                // blocked.
                querying = false;
            }
        }, "cyrabex-patch").start();
    }

    private void runQuery() {
        JSONObject patch;
        try {
            String response = new String(get(buildQueryUrl()), "UTF-8");
            JSONObject body = new JSONObject(response);
            // Any respcd other than "0000" counts as a failure. respmsg becomes the exception
            // message.
            if (!"0000".equals(body.optString("respcd"))) {
                throw new IOException(body.optString("respmsg", "patch query failed"));
            }
            patch = body.optJSONObject("data");
            // A patch exists only when the data object has a non-empty url. onQuerySuccess is
            // reported in both cases, and the run stops when there is no patch.
            boolean hasPatch = patch != null && !TextUtils.isEmpty(patch.optString("url"));
            dispatch(l -> l.onQuerySuccess(response, hasPatch));
            if (!hasPatch) {
                return;
            }
        } catch (Exception e) {
            // Network, HTTP and JSON errors all end up here, and no download is attempted.
            dispatch(l -> l.onQueryFailure(e));
            return;
        }
        // The file name comes from the patch version, or "0" when it is missing. For example,
        // version 3 becomes patch_3.apk in the cache directory, overwriting any earlier file with
        // that name.
        File file = new File(context.getCacheDir(), "patch_" + patch.optString("version", "0") + ".apk");
        try {
            byte[] bytes = get(patch.getString("url"));
            String md5 = patch.optString("md5");
            // The check runs only when the server sent an md5. The comparison ignores case because
            // md5() returns lowercase hex.
            if (!TextUtils.isEmpty(md5) && !md5.equalsIgnoreCase(md5(bytes))) {
                throw new IOException("patch md5 mismatch");
            }
            try (OutputStream out = new FileOutputStream(file)) {
                out.write(bytes);
            }
            dispatch(l -> l.onDownloadSuccess(file.getAbsolutePath()));
        } catch (Exception e) {
            // HTTP failures, an md5 mismatch and write errors all stop here, before Tinker is
            // called.
            dispatch(l -> l.onDownloadFailure(e));
            return;
        }
        // If Tinker is not installed, applied is false and onReceiveUpgradePatch is never called.
        boolean applied = Tinker.isTinkerInstalled()
                && TinkerInstaller.onReceiveUpgradePatch(context, file.getAbsolutePath());
        file.delete();
        dispatch(l -> l.onPatchApplied(applied));
    }

    private interface Call {
        void on(PatchListener listener);
    }

    /**
     * Posts the whole loop to the main thread at once. The loop runs over a copy, so listeners
     * added during the callbacks do not change that iteration.
     */
    private void dispatch(Call call) {
        mainHandler.post(() -> {
            for (PatchListener listener : new ArrayList<>(listeners)) {
                call.on(listener);
            }
        });
    }

    private static byte[] get(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // The connect timeout is 15 seconds and the read timeout is 30 seconds.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        try {
            // Any status other than 200 is an error, including redirects that are not followed
            // automatically.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                // Copies the body in 8 KB chunks until read returns -1 at the end of the stream.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                return out.toByteArray();
            }
        } finally {
            connection.disconnect();
        }
    }

    static String md5(byte[] bytes) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
            // "& 0xff" makes a negative byte such as -1 print as "ff" rather than "ffffffff", so
            // the result is always 32 hex characters.
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
