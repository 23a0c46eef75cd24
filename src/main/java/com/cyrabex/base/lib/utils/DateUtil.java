package com.cyrabex.base.lib.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers. Times are milliseconds in the device's time zone.
 */
public class DateUtil {

    public static final String FORMAT_FULL = "yyyy-MM-dd HH:mm:ss";

    private DateUtil() {
    }

    private static SimpleDateFormat format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault());
    }

    public static String longToStr(long time, String pattern) {
        return format(pattern).format(new Date(time));
    }

    /**
     * A timestamp given as text; a value below 10^11 is taken as seconds. Null or not a number
     * gives "".
     */
    public static String longToStr(String time, String pattern) {
        try {
            long value = Long.parseLong(time.trim());
            return longToStr(value < 100000000000L ? value * 1000 : value, pattern);
        } catch (NumberFormatException | NullPointerException e) {
            return "";
        }
    }

    public static Date longToDate(long time) {
        return new Date(time);
    }

    /**
     * The same time of day, days later (negative: earlier).
     */
    public static long getNextDayLong(long time, int days) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.add(Calendar.DAY_OF_MONTH, days);
        return c.getTimeInMillis();
    }

    /**
     * 00:00:00.000 of the day.
     */
    public static long longToDayMinLong(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /**
     * 23:59:59.999 of the day.
     */
    public static long longToDayMaxLong(long time) {
        return getNextDayLong(longToDayMinLong(time), 1) - 1;
    }

    /**
     * Reformats a date; text that does not match fromPattern is returned as it is.
     */
    public static String transferFormat(String date, String fromPattern, String toPattern) {
        try {
            return format(toPattern).format(format(fromPattern).parse(date));
        } catch (ParseException | NullPointerException e) {
            return date;
        }
    }

    /**
     * The date moved by months, in "yyyy-MM-dd HH:mm:ss"; text that does not match gives "".
     */
    public static String getNextMonthOfDay(String date, String pattern, int months) {
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(format(pattern).parse(date));
            c.add(Calendar.MONTH, months);
            return format(FORMAT_FULL).format(c.getTime());
        } catch (ParseException | NullPointerException e) {
            return "";
        }
    }

    /**
     * -1, 0 or 1 as a is before, equal to or after b; 0 when either does not parse.
     */
    public static int compareTime(String a, String b, String pattern) {
        try {
            SimpleDateFormat f = format(pattern);
            return Integer.signum(f.parse(a).compareTo(f.parse(b)));
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }
}
