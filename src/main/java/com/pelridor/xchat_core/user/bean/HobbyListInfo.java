package com.pelridor.xchat_core.user.bean;

/** A hobby label from the server's label list. */
public class HobbyListInfo {
    private long id;
    private String name;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
