/*
 * Holds a one-sender, one-target gift record, the payload a GiftAttachment carries into a room.
 * GiftCoreImpl builds it from a multi-target server answer by copying the sender, gift and room
 * fields and taking only the first target, so any other targets are absent.
 */
package com.pelridor.xchat_core.gift;

import com.pelridor.xchat_core.im.custom.bean.HeartAttachment;

/** A gift uid sent to targetUid in room roomUid; roomId is set only for a super gift told to other rooms. */
public class GiftReceiveInfo {
    private long uid;
    private String nick;
    private String avatar;
    private int experLevel;
    /**
     * targetUid, targetNick and targetAvatar stay 0 and null when the server answer has no target
     * uids, because single() then skips all three.
     */
    private long targetUid;
    private String targetNick;
    private String targetAvatar;
    private int giftId;
    private int giftNum;
    /**
     * single() always sets this to 1, since a record names one target.
     */
    private int personCount;
    private long roomUid;
    /**
     * A String, unlike the long roomUid; single() leaves it null, so a record built on send
     * carries no roomId.
     */
    private String roomId;
    private long userNo;
    private String ornName;
    /**
     * When built by single(), this is epoch milliseconds from System.currentTimeMillis() on the
     * sending device, not a server time.
     */
    private long giftSendTime;
    /**
     * GiftCoreImpl does not set this; it stays null unless another caller fills it.
     */
    private HeartAttachment heartAttachment;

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

    public long getTargetUid() {
        return targetUid;
    }

    public void setTargetUid(long targetUid) {
        this.targetUid = targetUid;
    }

    public String getTargetNick() {
        return targetNick;
    }

    public void setTargetNick(String targetNick) {
        this.targetNick = targetNick;
    }

    public String getTargetAvatar() {
        return targetAvatar;
    }

    public void setTargetAvatar(String targetAvatar) {
        this.targetAvatar = targetAvatar;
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

    public int getPersonCount() {
        return personCount;
    }

    public void setPersonCount(int personCount) {
        this.personCount = personCount;
    }

    public long getRoomUid() {
        return roomUid;
    }

    public void setRoomUid(long roomUid) {
        this.roomUid = roomUid;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public long getUserNo() {
        return userNo;
    }

    public void setUserNo(long userNo) {
        this.userNo = userNo;
    }

    public String getOrnName() {
        return ornName;
    }

    public void setOrnName(String ornName) {
        this.ornName = ornName;
    }

    public long getGiftSendTime() {
        return giftSendTime;
    }

    public void setGiftSendTime(long giftSendTime) {
        this.giftSendTime = giftSendTime;
    }

    public HeartAttachment getHeartAttachment() {
        return heartAttachment;
    }

    public void setHeartAttachment(HeartAttachment heartAttachment) {
        this.heartAttachment = heartAttachment;
    }
}
