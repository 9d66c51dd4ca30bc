package com.pelridor.xchat_core.user.bean;

/** The server's answer whether a user is on the transfer list. */
public class UserIsOnTransferList {
    private long uid;
    private boolean isOn;

    public long getUid() { return uid; }
    public void setUid(long uid) { this.uid = uid; }
    public boolean getIsOn() { return isOn; }
    public void setIsOn(boolean isOn) { this.isOn = isOn; }
}
