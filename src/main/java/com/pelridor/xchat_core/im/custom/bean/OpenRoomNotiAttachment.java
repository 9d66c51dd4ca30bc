/*
 * Stores who opened a room (uid, nick, avatar) for a private-chat notice; every instance is built
 * with first 211 and second 0, because the only constructor hard-codes both.
 */
package com.pelridor.xchat_core.im.custom.bean;

/** Private-chat notice that a followed user (uid, nick, avatar) opened his room. */
public class OpenRoomNotiAttachment extends IMCustomAttachment {
    /**
     * Public and static, so the code can be read without building an instance; the constructor
     * passes it as first.
     */
    public static final int FIRST = 211;

    private long uid;
    private String nick;
    private String avatar;

    public OpenRoomNotiAttachment() {
        super(FIRST, 0);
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

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
