/*
 * Holds a coin-transfer record: an amount, plus the uid and display name of each side. All fields
 * are filled through setters and read back unchanged. The only constructor fixes the kind to FIRST
 * with second 0, so every instance carries the same kind numbers.
 */
package com.pelridor.xchat_core.im.custom.bean.nim;

import com.pelridor.xchat_core.im.custom.bean.IMCustomAttachment;

/** Private-chat record of a coin transfer: goldNum coins from sendName to recvName. */
public class TransferAttachment extends IMCustomAttachment {
    public static final int FIRST = 205;

    /**
     * A long with no range check here, so zero or negative amounts pass through exactly as they
     * were set.
     */
    private long goldNum;
    /**
     * The uids default to 0 and the names to null until their setters run.
     */
    private long sendUid;
    private String sendName;
    private long recvUid;
    private String recvName;

    public TransferAttachment() {
        super(FIRST, 0);
    }

    public long getGoldNum() {
        return goldNum;
    }

    public void setGoldNum(long goldNum) {
        this.goldNum = goldNum;
    }

    public long getSendUid() {
        return sendUid;
    }

    public void setSendUid(long sendUid) {
        this.sendUid = sendUid;
    }

    public String getSendName() {
        return sendName;
    }

    public void setSendName(String sendName) {
        this.sendName = sendName;
    }

    public long getRecvUid() {
        return recvUid;
    }

    public void setRecvUid(long recvUid) {
        this.recvUid = recvUid;
    }

    public String getRecvName() {
        return recvName;
    }

    public void setRecvName(String recvName) {
        this.recvName = recvName;
    }
}
