/*
 * Runs one-to-one calls between a caller logged into the app and an anchor who acts only over HTTP
 * and the room socket, with the server billing each minute. connectedCall is the shared set-up. It
 * creates a fresh anchor with a video price and a fresh caller who has one charge order marked
 * paid, and opens VideoRoomActivity as the caller. The anchor then fetches the ringing call, joins
 * the room socket and accepts, and connectedCall waits until the server reports the call
 * connected. Tests advance the main looper's clock with minutePasses and watch balances, dialogs
 * and started screens. awaitCallStep reads the call's step messages in the anchor's room.
 */
package com.talvevex.myyw.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.talvevex.myyw.room.RoomTestSupport.nextStarted;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.talvevex.myyw.R;
import com.talvevex.myyw.room.game.RoomGamesTest;
import com.talvevex.myyw.ui.home.activity.ArrearsDialogActivity;
import com.talvevex.myyw.ui.me.wallet.activity.ChargeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.URLEncoder;
import java.time.Duration;

/**
 * The one-to-one call screen with the server's call endpoints: a new caller
 * in the app calls a new anchor (a second user acting over HTTP and the room socket).
 */
@RunWith(RobolectricTestRunner.class)
public class VideoCallTest {

    @After
    public void tearDown() throws Exception {
        RoomTestSupport.closeAll();
    }

    @Test
    public void connectedCallChargesEachMinuteWarnsThenEndsInArrears() throws Exception {
        // Price 40: the first minute is free, and the next one takes 40 of the 60 coins.
        Call call = connectedCall(40);
        // The first minute was a free one; each next one costs the anchor's price on the server.
        assertEquals(60, call.caller.gold(), 0);
        minutePasses();
        // 60 − 40 = 20. It is polled because the charge reaches the server asynchronously.
        RoomTestSupport.waitFor(() -> call.caller.gold() == 20);
        // 20 coins don't cover the next minute: the low-balance prompt.
        RoomTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("你的金币即将不足，请提前充值"));

        // The second paid minute needs 40 coins, but only 20 are left.
        minutePasses();
        // The minute can't be paid: the call ends for both, the caller's arrears screen opens.
        call.anchor.awaitCallStep(2);
        Intent arrears = nextStarted(ArrearsDialogActivity.class);
        // The unpaid minute took nothing, so the balance is still 20.
        assertEquals(20, call.caller.gold(), 0);
        ArrearsDialogActivity screen = Robolectric.buildActivity(ArrearsDialogActivity.class, arrears).setup().get();
        // Confirming on the arrears screen must open the charge screen.
        screen.findViewById(com.pelridor.erban.R.id.tv_confirm).performClick();
        nextStarted(ChargeActivity.class);
    }

    @Test
    public void hangingUpOnEitherSideEndsTheCallForBoth() throws Exception {
        Call first = connectedCall(10);
        // The anchor sends type=1 on /call/reply to a connected call; the caller's screen must
        // then finish.
        first.anchor.post("/call/reply", "anchorId=" + first.anchor.uid + "&inviteId=" + first.caller.uid
                + "&type=1&callId=" + first.callId);
        RoomTestSupport.waitFor(() -> first.screen.get().isFinishing());

        // Each call uses new accounts, so the second and third calls also start from a fresh
        // balance.
        Call second = connectedCall(10);
        // The hang-up button is clicked only once it is shown.
        RoomTestSupport.waitFor(() -> second.screen.get().findViewById(R.id.tv_calling_hang_up).isShown());
        second.screen.get().findViewById(R.id.tv_calling_hang_up).performClick();
        second.anchor.awaitCallStep(2);
        assertTrue(second.screen.get().isFinishing());

        // the room menu's 退出房间 leaves the call as the hang-up does
        Call third = connectedCall(10);
        // Uses the room menu item with this label, found by its text.
        RoomGamesTest.tapMenuItem(third.screen.get(), "退出房间");
        third.anchor.awaitCallStep(2);
        assertTrue(third.screen.get().isFinishing());
    }

    @Test
    public void aVoiceCallShowsTheVoicePriceToTheCallerAndTheAnchor() throws Exception {
        // Type 22 is checked from both sides in one app: first as the caller, then, after startApp
        // closes the room, logged in as the anchor.
        RoomTestSupport.startApp();
        Account anchor = new Account();
        anchor.post("/call/test/anchor", "identity=1&videoPrice=40&audioPrice=15");
        Account caller = new Account();
        RoomTestSupport.login(caller.phone);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        VideoRoomActivity.start(host, anchor.uid, caller.uid, 22);
        VideoRoomActivity calling = RoomTestSupport.keep(Robolectric.buildActivity(VideoRoomActivity.class, nextStarted(VideoRoomActivity.class)).setup()).get();
        RoomTestSupport.waitFor(() -> calling.findViewById(R.id.llt_send).getVisibility() == View.VISIBLE);
        // The label must show the anchor's audioPrice of 15, not the videoPrice of 40.
        assertEquals("语音通话  15金币/分钟", ((TextView) calling.findViewById(R.id.tv_cost)).getText().toString());

        // the anchor waiting in his room for a voice call
        RoomTestSupport.startApp();
        RoomTestSupport.login(anchor.phone);
        // With -1 in place of a caller uid, the screen shows the receive panel rather than the
        // send panel.
        VideoRoomActivity.start(host, anchor.uid, -1, 22);
        VideoRoomActivity answering = RoomTestSupport.keep(Robolectric.buildActivity(VideoRoomActivity.class, nextStarted(VideoRoomActivity.class)).setup()).get();
        RoomTestSupport.waitFor(() -> answering.findViewById(R.id.rlt_receive).getVisibility() == View.VISIBLE);
        assertEquals("语音通话  15金币/分钟", ((TextView) answering.findViewById(R.id.tv_receive_cost)).getText().toString());
    }

    /** A new anchor (videoPrice), a new caller with 60 coins in the app, called, answered and connected. */
    private static Call connectedCall(int videoPrice) throws Exception {
        RoomTestSupport.startApp();
        Call call = new Call();
        call.anchor = new Account();
        call.anchor.post("/call/test/anchor", "identity=1&videoPrice=" + videoPrice + "&audioPrice=5");
        call.caller = new Account();
        // The caller's coins come from one charge order marked paid through the test endpoint; the
        // billing test expects 60 coins afterwards.
        http("/charge/test/paid", "orderNo=" + call.caller.post("/charge/apply", "chargeProdId=1&payChannel=alipay")
                .getAsJsonObject("data").get("orderNo").getAsString());
        RoomTestSupport.login(call.caller.phone);

        // As AnchorCallHelper starts it once the balance check passed: the anchor's room, as caller.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // Type 2 with the caller's uid opens the calling side, whose cost label must show the
        // anchor's video price.
        VideoRoomActivity.start(host, call.anchor.uid, call.caller.uid, 2);
        call.screen = RoomTestSupport.keep(Robolectric.buildActivity(VideoRoomActivity.class,
                nextStarted(VideoRoomActivity.class)).setup());
        VideoRoomActivity screen = call.screen.get();
        RoomTestSupport.waitFor(() -> screen.findViewById(R.id.llt_send).getVisibility() == View.VISIBLE);
        assertEquals("视频通话  " + videoPrice + "金币/分钟", ((TextView) screen.findViewById(R.id.tv_cost)).getText().toString());

        // The anchor hears of the call through the server, joins his room's socket and answers.
        JsonObject ringing = call.anchor.get("/call/loop", "");
        assertEquals(call.caller.uid, ringing.get("uid").getAsLong());
        call.callId = ringing.get("callId").getAsLong();
        // The anchor joins the room the app entered, so the call's step messages reach his socket.
        call.anchor.socket = new RoomTestSupport.OtherUser(call.anchor.phone);
        call.anchor.socket.enter(AvRoomDataManager.get().mCurrentRoomInfo.getRoomId());
        // type=0 is the anchor's acceptance; the send panel hides once the call connects.
        call.anchor.post("/call/reply", "anchorId=" + call.anchor.uid + "&inviteId=" + call.caller.uid
                + "&type=0&callId=" + call.callId);
        RoomTestSupport.waitFor(() -> screen.findViewById(R.id.llt_send).getVisibility() == View.GONE);
        // The last condition before the call is handed back: the server's record for this anchor
        // shows lbVidoeTimes at 0.
        RoomTestSupport.waitFor(() -> call.caller.get("/call/anchor/get", "targetUid=" + call.anchor.uid)
                .get("lbVidoeTimes").getAsInt() == 0);
        return call;
    }

    private static void minutePasses() {
        // idleFor moves the main looper's clock 60 seconds ahead and runs every task due in that
        // span, such as the minute timers. idle then lets the resulting server replies arrive.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        RoomTestSupport.idle();
    }

    private static String texts(View view) {
        // Collects the text of every TextView under the view, depth first and one per line, so a
        // dialog's message can be found with contains.
        StringBuilder all = new StringBuilder();
        if (view instanceof TextView) {
            all.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    /**
     * The two accounts, the server's callId and the caller's screen from one connectedCall.
     */
    private static final class Call {
        Account anchor;
        Account caller;
        long callId;
        ActivityController<VideoRoomActivity> screen;
    }

    /** A new user registered through the server (SMS code, register), signed in over HTTP. */
    private static final class Account {
        /**
         * "136" plus eight digits taken from the nano clock in microseconds modulo 10^8; the "135"
         * prefix of RoomTestSupport.newUser keeps the two sets apart.
         */
        final String phone = String.format("136%08d", System.nanoTime() / 1000 % 100_000_000);
        final long uid;
        final String ticket;
        RoomTestSupport.OtherUser socket;

        Account() throws IOException {
            // Registration needs the SMS code, which the test server hands out through
            // /acc/sms/last.
            http("/acc/sms/send", "phone=" + phone + "&type=1");
            String code = reply("GET", "/acc/sms/last?phone=" + phone, null).getAsJsonObject("data").get("code").getAsString();
            http("/acc/register", "phone=" + phone + "&password=" + RoomTestSupport.PASSWORD + "&smsCode=" + code);
            JsonObject account = http("/acc/login", "phone=" + phone + "&password=" + RoomTestSupport.PASSWORD)
                    .getAsJsonObject("data");
            uid = account.get("uid").getAsLong();
            ticket = account.get("ticket").getAsString();
        }

        JsonObject post(String path, String form) throws IOException {
            // The signed-in form puts uid and the URL-encoded ticket first, then the given form;
            // http asserts code 200.
            return http(path, "uid=" + uid + "&ticket=" + URLEncoder.encode(ticket, "UTF-8") + "&" + form);
        }

        /**
         * Gives the data object, or null when data is missing or not an object. The IOException is
         * rethrown unchecked so this can run inside waitFor lambdas.
         */
        JsonObject get(String path, String query) {
            try {
                JsonElement data = reply("GET", path + "?uid=" + uid + "&ticket=" + URLEncoder.encode(ticket, "UTF-8")
                        + "&" + query, null).get("data");
                return data != null && data.isJsonObject() ? data.getAsJsonObject() : null;
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }

        double gold() {
            return get("/wallet/info", "").get("goldNum").getAsDouble();
        }

        /** Waits for the call's step (custom message 1001/second) in the anchor's room. */
        void awaitCallStep(int second) {
            // Matches sendMessageReport notices whose custom object has first 1001 and second
            // equal to the step. Earlier notices that don't match stay queued.
            socket.awaitNotice("sendMessageReport", data -> data.has("custom")
                    && data.getAsJsonObject("custom").get("first").getAsInt() == 1001
                    && data.getAsJsonObject("custom").get("second").getAsInt() == second);
        }
    }

    private static JsonObject http(String path, String form) throws IOException {
        JsonObject reply = reply("POST", path, form);
        // On any code other than 200, the whole reply becomes the failure message.
        assertEquals(reply.toString(), 200, reply.get("code").getAsInt());
        return reply;
    }

    private static JsonObject reply(String method, String path, String form) throws IOException {
        return RoomTestSupport.serverReply(method, path, form);
    }
}
