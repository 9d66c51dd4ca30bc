/*
 * Holds one target's share of a gift: the target uid and the gift id, name, count and coin price
 * that target received.
 */
package com.pelridor.xchat_core.gift;

/** What one target of a lucky gift got. */
public class TargetGift {
    private long targetUid;
    /**
     * The whole-backpack send reads only giftId and giftNum from each entry, copying them into one
     * GiftReceiveInfo per entry.
     */
    private int giftId;
    private String giftName;
    private int giftNum;
    private int goldPrice;

    public long getTargetUid() {
        return targetUid;
    }

    public void setTargetUid(long targetUid) {
        this.targetUid = targetUid;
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

    public int getGiftNum() {
        return giftNum;
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }

    public int getGoldPrice() {
        return goldPrice;
    }

    public void setGoldPrice(int goldPrice) {
        this.goldPrice = goldPrice;
    }
}
