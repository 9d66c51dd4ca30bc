package com.pelridor.xchat_core.user.bean;

import java.io.Serializable;

/** A best-friend card: the friend, the card's level and title, its experience and companionship. */
public class BestFriendBean implements Serializable {
    private long cardId;
    private String avatar;
    private String name;
    private String friendTitle;
    private int friendLevel;
    private int currentExp;
    private int maxExp;
    private int companyLevel;
    /** Companionship, in seconds. */
    private long companyTime;
    /** When the two became best friends (epoch millis). */
    private long createTime;

    public long getCardId() {
        return cardId;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getName() {
        return name;
    }

    public String getFriendTitle() {
        return friendTitle;
    }

    public int getFriendLevel() {
        return friendLevel;
    }

    public int getCurrentExp() {
        return currentExp;
    }

    public int getMaxExp() {
        return maxExp;
    }

    public int getCompanyLevel() {
        return companyLevel;
    }

    public long getCompanyTime() {
        return companyTime;
    }

    public long getCreateTime() {
        return createTime;
    }
}
