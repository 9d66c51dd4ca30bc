/*
 * Data holder for an accepted friend apply, kind 64: sender and target nicknames and a gift level.
 * It is registered for kind 64 alone, so every sub-kind of 64, not only 3, parses to this class.
 */
package com.pelridor.xchat_core.im.custom.bean;

/** A friend apply accepted (first 64, second 3). */
public class FriendApplyAcceptAttachment extends IMCustomAttachment {
    private String sendNick;
    private String targetNick;
    /**
     * Stored as received; an absent value reads 0.
     */
    private int giftLevel;

    public FriendApplyAcceptAttachment() {
    }

    public FriendApplyAcceptAttachment(int first, int second) {
        super(first, second);
    }

    public String getSendNick() {
        return sendNick;
    }

    public void setSendNick(String sendNick) {
        this.sendNick = sendNick;
    }

    public String getTargetNick() {
        return targetNick;
    }

    public void setTargetNick(String targetNick) {
        this.targetNick = targetNick;
    }

    public int getGiftLevel() {
        return giftLevel;
    }

    public void setGiftLevel(int giftLevel) {
        this.giftLevel = giftLevel;
    }
}
