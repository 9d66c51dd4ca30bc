package com.pelridor.xchat_core.notify;

/**
 * The extras of a pushed notification: its kind (1 a video invitation, 0 a plain notice) and its
 * data, a JSON text whose shape depends on the kind.
 */
public class JPushNotifyBean {
    private int notifyType;
    private String data;

    public int getNotifyType() {
        return notifyType;
    }

    public String getData() {
        return data;
    }
}
