package com.pelridor.xchat_core.gift;

/** The ornament a magic gift left on a seated user. */
public class MagicGiftInfo {
    private long uid;
    private String ornUrl;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getOrnUrl() {
        return ornUrl;
    }

    public void setOrnUrl(String ornUrl) {
        this.ornUrl = ornUrl;
    }
}
