/*
 * Checks a phone number against one precompiled pattern; input is trimmed first, so eleven digits
 * starting with 1 with surrounding spaces pass, and null gives false.
 */
package com.cyrabex.base.lib.utils;

import java.util.regex.Pattern;

public class ValidateUtil {

    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

    private ValidateUtil() {
    }

    /**
     * A mainland mobile number: 11 digits starting with 1.
     */
    public static boolean isMobileNum(String mobile) {
        return mobile != null && MOBILE.matcher(mobile.trim()).matches();
    }
}
