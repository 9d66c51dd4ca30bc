package com.pelridor.xchat_core.room.publicchatroom;

/**
 * The app-wide public chat room. Its room id (one for debuggable builds, one for release builds)
 * does not count as "in a room" on a user page; no public room is set up here, so both stay 0.
 */
public class PublicChatRoomController {
    public static long devRoomId;
    public static long formalRoomId;
}
