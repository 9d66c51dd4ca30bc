/*
 * Holds a union invitation message. All fields are filled through setters and read back unchanged.
 * The constructor fixes the kind to FIRST with second 0. Nothing here checks status against the
 * values listed above, so readers see whatever int was set.
 */
package com.pelridor.xchat_core.im.custom.bean.nim;

import com.pelridor.xchat_core.im.custom.bean.IMCustomAttachment;

/** Private-chat invitation to join a union (familyId, familyName): msg is its text, status 0 open, 1 agreed, 2 refused. */
public class UnionAttachment extends IMCustomAttachment {
    public static final int FIRST = 206;

    private long familyId;
    private String familyName;
    /**
     * Kept as a string, unlike the numeric familyId.
     */
    private String sessionId;
    private String msg;
    /**
     * Starts at 0, the open state, until setStatus changes it.
     */
    private int status;

    public UnionAttachment() {
        super(FIRST, 0);
    }

    public long getFamilyId() {
        return familyId;
    }

    public void setFamilyId(long familyId) {
        this.familyId = familyId;
    }

    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
