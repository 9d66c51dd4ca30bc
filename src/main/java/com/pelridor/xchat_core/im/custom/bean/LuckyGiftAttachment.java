/*
 * Carries the outcome of one lucky-gift send: the sender (uid, nick), a targetNick, the blind
 * box's name and number, the send time, and a list of TargetGift entries for the targets. Every
 * member is a stored field with a getter and setter; no value is derived, checked or validated
 * here.
 */
package com.pelridor.xchat_core.im.custom.bean;

import com.pelridor.xchat_core.gift.TargetGift;
import java.util.List;

/** A lucky gift (first 7): what each target got (second 72: the blind box gave nothing). */
public class LuckyGiftAttachment extends IMCustomAttachment {
    private long uid;
    private String nick;
    private String targetNick;
    private String blindBoxName;
    private int blindBoxNumber;
    private long giftSendTime;
    /**
     * Stored as given, not copied, so a caller that later changes the list also changes this
     * attachment; it stays null until setTargetGifts is called, so readers must handle null.
     */
    private List<TargetGift> targetGifts;

    public LuckyGiftAttachment() {
    }

    public LuckyGiftAttachment(int first, int second) {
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

    public String getTargetNick() {
        return targetNick;
    }

    public void setTargetNick(String targetNick) {
        this.targetNick = targetNick;
    }

    public String getBlindBoxName() {
        return blindBoxName;
    }

    public void setBlindBoxName(String blindBoxName) {
        this.blindBoxName = blindBoxName;
    }

    public int getBlindBoxNumber() {
        return blindBoxNumber;
    }

    public void setBlindBoxNumber(int blindBoxNumber) {
        this.blindBoxNumber = blindBoxNumber;
    }

    public long getGiftSendTime() {
        return giftSendTime;
    }

    public void setGiftSendTime(long giftSendTime) {
        this.giftSendTime = giftSendTime;
    }

    public List<TargetGift> getTargetGifts() {
        return targetGifts;
    }

    public void setTargetGifts(List<TargetGift> targetGifts) {
        this.targetGifts = targetGifts;
    }
}
