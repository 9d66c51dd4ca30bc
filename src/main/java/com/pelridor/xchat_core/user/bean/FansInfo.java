package com.pelridor.xchat_core.user.bean;

/** A user who follows the current one; myFriend: whether it is the current user's friend. */
public class FansInfo extends AttentionInfo {
    private boolean myFriend;

    public boolean isMyFriend() {
        return myFriend;
    }

    public void setMyFriend(boolean myFriend) {
        this.myFriend = myFriend;
    }
}
