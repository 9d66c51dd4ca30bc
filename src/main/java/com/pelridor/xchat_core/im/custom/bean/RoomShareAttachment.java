/*
 * Stores the uid and nick of the user who shared the room; first and second come from the caller,
 * and the no-argument constructor sets neither of them here.
 */
package com.pelridor.xchat_core.im.custom.bean;

/** Someone shared the room (first 57). */
public class RoomShareAttachment extends IMCustomAttachment {
    private long uid;
    private String nick;

    public RoomShareAttachment() {
    }

    public RoomShareAttachment(int first, int second) {
        super(first, second);
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }
}
