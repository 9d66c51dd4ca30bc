// Stand-in for the JPush client SDK (its push server can't be reached from here): the device has
// no registration id; an alias is bound at once and its result reported to the app's receiver;
// notifications come through cn.jpush.android.service.PushService.
package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

public class JPushInterface {
    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    /** No push service is reached, so the device has no registration id. */
    public static String getRegistrationID(Context context) {
        return "";
    }

    /** Binds the alias; the receiver hears the result (error code 0) with the sequence. */
    public static void setAlias(Context context, int sequence, String alias) {
        cn.jpush.android.service.PushService.aliasResult(context, sequence, alias);
    }

    public static void clearNotificationById(Context context, int notificationId) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(notificationId);
    }
}
