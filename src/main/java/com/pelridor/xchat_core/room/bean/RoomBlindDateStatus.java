package com.pelridor.xchat_core.room.bean;

/**
 * The blind-date stage of a room (1 started, 2 choosing, 4 announced, 5 confession, 7 finished),
 * the "uid-uid,..." choices made so far and the seats taking part.
 */
public class RoomBlindDateStatus {
    private int status;
    private String chooseLoverFormUser;
    private String mikeNo;

    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public String getChooseLoverFormUser() { return chooseLoverFormUser; }
    public void setChooseLoverFormUser(String value) { this.chooseLoverFormUser = value; }
    public String getMikeNo() { return mikeNo; }
    public void setMikeNo(String mikeNo) { this.mikeNo = mikeNo; }
}
