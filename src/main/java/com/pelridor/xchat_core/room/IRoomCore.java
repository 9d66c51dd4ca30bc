package com.pelridor.xchat_core.room;

/** Opening one's own room and finding another user's (IRoomCoreClient hears the answers). */
public interface IRoomCore {
    /** Opens uid's (this user's) room of roomType: onOpenRoom / onOpenRoomFail. */
    void reopenRoom(long uid, int roomType);

    /** This user's own room, for opening one of roomType: onGetMyRoomInfo (null when none is open) / onGetMyRoomInfoFail. */
    void requestMyRoomInfo(int roomType);

    /** The open room of userId: onGetUserRoom (null when none) / onGetUserRoomFail. */
    void getUserRoom(long userId);
}
