package com.pelridor.xchat_core.room;

/** Opening one's own room and finding another user's (IRoomCoreClient hears the answers). */
public interface IRoomCore {
    /** Opens uid's (this user's) room of roomType: onOpenRoom / onOpenRoomFail. */
    void reopenRoom(long uid, int roomType);

    /** The open room of userId: onGetUserRoom (null when none) / onGetUserRoomFail. */
    void getUserRoom(long userId);
}
