package com.netease.nim.uikit;

import android.content.Context;

/**
 * Entry point of the app's IM UI kit: holds the application context its screens use.
 */
public class NimUIKit {
    private static Context context;

    public static void init(Context context) {
        NimUIKit.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
