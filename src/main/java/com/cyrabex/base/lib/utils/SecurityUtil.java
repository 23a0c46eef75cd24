/*
 * Computes lower-case hex MD5 digests of text or file contents, and converts strings to and from
 * Base64 text. Text is encoded as UTF-8 before hashing or encoding, while decoding can use another
 * charset. Failures in the text helpers turn into "" or null, but errors while reading a file are
 * passed on to the caller.
 */
package com.cyrabex.base.lib.utils;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests and Base64 coding of strings.
 */
public class SecurityUtil {

    private static final String UTF_8 = "UTF-8";

    private SecurityUtil() {
    }

    /**
     * Each byte is masked to 0..255 and padded to two digits, so 0x0a gives "0a" and the result is
     * always twice the byte count.
     */
    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private static MessageDigest md5() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this only turns the checked exception into
            // an unchecked one.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Lower-case hex MD5 of the UTF-8 text ("" for null).
     */
    public static String getMD5(String text) {
        if (text == null) {
            return "";
        }
        try {
            return hex(md5().digest(text.getBytes(UTF_8)));
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    /**
     * Lower-case hex MD5 of the file's bytes.
     */
    public static String md5File(File file) throws IOException {
        MessageDigest digest = md5();
        // Opened before the try, so the finally block never sees a stream that was not opened; a
        // missing file throws from here.
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            // Reads in 8 KB chunks, so a large file is hashed without being loaded whole. Only the
            // n bytes actually read go into the digest.
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
        } finally {
            CloseUtils.closeIO(in);
        }
        return hex(digest.digest());
    }

    public static String encyptBase64(String text) {
        if (text == null) {
            return null;
        }
        try {
            // NO_WRAP keeps the whole output on one line, with no line breaks.
            return Base64.encodeToString(text.getBytes(UTF_8), Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    public static String decryptBase64(String text) {
        return decryptBase64(text, UTF_8);
    }

    /**
     * Decodes Base64 text into a string in the given charset (e.g. GBK); null when the text is
     * null, not Base64 or the charset unknown.
     */
    public static String decryptBase64(String text, String charset) {
        if (text == null) {
            return null;
        }
        try {
            // Base64.DEFAULT accepts input with or without line breaks. Bad Base64 throws
            // IllegalArgumentException, which is caught below together with an unknown charset.
            return new String(Base64.decode(text, Base64.DEFAULT), charset);
        } catch (IllegalArgumentException | UnsupportedEncodingException e) {
            NearLogger.e(e, "decode base64 error.");
            return null;
        }
    }
}
