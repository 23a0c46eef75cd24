/*
 * Mirrors the null-tolerant string checks of Android's TextUtils using plain Java only.
 */
package com.cyrabex.base.lib.utils;

/**
 * String checks usable off the Android runtime.
 */
public class TextUtils {

    private TextUtils() {
    }

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean equals(CharSequence a, CharSequence b) {
        if (a == b) {
            return true;
        }
        // The length check rejects most unequal pairs before any String is built. Equal content in
        // different CharSequence types, such as a String and a StringBuilder, still compares as
        // true.
        if (a == null || b == null || a.length() != b.length()) {
            return false;
        }
        return a.toString().equals(b.toString());
    }
}
