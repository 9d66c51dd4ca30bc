/*
 * Registers a new user for each test and logs the app in as him. A user page is started through
 * its activity's Companion.start from a throwaway host, then rebuilt by show from the Intent the
 * application recorded. Server state is read and changed through http, which calls
 * RoomTestSupport.serverReply, requires code 200 and returns the data element. The page's views
 * and its fragments, found by class, are polled with waitFor until they match. RecyclerViews are
 * laid out at a fixed 1080x1920 so that their children exist to be clicked and read.
 */
package com.talvevex.myyw.ui.me.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talvevex.myyw.R;
import com.talvevex.myyw.room.RoomTestSupport;
import com.talvevex.myyw.ui.common.widget.dialog.ConfirmDialog;
import com.talvevex.myyw.ui.me.user.activity.UserInfoActivity;
import com.talvevex.myyw.ui.me.user.activity.UserInfoMHActivity;
import com.talvevex.myyw.ui.common.widget.dialog.CallOrderDialog;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.talvevex.myyw.ui.me.user.headwear.GiftWallFragment;
import com.talvevex.myyw.ui.me.user.headwear.HeadwearFragment;
import com.talvevex.myyw.ui.me.user.headwear.UserProfileFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

/**
 * A new user, logged in, opens another user's pages (seed user 13800000002, whose album, video,
 * labels and headwear the server holds in userpage.json) the way the app starts them.
 */
@RunWith(RobolectricTestRunner.class)
public class UserPageTest {

    @Test
    public void userPageShowsTheServersProfileAndFollowingChangesTheServersCount() throws Exception {
        RoomTestSupport.startApp();
        newUserLoggedIn();
        // This login only calls the server to learn the other user's uid; the app stays logged in
        // as the new user.
        long other = login(RoomTestSupport.OTHER_PHONE).get("uid").getAsLong();
        UserInfoActivity.Companion.start(host(), other);
        UserInfoActivity page = show(UserInfoActivity.class);

        TextView nick = page.findViewById(R.id.tv_user_name);
        UserProfileFragment profile = fragment(page, UserProfileFragment.class);
        // The header nick and the profile fragment's uid are awaited together, because the
        // fragment's view may not exist yet when the nick arrives.
        RoomTestSupport.waitFor(() -> "阿杰".equals(nick.getText().toString())
                && profile.getView() != null && "100001".equals(text(profile.getView(), R.id.tv_uid)));
        assertEquals("ID:100001", text(page.getWindow().getDecorView(), R.id.tv_user_id));
        assertEquals("上海", text(page.getWindow().getDecorView(), R.id.tv_address));
        // The video (passed review) and the two photos; the labels the server holds.
        RecyclerView photos = profile.getView().findViewById(R.id.rv_photo);
        assertEquals(3, photos.getAdapter().getItemCount());
        // The video tile opens the player on the seed's video, which the server serves.
        layout(photos);
        photos.getChildAt(0).performClick();
        String video = RoomTestSupport.nextStarted(com.talvevex.myyw.ui.common.activity.ZKPVideoActivity.class).getStringExtra("url");
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(video).openConnection();
        assertEquals(200, c.getResponseCode());
        // ISO-8859-1 maps each byte to one char. An MP4 file carries ftyp at bytes 4 to 7, which
        // startsWith with offset 4 checks.
        assertTrue(new String(c.getInputStream().readAllBytes(), "ISO-8859-1").startsWith("ftyp", 4));
        ViewGroup labels = profile.getView().findViewById(R.id.tfl_hobby);
        assertEquals(2, labels.getChildCount());
        assertEquals("唱歌", ((TextView) labels.getChildAt(0)).getText().toString());

        // Follow, then unfollow (after confirming): the server's fan count follows.
        int fans = fansOf(other);
        TextView attention = page.findViewById(R.id.tv_attention);
        page.findViewById(R.id.llt_attention).performClick();
        RoomTestSupport.waitFor(() -> "已关注".equals(attention.getText().toString()));
        assertEquals(fans + 1, fansOf(other));
        page.findViewById(R.id.llt_attention).performClick();
        // Unfollowing asks for confirmation first. The latest dialog is that ConfirmDialog, and
        // its OK button completes the unfollow.
        ConfirmDialog confirm = (ConfirmDialog) ShadowDialog.getLatestDialog();
        confirm.tvOk.performClick();
        RoomTestSupport.waitFor(() -> "关注".equals(attention.getText().toString()));
        assertEquals(fans, fansOf(other));
    }

    @Test
    public void giftWallAndHeadwearTabsListWhatTheServerHolds() throws Exception {
        RoomTestSupport.startApp();
        newUserLoggedIn();
        JsonObject sender = login(RoomTestSupport.OWNER_PHONE);
        long other = login(RoomTestSupport.OTHER_PHONE).get("uid").getAsLong();
        http("POST", "/gift/send", "uid=" + sender.get("uid").getAsLong() + "&ticket=" + sender.get("ticket").getAsString()
                + "&type=1&targetUids=" + other + "&giftId=2&giftNum=3");
        // The wall's count for gift 2 may include earlier gifts, so it only has to be at least 3.
        // The value found is what the tile must show.
        int roses = 0;
        for (com.google.gson.JsonElement gift : array("/user/giftwall/get?queryUid=" + other)) {
            if (gift.getAsJsonObject().get("giftId").getAsInt() == 2) {
                roses = gift.getAsJsonObject().get("reciveCount").getAsInt();
            }
        }
        assertTrue(roses >= 3);

        UserInfoActivity.Companion.start(host(), other);
        UserInfoActivity page = show(UserInfoActivity.class);
        RecyclerView gifts = fragment(page, GiftWallFragment.class).getView().findViewById(R.id.recyclerView);
        RecyclerView headwear = fragment(page, HeadwearFragment.class).getView().findViewById(R.id.recyclerView);
        // The expected gift count is the wall's size on the server after the send. The headwear
        // list must hold two items.
        int wallSize = array("/user/giftwall/get?queryUid=" + other).size();
        RoomTestSupport.waitFor(() -> gifts.getAdapter().getItemCount() == wallSize && headwear.getAdapter().getItemCount() == 2);
        assertEquals("100001", ((TextView) page.findViewById(R.id.tv_user_id)).getText().toString().replace("ID:", ""));
        layout(gifts);
        layout(headwear);
        // texts joins each tile's name and count, so with roses = 3 the matching entry is the gift
        // name followed by x3.
        assertTrue(texts(gifts).contains("玫瑰花x" + roses));
        assertTrue(texts(headwear).contains("猫耳头饰7天"));
    }

    @Test
    public void homePageOfANewAnchorShowsHimAndAVideoCallGoesToTheCallOrder() throws Exception {
        RoomTestSupport.startApp();
        long me = newUserLoggedIn();
        // The second new user fills in his profile and becomes an anchor with a video price.
        String phone = String.format("135%08d", System.nanoTime() / 1000 % 100_000_000);
        register(phone);
        JsonObject anchor = login(phone);
        long uid = anchor.get("uid").getAsLong();
        String signedIn = "uid=" + uid + "&ticket=" + anchor.get("ticket").getAsString();
        http("POST", "/user/complete", signedIn + "&nick=小新&avatar=/file/default_avatar.png&birth=2000-01-01&gender=1");
        http("POST", "/call/test/anchor", signedIn + "&identity=1&videoPrice=10&audioPrice=5");
        // The profile shows erbanNo rather than uid, so it is read from the server for the check
        // below.
        long erbanNo = http("GET", "/user/get?queryUid=" + uid, null).getAsJsonObject().get("erbanNo").getAsLong();
        CoreManager.getCore(IUserCore.class).requestUserInfo(me);
        // The page is opened only after the logged-in user's info is in the cache.
        RoomTestSupport.waitFor(() -> CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo() != null);

        UserInfoMHActivity.Companion.start(host(), uid);
        UserInfoMHActivity page = show(UserInfoMHActivity.class);
        UserProfileFragment profile = fragment(page, UserProfileFragment.class);
        View video = page.findViewById(R.id.iv_video_order);
        RoomTestSupport.waitFor(() -> "小新".equals(text(page.getWindow().getDecorView(), R.id.tv_user_info_nick))
                && profile.getView() != null && String.valueOf(erbanNo).equals(text(profile.getView(), R.id.tv_uid))
                && video.getVisibility() == View.VISIBLE);

        video.performClick();
        // The order dialog of AnchorCallHelper opens on the top screen, this page.
        RoomTestSupport.waitFor(() -> page.getSupportFragmentManager().findFragmentByTag("CallOrderDialog") instanceof CallOrderDialog);
    }

    /** The screen the user page is opened from. */
    private static Activity host() {
        // A bare AppCompatActivity serves only as the context that Companion.start launches from.
        return Robolectric.buildActivity(android.support.v7.app.AppCompatActivity.class).setup().get();
    }

    private static <T extends Activity> T show(Class<T> type) {
        // Takes the next Intent the application recorded and checks that it targets type. It then
        // builds the activity from that Intent and idles so the page's startup work runs.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        RoomTestSupport.idle();
        return activity;
    }

    private static <F extends Fragment> F fragment(FragmentActivity activity, Class<F> type) {
        // Returns the first attached fragment of the class. If none is attached, it throws an
        // AssertionError naming the class.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void layout(View view) {
        // Exact specs force the view to measure at the full 1080x1920 before layout places its
        // children.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** Each item's texts joined (name + count), one entry an item. */
    private static java.util.List<String> texts(RecyclerView list) {
        java.util.List<String> texts = new java.util.ArrayList<>();
        // Only children that are currently laid out are visited, so layout must run before this is
        // called.
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            texts.add(text(item, R.id.tv_dress_up_name) + text(item, R.id.tv_dress_up_count));
        }
        return texts;
    }

    private static int fansOf(long uid) throws IOException {
        return http("GET", "/user/get?queryUid=" + uid, null).getAsJsonObject().get("fansNum").getAsInt();
    }

    private static com.google.gson.JsonArray array(String path) throws IOException {
        return http("GET", path, null).getAsJsonArray();
    }

    private static JsonObject login(String phone) throws IOException {
        // The returned data object holds the user's uid and ticket.
        return http("POST", "/acc/login", "phone=" + phone + "&password=" + RoomTestSupport.PASSWORD).getAsJsonObject();
    }

    /** Registers a new user through the server (SMS code, register) and logs the app in as him. */
    private static long newUserLoggedIn() throws IOException {
        // The phone is 136 plus eight digits taken from the clock. For example, nanoTime/1000 =
        // 1234567890123 gives % 100000000 = 67890123, so the phone is 13667890123.
        String phone = String.format("136%08d", System.nanoTime() / 1000 % 100_000_000);
        register(phone);
        return RoomTestSupport.login(phone);
    }

    private static void register(String phone) throws IOException {
        http("POST", "/acc/sms/send", "phone=" + phone + "&type=1");
        String code = http("GET", "/acc/sms/last?phone=" + phone, null).getAsJsonObject().get("code").getAsString();
        http("POST", "/acc/register", "phone=" + phone + "&password=" + RoomTestSupport.PASSWORD + "&smsCode=" + code);
    }

    /** A call of the server stand-in; gives its data. */
    private static com.google.gson.JsonElement http(String method, String path, String form) throws IOException {
        // A reply whose code is not 200 fails the test, with the whole reply as the message.
        // Callers therefore only ever get data from a successful call.
        JsonObject reply = RoomTestSupport.serverReply(method, path, form);
        assertEquals(reply.toString(), 200, reply.get("code").getAsInt());
        return reply.get("data");
    }
}
