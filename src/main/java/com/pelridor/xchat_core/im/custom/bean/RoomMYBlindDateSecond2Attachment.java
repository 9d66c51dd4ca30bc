/*
 * Keeps joinUsers as one comma-separated String rather than a list, so any reader must split it on
 * commas itself; the value stays null until it is set.
 */
package com.pelridor.xchat_core.im.custom.bean;

/** Blind date: choose your heart (first 67, second 2); joinUsers is "uid,uid,...". */
public class RoomMYBlindDateSecond2Attachment extends IMCustomAttachment {
    private String joinUsers;

    public RoomMYBlindDateSecond2Attachment() {
    }

    public RoomMYBlindDateSecond2Attachment(int first, int second) {
        super(first, second);
    }

    public String getJoinUsers() {
        return joinUsers;
    }

    public void setJoinUsers(String joinUsers) {
        this.joinUsers = joinUsers;
    }
}
