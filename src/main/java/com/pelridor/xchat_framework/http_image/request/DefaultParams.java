package com.pelridor.xchat_framework.http_image.request;

import java.util.Map;

/** The same default request parameters as http_image.util.DefaultParams, under the name its callers use. */
public class DefaultParams {

    public static Map<String, String> create() {
        return com.pelridor.xchat_framework.http_image.util.DefaultParams.create();
    }

    public static Map<String, String> getParams() {
        return create();
    }
}
