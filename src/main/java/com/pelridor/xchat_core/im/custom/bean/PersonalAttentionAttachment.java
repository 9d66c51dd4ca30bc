/*
 * Holds the uid and nick for a room message that asks members to follow the owner; the caller
 * supplies first and second through the two-argument constructor, and neither value is checked
 * here.
 */
package com.pelridor.xchat_core.im.custom.bean;

/** Asks the room to follow its owner (first 54). */
public class PersonalAttentionAttachment extends IMCustomAttachment {
    private long uid;
    private String nick;

    public PersonalAttentionAttachment() {
    }

    public PersonalAttentionAttachment(int first, int second) {
        super(first, second);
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
}
