package com.pelridor.xchat_framework.util.util.sp;

import android.content.Context;

/**
 * The app's own flags (libcommon SpUtils), reached through an instance bound to a context.
 */
public class SpUtils extends com.pelridor.erban.libcommon.utils.SpUtils {
    private final Context context;

    private SpUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    public static SpUtils getInstance(Context context) {
        return new SpUtils(context);
    }

    public void put(String key, boolean value) {
        put(context, key, value);
    }
}
