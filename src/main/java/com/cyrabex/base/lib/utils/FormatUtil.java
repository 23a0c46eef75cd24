package com.cyrabex.base.lib.utils;

public class FormatUtil {

    private FormatUtil() {
    }

    /**
     * Drops trailing zeros of a decimal and the point left alone: "12.50" gives "12.5", "3.00"
     * gives "3". A string without a point is returned as it is.
     */
    public static String subZeroAndDot(String s) {
        if (s == null || s.indexOf('.') < 0) {
            return s;
        }
        s = s.replaceAll("0+$", "");
        return s.replaceAll("[.]$", "");
    }
}
