package com.pelridor.xchat_core.user.bean;

/** The user's membership: state 1 = until endTime (ms), 2 = permanent, else none. */
public class MemberInfoBean {
    private int state;
    private long endTime;

    public int getState() {
        return state;
    }

    public long getEndTime() {
        return endTime;
    }
}
