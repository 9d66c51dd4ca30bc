/*
 * Holds blind-date results as raw JSON strings rather than parsed objects; this class neither
 * parses nor checks them.
 */
package com.pelridor.xchat_core.im.custom.bean;

/** Blind date results (first 67, second 4 hands, 6 confession, 7 marriage) as JSON of RoomBLindDateResult (one or a list). */
public class RoomMYBlindDateSecond4Attachment extends IMCustomAttachment {
    /**
     * Holds the single-result form, while roomBLindDateResults holds the list form; each stays
     * null until its own setter is called.
     */
    private String roomBLindDateResult;
    private String roomBLindDateResults;

    public RoomMYBlindDateSecond4Attachment() {
    }

    public RoomMYBlindDateSecond4Attachment(int first, int second) {
        super(first, second);
    }

    public String getRoomBLindDateResult() {
        return roomBLindDateResult;
    }

    public void setRoomBLindDateResult(String roomBLindDateResult) {
        this.roomBLindDateResult = roomBLindDateResult;
    }

    public String getRoomBLindDateResults() {
        return roomBLindDateResults;
    }

    public void setRoomBLindDateResults(String roomBLindDateResults) {
        this.roomBLindDateResults = roomBLindDateResults;
    }
}
