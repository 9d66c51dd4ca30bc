package com.pelridor.xchat_core.user.bean;

/** What viewing another user's WeChat id takes: state (0 none, 1 free, 2 pay, 4 fetch, 5 paid), price in coins, the id when free. */
public class WeChatStateBean {
    private int state;
    private int price;
    private String wxId;

    public int getState() {
        return state;
    }

    public int getPrice() {
        return price;
    }

    public String getWxId() {
        return wxId;
    }
}
