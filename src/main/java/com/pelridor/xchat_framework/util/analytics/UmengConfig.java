/*
 * Supplies the analytics app key as a fixed string on every call.
 */
package com.pelridor.xchat_framework.util.analytics;

public class UmengConfig {
    public static String getAppKey() {
        return "YOUR_UMENG_APP_KEY";
    }
}
