/*
 * Records one blind-date choice, userNick choosing targetNick, while chooseLoverFormUser carries
 * the wider set of choices as one String. All three are plain text fields, and nothing is parsed
 * or checked here.
 */
package com.pelridor.xchat_core.im.custom.bean;

/** Blind date: someone chose (first 67, second 3); chooseLoverFormUser lists who chose whom. */
public class RoomMYBlindDateSecond3Attachment extends IMCustomAttachment {
    private String userNick;
    private String targetNick;
    /**
     * Its format is never parsed by this class; readers get back the raw String exactly as it was
     * set.
     */
    private String chooseLoverFormUser;

    public RoomMYBlindDateSecond3Attachment() {
    }

    public RoomMYBlindDateSecond3Attachment(int first, int second) {
        super(first, second);
    }

    public String getUserNick() {
        return userNick;
    }

    public void setUserNick(String userNick) {
        this.userNick = userNick;
    }

    public String getTargetNick() {
        return targetNick;
    }

    public void setTargetNick(String targetNick) {
        this.targetNick = targetNick;
    }

    public String getChooseLoverFormUser() {
        return chooseLoverFormUser;
    }

    public void setChooseLoverFormUser(String chooseLoverFormUser) {
        this.chooseLoverFormUser = chooseLoverFormUser;
    }
}
