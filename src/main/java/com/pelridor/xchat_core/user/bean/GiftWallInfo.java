package com.pelridor.xchat_core.user.bean;

/** One gift on a user's gift wall: the gift and how many of it the user has received. */
public class GiftWallInfo {
    private int giftId;
    private String giftName;
    private String picUrl;
    private int reciveCount;

    public int getGiftId() {
        return giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public int getReciveCount() {
        return reciveCount;
    }
}
