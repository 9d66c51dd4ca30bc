/*
 * Holds one participant's row of a many-user PK, listed in PkVoteInfo.detailList. Any isWinner
 * value other than 1 is read as not the winner.
 */
package com.pelridor.xchat_core.pk.bean;

/** One user of a many-user PK; isWinner 1 for the winner. */
public class MultiplePkSingleUserInfo {
    private long uid;
    private String nick;
    /**
     * Votes this participant received in the PK.
     */
    private int voteCount;
    private int isWinner;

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

    public int getVoteCount() {
        return voteCount;
    }

    public void setVoteCount(int voteCount) {
        this.voteCount = voteCount;
    }

    public int getIsWinner() {
        return isWinner;
    }

    public void setIsWinner(int isWinner) {
        this.isWinner = isWinner;
    }
}
