/*
 * Holds the welcome text as one String that stays null until set; the caller supplies the code
 * pair through the two-argument constructor.
 */
package com.pelridor.xchat_core.im.custom.bean;

/** The room welcome text (first 4, second 2). */
public class RoomWelcomeTipsAttachment extends IMCustomAttachment {
    private String roomTips;

    public RoomWelcomeTipsAttachment() {
    }

    public RoomWelcomeTipsAttachment(int first, int second) {
        super(first, second);
    }

    public String getRoomTips() {
        return roomTips;
    }

    public void setRoomTips(String roomTips) {
        this.roomTips = roomTips;
    }
}
