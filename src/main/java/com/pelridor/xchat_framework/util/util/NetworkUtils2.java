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
