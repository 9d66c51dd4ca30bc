package com.pelridor.xchat_core.linked;

/**
 * Where an install or start came from through a shared link: the spreader's channel, room and uid.
 */
public class LinkedInfo {
    private String channel;
    private String roomUid;
    private String uid;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getRoomUid() {
        return roomUid;
    }

    public void setRoomUid(String roomUid) {
        this.roomUid = roomUid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
