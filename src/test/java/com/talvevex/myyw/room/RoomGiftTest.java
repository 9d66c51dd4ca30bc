/*
 * Drives gift sending in the owner's voice room against the test server and checks each gift from
 * three sides: the chat-room message the app records, the coins the server takes, and what the
 * room screen shows. Each test starts with RoomTestSupport.ownerInOwnRoom. seatOther then enters a
 * second user over the room socket, seats him and waits for the gift list, and only then registers
 * this test as a CoreManager client so onSendGiftFail can fill failure. serverGold reads the
 * balance straight from the wallet endpoint before and after sending. last() reads the newest
 * message the IM manager holds.
 */
package com.talvevex.myyw.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.bean.ChatRoomMessage;
import com.pelridor.xchat_core.gift.GiftInfo;
import com.pelridor.xchat_core.gift.GiftReceiveInfo;
import com.pelridor.xchat_core.gift.IGiftCore;
import com.pelridor.xchat_core.gift.IGiftCoreClient;
import com.pelridor.xchat_core.im.custom.bean.GiftAttachment;
import com.pelridor.xchat_core.im.custom.bean.MultiGiftAttachment;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.manager.IMNetEaseManager;
import com.pelridor.xchat_core.manager.ReUsedSocketManager;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.talvevex.myyw.R;
import com.talvevex.myyw.room.avroom.fragment.HomePartyFragment;
import com.talvevex.myyw.room.avroom.widget.RoomNoticeView2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/** Gifts in a voice room: the owner (the app's user) gives the seated other user a gift. */
@RunWith(RobolectricTestRunner.class)
public class RoomGiftTest {
    /**
     * Set by seatOther; the tests send gifts to its uid.
     */
    private RoomTestSupport.OtherUser other;
    /**
     * Code and message of the latest send failure, as {Integer, String}; null until one arrives.
     * It is volatile because waitFor polls it from the test thread.
     */
    private volatile Object[] failure;

    @After
    public void tearDown() throws Exception {
        // Drops the failure listener added in seatOther so it can't receive events in a later
        // test.
        CoreManager.removeClient(this);
        RoomTestSupport.closeAll();
    }

    @CoreEvent(coreClientClass = IGiftCoreClient.class)
    public void onSendGiftFail(int code, String message) {
        // The int code is boxed to Integer here, so assertEquals(2103, failure[0]) compares two
        // Integers.
        failure = new Object[]{code, message};
    }

    /** The owner in his room, the other user entered and seated on seat 0, the gift list loaded. */
    private RoomInfo seatOther(ActivityController<AVRoomActivity> controller) throws Exception {
        // The room showRoom waited for, so it is already set when seatOther runs.
        RoomInfo room = AvRoomDataManager.get().mCurrentRoomInfo;
        other = new RoomTestSupport.OtherUser(RoomTestSupport.OTHER_PHONE);
        // errno 0 in the enter reply means the socket accepted the entry; any other value fails
        // before seating.
        assertEquals(0, other.enter(room.getRoomId()).get("errno").getAsInt());
        // Seats the other user on position 0 through the app's own room socket. The wait below
        // lasts until the app's room data shows him on a mic.
        ReUsedSocketManager.get().inviteMicroPhone(null, other.uid, 0, null);
        RoomTestSupport.waitFor(() -> AvRoomDataManager.get().isOnMic(other.uid));
        // Gift id 2 is the first one sent; waiting for it makes sure the gift list is loaded
        // before any lookup.
        RoomTestSupport.waitFor(() -> CoreManager.getCore(IGiftCore.class).findGiftInfoById(2) != null);
        // Registered only after seating, so a recorded failure can only come from a gift the test
        // sends.
        CoreManager.addClient(this);
        return room;
    }

    /** The owner's coins as the server holds them. */
    private static double serverGold() throws Exception {
        IAuthCore auth = CoreManager.getCore(IAuthCore.class);
        // The ticket goes into the query string, so it is URL-encoded; the reply's data.goldNum is
        // the balance.
        URL url = new URL(RoomTestSupport.server().baseUrl() + "/wallet/info?uid=" + auth.getCurrentUid()
                + "&ticket=" + URLEncoder.encode(auth.getTicket(), "UTF-8"));
        try (InputStreamReader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("data").get("goldNum").getAsDouble();
        }
    }

    private static HomePartyFragment partyFragment(FragmentManager manager) {
        // Searches depth first, going into each fragment's child manager, and returns the first
        // HomePartyFragment it finds, or null.
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof HomePartyFragment) {
                return (HomePartyFragment) fragment;
            }
            HomePartyFragment inner = partyFragment(fragment.getChildFragmentManager());
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    private static ChatRoomMessage last() {
        return IMNetEaseManager.get().messages.get(IMNetEaseManager.get().messages.size() - 1);
    }

    @Test
    public void giftToTheSeatedUserShowsItsBannerAndTakesTheSendersCoins() throws Exception {
        ActivityController<AVRoomActivity> controller = RoomTestSupport.ownerInOwnRoom();
        RoomInfo room = seatOther(controller);
        // Taken after seating, so the only changes to the balance before the next read are the
        // gifts sent.
        double before = serverGold();
        GiftInfo rose = CoreManager.getCore(IGiftCore.class).findGiftInfoById(2);

        // the gift dialog's send button, as HomePartyFragment hears it
        HomePartyFragment party = partyFragment(controller.get().getSupportFragmentManager());
        party.onSendGiftBtnClick(rose, other.uid, 2, 0, "");

        other.awaitNotice("sendMessageReport", n -> n.toString().contains("GiftAttachment"));
        RoomTestSupport.waitFor(() -> last().getAttachment() instanceof GiftAttachment);
        GiftReceiveInfo gift = ((GiftAttachment) last().getAttachment()).getGiftRecieveInfo();
        assertEquals(other.uid, gift.getTargetUid());
        assertEquals(2, gift.getGiftNum());
        // Two gifts cost twice the unit price: at 10 coins each, 100 becomes 80. The 0.001 delta
        // allows for double rounding.
        assertEquals(before - 2 * rose.getGoldPrice(), serverGold(), 0.001);

        // the banner names the receiver and the count
        View decor = controller.get().getWindow().getDecorView();
        // Polled because the banner is filled on the main thread after the message arrives.
        RoomTestSupport.waitFor(() -> "x2".contentEquals(((TextView) decor.findViewById(R.id.gift_number)).getText()));
        assertEquals(gift.getTargetNick(), ((TextView) decor.findViewById(R.id.receiver_nick)).getText().toString());
        assertEquals(room.getUid(), gift.getRoomUid());

        // every party room hears of each gift in the notice marquee; its link, tapped while it shows, opens the room the gift was sent in
        ViewGroup screen = (ViewGroup) ((ViewGroup) decor.findViewById(android.R.id.content)).getChildAt(0);
        // The notice view is taken to be the last child of the activity's root content view.
        RoomNoticeView2 notice = (RoomNoticeView2) screen.getChildAt(screen.getChildCount() - 1);
        String[] shown = new String[1];
        ((ViewGroup) notice.findViewById(R.id.fr_main)).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                shown[0] = ((TextView) child.findViewById(R.id.tv_content)).getText().toString();
                child.findViewById(R.id.tv_click).performClick();
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        GiftInfo wand = CoreManager.getCore(IGiftCore.class).findGiftInfoById(5);
        // One wand is sent. Its marquee item triggers the tap above, which must start
        // AVRoomActivity with this room's uid.
        party.onSendGiftBtnClick(wand, other.uid, 1, 0, "");
        assertEquals(room.getUid(), RoomTestSupport.nextStarted(AVRoomActivity.class).getLongExtra("ROOM_UID", 0));
        // The item must end with the receiver's nick, the gift's name and the count x1.
        assertTrue(shown[0], shown[0].endsWith(" 送给 " + gift.getTargetNick() + "【魔法棒】x1"));

        // a magic gift leaves its picture on the receiver's seat: the room's public info, read on entry
        RoomTestSupport.waitFor(() -> last().getAttachment() instanceof GiftAttachment
                && ((GiftAttachment) last().getAttachment()).getGiftRecieveInfo().getGiftId() == 5);
        // Run only after gift 5's message is the newest, so the refreshed public info already
        // carries the seat ornament.
        party.getMvpPresenter().getRoomPublicInfo();
        RoomTestSupport.waitFor(() -> wand.getGiftUrl().equals(AvRoomDataManager.get()
                .getRoomQueueMemberInfoByAccount(String.valueOf(other.uid)).mChatRoomMember.getOrnUrl()));
    }

    @Test
    public void giftBeyondTheCoinsIsRefusedAndAMultiGiftIsPaidPerTarget() throws Exception {
        ActivityController<AVRoomActivity> controller = RoomTestSupport.ownerInOwnRoom();
        RoomInfo room = seatOther(controller);
        IGiftCore gifts = CoreManager.getCore(IGiftCore.class);
        int messages = IMNetEaseManager.get().messages.size();
        double before = serverGold();

        GiftInfo castle = gifts.findGiftInfoById(4);
        // One more than the balance can pay: with 100 coins and a price of 30, 100/30 truncates to
        // 3, so 4 are asked for at a cost of 120.
        int tooMany = (int) (before / castle.getGoldPrice()) + 1;
        gifts.sendRoomGift(castle.getGiftId(), other.uid, room.getUid(), tooMany, castle.getGoldPrice(), 0, "");
        RoomTestSupport.waitFor(() -> failure != null);
        assertEquals(2103, failure[0]);
        assertEquals(before, serverGold(), 0.001);
        // Gives late messages time to arrive, so the unchanged count shows that the refused gift
        // added none.
        RoomTestSupport.idle();
        assertEquals(messages, IMNetEaseManager.get().messages.size());

        long me = CoreManager.getCore(IAuthCore.class).getCurrentUid();
        GiftInfo candy = gifts.findGiftInfoById(1);
        // Three candies to each of two targets: the owner himself and the other user.
        gifts.sendRoomMultiGift(candy.getGiftId(), Arrays.asList(me, other.uid), room.getUid(), 3, candy.getGoldPrice(), 0, "");
        RoomTestSupport.waitFor(() -> last().getAttachment() instanceof MultiGiftAttachment);
        assertEquals(Arrays.asList(me, other.uid),
                ((MultiGiftAttachment) last().getAttachment()).getMultiGiftRecieveInfo().getTargetUids());
        // The charge is per target: 2 targets × 3 × price, so a price of 1 takes 6 coins.
        assertEquals(before - 2 * 3 * candy.getGoldPrice(), serverGold(), 0.001);
    }
}
