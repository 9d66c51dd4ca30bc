/*
 * Pairs the uid of the acting user with the PkVoteInfo of a many-user PK; the second code, passed
 * through the two-argument constructor, is the only thing that tells which stage the message
 * reports.
 */
package com.pelridor.xchat_core.im.custom.bean;

import com.pelridor.xchat_core.pk.bean.PkVoteInfo;

/** A many-user PK (first 58): 1 started, 2 ended early, 3 result. */
public class MultiplePkAttachment extends IMCustomAttachment {
    private long uid;
    /**
     * This is the same PkVoteInfo type that the two-user PK attachment carries.
     */
    private PkVoteInfo pkVoteInfo;

    public MultiplePkAttachment() {
    }

    public MultiplePkAttachment(int first, int second) {
        super(first, second);
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public PkVoteInfo getPkVoteInfo() {
        return pkVoteInfo;
    }

    public void setPkVoteInfo(PkVoteInfo pkVoteInfo) {
        this.pkVoteInfo = pkVoteInfo;
    }
}
