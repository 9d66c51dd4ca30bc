package com.pelridor.xchat_core.im.avroom;

/** The current room's switches kept on the server. */
public interface IAVRoomCore {
    /**
     * Closes (publicChatSwitch 1) or opens (0) the current room's public chat on the server, which
     * tells everyone in the room through the room socket.
     */
    void changeRoomMsgFilter(boolean isRoomOwner, int publicChatSwitch, String ticket, long roomId);

    /** Loads the owner's room info (IRoomCoreClient.onGetUserRoom / onGetUserRoomFail). */
    void requestRoomOwnerInfo(String roomUid);
}
