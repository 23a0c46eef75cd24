/*
 * Encodes bytes as Base64 with Android's default flags and returns that text read under the given
 * charset name; null or empty input, or an unsupported charset, gives null.
 */
package com.cyrabex.printer.base.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

public class SecurityUtils {
    public static String encyptBASE64(byte[] inputData, String charsetname) {
        if(inputData != null && inputData.length != 0) {
            String base64OfString = null;

            try {
                base64OfString = new String(Base64.encode(inputData, Base64.DEFAULT), charsetname);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            return base64OfString;
        } else {
            return null;
        }
    }
}
