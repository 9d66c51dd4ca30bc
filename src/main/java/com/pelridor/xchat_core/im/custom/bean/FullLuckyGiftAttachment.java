/*
 * Data holder for a lucky box prize broadcast to every room, kind 62, with getters and setters for
 * the winner's nickname, the box, the gift and its price and count. parse fills it from the data
 * object through Gson, and toJson writes the same field names back.
 */
package com.pelridor.xchat_core.im.custom.bean;

/** A big prize from a lucky box, told to every room (first 62). */
public class FullLuckyGiftAttachment extends IMCustomAttachment {
    private String nick;
    private String boxName;
    /**
     * The box is given both by a number and by a display name; nothing here checks that they
     * agree.
     */
    private int boxType;
    private String giftName;
    private String giftUrl;
    /**
     * An int, so a price above Integer.MAX_VALUE in the JSON fails to parse.
     */
    private int goldPrice;
    private int count;

    public FullLuckyGiftAttachment() {
    }

    public FullLuckyGiftAttachment(int first, int second) {
        super(first, second);
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getBoxName() {
        return boxName;
    }

    public void setBoxName(String boxName) {
        this.boxName = boxName;
    }

    public int getBoxType() {
        return boxType;
    }

    public void setBoxType(int boxType) {
        this.boxType = boxType;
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
