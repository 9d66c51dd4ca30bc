// Stand-in for JPush's push connection:
// a notification handed to deliver() is shown in the status bar as the SDK shows one, and the
// app's JPushMessageReceiver is told it arrived; tapping it tells the receiver it was opened.
package cn.jpush.android.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import cn.jpush.android.api.NotificationMessage;

public class PushService {
    private static final String CHANNEL = "jpush";

    /** Shows the pushed notification and tells the app's receiver. */
    public static void deliver(Context context, NotificationMessage message) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel(CHANNEL, "JPush", NotificationManager.IMPORTANCE_HIGH));
        Intent opened = toReceiver(context, message, JPushMessageReceiver.OPENED);
        int icon = context.getApplicationInfo().icon;
        Notification notification = new Notification.Builder(context, CHANNEL)
                .setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_chat)
                .setContentTitle(message.notificationTitle)
                .setContentText(message.notificationContent)
                .setAutoCancel(true)
                .setContentIntent(opened == null ? null : PendingIntent.getBroadcast(context, message.notificationId, opened,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .build();
        manager.notify(message.notificationId, notification);
        send(context, toReceiver(context, message, JPushMessageReceiver.ARRIVED));
    }

    /** The result of an alias operation (always a success: 0), as the push server reports it. */
    public static void aliasResult(Context context, int sequence, String alias) {
        Intent intent = receiver(context);
        if (intent != null) {
            send(context, intent.putExtra(JPushMessageReceiver.KIND, JPushMessageReceiver.ALIAS)
                    .putExtra("sequence", sequence).putExtra("alias", alias).putExtra("errorCode", 0));
        }
    }

    static void send(Context context, Intent intent) {
        if (intent != null) {
            context.sendBroadcast(intent);
        }
    }

    /** An intent for the receiver the app declares for JPushMessageReceiver.ACTION; none: null. */
    static Intent receiver(Context context) {
        Intent query = new Intent(JPushMessageReceiver.ACTION).setPackage(context.getPackageName());
        for (ResolveInfo info : context.getPackageManager().queryBroadcastReceivers(query, 0)) {
            return new Intent(query).setClassName(context.getPackageName(), info.activityInfo.name);
        }
        return null;
    }

    private static Intent toReceiver(Context context, NotificationMessage message, String kind) {
        Intent intent = receiver(context);
        if (intent != null) {
            intent.putExtra(JPushMessageReceiver.KIND, kind).putExtra("id", message.notificationId)
                    .putExtra("title", message.notificationTitle).putExtra("content", message.notificationContent)
                    .putExtra("extras", message.notificationExtras);
        }
        return intent;
    }
}
