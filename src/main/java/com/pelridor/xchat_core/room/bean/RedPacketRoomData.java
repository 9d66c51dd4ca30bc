package com.pelridor.xchat_core.room.bean;

/**
 * The grab result carried to another room's screen (all-rooms packet), as JSON in the room's
 * action data.
 */
public class RedPacketRoomData {
    private String redId;
    private String number;
    private boolean fail;

    public RedPacketRoomData(String redId, String number, boolean fail) {
        this.redId = redId;
        this.number = number;
        this.fail = fail;
    }

    public String getRedId() { return redId; }
    public String getNumber() { return number; }
    public boolean isFail() { return fail; }
}
