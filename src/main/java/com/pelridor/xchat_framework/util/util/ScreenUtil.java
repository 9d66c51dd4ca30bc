/*
 * Reads the current display width in pixels from the context's resources.
 */
package com.pelridor.xchat_framework.util.util;

import android.content.Context;

/**
 * The screen width.
 */
public class ScreenUtil {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
