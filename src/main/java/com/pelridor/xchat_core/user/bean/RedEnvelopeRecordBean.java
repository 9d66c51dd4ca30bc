/*
 * A read-only record of one red envelope: the sender's nickname and avatar, its total coins and
 * parts, how many parts were received, and one ReceiveListBean per receiver. There are no setters,
 * so values come only from deserialisation.
 */
package com.pelridor.xchat_core.user.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A red envelope's record: the sender, its coins and parts, and who received how much.
 */
public class RedEnvelopeRecordBean {
    private String sendNickName;
    private String sendAvatar;
    private int packetMoney;
    private int packetNum;
    private int recvPacketNum;
    /**
     * Gson maps the JSON key receiveList onto this field, so renaming the field does not change
     * the key it reads.
     */
    @SerializedName("receiveList")
    private List<ReceiveListBean> receiveListBeans;

    public String getSendNickName() { return sendNickName; }
    public String getSendAvatar() { return sendAvatar; }
    public int getPacketMoney() { return packetMoney; }
    public int getPacketNum() { return packetNum; }
    public int getRecvPacketNum() { return recvPacketNum; }
    public List<ReceiveListBean> getReceiveListBeans() { return receiveListBeans; }

    public static class ReceiveListBean {
        private long uid;
        private String nick;
        private String avatar;
        private int money;
        private long recvTime;

        public long getUid() { return uid; }
        public String getNick() { return nick; }
        public String getAvatar() { return avatar; }
        public int getMoney() { return money; }
        public long getRecvTime() { return recvTime; }
    }
}
