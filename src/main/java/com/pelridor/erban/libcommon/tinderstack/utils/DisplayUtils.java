package com.pelridor.erban.libcommon.tinderstack.utils;

import android.content.Context;

/** Screen width and dp to px for the swipe cards; tinderstack.util.DisplayUtils is this one. */
public class DisplayUtils {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }
}
