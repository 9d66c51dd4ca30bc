package com.pelridor.xchat_core.user.bean;

import java.io.Serializable;

/** One photo of a user's album (type 0), or the album's video tile (type 1, photoUrl = the video). */
public class UserPhoto implements Serializable {
    private long pid;
    private String photoUrl;
    private int type;

    public UserPhoto() {
    }

    public UserPhoto(long pid, String photoUrl) {
        this(pid, photoUrl, 0);
    }

    public UserPhoto(long pid, String photoUrl, int type) {
        this.pid = pid;
        this.photoUrl = photoUrl;
        this.type = type;
    }

    public long getPid() {
        return pid;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public int getType() {
        return type;
    }
}
