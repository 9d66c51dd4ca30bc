package com.pelridor.xchat_core.im.custom.bean;

/** A room tip about uid (first 2: 21 followed the owner, 22 shared the room). */
public class RoomTipAttachment extends IMCustomAttachment {
    private long uid;
    private String nick;

    public RoomTipAttachment() {
    }

    public RoomTipAttachment(int first, int second) {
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
