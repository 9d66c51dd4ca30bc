package com.pelridor.erban.libcommon.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own flags (such as the first-run consent), kept in their own preferences file.
 */
public class SpUtils {
    private static final String FILE = "sp_utils";

    public static boolean get(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void put(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }
}
