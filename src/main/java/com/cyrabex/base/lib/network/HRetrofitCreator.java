/*
 * Builds Retrofit RestAdapter instances that share process-wide static configuration: an
 * application Context, an error handler, a header map and a cookie map keyed by name. init must
 * run before any constructor, because initAdapter rejects a null context. Each adapter sends its
 * requests through the OkHttpClient held by the OkHttp3Creator singleton. The default interceptor
 * copies every stored header onto each request, and each endpoint's host is registered with
 * OkHttpCookieJar so that stored cookies go to that host.
 */
package com.cyrabex.base.lib.network;

import android.content.Context;

import com.jakewharton.retrofit.Ok3Client;
import com.cyrabex.base.lib.exception.RequestException;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;

import retrofit.ErrorHandler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.RetrofitError;

public class HRetrofitCreator {

    private static Context context;
    private static ErrorHandler errorHandler;
    private static Map<String, String> headers = new HashMap<>();
    /**
     * Filled by OkHttpCookieJar from responses; a cookie with an existing name replaces the
     * earlier one, so at most one value per name is kept.
     */
    private static Map<String, NearCookie> cookies = new HashMap<>(2);

    private RestAdapter restAdapter;

    public static void init(Context context) {
        HRetrofitCreator.context = context;
    }

    public static void setErrorHandler(ErrorHandler handler) {
        errorHandler = handler;
    }

    public static void addCookie(NearCookie cookie) {
        if (cookie == null) {
            return;
        }

        String cookieName = cookie.name();

        // Null or empty names are ignored, so they never become map keys.
        if (cookieName == null || "".equalsIgnoreCase(cookieName)) {
            return;
        }

        cookies.put(cookieName, cookie);
    }

    /**
     * Returns the live map rather than a copy; OkHttpCookieJar reads it on every request.
     */
    public static Map<String, NearCookie> getCookie() {
        return cookies;
    }

    public static void setUserAgent(String userAgent) {
        headers.put("User-Agent", userAgent);
    }

    public static Map<String, String> getHeaders() {
        return headers;
    }

    public HRetrofitCreator(String endpoint) {

        RequestInterceptor interceptor = new RequestInterceptor() {

            @Override
            public void intercept(RequestFacade request) {
                // Read on every request, so headers added later, such as by setUserAgent, also
                // reach adapters built earlier.
                Map<String, String> headers = getHeaders();
                for (Map.Entry<String, String> element : headers.entrySet()) {
                    String headerName = element.getKey();
                    String headerValue = element.getValue();
                    request.addHeader(headerName, headerValue);

                }
            }
        };

        initAdapter(endpoint, interceptor);
    }

    public HRetrofitCreator(String endpoint, RequestInterceptor requestInterceptor) {
        initAdapter(endpoint, requestInterceptor);
    }

    private void initAdapter(String endpoint, RequestInterceptor requestInterceptor) {
        if (context == null) {
            throw new RuntimeException("please call init method in application onCreate method when application create");
        }
        // The default handler is created once and then reused by later adapters; a handler set
        // afterwards does not change adapters already built.
        if (errorHandler == null) {
            errorHandler = createErrorHandler();
        }

        OkHttpClient okHttp3Client = OkHttp3Creator.instance(context).getOkHttp3Client();

        restAdapter = new RestAdapter.Builder()
            .setEndpoint(endpoint)
            .setRequestInterceptor(requestInterceptor)
            .setErrorHandler(errorHandler)
            .setClient(new Ok3Client(okHttp3Client))
            .setLogLevel(RestAdapter.LogLevel.NONE)
            .build();
        // Without this step OkHttpCookieJar would not send stored cookies to this endpoint's host.
        OkHttpCookieJar.addServerHost(endpoint);
    }

    private ErrorHandler createErrorHandler() {
        return new ErrorHandler() {
            @Override
            public Throwable handleError(RetrofitError error) {
                // Only the RetrofitError message is carried into the RequestException.
                return new RequestException(error.getMessage());
            }
        };
    }

    public <T> T getService(Class<T> service) {
        return restAdapter.create(service);
    }
}
