package com.pelridor.xchat_framework.util.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Channel and tracking settings from the manifest meta-data (CHANNEL, TRACKING_ENABLED).
 */
public class NetworkUtils2 {
    public static String getChannel(Context context) {
        return metaData(context, "CHANNEL", "official");
    }

    public static boolean isTrackingEnabled(Context context) {
        return Boolean.parseBoolean(metaData(context, "TRACKING_ENABLED", "false"));
    }

    /** Whether the device is connected to a network. */
    public static boolean isAvailable(Context context) {
        return NetworkUtils.isConnected(context);
    }

    public static boolean isNetworkConnected(Context context) {
        return isAvailable(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        return isAvailable(context);
    }

    /**
     * The limited (review) mode of a build: the manifest meta-data LIMITED_MODE. In it the home
     * pages hide the hot list and the filter row, and the messages tab shows no unread count.
     */
    public static boolean isLimited(Context context) {
        return Boolean.parseBoolean(metaData(context, "LIMITED_MODE", "false"));
    }

    public static boolean isLimitedMode(Context context) {
        return isLimited(context);
    }

    public static boolean isRestricted(Context context) {
        return isLimited(context);
    }

    static String metaData(Context context, String key, String fallback) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle data = info.metaData;
            Object value = data == null ? null : data.get(key);
            return value == null ? fallback : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return fallback;
        }
    }
}
