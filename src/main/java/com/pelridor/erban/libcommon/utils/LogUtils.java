/*
 * Writes debug lines to Logcat, under the fixed tag "XChat" or a caller's tag, only while
 * BasicConfig reports a debuggable build; log(String) and debug just forward to d.
 */
package com.pelridor.erban.libcommon.utils;

import android.util.Log;

import com.pelridor.xchat_framework.util.config.BasicConfig;

/**
 * App log lines under one tag; written only in debug builds.
 */
public class LogUtils {
    private static final String TAG = "XChat";

    public static void d(String msg) {
        if (BasicConfig.INSTANCE.isDebuggable()) {
            // String.valueOf turns a null message into the text "null".
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void log(String msg) {
        d(msg);
    }

    public static void debug(String msg) {
        d(msg);
    }

    public static void log(String tag, String msg) {
        if (BasicConfig.INSTANCE.isDebuggable()) {
            Log.d(tag, String.valueOf(msg));
        }
    }
}
