/*
 * Keeps the user's settings in one private preferences file, "chat_voice_settings", reached
 * through prefs(). Each getter returns a fixed default when its key was never written, and each
 * setter writes one key. prefs() opens the file itself on first use from Utils.getApp() when init
 * has not run, so reads made before init still work.
 */
package com.pelridor.erban.libcommon.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's app settings, kept in preferences; init must run before any of them is read.
 * The room effect setting (0 = all effects, 1-3 = effects cut down, 4 = all shown again) is one
 * value, read under each of the names the screens use.
 */
public class ChatVoiceSettings {
    /**
     * Key of the single room effect value that every effect getter below reads.
     */
    private static final String EFFECT_STATE = "effect_state";
    private static final String MSG_FILTER_STATE = "msg_filter_state";
    /**
     * Opened from the application context, so it holds no activity; null until init or the first
     * prefs() call.
     */
    private static SharedPreferences prefs;

    public static void init(Context context) {
        // The application context is used whatever context is passed, so a second init opens the
        // same file again.
        prefs = context.getApplicationContext().getSharedPreferences("chat_voice_settings", Context.MODE_PRIVATE);
    }

    private static SharedPreferences prefs() {
        // Fallback for a read or write before init: the app object from Utils.getApp() opens the
        // file here.
        if (prefs == null) {
            init(com.blankj.utilcode.util.Utils.getApp());
        }
        return prefs;
    }

    public static int getEffectState() {
        // 0 when never set, which is the all-effects state.
        return prefs().getInt(EFFECT_STATE, 0);
    }

    public static void setEffectState(int state) {
        // apply() updates the in-memory value at once and writes to disk in the background, so a
        // getEffectState right after already returns the new state.
        prefs().edit().putInt(EFFECT_STATE, state).apply();
    }

    /**
     * Same stored value as getEffectState, so a setEffectState call changes this and the next two
     * getters as well.
     */
    public static int getEffectMode() {
        return getEffectState();
    }

    public static int getGiftEffectSetting() {
        return getEffectState();
    }

    public static int getNetworkType() {
        return getEffectState();
    }

    /** Chat filter of the room's message list: 1 all, 2 gifts only, 3 texts only. */
    public static int getMsgFilterState() {
        // 1 when never set, so the list shows all messages by default.
        return prefs().getInt(MSG_FILTER_STATE, 1);
    }

    public static void saveMsgState(int state) {
        prefs().edit().putInt(MSG_FILTER_STATE, state).apply();
    }

    public static void setRoomState(int state) {
        prefs().edit().putInt("room_state", state).apply();
    }

    public static long getAnchorDate() {
        // Dates are stored as longs; 0 means the date was never set.
        return prefs().getLong("anchor_date", 0L);
    }

    public static void setAnchorDate(long date) {
        prefs().edit().putLong("anchor_date", date).apply();
    }

    public static long getHiDate() {
        return prefs().getLong("hi_date", 0L);
    }

    public static void setHiDate(long date) {
        prefs().edit().putLong("hi_date", date).apply();
    }

    public static long getTeenagerDate() {
        return prefs().getLong("teenager_date", 0L);
    }

    public static void setTeenagerDate(long date) {
        prefs().edit().putLong("teenager_date", date).apply();
    }

    public static void setBestFriendCardId(Object cardId) {
        // String.valueOf turns any id into text; a null id is stored as the text "null".
        prefs().edit().putString("best_friend_card_id", String.valueOf(cardId)).apply();
    }

    public static boolean isChatVoiceOn() {
        // Defaults to on until the user turns it off.
        return prefs().getBoolean("chat_voice_on", true);
    }

    public static void setChatVoiceOn(boolean on) {
        prefs().edit().putBoolean("chat_voice_on", on).apply();
    }

    public static boolean isProxyDisabled() {
        // Defaults to false, as does the API log flag below.
        return prefs().getBoolean("proxy_disabled", false);
    }

    public static void setProxyDisabled(boolean disabled) {
        prefs().edit().putBoolean("proxy_disabled", disabled).apply();
    }

    public static boolean isApiLogEnabled() {
        return prefs().getBoolean("api_log_enabled", false);
    }

    public static void setApiLogEnabled(boolean enabled) {
        prefs().edit().putBoolean("api_log_enabled", enabled).apply();
    }
}
