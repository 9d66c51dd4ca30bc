package com.pelridor.xchat_core.im.avroom;

import com.pelridor.xchat_core.bean.ChatRoomMessage;

/** The room events the room cores send; screens receive them in @CoreEvent methods of the same name. */
public interface IAVRoomCoreClient {
    /** Someone came into the current room (the chatRoomMemberIn message). */
    void onUserCome(ChatRoomMessage response);

    /** An entry banner is queued in AvRoomDataManager. */
    void dealUserComeMsg();

    /** The mic-in-list (queue for seats) changed. */
    void onMicInListChange();

    /** A friend request is queued in AvRoomDataManager. */
    void onShowFriendApplyDialog();

    /** Send a chat text to the room. */
    void sendMsg(String msg);

    void micInlistMoveToTop(int position, String roomId, long value);

    void onMicInListToUpMic(int position, String uid);
}
