/*
 * Thin wrappers over android.util.Log at the debug, info and error levels. The short and long name
 * of each level do the same thing, and log(message) uses the fixed tag LogUtil2.
 */
package com.pelridor.xchat_framework.util.util;

import android.util.Log;

/**
 * Logging under a tag.
 */
public class LogUtil2 {
    private static final String TAG = "LogUtil2";

    public static void d(String tag, String message) {
        // String.valueOf turns a null message into the text "null" instead of passing null to Log.
        Log.d(tag, String.valueOf(message));
    }

    public static void debug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void log(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void info(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void i(String tag, String message) {
        info(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void e(String tag, String message) {
        error(tag, message);
    }
}
