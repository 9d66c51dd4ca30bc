/*
 * Drives the app's voice-room code against live server and socket replies, with RoomTestSupport
 * putting the app's user in his own room and an OtherUser acting as a second client over HTTP and
 * socket. Each step changes the room from one side, then waits through RoomTestSupport.waitFor
 * until AvRoomDataManager, IMNetEaseManager or RtcEngineManager show the change. It then checks
 * the replies and notices the other user received. Seat changes come either from
 * ReUsedSocketManager calls on the app side or from the other user's raw updateQueue requests, and
 * both sides' seat state is checked.
 */
package com.talvevex.myyw.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.pelridor.erban.libcommon.listener.CallBack;
import com.pelridor.xchat_core.bean.ChatRoomMessage;
import com.pelridor.xchat_core.bean.RoomQueueInfo;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.manager.IMNetEaseManager;
import com.pelridor.xchat_core.manager.ReUsedSocketManager;
import com.pelridor.xchat_core.manager.RtcEngineManager;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_core.room.model.AvRoomModel;
import com.pelridor.xchat_framework.im.IMProCallBack;
import com.pelridor.xchat_framework.im.IMReportBean;
import com.talvevex.myyw.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** A voice room with two users: the app's user opens and shows his room, the other enters it. */
@RunWith(RobolectricTestRunner.class)
public class VoiceRoomTest {

    /**
     * Runs after every test, including one whose assertion failed before reaching its own
     * RoomTestSupport.closeAll call.
     */
    @After
    public void tearDown() throws Exception {
        RoomTestSupport.closeAll();
    }

    /**
     * Gives the newest entry of a message list, or null for an empty list, so a size of zero never
     * reaches get(-1).
     */
    private static ChatRoomMessage last(List<ChatRoomMessage> messages) {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    /**
     * Follows one visit from entry to exit: room lookup and entry, chat in both directions, the
     * owner's seat controls, and the counts once the owner leaves.
     */
    @Test
    public void bothSeeEachOtherChatAndSeatsThenLeavingClearsTheRoom() throws Exception {
        RoomTestSupport.ownerInOwnRoom();
        AvRoomDataManager room = AvRoomDataManager.get();
        // Kept in a local because mCurrentRoomInfo is cleared once the owner exits near the end of
        // the test.
        RoomInfo info = room.mCurrentRoomInfo;
        assertTrue(room.isRoomOwner());

        try (RoomTestSupport.OtherUser other = new RoomTestSupport.OtherUser(RoomTestSupport.OTHER_PHONE)) {
            // the other user enters by the owner's uid: the server gives the room, the socket lets him in
            JsonObject found = other.get("/room/get", "queryUid=" + info.getUid());
            assertEquals(info.getRoomId(), found.get("roomId").getAsLong());
            JsonObject entered = other.enter(info.getRoomId());
            assertEquals(0, entered.get("errno").getAsInt());
            // An online_num of 2 counts the owner plus the newcomer, and the member list names the
            // owner by his uid written as a string account.
            assertEquals(2, entered.getAsJsonObject("data").get("online_num").getAsInt());
            assertTrue(entered.getAsJsonObject("data").get("member_list").toString()
                    .contains("\"account\":\"" + info.getUid() + "\""));
            // The app learns of the entry over its socket asynchronously, so its own count must
            // reach 2 before its message list is read.
            RoomTestSupport.waitFor(() -> room.onlineNum == 2);
            // The newest message in the app's list is then the member-in notice, carrying the
            // other user's uid as its account.
            ChatRoomMessage in = last(IMNetEaseManager.get().messages);
            assertEquals("chatRoomMemberIn", in.getRoute());
            assertEquals(String.valueOf(other.uid), in.getImChatRoomMember().getAccount());

            // a text reaches both lists; an empty one is not sent
            IMNetEaseManager.get().sendTextMessage("  ");
            // Sent right after the blank text, so waiting for this one on both sides also gives
            // any report of the blank text time to arrive before the check below.
            IMNetEaseManager.get().sendTextMessage("你好");
            assertEquals("你好", other.awaitNotice("sendTextReport").get("content").getAsString());
            RoomTestSupport.waitFor(() -> "你好".equals(last(IMNetEaseManager.get().messages).getContent()));
            assertTrue(other.notices.stream().noneMatch(n -> n.get("route").getAsString().equals("sendTextReport")));
            other.sendText(info.getRoomId(), "hi");
            RoomTestSupport.waitFor(() -> "hi".equals(last(IMNetEaseManager.get().messages).getContent()));
            // 0 + 414 is 414, the errno the socket returns when the other user sends an empty
            // text, while his non-empty text above reached the owner's list.
            assertEquals(0 + 414, other.sendText(info.getRoomId(), "").get("errno").getAsInt());

            // the owner seats the other on seat 0, mutes it and locks seat 1: both sides follow
            ReUsedSocketManager.get().inviteMicroPhone(null, other.uid, 0, null);
            other.awaitNotice("QueueMemberUpdateNotice", n -> n.get("uid").getAsString().equals(String.valueOf(other.uid)));
            RoomTestSupport.waitFor(() -> room.isOnMic(other.uid));
            // Seat 0, now held by the other user, is muted, and seat 1, still empty, is locked;
            // the app must show both flags before the other user's two QueueMicUpdateNotice
            // entries are checked.
            ReUsedSocketManager.get().muteMicroPhone(null, 0, true, null);
            ReUsedSocketManager.get().lockMicroPhone(null, 1, true, null);
            RoomTestSupport.waitFor(() -> room.getRoomQueueMemberInfoByMicPosition(0).mRoomMicInfo.isMicMute()
                    && room.getRoomQueueMemberInfoByMicPosition(1).mRoomMicInfo.isMicLock());
            other.awaitNotice("QueueMicUpdateNotice", n -> n.get("key").getAsInt() == 0 && n.get("mute").getAsBoolean());
            other.awaitNotice("QueueMicUpdateNotice", n -> n.get("key").getAsInt() == 1 && n.get("lock").getAsBoolean());
            // The other user asks to take locked seat 1 himself; the socket answers with errno
            // 1002.
            JsonObject take = new JsonObject();
            take.addProperty("room_id", info.getRoomId());
            take.addProperty("key", 1);
            take.addProperty("uid", other.uid);
            assertEquals(1002, other.request("updateQueue", take).get("errno").getAsInt());
            // Both seats are restored, but only the unlock of seat 1 is waited for.
            ReUsedSocketManager.get().lockMicroPhone(null, 1, false, null);
            ReUsedSocketManager.get().muteMicroPhone(null, 0, false, null);
            RoomTestSupport.waitFor(() -> !room.getRoomQueueMemberInfoByMicPosition(1).mRoomMicInfo.isMicLock());

            // leaving: the other sees the owner go, the app has no current room
            boolean[] left = new boolean[1];
            new AvRoomModel().exitRoom(new CallBack<String>() {
                @Override
                public void onSuccess(String data) {
                    left[0] = true;
                }

                @Override
                public void onFail(int code, String error) {
                }
            });
            RoomTestSupport.waitFor(() -> left[0]);
            assertNull(AvRoomDataManager.get().mCurrentRoomInfo);
            // Leaving also empties the app's chat message list.
            assertTrue(IMNetEaseManager.get().messages.isEmpty());
            // The other user's exit notice reports an online count of 1, himself alone.
            assertEquals(1, other.awaitNotice("chatRoomMemberExit").getAsJsonObject("member").get("online_num").getAsInt());
            RoomTestSupport.closeAll();
        }
    }

    /**
     * Checks who may seat whom, refusals for taken seats, moves between seats, and that the
     * owner's RtcEngineManager role follows his seat and its mute flag.
     */
    @Test
    public void seatRulesAndTheVoiceRoleFollowTheSeat() throws Exception {
        RoomTestSupport.ownerInOwnRoom();
        AvRoomDataManager room = AvRoomDataManager.get();
        long roomId = room.mCurrentRoomInfo.getRoomId();
        try (RoomTestSupport.OtherUser other = new RoomTestSupport.OtherUser(RoomTestSupport.OTHER_PHONE)) {
            other.enter(roomId);
            RoomTestSupport.waitFor(() -> room.onlineNum == 2);
            // a member may not seat someone else, nor take the owner's seat
            JsonObject invite = new JsonObject();
            invite.addProperty("room_id", roomId);
            invite.addProperty("key", 2);
            invite.addProperty("uid", room.mCurrentRoomInfo.getUid());
            // A member asking to put the owner on seat 2 gets errno 403.
            assertEquals(403, other.request("updateQueue", invite).get("errno").getAsInt());
            // Seat -1 is the owner's seat; the member asking for it with his own uid is also
            // refused with 403.
            invite.addProperty("key", -1);
            invite.addProperty("uid", other.uid);
            assertEquals(403, other.request("updateQueue", invite).get("errno").getAsInt());

            // the owner is on his seat: he speaks (mic closed until opened); a muted seat only listens
            int[] error = {0};
            ReUsedSocketManager.get().updateQueue(null, -1, room.mCurrentRoomInfo.getUid(), new IMProCallBack() {
                @Override
                public void onSuccessPro(IMReportBean imReportBean) {
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    error[0] = errorCode;
                }
            });
            // Once the owner is on seat -1, the engine leaves the audience role yet starts muted.
            RoomTestSupport.waitFor(() -> room.isOwnerOnMic());
            assertEquals(0, error[0]);
            assertFalse(RtcEngineManager.get().isAudienceRole());
            assertTrue(RtcEngineManager.get().isMute());
            // a seat taken by another is refused
            invite.addProperty("key", 5);
            assertEquals(0, other.request("updateQueue", invite).get("errno").getAsInt());
            // Set only when onError reports 1001; any other error code keeps waitFor waiting.
            boolean[] refused = new boolean[1];
            ReUsedSocketManager.get().updateQueue(null, 5, room.mCurrentRoomInfo.getUid(), new IMProCallBack() {
                @Override
                public void onSuccessPro(IMReportBean imReportBean) {
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    refused[0] = errorCode == 1001;
                }
            });
            RoomTestSupport.waitFor(() -> refused[0]);
            // Muting the owner's own seat turns the engine to the audience role while he stays
            // seated.
            ReUsedSocketManager.get().muteMicroPhone(null, -1, true, null);
            RoomTestSupport.waitFor(() -> RtcEngineManager.get().isAudienceRole());

            // the other takes a free seat himself and moves on; the old seat empties
            JsonObject sit = new JsonObject();
            sit.addProperty("room_id", roomId);
            sit.addProperty("key", 3);
            sit.addProperty("uid", other.uid);
            // The member first sits on free seat 3, then asks for seat 4 with the same request.
            assertEquals(0, other.request("updateQueue", sit).get("errno").getAsInt());
            sit.addProperty("key", 4);
            assertEquals(0, other.request("updateQueue", sit).get("errno").getAsInt());
            RoomTestSupport.waitFor(() -> room.getMicPosition(other.uid) == 4);
            // Moving from seat 3 to 4 leaves seat 3 with no member in the app's seat list.
            RoomQueueInfo three = room.getRoomQueueMemberInfoByMicPosition(3);
            assertNull(three.mChatRoomMember);
            // the other leaves: his seat empties and the count falls
            other.exit(roomId);
            // The app must drop its count to 1 and free the member's seat 4.
            RoomTestSupport.waitFor(() -> room.onlineNum == 1 && !room.isOnMic(other.uid));
            ReUsedSocketManager.get().muteMicroPhone(null, -1, false, null);
            // The owner's seat is unmuted again, and the wait lasts until the app's seat list
            // shows it.
            RoomTestSupport.waitFor(() -> !room.getRoomQueueMemberInfoByMicPosition(-1).mRoomMicInfo.isMicMute());
            RoomTestSupport.closeAll();
        }
    }

    /**
     * The owner sets a room password on the server; a second user launching the room by uid gets a
     * password dialog, and only the matching password gives him a current room.
     */
    @Test
    public void aLockedRoomAsksAnotherUserForItsPasswordButNotItsOwner() throws Exception {
        // startApp comes before each login in this test, once for each user who acts in turn.
        RoomTestSupport.startApp();
        String owner = RoomTestSupport.newUser();
        RoomTestSupport.login(owner);
        long roomUid = RoomTestSupport.openOwnRoom().getUid();
        // The password is set straight on the server with the owner's signed-in parameters, not
        // through any screen.
        RoomTestSupport.serverReply("POST", "/room/update", RoomTestSupport.signedIn(owner) + "&roomPwd=1234");

        // another user is asked: a wrong password keeps him out, the room's own lets him in
        RoomTestSupport.startApp();
        RoomTestSupport.login(RoomTestSupport.OTHER_PHONE);
        // launch only issues the start intent; nextStarted takes that intent and Robolectric
        // builds the activity from it.
        AVRoomActivity.launch(RuntimeEnvironment.getApplication(), roomUid);
        AVRoomActivity activity = RoomTestSupport.keep(Robolectric.buildActivity(AVRoomActivity.class,
                RoomTestSupport.nextStarted(AVRoomActivity.class)).setup()).get();
        RoomTestSupport.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("pwdDialog") != null);
        // The dialog view found here is reused for both tries, so it is still shown after the
        // wrong password.
        View dialog = activity.getSupportFragmentManager().findFragmentByTag("pwdDialog").getView();
        ((EditText) dialog.findViewById(R.id.et_password)).setText("4321");
        dialog.findViewById(R.id.btn_ok).performClick();
        RoomTestSupport.idle();
        // After the wrong password and an idle main looper, the app still has no current room.
        assertNull(AvRoomDataManager.get().mCurrentRoomInfo);
        ((EditText) dialog.findViewById(R.id.et_password)).setText("1234");
        dialog.findViewById(R.id.btn_ok).performClick();
        RoomTestSupport.waitFor(() -> AvRoomDataManager.get().mCurrentRoomInfo != null);
        // The room entered is the owner's, matched by uid.
        assertEquals(roomUid, AvRoomDataManager.get().mCurrentRoomInfo.getUid());

        // the owner comes in without being asked
        RoomTestSupport.startApp();
        RoomTestSupport.login(owner);
        // showRoom opens the room for its owner, and no pwdDialog fragment is found on that
        // activity.
        assertNull(RoomTestSupport.showRoom(roomUid).get().getSupportFragmentManager().findFragmentByTag("pwdDialog"));
    }

    @Test
    public void aRoomThatIsNotOpenCannotBeEntered() throws Exception {
        RoomTestSupport.startApp();
        RoomTestSupport.login(RoomTestSupport.OWNER_PHONE);
        try (RoomTestSupport.OtherUser other = new RoomTestSupport.OtherUser(RoomTestSupport.OTHER_PHONE)) {
            // the other user has opened no room: the app can't enter it by his uid, nor the socket by a made-up id
            AVRoomActivity.launch(RuntimeEnvironment.getApplication(), other.uid);
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            AVRoomActivity activity = RoomTestSupport.keep(Robolectric.buildActivity(AVRoomActivity.class, intent).setup()).get();
            // The activity finishes on its own when no open room is found for that uid, leaving no
            // current room.
            RoomTestSupport.waitFor(activity::isFinishing);
            assertNull(AvRoomDataManager.get().mCurrentRoomInfo);
            // The socket's reply to entering that id carries errno 404.
            assertEquals(404, other.enter(999999).get("errno").getAsInt());
            RoomTestSupport.closeAll();
        }
    }
}
