/*
 * Data holder for a headline message, kind 201, with the same fields as the home page's
 * HeadlinesInfo. IMCustomAttachment registers this class under the kind constant here, and
 * transform turns raw attachment JSON into this class or null.
 */
package com.pelridor.xchat_core.im.custom.bean;

/** A headline bought on the home page (first 201): who, the text, its price and how long it stays up. */
public class HeadlinesAttachment extends IMCustomAttachment {
    public static final int CUSTOM_MSG_HEADLINES = 201;

    private String avatar;
    private String nick;
    private String content;
    private long goldNum;
    private long remainingTime;
    private int charm;
    private int level;

    /**
     * Sets kind 201 and sub-kind 0 so a headline built in code serializes with the right kind;
     * parse overwrites both with the JSON's values.
     */
    public HeadlinesAttachment() {
        super(CUSTOM_MSG_HEADLINES, 0);
    }

    /** The headline a custom attachment's JSON holds, or null if it holds another kind. */
    public static HeadlinesAttachment transform(String json) {
        try {
            // parse returns null for null or empty text and throws on malformed or non-object
            // JSON; both cases end as null here.
            IMCustomAttachment attachment = IMCustomAttachment.parse(json);
            // Any other kind, including an unknown kind read as the base class, gives null.
            return attachment instanceof HeadlinesAttachment ? (HeadlinesAttachment) attachment : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getGoldNum() {
        return goldNum;
    }

    public void setGoldNum(long goldNum) {
        this.goldNum = goldNum;
    }

    public long getRemainingTime() {
        return remainingTime;
    }

    public void setRemainingTime(long remainingTime) {
        this.remainingTime = remainingTime;
    }

    public int getCharm() {
        return charm;
    }

    public void setCharm(int charm) {
        this.charm = charm;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
