package com.talvevex.myyw.ui.widget.marqueeview;

import android.content.Context;

/**
 * dp conversion for the scrolling-text views and the room message list.
 */
public class MarqueeUtils {
    public static int dp2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
