package com.pelridor.xchat_core.room.bean;

/** The anchor a call was started with: who, the call's id and the video price. */
public class AnchorBean {
    private long uid;
    private String nick;
    private String avatar;
    private long callId;
    private int videoPrice;

    public long getUid() {
        return uid;
    }

    public String getNick() {
        return nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public long getCallId() {
        return callId;
    }

    public int getVideoPrice() {
        return videoPrice;
    }
}
