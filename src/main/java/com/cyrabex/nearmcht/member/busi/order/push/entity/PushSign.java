/*
 * Used by the push packets' getSign methods. Gson turns the packet into a JSON tree, so the signed
 * fields are exactly what Gson serializes, inherited fields included and null fields left out.
 */
package com.cyrabex.nearmcht.member.busi.order.push.entity;

import com.cyrabex.essential.constants.Constant;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * Signs a push packet: MD5 (lower-case hex) of its non-empty fields other than sign, as key=value sorted by
 * key and joined with '&', followed by the app's secret key.
 */
final class PushSign {
    private static final Gson GSON = new Gson();

    private PushSign() {
    }

    static String sign(Object packet) {
        // getAsJsonObject throws if the packet does not serialize to a JSON object.
        JsonObject json = GSON.toJsonTree(packet).getAsJsonObject();
        // The TreeMap orders keys as Strings, so apptype comes before pkg_type.
        Map<String, String> sorted = new TreeMap<>();
        for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
            if (!"sign".equals(entry.getKey()) && !entry.getValue().isJsonNull()) {
                // getAsString fails on a nested object, so a packet's fields must be plain values.
                String value = entry.getValue().getAsString();
                if (!value.isEmpty()) {
                    sorted.put(entry.getKey(), value);
                }
            }
        }
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : sorted.entrySet()) {
            // Puts '&' only between pairs, as in apptype=x&pkg_type=02; the secret key is then
            // appended with no separator.
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(entry.getKey()).append('=').append(entry.getValue());
        }
        text.append(Constant.secret_key);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking to 0..255 and formatting with %02x gives two lower-case digits per byte,
                // 32 characters for the 16-byte digest.
                hex.append(String.format("%02x", b & 0xFF));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
