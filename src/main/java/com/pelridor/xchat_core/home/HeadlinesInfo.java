/*
 * Plain data holder for the headline shown on the home page, with a getter and setter for each
 * field. Its seven fields match HeadlinesAttachment's in name and type, so the values of a
 * headline message can be copied into this holder field by field.
 */
package com.pelridor.xchat_core.home;

/** The current headline of the home page: who bought it, what it says, how long it stays. */
public class HeadlinesInfo {
    private String avatar;
    private String nick;
    private String content;
    private long goldNum;
    /**
     * Stored as received; no unit is fixed here.
     */
    private long remainingTime;
    private int charm;
    private int level;

    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public String getNick() { return nick; }
    public void setNick(String nick) { this.nick = nick; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public long getGoldNum() { return goldNum; }
    public void setGoldNum(long goldNum) { this.goldNum = goldNum; }
    public long getRemainingTime() { return remainingTime; }
    public void setRemainingTime(long remainingTime) { this.remainingTime = remainingTime; }
    public int getCharm() { return charm; }
    public void setCharm(int charm) { this.charm = charm; }
    public int getLevel() { return level; }
    public void setLevel(int level) { this.level = level; }
}
