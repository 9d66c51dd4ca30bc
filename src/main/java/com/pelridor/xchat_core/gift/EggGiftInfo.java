/*
 * Holds one prize entry as plain data: id, name, picture, count, coin price and a rate.
 */
package com.pelridor.xchat_core.gift;

/** A prize of the carrot lottery; rate of the first prize is the energy percent. */
public class EggGiftInfo {
    private int giftId;
    private String giftName;
    private String picUrl;
    private int giftNum;
    private int goldPrice;
    /**
     * Kept as a String, so callers must parse it before doing any arithmetic with it; giftNum and
     * goldPrice are ints that stay 0 when unset.
     */
    private String rate;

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

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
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

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }
}
