/*
 * Serializable holder for one seated user's uid, nick, avatar, seat position and owner flag, with
 * a getter and setter for each field.
 */
package com.pelridor.xchat_core.room.queue.bean;

import java.io.Serializable;

/**
 * A user on a seat, as the gift dialog lists the targets of a gift.
 */
public class MicMemberInfo implements Serializable {
    private long uid;
    private String nick;
    private String avatar;
    /**
     * Uses the room's seat numbering, in which -1 is the owner's seat.
     */
    private int micPosition;
    private boolean roomOwnner;

    public long getUid() { return uid; }
    public void setUid(long uid) { this.uid = uid; }
    public String getNick() { return nick; }
    public void setNick(String nick) { this.nick = nick; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public int getMicPosition() { return micPosition; }
    public void setMicPosition(int micPosition) { this.micPosition = micPosition; }
    public boolean isRoomOwnner() { return roomOwnner; }
    public void setRoomOwnner(boolean roomOwnner) { this.roomOwnner = roomOwnner; }
}
