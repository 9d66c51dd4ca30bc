package com.pelridor.xchat_core.user.bean;

/**
 * A user card of the make-friends lists (by label, region and gender): gender 1 male, 2 female;
 * birth in ms; status 0 away, 1 online, 3 hidden; nameAuth 1 real-named; identity 1 anchor, 0 user.
 */
public class HomeTagUser {
    private long uid;
    private String nick;
    private String avatar;
    private Integer gender;
    private long birth;
    private String region;
    private int status;
    private int nameAuth;
    private int identity;

    public long getUid() {
        return uid;
    }

    public String getNick() {
        return nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public Integer getGender() {
        return gender;
    }

    public long getBirth() {
        return birth;
    }

    public String getRegion() {
        return region;
    }

    public int getStatus() {
        return status;
    }

    public int getNameAuth() {
        return nameAuth;
    }

    public int getIdentity() {
        return identity;
    }
}
