package com.pelridor.erban.libcommon.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's app settings, kept in preferences; init must run before any of them is read.
 */
public class ChatVoiceSettings {
    private static SharedPreferences prefs;

    public static void init(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("chat_voice_settings", Context.MODE_PRIVATE);
    }
}
