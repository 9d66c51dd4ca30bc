package com.pelridor.xchat_core.room;

import com.pelridor.xchat_core.im.custom.bean.IMCustomAttachment;
import com.pelridor.xchat_core.room.bean.RoomInfo;

/** Events about rooms: one's own room opened or loaded, another user's room loaded, notices. */
public interface IRoomCoreClient {
    void onGetMyRoomInfo(RoomInfo roomInfo, int roomType);

    void onGetMyRoomInfoFail(int errorcode, String error, int roomType);

    void onOpenRoom(RoomInfo roomInfo);

    void onOpenRoomFail(String error);

    void onOpenRoomFail(int errorcode, String error);

    void onGetUserRoom(RoomInfo roomInfo);

    void onGetUserRoomFail(String msg);

    /** A full-screen notice (gift, ...) for the room's notice bar. */
    void onGetRoomNoticeMessage(IMCustomAttachment attachment);
}
