/*
 * Runs an old-bridge request from a page as one blocking HTTP call wrapped in an Observable.
 * doRequest defers to execute, which resolves the path, builds either a form POST or a GET with
 * query parameters from params.data, and returns the body text. Failures surface as IOException,
 * which reaches subscribers as onError.
 */
package com.cyrabex.essential.hybrid.iml;

import android.content.Context;
import android.text.TextUtils;

import com.cyrabex.base.lib.network.OkHttp3Creator;
import com.cyrabex.essential.constants.ConstValue;
import com.cyrabex.essential.hybrid.HybridUpdateDataRepo;
import com.cyrabex.essential.hybrid.entity.HybridUpdateEntity;

import org.json.JSONObject;

import java.io.IOException;
import java.util.Iterator;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import rx.Observable;

/**
 * Sends the request through the app's shared OkHttp client (session cookie and User-Agent
 * included). The path is on the o server (ConstValue.SERVER_BY_QT_URL) unless it is a full URL;
 * params "method" (GET by default, or POST) and "data" (the request's fields) come from the call.
 */
public class HybridUpdateDataRepoIml implements HybridUpdateDataRepo {

    /**
     * Used only to reach the shared OkHttp client.
     */
    private final Context context;

    public HybridUpdateDataRepoIml(Context context) {
        this.context = context;
    }

    @Override
    public Observable<String> doRequest(HybridUpdateEntity entity) {
        // fromCallable waits for a subscription before making the call, and runs it on whatever
        // scheduler the subscriber chooses. A thrown IOException becomes onError.
        return Observable.fromCallable(() -> execute(entity));
    }

    private String execute(HybridUpdateEntity entity) throws IOException {
        String path = entity.getPath();
        // A null or empty path is refused before any URL is built.
        if (TextUtils.isEmpty(path)) {
            throw new IOException("the request path is empty.");
        }
        // Any path starting with "http", including "https", is used as given; every other path is
        // appended to the server base by join.
        HttpUrl base = HttpUrl.parse(path.startsWith("http") ? path : join(ConstValue.SERVER_BY_QT_URL, path));
        // HttpUrl.parse yields null for text it cannot read as an http or https URL.
        if (base == null) {
            throw new IOException("bad request path " + path);
        }
        JSONObject params = entity.getJsonParams();
        JSONObject data = params.optJSONObject("data");
        // Anything other than "POST" in any letter case, including a missing method, falls through
        // to GET.
        boolean post = "POST".equalsIgnoreCase(params.optString("method"));
        Request.Builder builder = new Request.Builder();
        if (post) {
            FormBody.Builder form = new FormBody.Builder();
            // When data is absent or not an object, the loop body never runs and the form is
            // empty. optString turns numbers and booleans into text.
            for (Iterator<String> keys = data == null ? null : data.keys(); keys != null && keys.hasNext(); ) {
                String key = keys.next();
                form.add(key, data.optString(key));
            }
            builder.url(base).post(form.build());
        } else {
            HttpUrl.Builder url = base.newBuilder();
            for (Iterator<String> keys = data == null ? null : data.keys(); keys != null && keys.hasNext(); ) {
                String key = keys.next();
                // addQueryParameter encodes each value and keeps any query already present in the
                // path.
                url.addQueryParameter(key, data.optString(key));
            }
            builder.url(url.build()).get();
        }
        OkHttpClient client = OkHttp3Creator.instance(context).getOkHttp3Client();
        // try-with-resources closes the response, which releases the connection, also when the
        // status check throws.
        try (Response response = client.newCall(builder.build()).execute()) {
            // Any non-2xx status becomes an IOException that carries the status code.
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("request failed: " + response.code());
            }
            return response.body().string();
        }
    }

    private static String join(String base, String path) {
        // Exactly one slash joins the parts: base "B/" with path "x/y" gives "B/x/y", and base "B"
        // with path "/x" gives "B/x".
        return (base.endsWith("/") ? base.substring(0, base.length() - 1) : base)
                + (path.startsWith("/") ? path : "/" + path);
    }
}
