/*
 * Formats dates given in epoch milliseconds with the device's default locale and time zone, and
 * counts full years of age from a birth date.
 */
package com.pelridor.xchat_framework.util.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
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

    public static String format(long millis, String pattern) {
        return formatDate(millis, pattern);
    }

    public static String formatDate(long millis, String pattern) {
        // Each call makes a new SimpleDateFormat, so no formatter instance is shared between
        // threads.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /** Full years from the birth date (ms) to today. */
    public static int getAge(long birthMillis) {
        Calendar birth = Calendar.getInstance();
        birth.setTimeInMillis(birthMillis);
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        // Takes one year off while this year's birthday is still ahead. For example, years apart
        // 24, birth in June on day 15, today June 10, gives 23.
        if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        // A birth date in the future would give a negative count, so the result is clamped to 0.
        return Math.max(age, 0);
    }
}
