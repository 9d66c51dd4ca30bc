/*
 * Reads display metrics through Utils.getApp() on each call, so results follow the application's
 * current resources.
 */
package com.netease.nim.uikit.common.util.sys;

import android.content.Context;
import android.util.DisplayMetrics;

import com.blankj.utilcode.util.Utils;

/**
 * Screen size and dp conversion against the app's display.
 */
public class ScreenUtil {
    private static DisplayMetrics metrics() {
        return Utils.getApp().getResources().getDisplayMetrics();
    }

    public static int dip2px(float dp) {
        // Adding 0.5 rounds to the nearest pixel: 10dp at density 2.75 is 27.5, plus 0.5 gives 28.
        return (int) (dp * metrics().density + 0.5f);
    }

    public static int getDisplayWidth() {
        return metrics().widthPixels;
    }

    /**
     * Uses the given context's resources rather than the application's, which can differ for an
     * activity with its own configuration.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
