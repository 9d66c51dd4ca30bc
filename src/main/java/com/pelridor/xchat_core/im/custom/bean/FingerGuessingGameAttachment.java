/*
 * Data holder for a finger-guessing game message, kind 34, with getters and setters for the
 * starter, the opponent, the game record and a gift. Every sub-kind of 34 parses to this class,
 * since it is registered by kind alone, so one object shape covers the start, the take-up and the
 * start line, and fields a message does not carry stay 0 or null.
 */
package com.pelridor.xchat_core.im.custom.bean;

/** A finger-guessing game (first 34): 1 started by uid, 2 taken up by the opponent, 3 its start line. */
public class FingerGuessingGameAttachment extends IMCustomAttachment {
    /**
     * The player who started the game.
     */
    private long uid;
    private String nick;
    private String avatar;
    private int experienceLevel;
    /**
     * Reads 0 when the message carries no opponent.
     */
    private long opponentUid;
    private String opponentNick;
    private long recordId;
    /**
     * The gift fields describe the gift tied to the game; giftNum is its count.
     */
    private int giftId;
    private String giftName;
    private String giftUrl;
    private int giftNum;

    /**
     * Used by Gson when parse reads a message.
     */
    public FingerGuessingGameAttachment() {
    }

    public FingerGuessingGameAttachment(int first, int second) {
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

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getExperienceLevel() {
        return experienceLevel;
    }

    public void setExperienceLevel(int experienceLevel) {
        this.experienceLevel = experienceLevel;
    }

    public long getOpponentUid() {
        return opponentUid;
    }

    public void setOpponentUid(long opponentUid) {
        this.opponentUid = opponentUid;
    }

    public String getOpponentNick() {
        return opponentNick;
    }

    public void setOpponentNick(String opponentNick) {
        this.opponentNick = opponentNick;
    }

    public long getRecordId() {
        return recordId;
    }

    public void setRecordId(long recordId) {
        this.recordId = recordId;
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

    public String getGiftUrl() {
        return giftUrl;
    }

    public void setGiftUrl(String giftUrl) {
        this.giftUrl = giftUrl;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }
}
