package com.pelridor.xchat_core.msg;

/** The state of a union's invitation: 0 open, 1 agreed, 2 refused. */
public class UnionStatusBean {
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
