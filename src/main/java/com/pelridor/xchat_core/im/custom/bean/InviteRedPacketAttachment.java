package com.pelridor.xchat_core.im.custom.bean;

/** Private-chat notice of an invitation red packet: the amount (packetNum) and its text. */
public class InviteRedPacketAttachment extends IMCustomAttachment {
    public static final int FIRST = 209;

    private double packetNum;
    private String msg;

    public InviteRedPacketAttachment() {
        super(FIRST, 0);
    }

    public double getPacketNum() {
        return packetNum;
    }

    public void setPacketNum(double packetNum) {
        this.packetNum = packetNum;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
