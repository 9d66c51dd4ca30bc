/*
 * Holds one lottery-box win as plain fields: who won (uid kept as a String, and nick), which gift
 * (giftName, giftUrl), its goldPrice and its count. Nothing is computed; each getter returns what
 * its setter last stored, and unset fields stay null or 0.
 */
package com.pelridor.xchat_core.im.custom.bean;

/** A lottery box prize (first 16) that uid won. */
public class LotteryBoxAttachment extends IMCustomAttachment {
    private String uid;
    private String nick;
    private String giftName;
    private String giftUrl;
    private int goldPrice;
    private int count;

    public LotteryBoxAttachment() {
    }

    /**
     * Passes first and second straight to IMCustomAttachment without checking them, so the caller
     * must supply the pair this message type uses.
     */
    public LotteryBoxAttachment(int first, int second) {
        super(first, second);
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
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

    public int getGoldPrice() {
        return goldPrice;
    }

    public void setGoldPrice(int goldPrice) {
        this.goldPrice = goldPrice;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
