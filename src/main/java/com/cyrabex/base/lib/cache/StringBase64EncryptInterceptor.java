package com.cyrabex.base.lib.cache;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Stores strings Base64-encoded (write) and decodes them back (read). A null stays null; a stored
 * value that is not Base64 is returned as it was stored.
 */
public class StringBase64EncryptInterceptor implements InterceptorCache.ReadInterceptor<String>,
        InterceptorCache.WriteInterceptor<String> {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    @Override
    public String onRead(String value) {
        if (value == null) {
            return null;
        }
        try {
            return new String(Base64.decode(value, Base64.NO_WRAP), UTF_8);
        } catch (IllegalArgumentException e) {
            return value;
        }
    }

    @Override
    public String onWrite(String value) {
        if (value == null) {
            return null;
        }
        return Base64.encodeToString(value.getBytes(UTF_8), Base64.NO_WRAP);
    }
}
