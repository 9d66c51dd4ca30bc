/*
 * Plays an anchor receiving calls. ring() logs in a new anchor, gives him prices, has the
 * OtherUser invite him, and sends one message to a LoopCallingHandler, whose poll must start
 * CallDialogActivity. Later polls come from advancing the main looper by 5 seconds in nextPoll.
 * The ringtone's state is read from CallingRingtonePlayer's static player field through
 * reflection. Ringing carries the anchor's uid and signed query, the caller, the current callId
 * and the ringing screen among ring, invite and the tests.
 */
package com.talvevex.myyw.room.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.talvevex.myyw.R;
import com.talvevex.myyw.room.RoomTestSupport;
import com.talvevex.myyw.room.VideoRoomActivity;
import com.talvevex.myyw.ui.home.activity.CallDialogActivity;
import com.talvevex.myyw.utils.CallingRingtonePlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/**
 * Incoming calls: the anchor's poll (LoopCallingHandler, as MainActivity starts it)
 * finds a call a user (the seed user 阿杰, over HTTP) started, rings in CallDialogActivity, and the
 * anchor refuses through the server or accepts into the call screen.
 */
@RunWith(RobolectricTestRunner.class)
public class IncomingCallTest {

    @After
    public void tearDown() throws Exception {
        RoomTestSupport.closeAll();
    }

    @Test
    public void pollRingsForEachNewCallClosesWhenTheCallerGivesUpAndRefusingEndsTheCall() throws Exception {
        Ringing call = ring();
        // The ringing screen shows the caller's name and a video invitation, and the ringtone
        // plays in a loop.
        assertEquals("阿杰", ((TextView) call.dialog.findViewById(R.id.iv_call_name)).getText().toString());
        assertEquals("视频邀请", ((TextView) call.dialog.findViewById(R.id.tv_call_type)).getText().toString());
        assertTrue(ringtone().isPlaying());
        assertTrue(ringtone().isLooping());

        // The caller gives up: the next poll, 5 s later, stops the ring and closes the screen.
        Map<String, String> hangUp = new HashMap<>();
        hangUp.put("anchorId", String.valueOf(call.anchorUid));
        hangUp.put("inviteId", String.valueOf(call.caller.uid));
        hangUp.put("type", "1");
        hangUp.put("callId", String.valueOf(call.callId));
        // Reuses the invite's anchor, caller and type fields and adds the callId of the call being
        // given up.
        call.caller.post("/call/reply", hangUp);
        nextPoll();
        RoomTestSupport.waitFor(call.dialog::isFinishing);
        assertFalse(ringtone().isPlaying());

        // He calls again: the new call rings; refusing it ends it on the server.
        invite(call);
        nextPoll();
        // The new poll starts a second CallDialogActivity, built here from that intent.
        CallDialogActivity again = Robolectric.buildActivity(CallDialogActivity.class,
                RoomTestSupport.nextStarted(CallDialogActivity.class)).setup().get();
        assertTrue(ringtone().isPlaying());
        again.findViewById(R.id.ll_call_refuse).performClick();
        RoomTestSupport.waitFor(again::isFinishing);
        assertFalse(ringtone().isPlaying());
        // The anchor's own /call/loop request then returns no data field, so the refused call no
        // longer waits for him.
        assertFalse(RoomTestSupport.serverReply("GET", "/call/loop?" + call.anchorAuth, null).has("data"));
    }

    @Test
    public void acceptingOpensTheCallScreenWhichAnswersThatCall() throws Exception {
        Ringing call = ring();
        // Both permissions are granted before the accept button is clicked.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        // The caller enters the anchor's room, found through /room/get by the anchor's uid, so he
        // is there to receive the answer sent from the call screen.
        call.caller.enter(call.caller.get("/room/get", "queryUid=" + call.anchorUid).get("roomId").getAsLong());
        call.dialog.findViewById(R.id.ll_call_assent).performClick();

        Intent room = RoomTestSupport.nextStarted(VideoRoomActivity.class);
        assertEquals(call.anchorUid, room.getLongExtra("ROOM_UID", 0));
        assertEquals(call.caller.uid, room.getLongExtra("TOURIST_ID", 0));
        // DIALOG_CALL_ID carries the id of the call that rang.
        assertEquals(call.callId, room.getLongExtra("DIALOG_CALL_ID", 0));
        assertEquals(2, room.getIntExtra("call_direction", 0));
        assertTrue(call.dialog.isFinishing());
        assertFalse(ringtone().isPlaying());

        // The call screen answers the call: the caller hears it in the anchor's room (1001/3).
        RoomTestSupport.keep(Robolectric.buildActivity(VideoRoomActivity.class, room).setup());
        call.caller.awaitNotice("sendMessageReport", data -> data.has("custom")
                && data.getAsJsonObject("custom").get("first").getAsInt() == 1001
                && data.getAsJsonObject("custom").get("second").getAsInt() == 3);
    }

    /** A new anchor logged in on the main screen's poll; the seed user calls him; the ringing screen. */
    private static Ringing ring() throws Exception {
        RoomTestSupport.startApp();
        Ringing call = new Ringing();
        call.anchorUid = RoomTestSupport.newUserLoggedIn();
        // Signed query for the anchor, with his login credential URL-encoded, reused for the price
        // request and for /call/loop.
        call.anchorAuth = "uid=" + call.anchorUid + "&ticket="
                + URLEncoder.encode(CoreManager.getCore(IAuthCore.class).getTicket(), "UTF-8");
        RoomTestSupport.serverReply("POST", "/call/test/anchor", call.anchorAuth + "&identity=1&videoPrice=10&audioPrice=5");
        call.caller = new RoomTestSupport.OtherUser(RoomTestSupport.OTHER_PHONE);
        invite(call);

        Robolectric.buildActivity(Activity.class).setup();
        // A single message starts the poll; later polls come from the handler's own 5-second
        // rescheduling, which nextPoll advances.
        new LoopCallingHandler().sendEmptyMessage(0);
        call.dialog = Robolectric.buildActivity(CallDialogActivity.class, RoomTestSupport.nextStarted(CallDialogActivity.class)).setup().get();
        return call;
    }

    /** The caller invites the anchor to a video call. */
    private static void invite(Ringing call) throws Exception {
        Map<String, String> invite = new HashMap<>();
        invite.put("anchorId", String.valueOf(call.anchorUid));
        invite.put("inviteId", String.valueOf(call.caller.uid));
        invite.put("type", "1");
        JsonObject reply = call.caller.post("/call/invite", invite);
        call.callId = reply.getAsJsonObject("data").get("callId").getAsLong();
    }

    /** The handler polls again 5 s after the last poll. */
    private static void nextPoll() {
        // Runs every main-looper message due within the next 5 seconds, which includes the
        // handler's next poll, then idles the remaining work.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        RoomTestSupport.idle();
    }

    /**
     * Reads CallingRingtonePlayer's private static player field; get(null) works because the field
     * is static.
     */
    private static MediaPlayer ringtone() throws ReflectiveOperationException {
        java.lang.reflect.Field field = CallingRingtonePlayer.class.getDeclaredField("player");
        field.setAccessible(true);
        return (MediaPlayer) field.get(null);
    }

    /**
     * Mutable holder that ring fills in and invite updates with each new callId.
     */
    private static final class Ringing {
        long anchorUid;
        String anchorAuth;
        RoomTestSupport.OtherUser caller;
        long callId;
        CallDialogActivity dialog;
    }
}
