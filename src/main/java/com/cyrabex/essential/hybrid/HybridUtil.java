package com.cyrabex.essential.hybrid;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.cyrabex.essential.webview.WebActivity;

import java.util.Locale;

/**
 * Turns a link from a page, a push message or a scanned code into the Intent that opens it: a web
 * link (http, https, file) opens WebActivity; any other link (nearmcht://view-...) opens the
 * in-app screen whose manifest entry declares it.
 */
public class HybridUtil {

    /** Title for the opened screen. */
    public static final String EXTRA_TITLE = "hybrid_title";
    /** Parameters a page hands to the native screen it opens (JSON text). */
    public static final String EXTRA_PARAMS = "hybrid_params";

    public static Intent getIntent(Context context, String url, String title, boolean withSession) {
        return getIntent(context, url, title, withSession, null);
    }

    /**
     * @param withSession for web links: the page gets the app's session (see WebActivity)
     * @return null when the link is empty, has no scheme, or no in-app screen declares it
     */
    public static Intent getIntent(Context context, String url, String title, boolean withSession, String params) {
        if (context == null || TextUtils.isEmpty(url)) {
            return null;
        }
        Uri uri = Uri.parse(url.trim());
        String scheme = uri.getScheme();
        if (TextUtils.isEmpty(scheme)) {
            return null;
        }
        scheme = scheme.toLowerCase(Locale.ROOT);
        if ("http".equals(scheme) || "https".equals(scheme) || "file".equals(scheme)) {
            return WebActivity.getIntent(context, url.trim(), title, withSession);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(context.getPackageName());
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return null;
        }
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra(EXTRA_TITLE, title);
        }
        if (!TextUtils.isEmpty(params)) {
            intent.putExtra(EXTRA_PARAMS, params);
        }
        return intent;
    }
}
