/*
 * A plain Serializable holder of one friendship between two users. ChatRoomMessage carries a list
 * of these in propBeanList. It has no logic beyond getters and setters.
 */
package com.pelridor.xchat_core.bean;

import java.io.Serializable;

/**
 * A best-friend prop shown with a seat-up notice or as the best-friend effect: the pair's avatars,
 * the friend's nick and title, the friendship level and its SVGA.
 */
public class PropBean implements Serializable {
    /**
     * uid is the user the notice is about and targetUid the friend. By the field pairs, avatar
     * goes with uid, and targetAvatar and targetNick go with targetUid.
     */
    private long uid;
    private long targetUid;
    private String avatar;
    private String targetAvatar;
    private String targetNick;
    private String friendTitle;
    /**
     * An int that stays 0 when the server sends no level.
     */
    private int friendLevel;
    /**
     * The SVGA link for the effect; null when none was sent.
     */
    private String vggUrl;

    public long getUid() { return uid; }
    public void setUid(long uid) { this.uid = uid; }
    public long getTargetUid() { return targetUid; }
    public void setTargetUid(long targetUid) { this.targetUid = targetUid; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public String getTargetAvatar() { return targetAvatar; }
    public void setTargetAvatar(String targetAvatar) { this.targetAvatar = targetAvatar; }
    public String getTargetNick() { return targetNick; }
    public void setTargetNick(String targetNick) { this.targetNick = targetNick; }
    public String getFriendTitle() { return friendTitle; }
    public void setFriendTitle(String friendTitle) { this.friendTitle = friendTitle; }
    public int getFriendLevel() { return friendLevel; }
    public void setFriendLevel(int friendLevel) { this.friendLevel = friendLevel; }
    public String getVggUrl() { return vggUrl; }
    public void setVggUrl(String vggUrl) { this.vggUrl = vggUrl; }
}
