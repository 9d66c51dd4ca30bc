package com.pelridor.xchat_core.room.bean;

/** Whether the caller's coins allow the call, with the server's message when not. */
public class BalanceBean {
    private boolean isEnoughPlay;
    private String message;

    public boolean isEnoughPlay() {
        return isEnoughPlay;
    }

    public String getMessage() {
        return message;
    }
}
