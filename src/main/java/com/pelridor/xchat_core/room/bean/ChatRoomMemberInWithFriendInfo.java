/*
 * Mutable holder for one such friend's id, nick and avatar; the setters store values as given.
 */
package com.pelridor.xchat_core.room.bean;

/** A friend of someone who came into the room. */
public class ChatRoomMemberInWithFriendInfo {
    /**
     * The friend's user id, a long like the other uids here.
     */
    private long uid;
    private String nick;
    private String avatar;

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

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
