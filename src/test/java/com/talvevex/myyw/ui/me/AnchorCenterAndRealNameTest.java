/*
 * Tests the anchor centre, real-name authentication through the face-check page, the video page,
 * and the tag and WeChat-id dialogs. Each test registers its own users over HTTP with register,
 * which keeps their uid and ticket in a NewUser. That user then drives the server with signed
 * calls through data, or logs the app in through RoomTestSupport.login. Here http returns the
 * whole reply after checking its code is 200, so callers take the "data" object themselves.
 */
package com.talvevex.myyw.ui.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.talvevex.myyw.R;
import com.talvevex.myyw.room.RoomTestSupport;
import com.talvevex.myyw.ui.common.activity.ZKPVideoActivity;
import com.talvevex.myyw.ui.me.authenticate.FaceLivenesExpActivity;
import com.talvevex.myyw.ui.me.authenticate.RealNameActivity;
import com.talvevex.myyw.ui.me.authenticate.RealNameResultActivity;
import com.talvevex.myyw.ui.me.user.activity.AnchorCenterActivity;
import com.talvevex.myyw.ui.me.user.dialog.TagInputDialog;
import com.talvevex.myyw.ui.me.user.dialog.WeChatInputDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The anchor centre, real-name authentication through the face check, the
 * video page and the small user dialogs, each as new users of the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AnchorCenterAndRealNameTest {

    /** A user registered through the server: uid and ticket. */
    private static final class NewUser {
        /**
         * uid and ticket come from the /acc/login reply and sign server calls. phone is what
         * RoomTestSupport.login uses to sign the app in.
         */
        long uid;
        String ticket;
        String phone;
    }

    @Test
    public void anchorCentreShowsTheIncomesTheServerGives() throws Exception {
        RoomTestSupport.startApp();
        NewUser anchor = register();
        // A second user, the fan, produces the anchor's income.
        NewUser fan = register();
        // The fan buys charge product 3, which is marked paid at once, so it has gold to spend on
        // gifts.
        http("POST", "/charge/test/paid", "orderNo=" + data("POST", "/charge/apply", fan,
                "chargeProdId=3&payChannel=alipay").get("orderNo").getAsString());
        // The fan sends 3 of gift 2 to the anchor, which gives the anchor gift income.
        http("POST", "/gift/send", signed(fan) + "&type=1&giftId=2&giftNum=3&targetUids=" + anchor.uid);
        http("POST", "/fans/like", signed(fan) + "&type=1&likedUid=" + anchor.uid);
        // The app is signed in as the anchor, so the centre shows the anchor's figures.
        RoomTestSupport.login(anchor.phone);

        AnchorCenterActivity activity = Robolectric.buildActivity(AnchorCenterActivity.class).setup().get();
        // Figures load asynchronously; total revenue becoming non-empty marks the load as done.
        RoomTestSupport.waitFor(() -> !text(activity, R.id.tv_anchor_total_revenue).isEmpty());
        // All of the 156.0 income is gift income received today, none is video income, and the
        // balance equals the total.
        assertEquals("156.0", text(activity, R.id.tv_anchor_total_revenue));
        assertEquals("156.0", text(activity, R.id.tv_anchor_gift_revenue));
        assertEquals(" + 156.0", text(activity, R.id.tv_anchor_today_revenue));
        assertEquals("0.0", text(activity, R.id.tv_anchor_video_revenue));
        assertEquals(" + 1", text(activity, R.id.tv_anchor_guard_revenue));
        assertEquals("156.0", text(activity, R.id.tv_anchor_balance));
    }

    @Test
    public void realNameFlowPassesTheFaceCheckAndUploadsNameAndIdNumber() throws Exception {
        RoomTestSupport.startApp();
        NewUser user = register();
        RoomTestSupport.login(user.phone);
        // One page serves both attempts, because faceCheck reuses the same form.
        RealNameActivity page = Robolectric.buildActivity(RealNameActivity.class).setup().get();

        // A wrong check digit: the server refuses, the result page says why.
        Intent refused = faceCheck(page, "陈思远", "110101199003078888");
        // Result code 2 with this message marks a refusal, and the user's nameAuth stays 0.
        assertEquals(2, refused.getIntExtra("code", 0));
        assertEquals("身份证号码有误", refused.getStringExtra("message"));
        assertEquals(0, data("GET", "/user/get", user, "queryUid=" + user.uid).get("nameAuth").getAsInt());

        // With a valid id number the result is code 1, nameAuth becomes 1 and the withdrawal check
        // reports isRealName.
        Intent passed = faceCheck(page, "陈思远", "11010119900307803X");
        assertEquals(1, passed.getIntExtra("code", 0));
        assertEquals(1, data("GET", "/user/get", user, "queryUid=" + user.uid).get("nameAuth").getAsInt());
        assertTrue(data("GET", "/withDraw/exchange", user, "").get("isRealName").getAsBoolean());
    }

    /** Enters name and id number on the real-name page, runs the face page it opens until that opens the result page; gives its intent. */
    private static Intent faceCheck(RealNameActivity page, String name, String idNumber) {
        // The form is located by position: the content's first child holds the name and id fields
        // at indexes 1 and 2 and the submit button at 3. Changing that layout's child order breaks
        // this helper.
        ViewGroup form = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(1)).setText(name);
        ((EditText) form.getChildAt(2)).setText(idNumber);
        form.getChildAt(3).performClick();
        // Submitting starts the face page. Its intent is replayed into a real
        // FaceLivenesExpActivity so the check actually runs.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<FaceLivenesExpActivity> face = Robolectric.buildActivity(FaceLivenesExpActivity.class, intent).setup();
        Intent[] result = new Intent[1];
        // Each poll advances the main looper by 500 ms and takes the next started activity.
        // Anything other than RealNameResultActivity is consumed and dropped.
        RoomTestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && RealNameResultActivity.class.getName().equals(next.getComponent().getClassName())) {
                result[0] = next;
            }
            return result[0] != null;
        });
        // The face page is destroyed so the second call starts with a fresh one.
        face.pause().stop().destroy();
        return result[0];
    }

    @Test
    public void profileVideoPlaysThroughThePlayer() throws Exception {
        RoomTestSupport.startApp();
        // nanoTime makes the URL unique, so this registration in ShadowMediaPlayer does not
        // collide with an earlier one.
        String url = RoomTestSupport.server().baseUrl() + "/file/video_" + System.nanoTime() + ".mp4";
        // The media is registered with a 60,000 ms duration and a 100 ms preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60_000, 100));
        // RealNameActivity only serves as the context that launch starts the video page from.
        ZKPVideoActivity.launch(Robolectric.buildActivity(RealNameActivity.class).setup().get(), url);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<ZKPVideoActivity> controller = Robolectric.buildActivity(ZKPVideoActivity.class, intent).setup();
        GSYBaseVideoPlayer player = controller.get().getVideoPlayer();
        // Idling for 200 ms, past the 100 ms preparation delay, lets the player reach playing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(url, player.getUrl());
        assertEquals(GSYBaseVideoPlayer.CURRENT_STATE_PLAYING, player.getCurrentState());

        // Pausing the activity pauses the player, resuming plays it again, and destroying returns
        // it to the normal state.
        controller.pause();
        assertEquals(GSYBaseVideoPlayer.CURRENT_STATE_PAUSE, player.getCurrentState());
        controller.resume();
        assertEquals(GSYBaseVideoPlayer.CURRENT_STATE_PLAYING, player.getCurrentState());
        controller.pause().stop().destroy();
        assertEquals(GSYBaseVideoPlayer.CURRENT_STATE_NORMAL, player.getCurrentState());
    }

    @Test
    public void tagDialogRefusesEmptyTextAndWeChatDialogSavesTheId() throws Exception {
        RoomTestSupport.startApp();
        NewUser user = register();
        RoomTestSupport.login(user.phone);
        FragmentActivity host = Robolectric.buildActivity(RealNameActivity.class).setup().get();

        List<String> sent = new ArrayList<>();
        TagInputDialog tag = new TagInputDialog();
        // The listener records every text the dialog sends, so sent shows whether a send happened.
        tag.setListener(sent::add);
        tag.show(host.getSupportFragmentManager(), "tag");
        RoomTestSupport.idle();
        ((EditText) tag.requireView().findViewById(R.id.et_title_input)).setText("   ");
        tag.requireView().findViewById(R.id.tv_send_title).performClick();
        RoomTestSupport.idle();
        assertTrue(sent.isEmpty());
        assertTrue(tag.getDialog().isShowing());
        ((EditText) tag.requireView().findViewById(R.id.et_title_input)).setText("挚友");
        tag.requireView().findViewById(R.id.tv_send_title).performClick();
        RoomTestSupport.idle();
        assertEquals(1, sent.size());
        assertEquals("挚友", sent.get(0));
        // A valid send dismisses the dialog, so getDialog returns null.
        assertNull(tag.getDialog());

        WeChatInputDialog weChat = new WeChatInputDialog();
        weChat.setListener(new WechatIdInputListener(weChat));
        weChat.show(host.getSupportFragmentManager(), "ViewWeChatDialog");
        RoomTestSupport.idle();
        // A tap with the field still empty leaves the dialog open.
        weChat.requireView().findViewById(R.id.tv_btn).performClick();
        RoomTestSupport.idle();
        assertTrue(weChat.isAdded());
        ((EditText) weChat.requireView().findViewById(R.id.et_we_chat)).setText("wx_" + user.uid);
        weChat.requireView().findViewById(R.id.tv_btn).performClick();
        // The dialog closes first; the saved id is then polled from the server until it matches.
        RoomTestSupport.waitFor(() -> !weChat.isAdded());
        RoomTestSupport.waitFor(() -> {
            try {
                return ("wx_" + user.uid).equals(data("GET", "/user/get", user, "queryUid=" + user.uid).get("wxId").getAsString());
            } catch (IOException e) {
                // IOException is checked, so it is wrapped to escape the polling lambda.
                throw new IllegalStateException(e);
            }
        });
    }

    private static String text(AnchorCenterActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Registers a new user through the server (SMS code, register, log in over HTTP). */
    private static NewUser register() throws IOException {
        NewUser user = new NewUser();
        // The id is built like the one in MarketTest but with a "136" prefix: "136" plus
        // microseconds modulo 10^8, zero-padded to 8 digits.
        user.phone = String.format("136%08d", System.nanoTime() / 1000 % 100_000_000);
        http("POST", "/acc/sms/send", "phone=" + user.phone + "&type=1");
        String code = http("GET", "/acc/sms/last?phone=" + user.phone, null).getAsJsonObject("data").get("code").getAsString();
        http("POST", "/acc/register", "phone=" + user.phone + "&password=" + RoomTestSupport.PASSWORD + "&smsCode=" + code);
        // Logging in over HTTP yields the uid and ticket without touching the app's own session.
        JsonObject account = http("POST", "/acc/login", "phone=" + user.phone + "&password=" + RoomTestSupport.PASSWORD)
                .getAsJsonObject("data");
        user.uid = account.get("uid").getAsLong();
        user.ticket = account.get("ticket").getAsString();
        return user;
    }

    private static String signed(NewUser user) {
        return "uid=" + user.uid + "&ticket=" + user.ticket;
    }

    /** A signed-in call; gives its data object. */
    private static JsonObject data(String method, String path, NewUser user, String params) throws IOException {
        // With empty params no trailing '&' is added; the /withDraw/exchange call passes "".
        String query = signed(user) + (params.isEmpty() ? "" : "&" + params);
        // GET carries the signed query in the URL; other methods send it as the form body.
        return "GET".equals(method) ? http(method, path + "?" + query, null).getAsJsonObject("data")
                : http(method, path, query).getAsJsonObject("data");
    }

    /** A call of the server stand-in that must succeed; gives the whole reply. */
    private static JsonObject http(String method, String path, String form) throws IOException {
        JsonObject reply = RoomTestSupport.serverReply(method, path, form);
        assertEquals(reply.toString(), 200, reply.get("code").getAsInt());
        return reply;
    }
}
