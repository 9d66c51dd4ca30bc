/*
 * A plain Serializable holder with getters and setters and no logic. It derives nothing: the
 * percent, the grade names and the value left are all stored as given.
 */
package com.pelridor.xchat_core.bean;

import java.io.Serializable;

/**
 * A user's level page: avatar, the current and next grade and the progress between them.
 */
public class UserLevelInfo implements Serializable {
    private String avatar;
    /**
     * An int kept as received; nothing here clamps it to 0..100.
     */
    private int levelPercent;
    private String levelName;
    private String nextLevelName;
    /**
     * Held as a long beside the int percent. Neither value is computed from the other here.
     */
    private long leftValue;

    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public int getLevelPercent() { return levelPercent; }
    public void setLevelPercent(int levelPercent) { this.levelPercent = levelPercent; }
    public String getLevelName() { return levelName; }
    public void setLevelName(String levelName) { this.levelName = levelName; }
    public String getNextLevelName() { return nextLevelName; }
    public void setNextLevelName(String nextLevelName) { this.nextLevelName = nextLevelName; }
    public long getLeftValue() { return leftValue; }
    public void setLeftValue(long leftValue) { this.leftValue = leftValue; }
}
