package com.pelridor.erban.libcommon.utils;

/**
 * Network state (xchat_framework NetworkUtils) under the name the family list imports.
 */
public class NetworkUtils extends com.pelridor.xchat_framework.util.util.NetworkUtils {
}
