package com.pelridor.xchat_core.user.bean;

import java.io.Serializable;

/** A user's profile video; status 1 = passed review (others see it only then). */
public class UserVideo implements Serializable {
    private String videoUrl;
    private int status;

    public String getVideoUrl() {
        return videoUrl;
    }

    public int getStatus() {
        return status;
    }
}
