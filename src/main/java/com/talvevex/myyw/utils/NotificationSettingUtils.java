/*
 * Sends the user to the system notification settings page for this app's package; openSettings
 * only forwards to it.
 */
package com.talvevex.myyw.utils;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

/** Opens the system page of the app's notification settings. */
public class NotificationSettingUtils {

    public static void openNotificationSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        // Android refuses to start an activity from a non-Activity context unless
        // FLAG_ACTIVITY_NEW_TASK is set.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void openSettings(Context context) {
        openNotificationSettings(context);
    }
}
