/*
 * Gives callers a fresh map of the default request parameters that DefaultParams builds.
 */
package com.pelridor.xchat_framework.http_image.util;

import java.util.Map;

public class ParamsUtil {

    public static Map<String, String> getDefaultParams() {
        return DefaultParams.create();
    }
}
