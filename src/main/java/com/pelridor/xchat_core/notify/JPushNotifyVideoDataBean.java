package com.pelridor.xchat_core.notify;

/**
 * The data of a pushed video invitation: who calls, and the call, as the incoming-call poll
 * reports it.
 */
public class JPushNotifyVideoDataBean {
    private long uid;
    private String nick;
    private String avatar;
    private long callId;
    private int callDirection;
}
