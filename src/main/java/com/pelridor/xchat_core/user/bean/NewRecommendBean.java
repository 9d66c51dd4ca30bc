package com.pelridor.xchat_core.user.bean;

/**
 * A room or user the server recommends to a newly arrived user: the owner's uid, the title shown
 * and the avatar.
 */
public class NewRecommendBean {
    private long uid;
    private String title;
    private String avatar;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
