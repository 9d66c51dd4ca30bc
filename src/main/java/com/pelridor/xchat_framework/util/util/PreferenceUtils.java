/*
 * Uses the private "config" SharedPreferences file, so a key must be read with a default of the
 * same type it was written with.
 */
package com.pelridor.xchat_framework.util.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes one value in the app's "config" preferences; the type of the default (or of
 * the value) picks the stored type.
 */
public class PreferenceUtils {
    private static final String FILE = "config";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = prefs(context);
        // For example, get(ctx, "k", 0) uses getInt and get(ctx, "k", 0L) uses getLong. Reading a
        // key that was stored as another type makes SharedPreferences throw ClassCastException.
        if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        }
        // Any other default, or null, reads the key as a string; a Double default of 1.5 becomes
        // the string "1.5".
        return sp.getString(key, defaultValue == null ? null : String.valueOf(defaultValue));
    }

    public static void put(Context context, String key, Object value) {
        put(prefs(context), key, value);
    }

    /** Writes value into the given preferences under key, by the value's type. */
    public static void put(SharedPreferences preferences, String key, Object value) {
        SharedPreferences.Editor editor = preferences.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other type is stored in its string form, and a null value is stored as the text
            // "null".
            editor.putString(key, String.valueOf(value));
        }
        // apply updates the in-memory preferences at once and writes them to disk in the
        // background.
        editor.apply();
    }
}
