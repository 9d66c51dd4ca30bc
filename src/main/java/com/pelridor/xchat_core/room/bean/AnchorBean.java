package com.pelridor.xchat_core.room.bean;

/** The anchor a call was started with: who, the call's id and the video and voice prices. */
public class AnchorBean {
    private long uid;
    private String nick;
    private String avatar;
    private long callId;
    private int videoPrice;
    private int audioPrice;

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

    public int getAudioPrice() {
        return audioPrice;
    }
}
