package com.pelridor.erban.libcommon.utils;

import android.content.Context;

import com.pelridor.xchat_framework.util.util.PreferenceUtils;

/**
 * Stores one value under a key in the app's "share_data" preferences, by the value's type.
 */
public class SharedPreferenceUtils {
    private static final String FILE = "share_data";

    public static void put(Context context, String key, Object value) {
        PreferenceUtils.put(context.getSharedPreferences(FILE, Context.MODE_PRIVATE), key, value);
    }
}
