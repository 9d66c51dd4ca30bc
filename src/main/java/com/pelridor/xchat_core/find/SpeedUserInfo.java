package com.pelridor.xchat_core.find;

/** A user waiting in a speed-match queue: who, and which queue (0 video, 1 audio). */
public class SpeedUserInfo {
    private long uid;
    private String nick;
    private String avatar;
    private int type;

    public long getUid() {
        return uid;
    }

    public String getNick() {
        return nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getType() {
        return type;
    }
}
