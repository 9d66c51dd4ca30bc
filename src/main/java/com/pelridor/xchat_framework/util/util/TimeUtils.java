package com.pelridor.xchat_framework.util.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats times; with FORMAT_GIFT it hands a gift effect's link on as it is (the server
 * stand-in sends the links in plain form).
 */
public class TimeUtils {
    public static final String FORMAT_GIFT = "gift";

    public static String format(String value, String format) {
        if (FORMAT_GIFT.equals(format) || value == null) {
            return value;
        }
        try {
            return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(Long.parseLong(value)));
        } catch (IllegalArgumentException e) {
            return value;
        }
    }
}
