package com.pelridor.xchat_core.bean;

/**
 * A red envelope waiting to be claimed in the room (room event 101): who sent it, how many coins
 * in how many parts, and its id for the record page.
 */
public class SendRedEnvelopeBean {
    private int packetId;
    private long sendUid;
    private String sendNickName;
    private String sendAvatar;
    private int packetMoney;
    private int packetNum;
    private String message;

    public int getPacketId() { return packetId; }
    public void setPacketId(int packetId) { this.packetId = packetId; }
    public long getSendUid() { return sendUid; }
    public void setSendUid(long sendUid) { this.sendUid = sendUid; }
    public String getSendNickName() { return sendNickName; }
    public void setSendNickName(String sendNickName) { this.sendNickName = sendNickName; }
    public String getSendAvatar() { return sendAvatar; }
    public void setSendAvatar(String sendAvatar) { this.sendAvatar = sendAvatar; }
    public int getPacketMoney() { return packetMoney; }
    public void setPacketMoney(int packetMoney) { this.packetMoney = packetMoney; }
    public int getPacketNum() { return packetNum; }
    public void setPacketNum(int packetNum) { this.packetNum = packetNum; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
}
