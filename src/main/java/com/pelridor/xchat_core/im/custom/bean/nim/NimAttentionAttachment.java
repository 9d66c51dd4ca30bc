/*
 * Records the follower's uid, nick and avatar for a private-chat follow notice; the only
 * constructor fixes first at 204 and second at 0, so callers never pass codes.
 */
package com.pelridor.xchat_core.im.custom.bean.nim;

import com.pelridor.xchat_core.im.custom.bean.IMCustomAttachment;

/** Private-chat notice that a user (uid, nick, avatar) followed the receiver. */
public class NimAttentionAttachment extends IMCustomAttachment {
    /**
     * Public and static, so the code can be compared without building an instance.
     */
    public static final int FIRST = 204;

    private long uid;
    private String nick;
    private String avatar;

    public NimAttentionAttachment() {
        super(FIRST, 0);
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
