// Stand-in for the NetEase IM SDK (not served by any registry): online status.
package com.netease.nimlib.sdk;

public enum StatusCode {
    UNLOGIN,
    LOGINED,
    KICKOUT;

    public boolean wontAutoLogin() {
        return this == KICKOUT;
    }
}
