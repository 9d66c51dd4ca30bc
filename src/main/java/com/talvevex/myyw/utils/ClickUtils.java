package com.talvevex.myyw.utils;

/**
 * Drops repeated taps: a tap within the interval after the last accepted one counts as fast.
 */
public class ClickUtils {
    private static final long FAST_CLICK_MS = 500;
    private static long lastClick;
    private static long lastDoubleClick;

    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        if (now - lastClick < FAST_CLICK_MS) {
            return true;
        }
        lastClick = now;
        return false;
    }

    public static synchronized boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        if (now - lastDoubleClick < FAST_CLICK_MS) {
            return true;
        }
        lastDoubleClick = now;
        return false;
    }
}
