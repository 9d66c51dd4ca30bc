package com.pelridor.xchat_core.room.bean;

/**
 * The room's heart meter (value, in percent) and the price of one lucky-heart draw.
 */
public class HeartValueBean {
    private int value;
    private int heartPrice;

    public int getValue() { return value; }
    public void setValue(int value) { this.value = value; }
    public int getHeartPrice() { return heartPrice; }
    public void setHeartPrice(int heartPrice) { this.heartPrice = heartPrice; }
}
