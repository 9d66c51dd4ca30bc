/*
 * A plain holder for a recommended user's id, nickname and avatar, filled through its setters or
 * by deserialisation, with no checks.
 */
package com.pelridor.xchat_core.user.bean;

/**
 * A user the server recommends on the home page.
 */
public class HomeRecommendUser {
    /**
     * uid is a primitive long, so an absent value reads as 0, not null.
     */
    private long uid;
    private String nick;
    private String avatar;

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
}
