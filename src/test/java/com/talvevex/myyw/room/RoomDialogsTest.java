/*
 * Drives the room's dialogs and side screens under Robolectric, with the owner in his room and a
 * second user who enters through the server. It covers the online list and seat invite, the mic
 * queue dialog, saving the room settings, and reporting a member or the room. Screens started by
 * the room activity are rebuilt from the intent the shadow recorded and handed to the support
 * class's keep, so teardown closes them. Outcomes are checked in AvRoomDataManager and also on the
 * server or in notices seen by the second user. Server replies arrive asynchronously, so most
 * checks poll with waitFor.
 */
package com.talvevex.myyw.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelridor.erban.libcommon.widget.ButtonItem;
import com.pelridor.xchat_core.bean.IMChatRoomMember;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_core.user.VersionsCore;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.talvevex.myyw.R;
import com.talvevex.myyw.room.avroom.activity.RoomInviteActivity;
import com.talvevex.myyw.room.avroom.activity.RoomSettingActivity;
import com.talvevex.myyw.room.avroom.fragment.HomePartyFragment;
import com.talvevex.myyw.room.avroom.other.RoomReportHelper;
import com.talvevex.myyw.room.widget.dialog.OnlineUserDialog;
import com.talvevex.myyw.room.widget.dialog.RoomUserAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The room's dialogs and small screens, with the owner (the app's user) in his room and the other user in it. */
@RunWith(RobolectricTestRunner.class)
public class RoomDialogsTest {
    /**
     * Set by otherEnters; the tests that use it call that helper first.
     */
    private RoomTestSupport.OtherUser other;

    @After
    public void tearDown() throws Exception {
        RoomTestSupport.closeAll();
    }

    /**
     * Needs the owner's room already open, because it reads mCurrentRoomInfo.
     */
    private RoomInfo otherEnters() throws Exception {
        RoomInfo room = AvRoomDataManager.get().mCurrentRoomInfo;
        other = new RoomTestSupport.OtherUser(RoomTestSupport.OTHER_PHONE);
        assertEquals(0, other.enter(room.getRoomId()).get("errno").getAsInt());
        // Two online means the owner plus the user who just entered.
        RoomTestSupport.waitFor(() -> AvRoomDataManager.get().onlineNum == 2);
        return room;
    }

    /**
     * Searches depth-first through each fragment and its child fragment manager, returning the
     * first instance of the type it finds, or null when there is none.
     */
    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
            T inner = find(fragment.getChildFragmentManager(), type);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /**
     * Builds a bare member that has only an account and a nick, which is all the avatar menu is
     * given here.
     */
    private static IMChatRoomMember member(long uid) {
        IMChatRoomMember member = new IMChatRoomMember();
        member.setAccount(String.valueOf(uid));
        member.setNick("other");
        return member;
    }

    @Test
    public void onlineListShowsBothAndThePickedUserIsInvitedToTheSeat() throws Exception {
        ActivityController<AVRoomActivity> controller = RoomTestSupport.ownerInOwnRoom();
        AVRoomActivity activity = controller.get();
        otherEnters();

        activity.findViewById(R.id.tv_online_num).performClick();
        // Lets the pending fragment transaction run so the dialog's fragment exists before find
        // looks for it.
        RoomTestSupport.idle();
        OnlineUserDialog online = find(activity.getSupportFragmentManager(), OnlineUserDialog.class);
        ListView list = online.getView().findViewById(R.id.lv_list);
        // Two rows: the owner and the other user.
        assertEquals(2, list.getAdapter().getCount());

        // "抱TA上麦": the invite screen lists the other (not the owner), the pick seats him on seat 0
        RoomInviteActivity.a(activity, 0);
        // The invite screen is started for a result; its recorded intent is used both to build it
        // and later to deliver its result back.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        RoomInviteActivity invite = RoomTestSupport.keep(Robolectric.buildActivity(RoomInviteActivity.class, request).setup()).get();
        ListView people = invite.findViewById(R.id.lv_list);
        assertEquals(1, people.getAdapter().getCount());
        // Each row's tag holds the member it shows.
        IMChatRoomMember picked = (IMChatRoomMember) ((RoomUserAdapter.Row) people.getAdapter().getItem(0)).tag;
        assertEquals(String.valueOf(other.uid), picked.getAccount());
        shadowOf(people).performItemClick(0);
        // The pick must finish with result code 100, which is then handed unchanged to the room
        // activity.
        assertEquals(100, shadowOf(invite).getResultCode());
        shadowOf(activity).receiveResult(request, 100, shadowOf(invite).getResultIntent());
        // The seated user's side sees a QueueMemberUpdateNotice carrying his own uid before the
        // owner's data places him on seat 0.
        assertEquals(String.valueOf(other.uid), other.awaitNotice("QueueMemberUpdateNotice").get("uid").getAsString());
        RoomTestSupport.waitFor(() -> AvRoomDataManager.get().getMicPosition(other.uid) == 0);
    }

    @Test
    public void micQueueListsWhoWaitsAndFollowsTheQueue() throws Exception {
        // the room reads the queue switch from the app's configuration, which the main screen loads first
        RoomTestSupport.startApp();
        RoomTestSupport.login(RoomTestSupport.OWNER_PHONE);
        // Asks for the config and then waits until it has arrived, before the room is shown.
        CoreManager.getCore(VersionsCore.class).getConfig();
        RoomTestSupport.waitFor(() -> CoreManager.getCore(VersionsCore.class).isGetNewConfigData());
        ActivityController<AVRoomActivity> controller = RoomTestSupport.showRoom(RoomTestSupport.openOwnRoom().getUid());
        RoomInfo room = otherEnters();

        // the other asks for a seat; the owner sees the count and opens the queue
        JsonObject join = RoomTestSupport.OtherUser.roomReq(room.getRoomId());
        join.addProperty("uid", other.uid);
        assertEquals(0, other.request("addMicInList", join).get("errno").getAsInt());
        TextView count = controller.get().findViewById(R.id.bu_mic_in_list_count);
        // The owner's queue count shows 1 once the server's update reaches him.
        RoomTestSupport.waitFor(() -> "1".contentEquals(count.getText()));
        count.performClick();
        // Clicking the count opens the queue list as the newest dialog.
        Dialog queue = ShadowDialog.getLatestDialog();
        ListView list = queue.findViewById(R.id.lv_list);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(String.valueOf(other.uid),
                ((IMChatRoomMember) ((RoomUserAdapter.Row) list.getAdapter().getItem(0)).tag).getAccount());

        // he leaves the queue: the open list follows
        assertEquals(0, other.request("removeMicInList", join).get("errno").getAsInt());
        // The dialog stays open, so its list dropping to zero rows shows that it follows the queue
        // live, and the manager's queue map empties with it.
        RoomTestSupport.waitFor(() -> list.getAdapter().getCount() == 0);
        assertTrue(AvRoomDataManager.get().mMicInListMap.isEmpty());
    }

    @Test
    public void settingsSaveTitlePasswordAndDescOnTheServerAndAnEmptyTitleIsRefused() throws Exception {
        ActivityController<AVRoomActivity> controller = RoomTestSupport.ownerInOwnRoom();
        RoomInfo room = otherEnters();

        RoomSettingActivity.start(controller.get(), room, room.getIsPermitRoom());
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        RoomSettingActivity settings = RoomTestSupport.keep(Robolectric.buildActivity(RoomSettingActivity.class, intent).setup()).get();
        ((EditText) settings.findViewById(R.id.et_room_title)).setText("");
        // An empty title is refused with a toast, and the settings screen stays open.
        settings.findViewById(R.id.btn_save).performClick();
        assertEquals("房间名称不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(settings.isFinishing());

        ((EditText) settings.findViewById(R.id.et_room_title)).setText("夜聊");
        ((EditText) settings.findViewById(R.id.et_room_pwd)).setText("1234");
        ((EditText) settings.findViewById(R.id.et_room_desc)).setText("轮流唱歌");
        settings.findViewById(R.id.btn_save).performClick();
        // A valid save finishes the screen once the server has answered.
        RoomTestSupport.waitFor(settings::isFinishing);
        assertEquals("夜聊", AvRoomDataManager.get().mCurrentRoomInfo.getTitle());
        // Reading the room back as the other user shows that title, description and password were
        // stored on the server, not only in local state.
        JsonObject seen = other.get("/room/get", "queryUid=" + room.getUid());
        assertEquals("夜聊", seen.get("title").getAsString());
        assertEquals("轮流唱歌", seen.get("roomDesc").getAsString());
        assertEquals("1234", seen.get("roomPwd").getAsString());

        // an empty password unlocks the room again
        ((EditText) settings.findViewById(R.id.et_room_pwd)).setText("");
        settings.findViewById(R.id.btn_save).performClick();
        // The saved password reads back as empty.
        RoomTestSupport.waitFor(() -> AvRoomDataManager.get().mCurrentRoomInfo.getRoomPwd().isEmpty());
    }

    @Test
    public void reportingAMemberIsTakenOnceAndTheOwnRoomIsRefused() throws Exception {
        ActivityController<AVRoomActivity> controller = RoomTestSupport.ownerInOwnRoom();
        RoomInfo room = otherEnters();
        HomePartyFragment party = find(controller.get().getSupportFragmentManager(), HomePartyFragment.class);

        // The same report runs twice: the first must bring the success toast and the second the
        // already-reported toast.
        for (String expected : new String[]{"举报成功，我们会尽快处理", "您已举报过，请勿重复举报"}) {
            // The first button in the avatar menu for seat 0 is the report action.
            ButtonItem report = party.getAvatarButtonItemList(0, member(other.uid), room).get(0);
            report.getListener().onClick();
            AlertDialog reasons = ShadowAlertDialog.getLatestAlertDialog();
            // Picks the second reason in the list, which sends the report.
            shadowOf(reasons).clickOnItem(1);
            RoomTestSupport.waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
        }

        // the room menu's report names the room's owner: he may not report himself
        RoomReportHelper.report(controller.get(), 2, 7);
        RoomTestSupport.waitFor(() -> "不能举报自己".equals(ShadowToast.getTextOfLatestToast()));
    }
}
