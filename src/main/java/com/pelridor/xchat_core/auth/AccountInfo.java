package com.pelridor.xchat_core.auth;

/**
 * The signed-in account as the server gives it (uid, ticket, IM token) and how it signed in
 * (loginType: 1 password, 2 SMS code, 3 one-tap, 4 WeChat, 5 QQ; 0 none).
 */
public class AccountInfo {
    private long uid;
    private String ticket;
    private String netEaseToken;
    private int loginType;

    public long getUid() {
        return uid;
    }

    public String getTicket() {
        return ticket;
    }

    public String getNetEaseToken() {
        return netEaseToken;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }
}
