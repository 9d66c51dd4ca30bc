package com.talvevex.myyw.ui.widget.magicindicator.buildins;

import android.content.Context;

/**
 * dp conversion, under the names the message list and tab adapters call.
 */
public final class StatusBarUtil {
    public static int dp2px(Context context, float dpValue) {
        return UIUtil.dip2px(context, dpValue);
    }

    public static int dip2px(Context context, double dpValue) {
        return UIUtil.dip2px(context, dpValue);
    }
}
