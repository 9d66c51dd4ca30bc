/*
 * Holds the server's answer to a gift send. GiftCoreImpl.send reads it once per send: it updates
 * the wallet from goldNum, then turns the object into a room message, either whole for a multi
 * gift or cut down to its first target.
 */
package com.pelridor.xchat_core.gift;

import java.util.List;

/** A gift uid sent to each of targetUids in room roomUid (targetGifts: what each got); goldNum is the sender's coins after it. */
public class MultiGiftReceiveInfo {
    private long uid;
    private String nick;
    private String avatar;
    /**
     * When a login user is cached, send() replaces this with that user's level, so the room sees
     * the sender's local level.
     */
    private int experLevel;
    private int giftId;
    private int giftNum;
    private long roomUid;
    /**
     * targetUids, targetNicks and targetAvatars are read by index as parallel lists. single()
     * takes entry 0 of each, so when targetUids is not empty, the other two need at least one
     * entry.
     */
    private List<Long> targetUids;
    private List<String> targetNicks;
    private List<String> targetAvatars;
    /**
     * For a whole-backpack send, each entry becomes its own room gift; a lucky gift message
     * carries the list as is.
     */
    private List<TargetGift> targetGifts;
    /**
     * A double; the wallet stores the full value, while onSendGiftSuccess gets it cast to long,
     * which drops the fraction.
     */
    private double goldNum;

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

    public int getExperLevel() {
        return experLevel;
    }

    public void setExperLevel(int experLevel) {
        this.experLevel = experLevel;
    }

    public int getGiftId() {
        return giftId;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }

    public long getRoomUid() {
        return roomUid;
    }

    public void setRoomUid(long roomUid) {
        this.roomUid = roomUid;
    }

    public List<Long> getTargetUids() {
        return targetUids;
    }

    public void setTargetUids(List<Long> targetUids) {
        this.targetUids = targetUids;
    }

    public List<String> getTargetNicks() {
        return targetNicks;
    }

    public void setTargetNicks(List<String> targetNicks) {
        this.targetNicks = targetNicks;
    }

    public List<String> getTargetAvatars() {
        return targetAvatars;
    }

    public void setTargetAvatars(List<String> targetAvatars) {
        this.targetAvatars = targetAvatars;
    }

    public List<TargetGift> getTargetGifts() {
        return targetGifts;
    }

    public void setTargetGifts(List<TargetGift> targetGifts) {
        this.targetGifts = targetGifts;
    }

    public double getGoldNum() {
        return goldNum;
    }

    public void setGoldNum(double goldNum) {
        this.goldNum = goldNum;
    }
}
