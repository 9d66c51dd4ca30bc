// Stand-in for the JPush client SDK (not served by any registry): no push service is reached,
// so no push message ever arrives.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    /** No push service is reached, so the device has no registration id. */
    public static String getRegistrationID(Context context) {
        return "";
    }
}
