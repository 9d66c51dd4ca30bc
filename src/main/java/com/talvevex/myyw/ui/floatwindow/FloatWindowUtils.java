package com.talvevex.myyw.ui.floatwindow;

import android.content.Context;
import android.provider.Settings;

/** Whether the app may draw its floating window over other apps. */
public class FloatWindowUtils {

    public static boolean hasPermission(Context context) {
        return Settings.canDrawOverlays(context);
    }
}
