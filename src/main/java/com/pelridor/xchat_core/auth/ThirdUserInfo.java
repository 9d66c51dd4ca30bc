package com.pelridor.xchat_core.auth;

/** The profile a WeChat or QQ sign-in brought, used to prefill the profile page. */
public class ThirdUserInfo {
    private final String userIcon;
    private final String userName;
    private final String userGender;
    private final long birth;

    public ThirdUserInfo(String userIcon, String userName, String userGender, long birth) {
        this.userIcon = userIcon;
        this.userName = userName;
        this.userGender = userGender;
        this.birth = birth;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getUserName() {
        return userName;
    }

    /** "m" for male, anything else for female, empty when unknown. */
    public String getUserGender() {
        return userGender;
    }

    public long getBirth() {
        return birth;
    }
}
