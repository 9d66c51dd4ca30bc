package com.pelridor.xchat_framework.common;

/**
 * Numbers read from text: 0 for empty text or text that is no number.
 */
public class NumberUtils {
    public static long toLong(String value) {
        if (value == null) {
            return 0L;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
