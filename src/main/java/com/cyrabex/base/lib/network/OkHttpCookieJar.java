/*
 * Connects OkHttp's cookie handling to HRetrofitCreator's static cookie map. Cookies from a
 * response are stored by name, and when domain checking is on, only if the response host ends with
 * COOKIE_DOMAIN. Requests receive every stored cookie, but only when the host is a registered
 * server host, the cookie domain itself or one of its subdomains. Both callbacks are synchronized
 * on the jar instance.
 */
package com.cyrabex.base.lib.network;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public final class OkHttpCookieJar implements CookieJar {

    /**
     * Public and mutable; changing it affects both which responses are stored and which requests
     * receive cookies.
     */
    public static String COOKIE_DOMAIN = "merchant.example";
    public static boolean isCheckCookieDomain = true;
    // Hosts of the app's own servers (the endpoints of HRetrofitCreator's services).
    private static final Set<String> serverHosts = Collections.synchronizedSet(new HashSet<String>());

    public OkHttpCookieJar() {
    }

    public static void addServerHost(String serverUrl) {
        HttpUrl url = HttpUrl.parse(serverUrl);
        if (url != null) {
            serverHosts.add(url.host());
        }
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        if (isCheckCookieDomain) {
            String host = url.host();
            // A plain suffix match on the host, with no dot required before the domain.
            if (host == null || !host.endsWith(COOKIE_DOMAIN)) {
                return;
            }
        }

        for (Cookie cookie : cookies) {
            // Only name and value are kept; domain, path, expiry and flags from the server are
            // dropped.
            NearCookie nearCookie = new NearCookie(cookie.name(), cookie.value());
            HRetrofitCreator.addCookie(nearCookie);
        }
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> cookies = new ArrayList<>();
        Map<String, NearCookie> localCookies = HRetrofitCreator.getCookie();
        // The cookies go only to the app's own servers and the cookie domain, never to other hosts.
        String host = url.host();
        // With the default domain, "merchant.example" and "api.merchant.example" qualify, while
        // "othermerchant.example" qualifies only if it is a registered server host.
        boolean ownServer = serverHosts.contains(host)
            || host.equals(COOKIE_DOMAIN) || host.endsWith("." + COOKIE_DOMAIN);
        if (localCookies != null && ownServer) {
            for (NearCookie localCookie : localCookies.values()) {
                // Fresh Cookie objects are rebuilt from the stored name-value pairs on every
                // request.
                Cookie.Builder builder = new Cookie.Builder()
                    .domain("*.*")
                    .name(localCookie.name())
                    .value(localCookie.value());
                cookies.add(builder.build());
            }
        }
        return cookies;
    }
}
