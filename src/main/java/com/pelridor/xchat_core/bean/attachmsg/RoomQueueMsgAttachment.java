package com.pelridor.xchat_core.bean.attachmsg;

import com.pelridor.xchat_core.im.custom.bean.IMCustomAttachment;

/**
 * A room notice about seats or room switches (second 155-158: small-gift and vehicle effects
 * switched on or off), naming the uid of who did it and the seat it concerns.
 */
public class RoomQueueMsgAttachment extends IMCustomAttachment {
    private String uid;
    private int micPosition = -1;

    public RoomQueueMsgAttachment(int first, int second) {
        super(first, second);
    }

    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public int getMicPosition() { return micPosition; }
    public void setMicPosition(int micPosition) { this.micPosition = micPosition; }
}
