/*
 * Data holder for the room heart meter message, kind 520: which room, who sent to whom, the gift
 * picture, a tip text and the meter's newest value. parse fills it from the data object through
 * Gson.
 */
package com.pelridor.xchat_core.im.custom.bean;

/** The heart meter of a room moved (first 520). */
public class HeartAttachment extends IMCustomAttachment {
    /**
     * roomId and roomUid are separate numbers; an absent one reads 0.
     */
    private long roomId;
    private long roomUid;
    private String sendNick;
    private String receiveNick;
    private String giftUrl;
    private String tips;
    /**
     * The meter value as sent; nothing here adds it to an earlier value.
     */
    private int latestHeart;

    public HeartAttachment() {
    }

    public HeartAttachment(int first, int second) {
        super(first, second);
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public long getRoomUid() {
        return roomUid;
    }

    public void setRoomUid(long roomUid) {
        this.roomUid = roomUid;
    }

    public String getSendNick() {
        return sendNick;
    }

    public void setSendNick(String sendNick) {
        this.sendNick = sendNick;
    }

    public String getReceiveNick() {
        return receiveNick;
    }

    public void setReceiveNick(String receiveNick) {
        this.receiveNick = receiveNick;
    }

    public String getGiftUrl() {
        return giftUrl;
    }

    public void setGiftUrl(String giftUrl) {
        this.giftUrl = giftUrl;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public int getLatestHeart() {
        return latestHeart;
    }

    public void setLatestHeart(int latestHeart) {
        this.latestHeart = latestHeart;
    }
}
