package com.pelridor.xchat_core.im.room;

/** Messages of the current room; the work is done by IMNetEaseManager over the room socket. */
public interface IIMRoomCore {
    /** Sends a chat text to the current room; an empty text is not sent. */
    void sendTextMsg(String text);
}
