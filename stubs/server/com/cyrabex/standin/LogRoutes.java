// Stand-in for the log server that HttpEngine posts log files to.
package com.cyrabex.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the client-log servers (LogConfig.LogUploadUrl2 and the old LogUploadUrl), which
 * can't be had: a saved o-server URL points those fields at {@code url() + PATH_ANALYSIS} /
 * {@code url() + PATH_UPLOAD} (EnvironmentUtils).
 * The analysis server takes a GET whose whole query is the URL-encoded JSON array of a log file's
 * lines; the upload server takes a POST with a raw body (gzipped when Content-Encoding says so).
 * Every upload received is kept, in order, in the "log_uploads" array of the backend's data (one
 * array of lines, or one body string, each).
 */
public class LogRoutes {

    public static final String PATH_ANALYSIS = "p/app/clientlog";
    public static final String PATH_UPLOAD = "clientlog/v1";

    public static void install(StandInBackend backend) {
        JsonArray uploads = new JsonArray();
        backend.data.add("log_uploads", uploads);
        backend.route("/" + PATH_ANALYSIS, request -> {
            // The query has no '=': StandInBackend's parser gives the decoded JSON as the only key.
            String json = request.params.isEmpty() ? "" : request.params.keySet().iterator().next();
            JsonArray lines = new JsonParser().parse(json).getAsJsonArray();
            synchronized (uploads) {
                uploads.add(lines);
            }
            return StandInBackend.ok(null);
        });
        backend.route("/" + PATH_UPLOAD, request -> {
            byte[] body = "gzip".equalsIgnoreCase(request.headers.get("content-encoding"))
                    ? StatRoutes.gunzip(request.body) : request.body;
            synchronized (uploads) {
                uploads.add(new String(body, StandardCharsets.UTF_8));
            }
            return StandInBackend.ok(null);
        });
    }
}
