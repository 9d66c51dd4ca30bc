/*
 * Runs as a foreground service while a room is open. start passes the room title, and each
 * onStartCommand posts or replaces the ongoing notification under one id. The screen on/off
 * receiver is registered in onCreate and unregistered in onDestroy, so it lives exactly as long as
 * the service instance, and stop ends both.
 */
package com.talvevex.myyw.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.talvevex.myyw.R;
import com.talvevex.myyw.reciever.NotificationClickReceiver;
import com.talvevex.myyw.reciever.OnePixelReceiver;

/**
 * Keeps the app alive while the user is in a room: a foreground notification whose tap goes back
 * into the room (NotificationClickReceiver), and the one-pixel screen while the screen is off
 * (OnePixelReceiver).
 */
public class DaemonService extends Service {
    private static final String CHANNEL_ID = "daemon";
    private static final int NOTIFICATION_ID = 1001;
    private static final String EXTRA_TITLE = "title";

    private OnePixelReceiver onePixelReceiver;

    public static void start(Context context, RoomInfo roomInfo) {
        Intent intent = new Intent(context, DaemonService.class);
        // A null room gives a null title, which later falls back to the default title string.
        intent.putExtra(EXTRA_TITLE, roomInfo == null ? null : roomInfo.getTitle());
        context.startService(intent);
    }

    public static void stop(Context context) {
        context.stopService(new Intent(context, DaemonService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        onePixelReceiver = new OnePixelReceiver();
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        registerReceiver(onePixelReceiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String title = intent == null ? null : intent.getStringExtra(EXTRA_TITLE);
        startForeground(NOTIFICATION_ID, notification(title));
        // START_NOT_STICKY: if the system kills the service, it is not restarted on its own; a new
        // start call is needed.
        return START_NOT_STICKY;
    }

    private Notification notification(String title) {
        // From Android O on, a notification needs a channel; creating one that already exists
        // under this id does not add a second one, so calling this on every start does not
        // duplicate it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.daemon_notification_title), NotificationManager.IMPORTANCE_LOW));
        }
        Intent click = new Intent(this, NotificationClickReceiver.class).setAction("action_click_by_daemon_service");
        // FLAG_UPDATE_CURRENT keeps one pending intent for request code 0 and updates it in place;
        // FLAG_IMMUTABLE stops the system from changing its intent.
        PendingIntent pending = PendingIntent.getBroadcast(this, 0, click,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.sy_ic_logo_default_img_square)
                .setContentTitle(title == null || title.isEmpty() ? getString(R.string.daemon_notification_title) : title)
                .setContentText(getString(R.string.daemon_notification_text))
                .setContentIntent(pending)
                .setOngoing(true)
                .build();
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(onePixelReceiver);
        // Passing true also removes the notification.
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service cannot be bound; it is only started and stopped.
        return null;
    }
}
