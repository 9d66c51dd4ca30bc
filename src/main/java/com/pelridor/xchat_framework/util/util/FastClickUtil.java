package com.pelridor.xchat_framework.util.util;

import android.os.SystemClock;

/**
 * Tells a second tap within half a second of the last one apart, so it can be ignored.
 */
public class FastClickUtil {
    private static final long MIN_INTERVAL = 500;
    private static long lastClickTime;

    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        long since = now - lastClickTime;
        boolean fast = since >= 0 && since < MIN_INTERVAL;
        if (!fast) {
            lastClickTime = now;
        }
        return fast;
    }
}
