package com.talvevex.myyw.ui.widget.magicindicator.buildins;

import android.content.Context;

/**
 * dp conversion and the screen width for the tab indicators.
 */
public final class UIUtil {
    public static int dip2px(Context context, double dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
