package com.cyrabex.base.lib.network;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public final class OkHttpCookieJar implements CookieJar {

    public static String DOMAIN_ILLEGAL = "merchant.example";
    public static boolean isCheckCookieDomain = true;

    public OkHttpCookieJar() {
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        if (isCheckCookieDomain) {
            String host = url.host();
            if (host == null || !host.endsWith(DOMAIN_ILLEGAL)) {
                return;
            }
        }

        for (Cookie cookie : cookies) {
            NearCookie nearCookie = new NearCookie(cookie.name(), cookie.value());
            HRetrofitCreator.addCookie(nearCookie);
        }
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> cookies = new ArrayList<>();
        Map<String, NearCookie> localCookies = HRetrofitCreator.getCookie();
        if (localCookies != null) {
            for (NearCookie localCookie : localCookies.values()) {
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
