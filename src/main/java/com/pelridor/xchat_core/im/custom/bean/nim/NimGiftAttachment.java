/*
 * Stores one private-chat gift record: which gift it was (giftId, giftName, giftUrl), how many
 * (giftNum) and to whom (targetUid, targetNick). The only constructor fixes first at 208 and
 * second at 0; every other field is plain storage with no checks.
 */
package com.pelridor.xchat_core.im.custom.bean.nim;

import com.pelridor.xchat_core.im.custom.bean.IMCustomAttachment;

/** Private-chat record of a gift sent: giftNum of the gift (giftId, giftName, giftUrl) to targetUid. */
public class NimGiftAttachment extends IMCustomAttachment {
    public static final int FIRST = 208;

    /**
     * giftId is an int while targetUid is a long, so the two ids are not interchangeable.
     */
    private int giftId;
    private String giftName;
    private String giftUrl;
    /**
     * Not checked for zero or negative counts; the setter stores any int.
     */
    private int giftNum;
    private long targetUid;
    private String targetNick;

    public NimGiftAttachment() {
        super(FIRST, 0);
    }

    public int getGiftId() {
        return giftId;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getGiftUrl() {
        return giftUrl;
    }

    public void setGiftUrl(String giftUrl) {
        this.giftUrl = giftUrl;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }

    public long getTargetUid() {
        return targetUid;
    }

    public void setTargetUid(long targetUid) {
        this.targetUid = targetUid;
    }

    public String getTargetNick() {
        return targetNick;
    }

    public void setTargetNick(String targetNick) {
        this.targetNick = targetNick;
    }
}
