package com.pelridor.xchat_core.bean;

import java.io.Serializable;

/**
 * One seat of a room's mic queue: its position (-1 is the owner's), whether it is locked (nobody
 * may take it unasked) and whether its mic is muted.
 */
public class RoomMicInfo implements Serializable {
    private int position;
    private boolean micLock;
    private boolean micMute;

    public RoomMicInfo() {
    }

    public RoomMicInfo(int position) {
        this.position = position;
    }

    public int getPosition() { return position; }
    public void setPosition(int position) { this.position = position; }
    public boolean isMicLock() { return micLock; }
    public void setMicLock(boolean micLock) { this.micLock = micLock; }
    public boolean isMicMute() { return micMute; }
    public void setMicMute(boolean micMute) { this.micMute = micMute; }
}
