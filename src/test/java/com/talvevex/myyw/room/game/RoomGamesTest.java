/*
 * Runs the room's panels end to end against a test server, through the room activity that
 * RoomTestSupport opens. The shared helpers are wallet, which reads balances straight from the
 * server, find and awaitFragment, which locate shown dialog fragments, tapMenuItem, which drives
 * the room menu, and sendPacket and grab, which drive the red packet flow. Each test compares what
 * the UI shows with the server's balances or with room state. A second user, when a test needs
 * one, is held in the field, and closeAll runs after every test.
 */
package com.talvevex.myyw.room.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelridor.xchat_core.WebUrl;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.manager.ReUsedSocketManager;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.talvevex.myyw.R;
import com.talvevex.myyw.room.AVRoomActivity;
import com.talvevex.myyw.room.RoomTestSupport;
import com.talvevex.myyw.room.avroom.widget.dialog.BlindDateHeartSelectDialog;
import com.talvevex.myyw.room.game.carrot.ProtectCarrotDialog;
import com.talvevex.myyw.room.game.redpacket.setting.RedPacketInfoDialog;
import com.talvevex.myyw.room.game.redpacket.setting.RedPacketResultDialog;
import com.talvevex.myyw.room.game.redpacket.setting.RedPacketSettingDialog;
import com.talvevex.myyw.ui.web.WebDialogFragment;
import com.talvevex.myyw.ui.web.CommonWebViewActivity;
import com.talvevex.myyw.ui.widget.dialog.GiftInputDialog;
import com.talvevex.myyw.ui.web.WebJsInterface;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

/** The room's games and panels as the app's user uses them in his room: red packets, the carrot draw, the menu, the web dialog. */
@RunWith(RobolectricTestRunner.class)
public class RoomGamesTest {
    /**
     * Set only by tests that bring a second user into the room; the other tests leave it null.
     */
    private RoomTestSupport.OtherUser other;

    @After
    public void tearDown() throws Exception {
        // Runs after every test, whether it passed or failed.
        RoomTestSupport.closeAll();
    }

    /** The app user's wallet as the server holds it. */
    static JsonObject wallet() throws Exception {
        // Reads the balance from the server rather than from the app, so the tests check what was
        // actually charged or paid.
        IAuthCore auth = CoreManager.getCore(IAuthCore.class);
        // The ticket is URL-encoded because it goes into a query string; the uid is a number and
        // needs no encoding.
        URL url = new URL(RoomTestSupport.server().baseUrl() + "/wallet/info?uid=" + auth.getCurrentUid()
                + "&ticket=" + URLEncoder.encode(auth.getTicket(), "UTF-8"));
        // The try-with-resources block closes the reader and the stream even when parsing fails;
        // only the reply's "data" object is returned.
        try (InputStreamReader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("data");
        }
    }

    /**
     * Searches depth-first through each fragment and then its child fragments. A fragment counts
     * only once its view exists, so one that was added but not yet created, or whose view was
     * already released, is skipped; if nothing matches, the result is null.
     */
    static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment) && fragment.getView() != null) {
                return type.cast(fragment);
            }
            T inner = find(fragment.getChildFragmentManager(), type);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** Waits (running the main thread) for a shown fragment of the type in the manager's tree, and gives it. */
    static <T extends Fragment> T awaitFragment(FragmentManager manager, Class<T> type) {
        RoomTestSupport.waitFor(() -> find(manager, type) != null);
        // Looks the fragment up again because waitFor gives back no value.
        return find(manager, type);
    }

    /** Opens the room menu (top bar) and taps the item of that name. */
    public static void tapMenuItem(Activity activity, String name) throws InterruptedException {
        Thread.sleep(550); // taps closer than ClickUtils' fast-click window are dropped
        activity.findViewById(R.id.iv_room_operate).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        RecyclerView list = menu.findViewById(R.id.rv_bottom_function);
        // Measures the list 1080 wide and at most 2000 high, then lays it out, because the list
        // creates no rows before layout; without this, getChildCount is 0 and every name ends in
        // the AssertionError.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView item = list.getChildAt(i).findViewById(R.id.tv_room_function_name);
            // contentEquals compares the row's CharSequence with the name exactly, so the label
            // must match in full.
            if (name.contentEquals(item.getText())) {
                list.getChildAt(i).performClick();
                // Lets the click's effects run on the main thread before the caller checks them.
                RoomTestSupport.idle();
                return;
            }
        }
        throw new AssertionError("no menu item " + name);
    }

    /**
     * Amount and parts are typed as strings, so an empty amount can be sent to test validation.
     * The dialog is returned so the caller can check whether it closed.
     */
    static RedPacketSettingDialog sendPacket(AVRoomActivity activity, String amount, String parts) throws InterruptedException {
        tapMenuItem(activity, "红包");
        RedPacketSettingDialog dialog = find(activity.getSupportFragmentManager(), RedPacketSettingDialog.class);
        assertNotNull(dialog);
        ((EditText) dialog.getView().findViewById(R.id.et_room_red_pack_carrot_num)).setText(amount);
        ((EditText) dialog.getView().findViewById(R.id.et_room_red_pack_num)).setText(parts);
        dialog.getView().findViewById(R.id.tv_confirm).performClick();
        return dialog;
    }

    /** Opens the packet in the app and gives the coins the result dialog shows. */
    static int grab(AVRoomActivity activity, RedPacketInfoDialog info) {
        // The info dialog can be found before its view is created, so this waits for the view
        // before clicking open.
        RoomTestSupport.waitFor(() -> info.getView() != null);
        info.getView().findViewById(R.id.iv_red_pack_info_open).performClick();
        RedPacketResultDialog result = awaitFragment(activity.getSupportFragmentManager(), RedPacketResultDialog.class);
        // Parses the shown coin count as an int; any text that is not a plain integer throws
        // NumberFormatException.
        int coins = Integer.parseInt(((TextView) result.getView().findViewById(R.id.tv_red_pack_result_gold_num)).getText().toString());
        // Closes the result dialog so a later grab finds the new one; find returns the first match
        // that has a view, so an open old dialog would be returned again.
        result.dismissAllowingStateLoss();
        RoomTestSupport.idle();
        return coins;
    }

    @Test
    public void luckyPacketOfAHundredInThreePartsIsPaidGrabbedAndKept() throws Exception {
        ActivityController<AVRoomActivity> controller = RoomTestSupport.ownerInOwnRoom();
        AVRoomActivity activity = controller.get();
        RoomInfo room = AvRoomDataManager.get().mCurrentRoomInfo;
        other = new RoomTestSupport.OtherUser(RoomTestSupport.OTHER_PHONE);
        other.enter(room.getRoomId());
        double before = wallet().get("goldNum").getAsDouble();

        RedPacketSettingDialog dialog = sendPacket(activity, "100", "3");
        // A closed setting dialog is taken as the sign that the server accepted the packet.
        RoomTestSupport.waitFor(() -> dialog.getDialog() == null);
        // 100 coins and the 2% fee, at least 2
        assertEquals(before - 102, wallet().get("goldNum").getAsDouble(), 0.001);

        // the room hears of it; the other user grabs a share and the server credits it
        JsonObject heard = other.awaitNotice("sendMessageReport");
        // The notice carries the packet id at custom.json.redId; the other user grabs with that
        // id.
        String redId = heard.getAsJsonObject("custom").getAsJsonObject("json").get("redId").getAsString();
        double otherBefore = other.get("/wallet/info", "").get("goldNum").getAsDouble();
        JsonObject grabbed = other.post("/redpacket/rob", Collections.singletonMap("redId", redId));
        int share = grabbed.getAsJsonObject("data").get("number").getAsInt();
        // With 100 coins in 3 parts and each part at least 1, a single part can be at most 100 - 2
        // = 98.
        assertTrue(share >= 1 && share <= 98);
        assertEquals(otherBefore + share, other.get("/wallet/info", "").get("goldNum").getAsDouble(), 0.001);

        // the app pops the packet for its user; opening it pays a share
        int mine = grab(activity, awaitFragment(activity.getSupportFragmentManager(), RedPacketInfoDialog.class));
        // The app user's balance is the earlier one, less the 102 that was paid, plus the share
        // grabbed here.
        assertEquals(before - 102 + mine, wallet().get("goldNum").getAsDouble(), 0.001);

        // opening it again shows the earlier result and pays nothing more
        RedPacketInfoDialog again = RedPacketInfoDialog.Companion.newInstance(redId, "100", "", "", "", 0);
        again.show(activity.getSupportFragmentManager(), "again");
        assertEquals(mine, grab(activity, again));
        assertEquals(before - 102 + mine, wallet().get("goldNum").getAsDouble(), 0.001);
    }

    @Test
    public void packetWithoutAmountOrWithMorePartsThanCoinsIsRefused() throws Exception {
        ActivityController<AVRoomActivity> controller = RoomTestSupport.ownerInOwnRoom();
        AVRoomActivity activity = controller.get();
        double before = wallet().get("goldNum").getAsDouble();

        RedPacketSettingDialog dialog = sendPacket(activity, "", "3");
        RoomTestSupport.idle();
        // An empty amount is refused with a toast, and the dialog stays open.
        assertEquals("请输入总金额", ShadowToast.getTextOfLatestToast());
        assertNotNull(dialog.getDialog());

        ((EditText) dialog.getView().findViewById(R.id.et_room_red_pack_carrot_num)).setText("2");
        dialog.getView().findViewById(R.id.tv_confirm).performClick();
        // Polls for this toast rather than reading it once, so it need not appear in the same pass
        // as the click.
        RoomTestSupport.waitFor(() -> "红包个数不能超过金币数".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(dialog.getDialog());
        // Neither refusal took any coins.
        assertEquals(before, wallet().get("goldNum").getAsDouble(), 0.001);
    }

    @Test
    public void carrotDrawIsRefusedWithoutWandsAndShowsPrizesWithThem() throws Exception {
        // the other seeded user holds no magic wands
        RoomTestSupport.startApp();
        // Logged in as the other user, who has no wands, and shown the room that openOwnRoom
        // returns.
        RoomTestSupport.login(RoomTestSupport.OTHER_PHONE);
        AVRoomActivity activity = RoomTestSupport.showRoom(RoomTestSupport.openOwnRoom().getUid()).get();
        activity.findViewById(R.id.iv_protect_carrot).performClick();
        ProtectCarrotDialog poor = awaitFragment(activity.getSupportFragmentManager(), ProtectCarrotDialog.class);
        poor.getView().findViewById(R.id.rb_num_1).performClick();
        RoomTestSupport.waitFor(() -> "魔法棒不足，请先购买".equals(ShadowToast.getTextOfLatestToast()));
        RecyclerView poorPrizes = poor.getView().findViewById(R.id.rv_gift);
        // When the draw is refused, the prize list stays hidden.
        assertEquals(View.GONE, poorPrizes.getVisibility());

        // the owner holds some: ten draws take ten wands and show what they won
        AVRoomActivity owner = RoomTestSupport.ownerInOwnRoom().get();
        // The wand count is read from the server before drawing, to compare with after.
        int wands = wallet().get("fairyStickNum").getAsInt();
        owner.findViewById(R.id.iv_protect_carrot).performClick();
        ProtectCarrotDialog dialog = awaitFragment(owner.getSupportFragmentManager(), ProtectCarrotDialog.class);
        dialog.getView().findViewById(R.id.rb_num_10).performClick();
        RecyclerView prizes = dialog.getView().findViewById(R.id.rv_gift);
        RoomTestSupport.waitFor(() -> prizes.getVisibility() == View.VISIBLE);
        List<?> won = ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) prizes.getAdapter()).getData();
        int count = 0;
        for (Object prize : won) {
            // Sums getGiftNum instead of counting entries, since one entry can hold several of a
            // prize; ten draws can show fewer than ten rows.
            count += ((com.pelridor.xchat_core.gift.EggGiftInfo) prize).getGiftNum();
        }
        assertEquals(10, count);
        assertEquals(wands - 10, wallet().get("fairyStickNum").getAsInt());
        assertFalse(won.isEmpty());

        // a custom count: the number dialog asks for it, the button shows it, the play button draws that many
        dialog.getView().findViewById(R.id.rb_num_custom).performClick();
        GiftInputDialog input = awaitFragment(owner.getSupportFragmentManager(), GiftInputDialog.class);
        ((EditText) input.getView().findViewById(R.id.et_number)).setText("3");
        input.getView().findViewById(R.id.btn_ok).performClick();
        // After confirming, the custom button shows the entered count.
        assertEquals("3", ((TextView) dialog.getView().findViewById(R.id.rb_num_custom)).getText().toString());
        dialog.getView().findViewById(R.id.iv_play).performClick();
        // Polls until the prizes add up to 3, because the list still holds the ten earlier prizes
        // until the new draw replaces them.
        RoomTestSupport.waitFor(() -> {
            int drawn = 0;
            for (Object prize : ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) prizes.getAdapter()).getData()) {
                drawn += ((com.pelridor.xchat_core.gift.EggGiftInfo) prize).getGiftNum();
            }
            return drawn == 3;
        });
        // The two draws take 10 + 3 = 13 wands in total.
        assertEquals(wands - 13, wallet().get("fairyStickNum").getAsInt());
    }

    @Test
    public void menuItemsSwitchPublicChatOffAndOnAgain() throws Exception {
        AVRoomActivity activity = RoomTestSupport.ownerInOwnRoom().get();
        tapMenuItem(activity, "关闭公屏");
        // After the close item, the room's switch reads 1; after the open item below, it reads 0.
        RoomTestSupport.waitFor(() -> AvRoomDataManager.get().mCurrentRoomInfo.getPublicChatSwitch() == 1);
        // the menu now offers the opposite action
        tapMenuItem(activity, "开启公屏");
        RoomTestSupport.waitFor(() -> AvRoomDataManager.get().mCurrentRoomInfo.getPublicChatSwitch() == 0);
    }

    @Test
    public void webDialogLoadsItsPageAndItsBridgeReachesTheApp() throws Exception {
        AVRoomActivity activity = RoomTestSupport.ownerInOwnRoom().get();
        activity.findViewById(R.id.iv_room_blind_date_heart).performClick();
        WebView web = awaitFragment(activity.getSupportFragmentManager(), WebDialogFragment.class).getView().findViewById(R.id.webview);
        // The heart button opens the web dialog on the rule page URL.
        assertEquals(WebUrl.getRedWarsRuleUrl(), shadowOf(web).getLastLoadedUrl());

        // Gets the object the page reaches under the name androidJsObj, and checks that it reports
        // the current user and room.
        WebJsInterface bridge = (WebJsInterface) shadowOf(web).getJavascriptInterface("androidJsObj");
        assertEquals(String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid()), bridge.getUid());
        assertEquals(String.valueOf(AvRoomDataManager.get().mCurrentRoomInfo.getRoomId()), bridge.getRoomId());
        // the bridge stays with the page's own host: a page elsewhere opens without it, nor is plain http mixed in
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, WebUrl.getRedWarsRuleUrl() + "#more"));
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://elsewhere.example/page"));
        // A page on another host is handed to CommonWebViewActivity, with the address in its url
        // extra.
        assertEquals("https://elsewhere.example/page", RoomTestSupport.nextStarted(CommonWebViewActivity.class).getStringExtra("url"));
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        // Calls closeWin as the page would. After that, the dialog can no longer be found with a
        // view, and the WebView has been destroyed.
        bridge.closeWin();
        RoomTestSupport.idle();
        assertNull(find(activity.getSupportFragmentManager(), WebDialogFragment.class));
        assertTrue(shadowOf(web).wasDestroyCalled());
    }

    @Test
    public void gameButtonOpensTheFirstListedGameForTheUserInHisRoom() throws Exception {
        AVRoomActivity activity = RoomTestSupport.ownerInOwnRoom().get();
        activity.findViewById(R.id.iv_bottom_game).performClick();
        WebView web = awaitFragment(activity.getSupportFragmentManager(), WebDialogFragment.class).getView().findViewById(R.id.webview);
        String url = shadowOf(web).getLastLoadedUrl();
        // Checks the game URL's prefix and uid, and only the key of the ticket; the ticket's value
        // is not compared.
        assertTrue(url, url.startsWith("http://h5.example/front/game/egg.html?uid=" + CoreManager.getCore(IAuthCore.class).getCurrentUid() + "&ticket="));
        // The room id must be the URL's last parameter.
        assertTrue(url, url.endsWith("&roomId=" + AvRoomDataManager.get().mCurrentRoomInfo.getRoomId()));
    }

    @Test
    public void heartChoiceNeedsAPickAndHandsOnTheSeatedUser() throws Exception {
        AVRoomActivity activity = RoomTestSupport.ownerInOwnRoom().get();
        other = new RoomTestSupport.OtherUser(RoomTestSupport.OTHER_PHONE);
        other.enter(AvRoomDataManager.get().mCurrentRoomInfo.getRoomId());
        // Puts the other user on the mic through the socket, and waits for room state to show it,
        // so the heart dialog has someone to list.
        ReUsedSocketManager.get().inviteMicroPhone(null, other.uid, 0, null);
        RoomTestSupport.waitFor(() -> AvRoomDataManager.get().isOnMic(other.uid));

        // A one-element array lets the lambda record the chosen uid.
        long[] chosen = {0};
        BlindDateHeartSelectDialog dialog = new BlindDateHeartSelectDialog()
                .setSendListener(recvUid -> chosen[0] = recvUid);
        dialog.show(activity.getSupportFragmentManager(), "heart");
        RoomTestSupport.idle();
        View confirm = dialog.getView().findViewById(R.id.tv_confirm);
        // Confirming with nobody picked gives a toast, and the dialog stays open.
        confirm.performClick();
        assertEquals("未选择心动对象", ShadowToast.getTextOfLatestToast());
        assertNotNull(dialog.getDialog());

        RecyclerView users = dialog.getView().findViewById(R.id.rv_user);
        // Lays the list out so its rows exist; without layout, getChildAt(0) would be null.
        users.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        users.layout(0, 0, 1080, users.getMeasuredHeight());
        // Only the one seated user is listed.
        assertEquals(1, users.getAdapter().getItemCount());
        users.getChildAt(0).performClick();
        confirm.performClick();
        RoomTestSupport.idle();
        // The picked user's uid reaches the listener, and confirming closes the dialog.
        assertEquals(other.uid, chosen[0]);
        assertNull(dialog.getDialog());
    }
}
