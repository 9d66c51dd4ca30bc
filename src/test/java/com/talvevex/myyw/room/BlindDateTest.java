/*
 * The owner is put in their own party room, and an OtherUser acts as a second client that enters,
 * takes a seat, posts to the server and waits for its notices. Stages are moved either through the
 * stage button and its confirm dialog (nextStage) or by calling the party presenter reached
 * through the room's fragments (presenter). Progress shows in the stage views' background colour,
 * AvRoomDataManager's seat state, notices whose custom json has first 67 and a given second, and
 * the svga view. Because the server keeps rooms across tests, most tests first end any earlier
 * date, and tearDown closes what RoomTestSupport opened even when a test fails.
 */
package com.talvevex.myyw.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.blankj.utilcode.util.FileUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.manager.IMNetEaseManager;
import com.pelridor.xchat_core.manager.ReUsedSocketManager;
import com.pelridor.xchat_core.room.bean.RoomBLindDateResult;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_core.room.presenter.HomePartyPresenter;
import com.pelridor.xchat_framework.im.IMProCallBack;
import com.pelridor.xchat_framework.im.IMReportBean;
import com.talvevex.myyw.R;
import com.talvevex.myyw.room.avroom.fragment.HomeBlindDateFragment;
import com.talvevex.myyw.room.avroom.fragment.HomePartyFragment;
import com.talvevex.myyw.room.avroom.widget.MessageView;
import com.talvevex.myyw.room.widget.ZPKSvgaView;
import com.talvevex.myyw.room.widget.dialog.RoomUserAdapter;
import com.talvevex.myyw.ui.common.widget.dialog.ConfirmDialog;
import com.talvevex.myyw.ui.me.bills.activity.WithdrawBillsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The blind date of a party room: the owner moves its stages from the room's stage button, the
 * server keeps them and tells every member (custom messages first 67).
 */
@RunWith(RobolectricTestRunner.class)
public class BlindDateTest {

    @After
    public void tearDown() throws Exception {
        RoomTestSupport.closeAll();
    }
    /**
     * Colour of a stage label's GradientDrawable while that stage is current; stageOn compares
     * against it.
     */
    private static final int STAGE_ON = 0xFFA446FF;

    /** Taps the stage button and confirms the stage dialog, as the owner does. */
    private static void nextStage(AVRoomActivity activity) throws InterruptedException {
        // Waits 550 ms of real time before each tap, so two stage taps in a row are more than half
        // a second apart.
        Thread.sleep(550);
        activity.findViewById(R.id.tv_room_blind_date_current_status).performClick();
        // Lets the stage dialog show before the latest dialog is taken and confirmed.
        RoomTestSupport.idle();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).tvOk.performClick();
    }

    /** Ends a blind date an earlier test left running in the owner's room (the server keeps rooms per run). */
    private static void endEarlierDate(AVRoomActivity activity) {
        presenter(activity).blindDateFinish();
        RoomTestSupport.idle();
    }

    private static HomePartyPresenter presenter(AVRoomActivity activity) {
        // The presenter sits two fragments deep: HomeBlindDateFragment in main_container holds
        // HomePartyFragment in fm_content; the casts fail if the room shows another layout.
        HomeBlindDateFragment top = (HomeBlindDateFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
        HomePartyFragment content = (HomePartyFragment) top.getChildFragmentManager().findFragmentById(R.id.fm_content);
        return content.getMvpPresenter();
    }

    private static boolean stageOn(AVRoomActivity activity, int id) {
        View stage = activity.findViewById(id);
        // The instanceof check comes first, so a background of any other type counts as off
        // instead of throwing.
        return stage.getBackground() instanceof GradientDrawable
                && ((GradientDrawable) stage.getBackground()).getColor().getDefaultColor() == STAGE_ON;
    }

    private static Map<String, String> roomParams(RoomInfo room) {
        Map<String, String> params = new HashMap<>();
        params.put("roomId", String.valueOf(room.getRoomId()));
        return params;
    }

    private static boolean blindDate(JsonObject message, int second) {
        JsonObject json = message.getAsJsonObject("custom").getAsJsonObject("json");
        // Matches a notice whose custom json has first 67 and the given stage number; these tests
        // wait for seconds 1, 2, 4 and 5.
        return json.get("first").getAsInt() == 67 && json.get("second").getAsInt() == second;
    }

    /** The other user enters and takes seat 0, the owner seat 1. */
    private static void seatBoth(RoomTestSupport.OtherUser other, RoomInfo room) throws Exception {
        other.enter(room.getRoomId());
        // The seat request is sent by the other user's own client: key 0 is the seat, and errno 0
        // is success.
        JsonObject seat = RoomTestSupport.OtherUser.roomReq(room.getRoomId());
        seat.addProperty("key", 0);
        seat.addProperty("uid", other.uid);
        assertEquals(0, other.request("updateQueue", seat).get("errno").getAsInt());
        // The owner takes seat 1 over the socket; the callbacks are empty because success is
        // awaited through AvRoomDataManager's state below.
        ReUsedSocketManager.get().updateQueue(null, 1, room.getUid(), new IMProCallBack() {
            @Override
            public void onSuccessPro(IMReportBean imReportBean) {
            }

            @Override
            public void onError(int code, String error) {
            }
        });
        // Both conditions must hold: the other is on a seat and the owner is at position 1.
        RoomTestSupport.waitFor(() -> AvRoomDataManager.get().isOnMic(other.uid)
                && AvRoomDataManager.get().getMicPosition(room.getUid()) == 1);
    }

    /** The other user gives the owner one giftId in the owner's room. */
    private static void giveOwner(RoomTestSupport.OtherUser other, RoomInfo room, int giftId) throws Exception {
        Map<String, String> gift = new HashMap<>();
        // Type 1 with one gift; the target and the room are both the owner's uid, and code 200
        // below is success.
        gift.put("type", "1");
        gift.put("giftId", String.valueOf(giftId));
        gift.put("giftNum", "1");
        gift.put("targetUids", String.valueOf(room.getUid()));
        gift.put("roomUid", String.valueOf(room.getUid()));
        assertEquals(200, other.post("/gift/send", gift).get("code").getAsInt());
    }

    /** A list laid out on a 1080 x 1920 screen, so its rows show what it was last told. */
    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** Whether a row of the room's chat tells of a wedding in this room: the pair, then the room's name. */
    private static boolean wedding(AVRoomActivity activity, RoomInfo room) {
        // The chat list is the MessageView's first child, laid out so its rows exist.
        RecyclerView list = laidOut((RecyclerView) ((MessageView) activity.findViewById(R.id.message_view)).getChildAt(0));
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView content = list.getChildAt(i).findViewById(R.id.tv_content);
            String text = content == null ? "" : content.getText().toString();
            // The text must be longer than the title and end with it, so a row holding only the
            // room's name does not count.
            if (text.length() > room.getTitle().length() && text.endsWith(room.getTitle())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void stagesMoveOnWithTwoSeated() throws Exception {
        AVRoomActivity activity = RoomTestSupport.ownerInOwnRoom().get();
        RoomInfo room = AvRoomDataManager.get().mCurrentRoomInfo;
        long ownerUid = room.getUid();
        // Clears a date left running by an earlier test, so the first tap below starts stage 1.
        endEarlierDate(activity);
        try (RoomTestSupport.OtherUser other = new RoomTestSupport.OtherUser(RoomTestSupport.OTHER_PHONE)) {
            seatBoth(other, room);

            nextStage(activity);
            RoomTestSupport.waitFor(() -> stageOn(activity, R.id.tv_room_blind_date_stage_1));
            // Every member hears the change: the other's client gets the notice with second 1.
            other.awaitNotice("sendMessageReport", n -> blindDate(n, 1));

            nextStage(activity);
            RoomTestSupport.waitFor(() -> stageOn(activity, R.id.tv_room_blind_date_stage_2));
            assertFalse(stageOn(activity, R.id.tv_room_blind_date_stage_1));
            JsonObject choosing = other.awaitNotice("sendMessageReport", n -> blindDate(n, 2));
            // joinUsers is a string of the seated users' uids, so both uids are searched within
            // it.
            String joined = choosing.getAsJsonObject("custom").getAsJsonObject("json").get("joinUsers").getAsString();
            assertTrue(joined.contains(String.valueOf(other.uid)) && joined.contains(String.valueOf(ownerUid)));

            // the other picks the owner: the owner's seats mark him as having chosen
            Map<String, String> choose = roomParams(room);
            choose.put("loverUid", String.valueOf(ownerUid));
            assertEquals(200, other.post("/room/blinddate/choose", choose).get("code").getAsInt());
            // Equality, not containment: the other's uid is the only chooser so far.
            RoomTestSupport.waitFor(() -> String.valueOf(other.uid).equals(AvRoomDataManager.get().getMicChooseUserIds()));
            // the owner picks him back: one pair holds hands
            presenter(activity).blindDateUserHeartChoose(String.valueOf(other.uid));
            RoomTestSupport.waitFor(() -> AvRoomDataManager.get().getMicChooseUserIds().contains(String.valueOf(ownerUid)));

            nextStage(activity);
            RoomTestSupport.waitFor(() -> stageOn(activity, R.id.tv_room_blind_date_stage_3));
            // The third stage is announced with second 4, not 3.
            other.awaitNotice("sendMessageReport", n -> blindDate(n, 4));
            // the pair's hand-holding animation (blind_date_hands_1.svga) plays to its end
            View hands = activity.findViewById(R.id.zpk_svga);
            SVGAImageView movie = hands.findViewById(R.id.svga);
            // The movie loaded and the view hidden again means the animation has played to its
            // end.
            RoomTestSupport.waitFor(() -> movie.getDrawable() instanceof SVGADrawable && hands.getVisibility() == View.GONE);
            // More than one frame shows a real animation was loaded.
            assertTrue(((SVGADrawable) movie.getDrawable()).getVideoItem().getFrames() > 1);

            // only the owner or a manager moves the stages
            assertEquals(403, other.post("/room/blinddate/confession", roomParams(room)).get("code").getAsInt());
            RoomTestSupport.closeAll();
        }
    }

    @Test
    public void giftsBetweenThePairInTheConfessionMarryThem() throws Exception {
        // External storage must read as mounted for the wedding screenshots to be saved.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AVRoomActivity activity = RoomTestSupport.ownerInOwnRoom().get();
        RoomInfo room = AvRoomDataManager.get().mCurrentRoomInfo;
        endEarlierDate(activity);
        try (RoomTestSupport.OtherUser other = new RoomTestSupport.OtherUser(RoomTestSupport.OTHER_PHONE)) {
            seatBoth(other, room);
            HomePartyPresenter party = presenter(activity);
            // Calling the presenter skips the button and dialog, so no tap delay is needed; each
            // stage is awaited through the other's notice.
            party.blindDateStart("");
            other.awaitNotice("sendMessageReport", n -> blindDate(n, 1));
            party.blindDateHeartChoose();
            other.awaitNotice("sendMessageReport", n -> blindDate(n, 2));
            Map<String, String> choose = roomParams(room);
            choose.put("loverUid", String.valueOf(room.getUid()));
            assertEquals(200, other.post("/room/blinddate/choose", choose).get("code").getAsInt());
            party.blindDateUserHeartChoose(String.valueOf(other.uid));
            RoomTestSupport.waitFor(() -> AvRoomDataManager.get().getMicChooseUserIds().contains(String.valueOf(room.getUid())));
            party.blindDateAnnounceResults();
            View svga = activity.findViewById(R.id.zpk_svga);
            SVGAImageView movie = svga.findViewById(R.id.svga);
            RoomTestSupport.waitFor(() -> movie.getDrawable() instanceof SVGADrawable && svga.getVisibility() == View.GONE);
            // The hand-holding drawable is kept, so the wedding movie can later be told apart as a
            // different drawable.
            Object hands = movie.getDrawable();
            party.blindDateConfession();
            other.awaitNotice("sendMessageReport", n -> blindDate(n, 5));

            // a rose (52) of the 520 charm the first grade needs: the pair sees what is still missing
            giveOwner(other, room, 2);
            TextView stage = activity.findViewById(R.id.tv_room_blind_date_marry);
            RoomTestSupport.waitFor(() -> stage.getVisibility() == View.VISIBLE);
            // One rose gives 52 charm; 520 - 52 = 468 is what engagement still needs.
            assertEquals("468订婚", stage.getText().toString());
            // a sports car (520) reaches it: the wedding shows in the chat and its animation plays
            giveOwner(other, room, 3);
            // With 52 + 520 = 572 charm, the next grade is shown as 4628 still to go (5200 - 572)
            // and the label is hidden.
            RoomTestSupport.waitFor(() -> "4628结婚".contentEquals(stage.getText()) && stage.getVisibility() == View.INVISIBLE);
            RoomTestSupport.waitFor(() -> wedding(activity, room));
            RoomTestSupport.waitFor(() -> movie.getDrawable() instanceof SVGADrawable && movie.getDrawable() != hands);
            // the bride's screenshots of her wedding land in the shared pictures folder
            File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            // Waits for at least one file starting "blindDate_" in the public pictures folder.
            RoomTestSupport.waitFor(() -> !FileUtils.listFilesInDirWithFilter(pictures, shot -> shot.getName().startsWith("blindDate_")).isEmpty());
            RoomTestSupport.closeAll();
        }
    }

    @Test
    public void moreThanFourPairsAndAWeddingArrivingMeanwhilePlayInTurn() throws Exception {
        AVRoomActivity activity = RoomTestSupport.ownerInOwnRoom().get();
        ZPKSvgaView svga = activity.findViewById(R.id.zpk_svga);
        SVGAImageView movie = svga.findViewById(R.id.svga);
        // The owner's real avatar is fetched, so the pair's images point at something the server
        // serves.
        String avatar = RoomTestSupport.serverReply("GET", "/user/get?queryUid=" + AvRoomDataManager.get().mCurrentRoomInfo.getUid(), null)
                .getAsJsonObject("data").get("avatar").getAsString();
        String pair = "{\"userNick\":\"小鹿\",\"userImage\":\"" + avatar + "\",\"userLoverNick\":\"阿杰\",\"userLoverImage\":\""
                + avatar + "\",\"marriageGrade\":1}";
        List<RoomBLindDateResult> seven = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            // Each result is parsed separately, giving seven distinct objects with the same
            // content.
            seven.add(new Gson().fromJson(pair, RoomBLindDateResult.class));
        }
        svga.addHandResults(seven);
        // the wedding arrives as the first four pairs' movie starts
        long end = System.currentTimeMillis() + 10_000;
        // Runs the main looper one task at a time under a 10 s real-time limit and stops as soon
        // as the first movie is set, so the wedding arrives while that movie plays.
        while (!(movie.getDrawable() instanceof SVGADrawable)) {
            assertTrue("no movie", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).runOneTask();
            Thread.sleep(1);
        }
        // the wedding pair's avatars are animated images
        String gif = "data:image/gif;base64,R0lGODlhAQABAIAAAP///wAAACH5BAEAAAAALAAAAAABAAEAAAICRAEAOw==";
        // The avatar URL is replaced in the pair's JSON by an inline animated image.
        svga.addMarriageResult(new Gson().fromJson(pair.replace(avatar, gif), RoomBLindDateResult.class));
        // the other three pairs follow, then the wedding, whose movie takes taps
        RoomTestSupport.waitFor(() -> movie.hasOnClickListeners() && svga.getVisibility() == View.GONE);
    }

    /** The charm that a seat (item 0 the owner's seat, item i seat i - 1) shows, "" for none. */
    private static String seatCharm(AVRoomActivity activity, int item) {
        // Lays out the seat list so every seat's view exists; its charm counts only while shown.
        TextView charm = laidOut(activity.findViewById(R.id.micro_view)).getChildAt(item).findViewById(R.id.tv_mic_charm);
        return charm.getVisibility() == View.VISIBLE ? charm.getText().toString() : "";
    }

    @Test
    public void seatsShowTheRoomsCharmThatTheSeatMenuTakesAwayAndTheSwitchHides() throws Exception {
        AVRoomActivity activity = RoomTestSupport.ownerInOwnRoom().get();
        RoomInfo room = AvRoomDataManager.get().mCurrentRoomInfo;
        HomeBlindDateFragment top = (HomeBlindDateFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
        // A form-encoded parameter string for the owner's session, to which further fields are
        // appended with &.
        String owner = RoomTestSupport.signedIn(RoomTestSupport.OWNER_PHONE);
        try (RoomTestSupport.OtherUser other = new RoomTestSupport.OtherUser(RoomTestSupport.OTHER_PHONE)) {
            seatBoth(other, room);
            // the charm switched on and cleared, then a rose each way: each seat (阿杰 seat 0, 小鹿 seat 1) shows 52
            top.toggleCharm(0);
            // Resetting first means each seat's charm comes only from the rose it gets next.
            RoomTestSupport.serverReply("POST", "/room/charm/reset", owner + "&roomId=" + room.getRoomId());
            giveOwner(other, room, 2);
            assertEquals(200, RoomTestSupport.serverReply("POST", "/gift/send", owner
                    + "&type=1&giftId=2&giftNum=1&targetUids=" + other.uid + "&roomUid=" + room.getUid()).get("code").getAsInt());
            // Items 1 and 2 are seats 0 and 1, by the mapping in seatCharm.
            RoomTestSupport.waitFor(() -> "52".equals(seatCharm(activity, 1)) && "52".equals(seatCharm(activity, 2)));

            // the seated member's menu: slot 10 (no label) takes his charm away, the owner's stays
            presenter(activity).avatarClick(0);
            ShadowAlertDialog menu = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
            int items = menu.getItems().length;
            // The third item from the end has no label and is the one that takes a seat's charm
            // away.
            assertEquals("", menu.getItems()[items - 3].toString());
            menu.clickOnItem(items - 3);
            RoomTestSupport.waitFor(() -> seatCharm(activity, 1).isEmpty());
            assertEquals("52", seatCharm(activity, 2));
            // entering the room again, the seats show its charm at once
            IMNetEaseManager.get().leaveRoom();
            AVRoomActivity again = RoomTestSupport.showRoom(room.getUid()).get();
            assertEquals("", seatCharm(again, 1));
            assertEquals("52", seatCharm(again, 2));
            // switched off, no seat shows charm
            top.toggleCharm(1);
            RoomTestSupport.waitFor(() -> seatCharm(again, 2).isEmpty());

            // 查看钻石明细 opens the owner's bills, the other's rose first
            presenter(again).avatarClick(0);
            menu = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
            assertEquals("查看钻石明细", menu.getItems()[items - 2].toString());
            menu.clickOnItem(items - 2);
            Intent bills = RoomTestSupport.nextStarted(WithdrawBillsActivity.class);
            // keep hands the activity to RoomTestSupport, so closeAll closes it too.
            ListView list = RoomTestSupport.keep(Robolectric.buildActivity(WithdrawBillsActivity.class, bills).setup())
                    .get().findViewById(R.id.lv_list);
            RoomTestSupport.waitFor(() -> list.getAdapter().getCount() > 0);
            // The first bill row is the other's rose to the owner.
            assertEquals("阿杰 送出 玫瑰花 x1", ((RoomUserAdapter.Row) list.getAdapter().getItem(0)).name);
            RoomTestSupport.closeAll();
        }
    }

    @Test
    public void refusesToStartWithNobodySeated() throws Exception {
        AVRoomActivity activity = RoomTestSupport.ownerInOwnRoom().get();
        RoomInfo room = AvRoomDataManager.get().mCurrentRoomInfo;
        // Waits until the owner is seated, so the refusal below comes from the other seats being
        // empty.
        RoomTestSupport.waitFor(() -> AvRoomDataManager.get().isOnMic(room.getUid()));
        endEarlierDate(activity);
        nextStage(activity);
        RoomTestSupport.idle();
        assertEquals("无人上麦,无法开启相亲", ShadowToast.getTextOfLatestToast());
        assertFalse(stageOn(activity, R.id.tv_room_blind_date_stage_1));
        try (RoomTestSupport.OtherUser other = new RoomTestSupport.OtherUser(RoomTestSupport.OTHER_PHONE)) {
            JsonObject status = other.get("/room/blinddate/status", "roomId=" + room.getRoomId());
            // The server did not start the date either: status is anything but 1.
            assertTrue(status.get("status").getAsInt() != 1);
            // one seated member cannot go on to the heart stage
            other.enter(room.getRoomId());
            JsonObject seat = RoomTestSupport.OtherUser.roomReq(room.getRoomId());
            seat.addProperty("key", 0);
            seat.addProperty("uid", other.uid);
            other.request("updateQueue", seat);
            RoomTestSupport.waitFor(() -> AvRoomDataManager.get().isOnMic(other.uid));
            nextStage(activity);
            // One seated member is enough to start stage 1.
            RoomTestSupport.waitFor(() -> stageOn(activity, R.id.tv_room_blind_date_stage_1));
            nextStage(activity);
            RoomTestSupport.idle();
            assertEquals("麦上人数不足,无法进入心动选择", ShadowToast.getTextOfLatestToast());
            // the server refuses it too
            ShadowToast.reset();
            presenter(activity).blindDateHeartChoose();
            RoomTestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("麦上人数不足,无法进入心动选择", ShadowToast.getTextOfLatestToast());
            assertFalse(stageOn(activity, R.id.tv_room_blind_date_stage_2));
            RoomTestSupport.closeAll();
        }
    }
}
