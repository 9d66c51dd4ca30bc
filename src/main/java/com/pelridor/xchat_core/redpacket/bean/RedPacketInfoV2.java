/*
 * Carries one red packet handed to the user, as passed to IRedPacketCoreClient.onReceiveNewPacket;
 * the setters store values as given. Serializable, so it can be placed in an Android Bundle or
 * Intent extra.
 */
package com.pelridor.xchat_core.redpacket.bean;

import java.io.Serializable;

/**
 * A red packet handed to the user: who sent it, its amount of gold and the message shown.
 */
public class RedPacketInfoV2 implements Serializable {
    /**
     * The sender's user id.
     */
    private long uid;
    private String nick;
    private String avatar;
    /**
     * A double, so the gold amount can be fractional.
     */
    private double packetNum;
    private String title;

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

    public double getPacketNum() {
        return packetNum;
    }

    public void setPacketNum(double packetNum) {
        this.packetNum = packetNum;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
