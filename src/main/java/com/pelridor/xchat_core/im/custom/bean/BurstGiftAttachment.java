/*
 * Plain data holder for a burst gift win, kind 31, with getters and setters for the winner, the
 * sender and the gift. IMCustomAttachment.parse fills it from the message's data object through
 * Gson, and toJson writes these fields back under the same names.
 */
package com.pelridor.xchat_core.im.custom.bean;

/** A burst gift won (first 31): uid won giftNum of giftId from sendNick. */
public class BurstGiftAttachment extends IMCustomAttachment {
    private long uid;
    private String nick;
    private String sendNick;
    private int giftId;
    private String giftName;
    private int giftNum;
    private String picUrl;

    /**
     * Used by Gson when reading; first and second are then set by parse from the JSON's top level.
     */
    public BurstGiftAttachment() {
    }

    /**
     * For building one to send, with kind and sub-kind given.
     */
    public BurstGiftAttachment(int first, int second) {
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

    public String getSendNick() {
        return sendNick;
    }

    public void setSendNick(String sendNick) {
        this.sendNick = sendNick;
    }

    public int getGiftId() {
        return giftId;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
