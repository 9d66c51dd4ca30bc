/*
 * Tests MeFragment hosted in a plain AppCompatActivity, signed in as a new user. showMeTab builds
 * the host and stores it in the host field, which text and tap read, so each test calls it before
 * looking at views. The tests check the profile card against the server, check that entries open
 * their screens or fire the my-room event, and step through applying to a hall. Changes are made
 * directly on the server, and the tab is then pushed through pause and resume to make it load them
 * again.
 */
package com.talvevex.myyw.ui.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.room.IRoomCoreClient;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.talvevex.myyw.R;
import com.talvevex.myyw.room.RoomTestSupport;
import com.talvevex.myyw.ui.me.setting.activity.SettingActivity;
import com.talvevex.myyw.ui.me.shopping.activity.ShoppingMallActivity;
import com.talvevex.myyw.ui.me.wallet.activity.WalletActivity;
import com.talvevex.myyw.ui.message.activity.AttentionListActivity;
import com.talvevex.myyw.ui.message.activity.FansListActivity;
import com.talvevex.myyw.ui.sign.TaskCenterActivity;
import com.talvevex.myyw.ui.union.HallDetailsActivity;
import com.talvevex.myyw.ui.union.UnionSortActivity;
import com.talvevex.myyw.ui.web.CommonWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;

/** The Me tab, hosted in a plain activity as the main shell hosts it, for a new user. */
@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest {

    /**
     * Set by showMeTab and null until then; text and tap go through it.
     */
    private ActivityController<AppCompatActivity> host;

    private MeFragment showMeTab() {
        host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        MeFragment me = new MeFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, me).commitNow();
        // A pause and resume run the fragment's resume path once more, the same step used later to
        // pick up server changes.
        host.pause().resume();
        return me;
    }

    private String text(int id) {
        return ((TextView) host.get().findViewById(id)).getText().toString();
    }

    /** Taps a view behind the Me tab's shared fast-click guard. */
    private void tap(int id) throws InterruptedException {
        // Waiting 600 ms before every tap keeps taps from falling inside the guard window.
        Thread.sleep(600);
        host.get().findViewById(id).performClick();
        RoomTestSupport.idle();
    }

    private static String session() throws Exception {
        IAuthCore auth = CoreManager.getCore(IAuthCore.class);
        // The ticket is URL-encoded as UTF-8, so characters such as '+' or '=' reach the server
        // unchanged.
        return "uid=" + auth.getCurrentUid() + "&ticket=" + URLEncoder.encode(auth.getTicket(), "UTF-8");
    }

    @Test
    public void theCardShowsTheServerProfileFollowsAServerChangeAndCopiesTheId() throws Exception {
        RoomTestSupport.startApp();
        long uid = RoomTestSupport.newUserLoggedIn();
        // The profile is read from the server to get the values the card must show.
        JsonObject user = RoomTestSupport.serverReply("GET", "/user/get?queryUid=" + uid + "&" + session(), null).getAsJsonObject("data");
        String erbanNo = user.get("erbanNo").getAsString();
        showMeTab();
        RoomTestSupport.waitFor(() -> text(R.id.tv_user_id).equals("ID " + erbanNo));
        assertEquals(user.get("nick").getAsString(), text(R.id.tv_nick));
        // A new user follows nobody, so the follow count starts at 0.
        assertEquals("0", text(R.id.tv_attentions_num));
        // Another user's profile (asked for by his page) leaves the card alone.
        CoreManager.getCore(IUserCore.class).requestUserInfo(1001);
        RoomTestSupport.idle();
        assertEquals("ID " + erbanNo, text(R.id.tv_user_id));

        // The uid of user 1000 is looked up so it can be followed.
        long owner = RoomTestSupport.serverReply("GET", "/user/get?queryUid=1000&" + session(), null)
                .getAsJsonObject("data").get("uid").getAsLong();
        // The nick change and the follow go straight to the server, bypassing the app.
        RoomTestSupport.serverReply("POST", "/user/update", session() + "&nick=" + URLEncoder.encode("改过的昵称", "UTF-8"));
        RoomTestSupport.serverReply("POST", "/fans/like", session() + "&likedUid=" + owner + "&type=1");
        // Without this pause and resume the tab would not load again, and the waits below would
        // time out.
        host.pause().resume();
        RoomTestSupport.waitFor(() -> text(R.id.tv_nick).equals("改过的昵称"));
        assertEquals("1", text(R.id.tv_attentions_num));

        tap(R.id.tv_user_id);
        ClipboardManager clipboard = (ClipboardManager) host.get().getSystemService(Context.CLIPBOARD_SERVICE);
        // Tapping the ID copies the bare erbanNo, without the "ID " prefix.
        assertEquals(erbanNo, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // The follow list the card's count opens lists the followed user from the server.
        tap(R.id.ll_attentions);
        Intent follows = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AttentionListActivity.class.getName(), follows.getComponent().getClassName());
        AttentionListActivity list = Robolectric.buildActivity(AttentionListActivity.class, follows).setup().get();
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        // Exactly one row is expected: the user followed above.
        RoomTestSupport.waitFor(() -> rows.getAdapter().getItemCount() == 1);
    }

    /** Records the answer to the "my room" entry (the main shell enters or opens the room on it). */
    public static final class MyRoom {
        /**
         * Null means no answer yet. The field is volatile because the callback writes it and the
         * polling condition reads it.
         */
        volatile Integer roomType;

        /**
         * This handler is only called while the object is registered with CoreManager.addClient.
         */
        @CoreEvent(coreClientClass = IRoomCoreClient.class)
        public void onGetMyRoomInfo(RoomInfo roomInfo, int roomType) {
            this.roomType = roomType;
        }
    }

    @Test
    public void eachEntryOpensItsScreen() throws Exception {
        RoomTestSupport.startApp();
        RoomTestSupport.newUserLoggedIn();
        showMeTab();
        // The test waits until the card shows an ID, so the profile has loaded before any tap.
        RoomTestSupport.waitFor(() -> text(R.id.tv_user_id).startsWith("ID 1"));
        // entries and screens are read in pairs by index. Both wallet entries open WalletActivity,
        // and a null screen means the avatar, whose target class is compared by name.
        int[] entries = {R.id.iv_task, R.id.ll_fans, R.id.llt_wallet, R.id.iv_me_wallet, R.id.ll_headwear_center,
                R.id.ll_set, R.id.ll_my_union, R.id.ll_feedback, R.id.iv_avatar};
        Class<?>[] screens = {TaskCenterActivity.class, FansListActivity.class, WalletActivity.class, WalletActivity.class,
                ShoppingMallActivity.class, SettingActivity.class, UnionSortActivity.class, CommonWebViewActivity.class, null};
        for (int i = 0; i < entries.length; i++) {
            tap(entries[i]);
            // getNextStartedActivity consumes the intent, so each step sees only the start caused
            // by its own tap.
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertNotNull("entry " + i, started);
            String expected = screens[i] == null ? "com.talvevex.myyw.ui.me.user.activity.UserInfoMHActivity" : screens[i].getName();
            assertEquals(expected, started.getComponent().getClassName());
        }

        MyRoom myRoom = new MyRoom();
        CoreManager.addClient(myRoom);
        try {
            tap(R.id.llt_room);
            RoomTestSupport.waitFor(() -> myRoom.roomType != null);
            // The test expects the my-room entry to report room type 3 for a new user.
            assertEquals(3, (int) myRoom.roomType);
        } finally {
            // Removing the client in finally means it gets no more events even when the assertion
            // fails.
            CoreManager.removeClient(myRoom);
        }
    }

    /** Opens "my hall" with no hall, types the hall ID into the dialog it asks with and applies. */
    private void applyToHall(String hallId) throws Exception {
        tap(R.id.ll_my_hall);
        // The dialog counts as found only once it is showing and has the input field.
        RoomTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.pic_login_input) != null);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("申请入厅", ((TextView) ask.findViewById(R.id.pic_login_title)).getText().toString());
        ((EditText) ask.findViewById(R.id.pic_login_input)).setText(hallId);
        ask.findViewById(R.id.btn_confirm).performClick();
        // Confirming must close the dialog straight away.
        assertTrue(!ask.isShowing());
    }

    @Test
    public void myHallWithNoneAsksForAHallIdThenForAWechatIdAndJoins() throws Exception {
        RoomTestSupport.startApp();
        long uid = RoomTestSupport.newUserLoggedIn();
        MeFragment me = showMeTab();
        RoomTestSupport.waitFor(() -> text(R.id.tv_user_id).startsWith("ID 1"));

        // The hall wants a WeChat id first: the tab asks for one and saves it on the server.
        applyToHall("100000");
        // The WeChat dialog is opened in the fragment's child manager under the tag
        // "ViewWeChatDialog".
        RoomTestSupport.waitFor(() -> me.getChildFragmentManager().findFragmentByTag("ViewWeChatDialog") != null);
        android.view.View weChat = me.getChildFragmentManager().findFragmentByTag("ViewWeChatDialog").getView();
        ((EditText) weChat.findViewById(R.id.et_we_chat)).setText("wx_me_tab");
        weChat.findViewById(R.id.tv_btn).performClick();
        RoomTestSupport.waitFor(() -> {
            try {
                return "wx_me_tab".equals(RoomTestSupport.serverReply("GET", "/user/get?queryUid=" + uid + "&" + session(), null)
                        .getAsJsonObject("data").get("wxId").getAsString());
            } catch (Exception e) {
                // Checked exceptions from the server call are turned into AssertionError inside
                // the polling lambda.
                throw new AssertionError(e);
            }
        });

        // With a WeChat id saved, the same hall id is accepted and the success toast is awaited.
        applyToHall("100000");
        RoomTestSupport.waitFor(() -> "加入厅成功".equals(ShadowToast.getTextOfLatestToast()));
        tap(R.id.ll_my_hall);
        RoomTestSupport.waitFor(() -> {
            // peek leaves the intent queued while polling. Once the hall is joined, my hall opens
            // HallDetailsActivity instead of asking for an id.
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return started != null && HallDetailsActivity.class.getName().equals(started.getComponent().getClassName());
        });
    }
}
