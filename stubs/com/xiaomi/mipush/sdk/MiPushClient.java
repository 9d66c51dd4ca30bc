// Stand-in for the Xiaomi push client (not served by any registry): no Xiaomi push service is
// reached; clearing a notification removes it from the status bar.
package com.xiaomi.mipush.sdk;

import android.app.NotificationManager;
import android.content.Context;

public class MiPushClient {
    public static void clearNotification(Context context, int notifyId) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(notifyId);
    }
}
