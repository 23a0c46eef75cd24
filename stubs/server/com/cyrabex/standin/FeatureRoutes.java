// Stand-in backend paths for the file upload server (uploads stored in memory and served back).
package com.cyrabex.standin;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Paths of the essential features (push, web, loaders) on the stand-in backend:
 * <ul>
 * <li>{@code /mchnt/tool/upload}: the app's own upload endpoint (QFImageUploaderTask, multipart part
 * "file"); stores the file and answers its URL.</li>
 * <li>{@code /mchnt/tool/upload/file?name=}: gives a stored file back.</li>
 * </ul>
 * What was stored stays in {@link #UPLOADS} (name -> bytes) for the tests to read.
 */
public class FeatureRoutes {

    public static final Map<String, byte[]> UPLOADS = new ConcurrentHashMap<>();

    public static void install(StandInBackend backend) {
        backend.route("/mchnt/tool/upload", req -> {
            Map<String, Part> parts = multipart(req);
            Part file = parts.get("file");
            if (file == null || file.data.length == 0) {
                return StandInBackend.fail("1102", "没有上传文件");
            }
            String name = System.currentTimeMillis() + "_" + (file.fileName == null ? "file" : file.fileName);
            UPLOADS.put(name, file.data);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("name", name);
            data.put("size", file.data.length);
            data.put("url", backend.url() + "mchnt/tool/upload/file?name=" + name);
            return StandInBackend.ok(data);
        });
        backend.route("/mchnt/tool/upload/file", req -> {
            byte[] data = UPLOADS.get(String.valueOf(req.param("name")));
            if (data == null) {
                return StandInBackend.fail("404", "没有这个文件");
            }
            req.contentType = "application/octet-stream";
            return data;
        });
    }

    /** One multipart part: its file name (if any) and bytes. */
    static class Part {
        String fileName;
        byte[] data;
    }

    static Map<String, Part> multipart(StandInBackend.Request req) {
        Map<String, Part> parts = new LinkedHashMap<>();
        String type = req.headers.get("content-type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            return parts;
        }
        String boundary = "--" + type.substring(at + 9).replace("\"", "").split(";")[0].trim();
        // ISO-8859-1 keeps every byte as one char, so offsets stay byte offsets.
        String body = new String(req.body, StandardCharsets.ISO_8859_1);
        int pos = body.indexOf(boundary);
        while (pos >= 0) {
            int headStart = pos + boundary.length() + 2;
            int headEnd = body.indexOf("\r\n\r\n", headStart);
            int next = body.indexOf("\r\n" + boundary, headStart);
            if (headEnd < 0 || next < 0 || headEnd > next) {
                break;
            }
            String head = body.substring(headStart, headEnd);
            String name = attr(head, "name");
            if (name != null) {
                Part part = new Part();
                part.fileName = attr(head, "filename");
                part.data = body.substring(headEnd + 4, next).getBytes(StandardCharsets.ISO_8859_1);
                parts.put(name, part);
            }
            pos = next + 2;
        }
        return parts;
    }

    private static String attr(String head, String key) {
        int at = head.indexOf(" " + key + "=\"");
        if (at < 0) {
            at = head.indexOf(";" + key + "=\"");
        }
        if (at < 0) {
            return null;
        }
        int start = at + key.length() + 3;
        return head.substring(start, head.indexOf('"', start));
    }
}
