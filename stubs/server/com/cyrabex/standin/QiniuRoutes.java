// Stand-in for the Qiniu cloud upload host: stores what the Qiniu SDK uploads.
package com.cyrabex.standin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stands in for the Qiniu cloud (its form upload host), which can't be had:
 * <ul>
 * <li>{@code /qiniu/upload}: the SDK's multipart form upload (fields token, key, file); checks the
 * token made by {@link #uploadToken} (signature, deadline, scope; a refusal is a 500 answer), stores the bytes under the key and
 * answers {"key", "hash"} as the cloud does.</li>
 * <li>{@code /qiniu/file?key=}: gives a stored file back (the img_url of the token answer).</li>
 * </ul>
 * What was stored stays in {@link #STORED} (key -> bytes) for the tests to read.
 */
public class QiniuRoutes {

    public static final String BUCKET = "standin";
    static final String ACCESS_KEY = "standin";
    private static final byte[] SECRET_KEY = "standin-secret".getBytes(StandardCharsets.UTF_8);

    public static final Map<String, byte[]> STORED = new ConcurrentHashMap<>();

    public static void install(StandInBackend backend) {
        backend.route("/qiniu/upload", req -> {
            Map<String, FeatureRoutes.Part> parts = FeatureRoutes.multipart(req);
            String token = text(parts.get("token"));
            String key = text(parts.get("key"));
            FeatureRoutes.Part file = parts.get("file");
            String[] t = token == null ? new String[0] : token.split(":");
            req.responseHeaders.put("X-Reqid", Long.toHexString(System.nanoTime()));
            if (t.length != 3 || !t[1].equals(sign(t[2]))) {
                throw new IllegalStateException("bad token");
            }
            String policy = new String(Base64.getUrlDecoder().decode(t[2]), StandardCharsets.UTF_8);
            Map<?, ?> put = StandInBackend.GSON.fromJson(policy, Map.class);
            String scope = String.valueOf(put.get("scope"));
            if (((Number) put.get("deadline")).longValue() < System.currentTimeMillis() / 1000) {
                throw new IllegalStateException("token out of date");
            }
            if (key == null || file == null || !(scope.equals(BUCKET) || scope.equals(BUCKET + ":" + key))) {
                throw new IllegalStateException("key doesn't match with scope");
            }
            STORED.put(key, file.data);
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("key", key);
            answer.put("hash", etag(file.data));
            return answer;
        });
        backend.route("/qiniu/file", req -> {
            byte[] data = STORED.get(String.valueOf(req.param("key")));
            if (data == null) {
                return StandInBackend.fail("404", "没有这个文件");
            }
            req.contentType = "application/octet-stream";
            return data;
        });
    }

    /** accessKey:encodedSign:encodedPutPolicy, the form the SDK parses, valid for an hour. */
    public static String uploadToken(String key) {
        String policy = "{\"scope\":\"" + BUCKET + ":" + key + "\",\"deadline\":"
                + (System.currentTimeMillis() / 1000 + 3600) + "}";
        String encoded = Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8));
        return ACCESS_KEY + ":" + sign(encoded) + ":" + encoded;
    }

    private static String sign(String encodedPolicy) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(SECRET_KEY, "HmacSHA1"));
            return Base64.getUrlEncoder().encodeToString(mac.doFinal(encodedPolicy.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The cloud's hash of a file of one block (under 4 MiB): 0x16 followed by its SHA-1. */
    private static String etag(byte[] data) throws Exception {
        byte[] sha1 = MessageDigest.getInstance("SHA-1").digest(data);
        byte[] tag = new byte[21];
        tag[0] = 0x16;
        System.arraycopy(sha1, 0, tag, 1, 20);
        return Base64.getUrlEncoder().encodeToString(tag);
    }

    private static String text(FeatureRoutes.Part part) {
        return part == null ? null : new String(part.data, StandardCharsets.UTF_8);
    }
}
