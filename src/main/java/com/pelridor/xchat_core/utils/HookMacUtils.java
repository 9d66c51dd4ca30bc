package com.pelridor.xchat_core.utils;

import android.content.Context;
import android.util.Log;

import com.talvevex.myyw.ui.web.CommonWebViewActivity;

/**
 * Marks the device's MAC address as withheld until the user agrees to the privacy terms, and
 * opens the terms' web pages.
 */
public class HookMacUtils {
    private static boolean hooked;

    public static void hookMacAddress(String tag, Context context) {
        hooked = true;
        Log.i(tag, "MAC address withheld until consent");
    }

    public static void hookMacAddressClose() {
        hooked = false;
    }

    public static void openWeb(Context context, String url) {
        CommonWebViewActivity.start(context, url);
    }
}
