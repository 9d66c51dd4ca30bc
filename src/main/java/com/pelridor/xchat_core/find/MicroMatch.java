package com.pelridor.xchat_core.find;

import com.pelridor.xchat_core.user.bean.UserVideo;

import java.util.List;

/** A user offered by speed match (a ball of the tag cloud or a swipe card). */
public class MicroMatch {
    private long uid;
    private String nick;
    private String avatar;
    /** 1: online. */
    private int status;
    private boolean isLike;
    private List<UserVideo> video;
    /** Height of the card showing this match, in pixels (set by the page, not sent). */
    private transient int cardHeight;

    public long getUid() {
        return uid;
    }

    public String getNick() {
        return nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getStatus() {
        return status;
    }

    public boolean isLike() {
        return isLike;
    }

    public List<UserVideo> getVideo() {
        return video;
    }

    public int getCardHeight() {
        return cardHeight;
    }

    public void setCardHeight(int cardHeight) {
        this.cardHeight = cardHeight;
    }

    @Override
    public String toString() {
        return "MicroMatch{uid=" + uid + ", nick='" + nick + "', status=" + status + "}";
    }
}
