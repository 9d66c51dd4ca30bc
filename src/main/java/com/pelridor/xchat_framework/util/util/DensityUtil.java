package com.pelridor.xchat_framework.util.util;

import android.content.Context;

/**
 * dp/px conversions and the screen width.
 */
public class DensityUtil {
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** A text size given in px of a 360dp-wide design, as sp for TextView.setTextSize. */
    public static float convertTextSize(Context context, float textSize) {
        float density = context.getResources().getDisplayMetrics().density;
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return textSize * density / scaledDensity;
    }
}
