/*
 * Carries one roll in a room match game: the roller's nick, the rolled numbers in numArr and the
 * showd flag.
 */
package com.pelridor.xchat_core.im.custom.bean;

/** A match game roll (first 18, second 23 or 24). */
public class RoomMatchAttachment extends IMCustomAttachment {
    private String nick;
    private int[] numArr;
    private boolean showd;

    public RoomMatchAttachment() {
    }

    public RoomMatchAttachment(int first, int second) {
        super(first, second);
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public int[] getNumArr() {
        return numArr;
    }

    /**
     * Keeps the caller's array itself rather than a copy, so later writes to that array show
     * through getNumArr.
     */
    public void setNumArr(int[] numArr) {
        this.numArr = numArr;
    }

    public boolean isShowd() {
        return showd;
    }

    public void setShowd(boolean showd) {
        this.showd = showd;
    }
}
