package com.pelridor.xchat_framework.util.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Parts of a date (given in milliseconds) as text, for birth dates.
 */
public class AgeUtil {
    public static String getYear(long millis) {
        return formatDate(millis, "yyyy");
    }

    public static String getMonth(long millis) {
        return formatDate(millis, "MM");
    }

    public static String getDay(long millis) {
        return formatDate(millis, "dd");
    }

    public static String formatDate(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
