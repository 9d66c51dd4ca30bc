package com.pelridor.xchat_framework.util.util;

/**
 * Reads the resource links that room messages carry. The app's server (here its stand-in in
 * stubs/appserver) sends them in plain form, so a link is handed on as it is.
 */
public class DecodeUtils {
    public static final String DEFAULT_KEY = "default";

    public static String decode(String value, String key) {
        return value;
    }
}
