package com.pelridor.xchat_core.im.custom.bean;

/**
 * A message of the public chat square (the home page's danmaku and rolling lines): who said it
 * (uid, nick, avatar, gender) and what (msg).
 */
public class PublicChatRoomAttachment extends IMCustomAttachment {
    public static final int CUSTOM_MSG_PUBLIC_CHAT_ROOM = 20;

    private long uid;
    private String nick;
    private String avatar;
    private int gender;
    private String msg;

    public PublicChatRoomAttachment() {
        super(CUSTOM_MSG_PUBLIC_CHAT_ROOM, 0);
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

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
