/*
 * Exercises AnchorCallHelper's paid-call flow from a plain host activity. Accounts are created
 * with HTTP calls routed to RoomTestSupport.serverReply, and one account is made an anchor with
 * video and audio prices. The caller is logged into the app, and the helper's dialogs are found by
 * fragment tag and clicked. A call moves from the price sheet, HomeAnchorDialog, to the order
 * dialog, CallOrderDialog, and from there either to VideoRoomActivity or to a top-up ConfirmDialog
 * that leads to ChargeActivity. appLoggedInAs has to run before any helper call so the cached
 * login profile already holds the caller's identity.
 */
package com.talvevex.myyw.room.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.talvevex.myyw.R;
import com.talvevex.myyw.room.RoomTestSupport;
import com.talvevex.myyw.room.VideoRoomActivity;
import com.talvevex.myyw.ui.common.widget.dialog.ConfirmDialog;
import com.talvevex.myyw.ui.me.wallet.activity.ChargeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.URLEncoder;

/**
 * Starting a paid call through AnchorCallHelper, as a profile or
 * list does, against the server stand-in: new users, one made an anchor with prices.
 */
@RunWith(RobolectricTestRunner.class)
public class AnchorCallHelperTest {

    @Test
    public void callerSeesPriceAndFreeMinutesPicksVideoAndReachesTheCallScreen() throws IOException {
        RoomTestSupport.startApp();
        // The anchor gets 10 coins a minute for video and 5 for audio, the numbers the dialog
        // texts below must show.
        Account anchor = anchor(10, 5);
        Account caller = new Account();
        // The caller applies for charge product 1, and the returned order number is then marked
        // paid through /charge/test/paid before he logs in.
        http("/charge/test/paid", "orderNo=" + caller.post("/charge/apply", "chargeProdId=1&payChannel=alipay")
                .getAsJsonObject("data").get("orderNo").getAsString());
        AppCompatActivity host = appLoggedInAs(caller);

        // The callee is given identity 1, the anchor's identity, while the caller keeps the
        // identity of a plain new account.
        AnchorCallHelper.callUser(host, user(anchor.uid, 1));
        Dialog price = dialog(host, "HomeAnchorDialog");
        assertEquals("视频下单（10金币/分钟）", text(price, R.id.tv_video_price));
        assertEquals("语音下单（5金币/分钟）", text(price, R.id.tv_audio_price));
        // A new caller has one free video minute left today.
        assertEquals("你今日还有1分钟聊币体验时间", text(price, R.id.tv_video_lb_time));
        // Picking video carries the video price into the order dialog's info text.
        price.findViewById(R.id.llt_video).performClick();

        Dialog order = dialog(host, "CallOrderDialog");
        assertEquals("视频下单（10金币/分钟）", text(order, R.id.tv_info));
        clickRow(order, 0);
        Intent call = started(VideoRoomActivity.class);
        assertEquals(anchor.uid, call.getLongExtra("ROOM_UID", 0));
        assertEquals(caller.uid, call.getLongExtra("TOURIST_ID", 0));
        // ROOM_UID is the anchor's uid, TOURIST_ID the caller's, and call_direction must be 2.
        assertEquals(2, call.getIntExtra("call_direction", 0));
    }

    @Test
    public void callerWithNoCoinsOrFreeMinutesIsSentToTopUp() throws IOException {
        RoomTestSupport.startApp();
        Account anchor = anchor(10, 5);
        Account caller = new Account();
        // Today's free video minute goes on a first call the anchor answers.
        String callId = caller.post("/call/invite", "anchorId=" + anchor.uid + "&inviteId=" + caller.uid + "&type=1&fastMatch=0&callId=")
                .getAsJsonObject("data").get("callId").getAsString();
        anchor.post("/call/reply", "callId=" + callId + "&type=0");
        caller.post("/room/statistics", "callId=" + callId + "&roomUid=" + anchor.uid + "&roomType=5");
        AppCompatActivity host = appLoggedInAs(caller);

        // With mode 1 the helper opens CallOrderDialog directly; no price sheet is awaited.
        AnchorCallHelper.callUserWithMode(host, user(anchor.uid, 1), 1);
        Dialog order = dialog(host, "CallOrderDialog");
        assertEquals("你今日还有0分钟聊币体验时间", text(order, R.id.tv_free_time));
        clickRow(order, 0);
        // Both type and visibility are checked, because the latest dialog may still be an earlier
        // one while the top-up prompt is pending.
        RoomTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog
                && ShadowDialog.getLatestDialog().isShowing());
        ConfirmDialog topUp = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertEquals("您的金币不足，请先充值", topUp.tvMsg.getText().toString());
        // Confirming the prompt must start ChargeActivity.
        topUp.tvOk.performClick();
        started(ChargeActivity.class);
    }

    @Test
    public void usersOfTheSameIdentityCannotCallEachOther() throws IOException {
        RoomTestSupport.startApp();
        Account me = new Account();
        Account other = new Account();
        AppCompatActivity host = appLoggedInAs(me);
        // Without the overlay right, utilcode's ToastUtils shows a plain system toast.
        ShadowSettings.setCanDrawOverlays(false);

        // Both accounts keep the identity a new account gets, and the callee is given identity 0:
        // the helper shows a refusal toast and opens no price sheet.
        AnchorCallHelper.callUser(host, user(other.uid, 0));
        RoomTestSupport.idle();
        assertEquals("对方还未开放视频/语音权限", toastText());
        assertNull(host.getSupportFragmentManager().findFragmentByTag("HomeAnchorDialog"));
        // A callee the server doesn't know has no price sheet: nothing opens.
        AnchorCallHelper.callUser(host, user(0, 1));
        RoomTestSupport.idle();
        assertNull(host.getSupportFragmentManager().findFragmentByTag("HomeAnchorDialog"));

        // Two anchors: nothing opens, nothing is said.
        me.post("/call/test/anchor", "identity=1&videoPrice=10&audioPrice=5");
        other.post("/call/test/anchor", "identity=1&videoPrice=10&audioPrice=5");
        // The caller's profile is requested again, and the wait lasts until the cached copy shows
        // identity 1, since the server change alone does not update the app's cache.
        CoreManager.getCore(IUserCore.class).requestUserInfo(me.uid);
        RoomTestSupport.waitFor(() -> CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo().getIdentity() == 1);
        // Clears earlier toasts so a count of 0 covers only the call below.
        ShadowToast.reset();
        AnchorCallHelper.callUser(host, user(other.uid, 1));
        RoomTestSupport.idle();
        assertEquals(0, ShadowToast.shownToastCount());
        assertNull(host.getSupportFragmentManager().findFragmentByTag("HomeAnchorDialog"));

        // An anchor calling a user orders from his own price sheet, free of charge.
        AnchorCallHelper.callUser(host, user(new Account().uid, 0));
        assertEquals("视频下单", text(dialog(host, "HomeAnchorDialog"), R.id.tv_video_price));
    }

    /**
     * Logs the account in, waits until its profile is cached, grants microphone and camera
     * permissions, and returns a bare AppCompatActivity to host the helper's dialogs.
     */
    private static AppCompatActivity appLoggedInAs(Account account) {
        RoomTestSupport.login(account.phone);
        // The main screen asks for the logged-in user's profile, which holds his identity.
        CoreManager.getCore(IUserCore.class).requestUserInfo(account.uid);
        RoomTestSupport.waitFor(() -> CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo() != null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        return Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /** utilcode's ToastUtils puts its text in a view of its own. */
    private static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        // Returns null when no toast was shown; otherwise reads the text view with the platform
        // message id inside the toast's own view.
        return toast == null ? null : ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }

    private static Account anchor(int videoPrice, int audioPrice) throws IOException {
        Account anchor = new Account();
        anchor.post("/call/test/anchor", "identity=1&videoPrice=" + videoPrice + "&audioPrice=" + audioPrice);
        return anchor;
    }

    /**
     * Only uid and identity are set, the two fields these tests vary.
     */
    private static UserInfo user(long uid, int identity) {
        UserInfo user = new UserInfo();
        user.setUid(uid);
        user.setIdentity(identity);
        return user;
    }

    /**
     * Waits until the tagged fragment exists and has created its Dialog, then idles the looper so
     * the dialog's pending work has run before its views are read.
     */
    private static Dialog dialog(AppCompatActivity host, String tag) {
        RoomTestSupport.waitFor(() -> host.getSupportFragmentManager().findFragmentByTag(tag) != null
                && ((DialogFragment) host.getSupportFragmentManager().findFragmentByTag(tag)).getDialog() != null);
        RoomTestSupport.idle();
        return ((DialogFragment) host.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * A RecyclerView that has not been laid out may have no child views. When the wanted row is
     * missing, the list is measured at exactly 720 pixels wide and at most 1280 high, then laid
     * out at its measured height. For example, with position 0 and no children yet, the layout
     * runs before getChildAt(0) is clicked.
     */
    private static void clickRow(Dialog order, int position) {
        RecyclerView rows = order.findViewById(R.id.rcv);
        if (rows.getChildCount() <= position) {
            rows.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
            rows.layout(0, 0, 720, rows.getMeasuredHeight());
        }
        rows.getChildAt(position).performClick();
    }

    private static Intent started(Class<?> screen) {
        Intent[] next = new Intent[1];
        // Each getNextStartedActivity call takes one intent off the queue, so intents for other
        // screens are dropped until one names the wanted class.
        RoomTestSupport.waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && next[0].getComponent().getClassName().equals(screen.getName()));
        return next[0];
    }

    /** A new user registered through the server (SMS code, register, login). */
    private static final class Account {
        /**
         * Builds an 11-digit number from the clock's microseconds modulo 100,000,000, zero-padded
         * to 8 digits; 1234567890123 microseconds gives 67890123 and the phone 13667890123.
         */
        final String phone = String.format("136%08d", System.nanoTime() / 1000 % 100_000_000);
        final long uid;
        final String ticket;

        Account() throws IOException {
            http("/acc/sms/send", "phone=" + phone + "&type=1");
            String code = get("/acc/sms/last?phone=" + phone).getAsJsonObject("data").get("code").getAsString();
            http("/acc/register", "phone=" + phone + "&password=" + RoomTestSupport.PASSWORD + "&smsCode=" + code);
            JsonObject account = http("/acc/login", "phone=" + phone + "&password=" + RoomTestSupport.PASSWORD).getAsJsonObject("data");
            uid = account.get("uid").getAsLong();
            ticket = account.get("ticket").getAsString();
        }

        /** A signed-in POST; gives the whole reply {code, message, data}. */
        JsonObject post(String path, String form) throws IOException {
            // The credential is URL-encoded so that characters such as & or = inside it cannot
            // break the form body.
            return http(path, "uid=" + uid + "&ticket=" + URLEncoder.encode(ticket, "UTF-8") + "&" + form);
        }
    }

    private static JsonObject get(String path) throws IOException {
        return send("GET", path, null);
    }

    private static JsonObject http(String path, String form) throws IOException {
        return send("POST", path, form);
    }

    /**
     * GET and POST requests alike go through RoomTestSupport.serverReply; GET passes a null form.
     */
    private static JsonObject send(String method, String path, String form) throws IOException {
        return RoomTestSupport.serverReply(method, path, form);
    }
}
