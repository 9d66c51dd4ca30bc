package com.pelridor.xchat_core.im.custom.bean;

/** Private-chat invitation from a room owner (uid, nick, avatar) to his fans to enter his room. */
public class ShareFansAttachment extends IMCustomAttachment {
    public static final int FIRST = 212;

    private long uid;
    private String nick;
    private String avatar;

    public ShareFansAttachment() {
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
