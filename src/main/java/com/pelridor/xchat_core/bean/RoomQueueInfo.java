package com.pelridor.xchat_core.bean;

import java.io.Serializable;

/**
 * A seat (mRoomMicInfo) and who sits on it (mChatRoomMember, null when empty).
 */
public class RoomQueueInfo implements Serializable {
    public RoomMicInfo mRoomMicInfo;
    public IMChatRoomMember mChatRoomMember;
    public long time;

    public RoomQueueInfo(RoomMicInfo roomMicInfo, IMChatRoomMember chatRoomMember) {
        this.mRoomMicInfo = roomMicInfo;
        this.mChatRoomMember = chatRoomMember;
    }
}
