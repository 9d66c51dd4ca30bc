package com.pelridor.xchat_core.room.bean;

/**
 * A red packet as the server lists it (room list, send reply), and a user's own grab of one
 * (rob reply, earlier-grab query): then {@code number} is the coins that user got.
 */
public class RedPacketListBean {
    private String redId;
    private long uid;
    private long roomId;
    private int type;
    private int hariType;
    private int number;
    private int totalAmount;
    private String remarks;
    private String nick;
    private String avatar;

    public String getRedId() { return redId; }
    public void setRedId(String redId) { this.redId = redId; }
    public long getUid() { return uid; }
    public void setUid(long uid) { this.uid = uid; }
    public long getRoomId() { return roomId; }
    public void setRoomId(long roomId) { this.roomId = roomId; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getHariType() { return hariType; }
    public void setHariType(int hariType) { this.hariType = hariType; }
    public int getNumber() { return number; }
    public void setNumber(int number) { this.number = number; }
    public int getTotalAmount() { return totalAmount; }
    public void setTotalAmount(int totalAmount) { this.totalAmount = totalAmount; }
    public String getRemarks() { return remarks; }
    public void setRemarks(String remarks) { this.remarks = remarks; }
    public String getNick() { return nick; }
    public void setNick(String nick) { this.nick = nick; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
}
