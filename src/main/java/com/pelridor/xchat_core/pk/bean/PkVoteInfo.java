/*
 * Holds one PK's sides and score with plain accessors. The fields come in mirrored pairs: uid,
 * nick, avatar and voteCount describe one side, and pkUid, pkNick, pkAvatar and pkVoteCount
 * describe the other. opUid is the user who started the PK and may be either side or neither. For
 * a many-user PK, detailList carries one MultiplePkSingleUserInfo per participant; it stays null
 * when the server sends no list.
 */
package com.pelridor.xchat_core.pk.bean;

import java.util.List;

/** A PK between uid and pkUid started by opUid, with the votes each got (detailList for a many-user PK). */
public class PkVoteInfo {
    private long uid;
    private String nick;
    private String avatar;
    private long pkUid;
    private String pkNick;
    private String pkAvatar;
    private long opUid;
    /**
     * Votes for uid; the opposing side's votes are in pkVoteCount.
     */
    private int voteCount;
    private int pkVoteCount;
    /**
     * Length of the PK as sent by the server; this class does not convert it.
     */
    private int duration;
    private List<MultiplePkSingleUserInfo> detailList;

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

    public long getPkUid() {
        return pkUid;
    }

    public void setPkUid(long pkUid) {
        this.pkUid = pkUid;
    }

    public String getPkNick() {
        return pkNick;
    }

    public void setPkNick(String pkNick) {
        this.pkNick = pkNick;
    }

    public String getPkAvatar() {
        return pkAvatar;
    }

    public void setPkAvatar(String pkAvatar) {
        this.pkAvatar = pkAvatar;
    }

    public long getOpUid() {
        return opUid;
    }

    public void setOpUid(long opUid) {
        this.opUid = opUid;
    }

    public int getVoteCount() {
        return voteCount;
    }

    public void setVoteCount(int voteCount) {
        this.voteCount = voteCount;
    }

    public int getPkVoteCount() {
        return pkVoteCount;
    }

    public void setPkVoteCount(int pkVoteCount) {
        this.pkVoteCount = pkVoteCount;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public List<MultiplePkSingleUserInfo> getDetailList() {
        return detailList;
    }

    public void setDetailList(List<MultiplePkSingleUserInfo> detailList) {
        this.detailList = detailList;
    }
}
