package com.cyrabex.essential.webview;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.cyrabex.base.lib.utils.ApkUtil;
import com.cyrabex.base.lib.utils.CachePathUtil;
import com.cyrabex.base.lib.utils.NearLogger;
import com.cyrabex.essential.cache.UserCache;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.Iterator;

/**
 * Logic of the web screen that is not the page's own: the session a page of the app's servers
 * gets, the common parameters the old bridge hands to pages (with those a page left for the next
 * one), and links that must open in the system browser.
 */
public class WebLogicPresenter {

    /** Where images that pages ask to download are stored before they go to the gallery. */
    public static final String DOWNLOAD_IMG_FILE_PATH = CachePathUtil.getImageCacheDir() + File.separator + "download";

    private final Context context;
    private final UserCache userCache;
    private JSONObject jsonParam = new JSONObject();

    public WebLogicPresenter(Context context) {
        this.context = context;
        this.userCache = UserCache.getInstance(context);
    }

    /** Gives the page at url the logged-in account's session cookie. */
    public void syncSession(String url) {
        if (TextUtils.isEmpty(url) || !url.startsWith("http") || !userCache.hasLogin()) {
            return;
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(url, "sessionid=" + userCache.getSessionId());
        cookieManager.flush();
    }

    /** Parameters a page passes on (old bridge, near-merchant-h5://). */
    public void setJsonParam(JSONObject jsonParam) {
        this.jsonParam = jsonParam == null ? new JSONObject() : jsonParam;
    }

    /** The common parameters for a page (old bridge, near-merchant-offlineParamsJS://), as JSON text. */
    public String provideJsonParam() {
        JSONObject params = new JSONObject();
        try {
            for (Iterator<String> keys = jsonParam.keys(); keys.hasNext(); ) {
                String key = keys.next();
                params.put(key, jsonParam.get(key));
            }
            params.put("platform", "android");
            params.put("appver", ApkUtil.getVersionName(context));
            if (userCache.hasLogin()) {
                params.put("userid", userCache.getUserId());
                params.put("sessionid", userCache.getSessionId());
            }
        } catch (JSONException e) {
            NearLogger.e(e, "build common params failed.");
        }
        return params.toString();
    }

    public void goToBrowser(String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            NearLogger.e(e, "no browser for %s", url);
        }
    }
}
