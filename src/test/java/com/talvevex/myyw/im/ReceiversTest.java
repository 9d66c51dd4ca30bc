/*
 * DaemonService is driven through a ServiceController built from the intent that
 * DaemonService.start records, and its notification and screen broadcasts are followed to the
 * activities it starts, read back with RoomTestSupport.nextStarted. The WeChat test registers a
 * CoreEvent listener with CoreManager, sends a mini program response through the WeChat SDK's
 * messaging call into WXEntryActivity and checks what the listener got. The room tests reset
 * AvRoomDataManager's current room at their end, since it is shared static state.
 */
package com.talvevex.myyw.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.content.Intent;
import android.os.Bundle;

import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.pay.IPayCoreClient;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.talvevex.myyw.room.AVRoomActivity;
import com.talvevex.myyw.room.RoomTestSupport;
import com.talvevex.myyw.service.DaemonService;
import com.talvevex.myyw.ui.EmptyActivity;
import com.talvevex.myyw.ui.other.OnePiexlActivity;
import com.talvevex.myyw.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * The room's keep-alive service (its notification back into the room, the one-pixel screen while
 * the screen is off) and WeChat's return from the pay mini program.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {

    /**
     * The room is made current on the shared AvRoomDataManager as well as passed to start; each
     * test clears it again when done.
     */
    private static ServiceController<DaemonService> daemonInRoom(long roomUid) {
        RoomInfo room = new RoomInfo();
        room.setUid(roomUid);
        AvRoomDataManager.get().mCurrentRoomInfo = room;
        DaemonService.start(RuntimeEnvironment.getApplication(), room);
        // Robolectric records started services instead of running them; the recorded intent builds
        // the service, and startCommand delivers it with flags 0 and start id 1.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        return Robolectric.buildService(DaemonService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void tappingTheDaemonNotificationOpensTheRoom() throws Exception {
        ServiceController<DaemonService> daemon = daemonInRoom(4321);
        Notification notification = shadowOf(daemon.get()).getLastForegroundNotification();
        // Fires the tap on the foreground notification without a notification shade.
        notification.contentIntent.send();
        RoomTestSupport.idle();

        Intent empty = RoomTestSupport.nextStarted(EmptyActivity.class);
        // EmptyActivity starts the room only once it is set up, so it must be built before
        // AVRoomActivity's intent can be read.
        Robolectric.buildActivity(EmptyActivity.class, empty).setup();
        Intent room = RoomTestSupport.nextStarted(AVRoomActivity.class);
        // The room's uid from daemonInRoom travels as the "ROOM_UID" long extra.
        assertEquals(4321, room.getLongExtra("ROOM_UID", 0));
        // Stops the service so later tests do not see it.
        daemon.destroy();
        AvRoomDataManager.get().mCurrentRoomInfo = null;
    }

    @Test
    public void theOnePixelScreenShowsWhileTheScreenIsOff() throws Exception {
        ServiceController<DaemonService> daemon = daemonInRoom(4322);
        // Screen off starts the one-pixel screen, read back as a started intent and built to watch
        // it.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        RoomTestSupport.idle();
        Activity onePixel = Robolectric.buildActivity(OnePiexlActivity.class,
                RoomTestSupport.nextStarted(OnePiexlActivity.class)).setup().get();
        assertFalse(onePixel.isFinishing());

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        RoomTestSupport.idle();
        // Screen on makes the one-pixel screen finish itself.
        assertTrue(onePixel.isFinishing());
        daemon.destroy();
        AvRoomDataManager.get().mCurrentRoomInfo = null;
    }

    /** Records what the pay listeners hear. */
    public static class PayListener {
        /**
         * Stays null until an event arrives, so comparing with Boolean.TRUE tells a missing event
         * from a false result.
         */
        Boolean paid;

        /**
         * The CoreEvent annotation marks this method as the handler for IPayCoreClient's
         * onJoinPayWxResp.
         */
        @CoreEvent(coreClientClass = IPayCoreClient.class)
        public void onJoinPayWxResp(boolean isSuccess) {
            paid = isSuccess;
        }
    }

    @Test
    public void aMiniProgramReturnReachesThePayListeners() throws Exception {
        PayListener listener = new PayListener();
        CoreManager.addClient(listener);
        WXLaunchMiniProgram.Resp resp = new WXLaunchMiniProgram.Resp();
        // The ext message "true" is the value this test expects to come out as a successful
        // payment.
        resp.extMsg = "true";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        // What WeChat sends back to the app's WXEntryActivity.
        MMessageActV2.Args args = new MMessageActV2.Args();
        // Package and class name route the message to the app's WXEntryActivity.
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.bundle = bundle;
        args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);

        Intent fromWeChat = RoomTestSupport.nextStarted(WXEntryActivity.class);
        fromWeChat.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        Robolectric.buildActivity(WXEntryActivity.class, fromWeChat).setup();
        RoomTestSupport.idle();
        // Removed before the assertion, so a failure cannot leave the listener registered in
        // CoreManager for later tests.
        CoreManager.removeClient(listener);
        assertEquals(Boolean.TRUE, listener.paid);
    }
}
