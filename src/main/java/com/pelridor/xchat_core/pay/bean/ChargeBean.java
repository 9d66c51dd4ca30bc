package com.pelridor.xchat_core.pay.bean;

/** A top-up product of the server's list: its id, name, price in yuan and bonus coins. */
public class ChargeBean {
    public int chargeProdId;
    public String prodName;
    public int money;
    public String preferentialDesc;
    public int giftGoldNum;
    public boolean isSelected;

    public int getMoney() {
        return money;
    }

    public int getGiftGoldNum() {
        return giftGoldNum;
    }
}
