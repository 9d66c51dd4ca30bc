/*
 * Mutable holder for one friend request: the sender's uid, nick and avatar, the receiver's uid and
 * the gift sent with it; every setter stores its value as given.
 */
package com.pelridor.xchat_core.room.bean;

/** Someone (uid) asks targetUid to be friends, with a friend gift. */
public class FriendApplyBean {
    private long uid;
    private String nick;
    private String avatar;
    /**
     * The receiver's id, distinct from uid, which is the sender's.
     */
    private long targetUid;
    /**
     * giftId names the gift and giftNum says how many were sent; both stay 0 when unset.
     */
    private int giftId;
    private int giftNum;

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

    public long getTargetUid() {
        return targetUid;
    }

    public void setTargetUid(long targetUid) {
        this.targetUid = targetUid;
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
}
