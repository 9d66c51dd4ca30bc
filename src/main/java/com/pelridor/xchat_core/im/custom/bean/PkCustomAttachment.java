/*
 * Carries the PkVoteInfo of a two-user PK; the class has no stage field, so the stage is given
 * only by the second code passed to the two-argument constructor.
 */
package com.pelridor.xchat_core.im.custom.bean;

import com.pelridor.xchat_core.pk.bean.PkVoteInfo;

/** A two-user PK (first 19): 25 started, 27 cancelled, 28 result. */
public class PkCustomAttachment extends IMCustomAttachment {
    private PkVoteInfo pkVoteInfo;

    public PkCustomAttachment() {
    }

    public PkCustomAttachment(int first, int second) {
        super(first, second);
    }

    public PkVoteInfo getPkVoteInfo() {
        return pkVoteInfo;
    }

    public void setPkVoteInfo(PkVoteInfo pkVoteInfo) {
        this.pkVoteInfo = pkVoteInfo;
    }
}
