// Stand-in for the statistics server: takes the event-file uploads.
package com.cyrabex.standin;

import com.google.gson.JsonArray;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;

/**
 * Stand-in for the statistics server (ClientStat's config URL, which can't be had: the start makes it
 * the saved o-server URL + {@link #PATH}, so pointing "qtServerUrl" at {@code url()} reaches it). It takes the
 * multipart POST (gzipped when Content-Encoding says so), keeps the text of each "stat" part, in
 * order, in the "stat_uploads" array of the backend's data, and answers respcd "0000".
 */
public class StatRoutes {

    public static final String PATH = "app/stat/upload";

    public static void install(StandInBackend backend) {
        JsonArray uploads = new JsonArray();
        backend.data.add("stat_uploads", uploads);
        backend.route("/" + PATH, request -> {
            byte[] body = request.body;
            if ("gzip".equalsIgnoreCase(request.headers.get("content-encoding"))) {
                body = gunzip(body);
            }
            String type = request.headers.get("content-type");
            if (type == null || !type.contains("boundary=")) {
                return StandInBackend.fail("1001", "请求不是 multipart 格式");
            }
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
            String text = new String(body, StandardCharsets.UTF_8);
            int found = 0;
            for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
                int headEnd = part.indexOf("\r\n\r\n");
                if (headEnd < 0 || !part.contains("name=\"stat\"")) {
                    continue;
                }
                String content = part.substring(headEnd + 4);
                if (content.endsWith("\r\n")) {
                    content = content.substring(0, content.length() - 2);
                }
                synchronized (uploads) {
                    uploads.add(content);
                }
                found++;
            }
            return found == 0 ? StandInBackend.fail("1001", "缺少统计数据") : StandInBackend.ok(null);
        });
    }

    static byte[] gunzip(byte[] body) throws IOException {
        try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(body))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
