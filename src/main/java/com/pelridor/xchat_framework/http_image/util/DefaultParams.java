package com.pelridor.xchat_framework.http_image.util;

import android.os.Build;

import java.util.HashMap;
import java.util.Map;

/**
 * The parameters every request to the app's server starts from: the client's platform and OS
 * version. Each call gives a new map that the caller adds its own keys to.
 */
public class DefaultParams {

    public static Map<String, String> create() {
        Map<String, String> params = new HashMap<>();
        params.put("os", "android");
        params.put("osVersion", String.valueOf(Build.VERSION.RELEASE));
        return params;
    }

    public static Map<String, String> getParams() {
        return create();
    }

    public static Map<String, String> getDefaultParams() {
        return create();
    }

    public static Map<String, String> get() {
        return create();
    }
}
