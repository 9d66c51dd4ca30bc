/*
 * Describes one red packet posted to a room: its redId and roomId, the hariType scope,
 * totalAmount, remarks, the sender's nick and avatar, a msg and a color. Every field is stored and
 * returned unchanged; no amount is split, checked or formatted here, and first and second come
 * from the two-argument constructor.
 */
package com.pelridor.xchat_core.im.custom.bean;

/** A red packet sent (first 66): hariType 0 this room, 1 all rooms. */
public class RoomMYRedPackAttachment extends IMCustomAttachment {
    private String redId;
    private long roomId;
    /**
     * The setter stores any int without checking it against the two values the class comment
     * names.
     */
    private int hariType;
    /**
     * An int, so the amount is a whole number; it is not checked for zero or negative values.
     */
    private int totalAmount;
    private String remarks;
    private String nick;
    private String avatar;
    private String msg;
    private String color;

    public RoomMYRedPackAttachment() {
    }

    public RoomMYRedPackAttachment(int first, int second) {
        super(first, second);
    }

    public String getRedId() {
        return redId;
    }

    public void setRedId(String redId) {
        this.redId = redId;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public int getHariType() {
        return hariType;
    }

    public void setHariType(int hariType) {
        this.hariType = hariType;
    }

    public int getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(int totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
