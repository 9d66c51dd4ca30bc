package com.pelridor.xchat_core.im.custom.bean;

/**
 * A step of a one-to-one call heard in the anchor's room (first 1001; second 1 someone calls,
 * 2 hung up, 3 answered): who did it and the call.
 */
public class VideoAnchorIdleAttachment extends IMCustomAttachment {
    public static final int CUSTOM_MSG_CALL = 1001;

    private long uid;
    private String nick;
    private String avatar;
    private long callId;
    private int fastMatch;

    public VideoAnchorIdleAttachment() {
    }

    public VideoAnchorIdleAttachment(int first, int second) {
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

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public long getCallId() {
        return callId;
    }

    public int getFastMatch() {
        return fastMatch;
    }
}
