/*
 * Two tests of the push receiver. The first delivers the same video invitation twice through
 * PushService.deliver, once with an activity resumed and once after it has been paused and
 * stopped, reads CallingRingtonePlayer's private player by reflection to see whether it rings, and
 * then fires the posted notification's content intent. The second reports a failed alias bind
 * between two setAlias calls and counts the broadcasts that carry the alias.
 */
package com.talvevex.myyw.reciever;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.media.MediaPlayer;

import com.talvevex.myyw.room.RoomTestSupport;
import com.talvevex.myyw.ui.launch.activity.JPushMiddleActivity;
import com.talvevex.myyw.utils.CallingRingtonePlayer;
import com.talvevex.myyw.utils.JPushAliasManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.PushService;

/**
 * A pushed video invitation reaches SubJPushMessageReceiver through the JPush
 * stand-in: it rings once only while the app is in the background, and tapping the notification
 * stops the ring and brings the app forward. An alias the push service failed to bind is sent again.
 */
@RunWith(RobolectricTestRunner.class)
public class PushNotifyTest {
    /**
     * The data field is a JSON string nested inside the JSON, hence the double escaping.
     */
    private static final String VIDEO_INVITE = "{\"notifyType\":1,\"data\":\"{\\\"uid\\\":1001,\\\"nick\\\":\\\"阿杰\\\"}\"}";

    @Test
    public void videoInviteRingsOnceInTheBackgroundAndTappingBringsTheAppBack() throws Exception {
        RoomTestSupport.startApp();
        Context app = RuntimeEnvironment.getApplication();
        // A resumed plain activity keeps the app counted as in the foreground.
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        PushService.deliver(app, new NotificationMessage(7, "视频邀请", "阿杰邀请你视频通话", VIDEO_INVITE));
        RoomTestSupport.idle();
        assertFalse("no ring while the app is in front", ringtone().isPlaying());

        // Pausing and stopping the only activity puts the app in the background before the second
        // delivery.
        screen.pause().stop();
        PushService.deliver(app, new NotificationMessage(8, "视频邀请", "阿杰邀请你视频通话", VIDEO_INVITE));
        RoomTestSupport.idle();
        assertTrue(ringtone().isPlaying());
        // Not looping: the ring plays once.
        assertFalse(ringtone().isLooping());
        // The message's id 8 is kept as a pending notification id until the notification is
        // handled.
        assertTrue(SubJPushMessageReceiver.pendingNotificationIds.contains(8));

        // Looks up the posted notification by the same id 8 and fires its tap.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(8).contentIntent.send();
        RoomTestSupport.nextStarted(JPushMiddleActivity.class);
        assertFalse(ringtone().isPlaying());
    }

    @Test
    public void anAliasThatFailedToBindIsSentAgain() {
        Context app = RuntimeEnvironment.getApplication();
        JPushAliasManager.getInstance().setAlias(app, "4242", JPushAliasManager.ACTION_SET_ALIAS);
        // Reports a failed result with code 6002 for alias "4242" to the receiver.
        new SubJPushMessageReceiver().onAliasOperatorResult(app, new JPushMessage(1, "4242", 6002));
        JPushAliasManager.getInstance().setAlias(app, "4242", JPushAliasManager.ACTION_SET_ALIAS);
        // Counts every broadcast recorded during the test whose "alias" extra is "4242"; two are
        // expected.
        long sent = shadowOf((Application) app).getBroadcastIntents().stream()
                .filter(intent -> "4242".equals(intent.getStringExtra("alias"))).count();
        assertEquals(2, sent);
    }

    /**
     * The player field is static, so it is read with a null owner; the cast assumes a MediaPlayer
     * is stored there.
     */
    private static MediaPlayer ringtone() throws ReflectiveOperationException {
        java.lang.reflect.Field field = CallingRingtonePlayer.class.getDeclaredField("player");
        field.setAccessible(true);
        return (MediaPlayer) field.get(null);
    }
}
