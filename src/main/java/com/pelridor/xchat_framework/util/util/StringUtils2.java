/*
 * Both checks share one rule: null or zero-length text is empty, and isNotEmpty only negates
 * isEmpty.
 */
package com.pelridor.xchat_framework.util.util;

/**
 * Null-safe emptiness checks for text.
 */
public class StringUtils2 {
    public static boolean isEmpty(CharSequence text) {
        // Whitespace-only text such as " " has length 1, so it counts as not empty.
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }
}
