/*
 * A mutable profile of one user, filled from the server's JSON and changed through setters. Most
 * fields have a getter and setter pair, but the album, the videos and the two incoming-call fields
 * have getters only. The album and videos are Realm lists, so this class needs the Realm library.
 * The isSelect flag is transient, so Gson neither reads nor writes it and it holds only
 * screen-local state.
 */
package com.pelridor.xchat_core.user.bean;

import java.util.List;

/**
 * A user's profile as the app's server gives it (gender 1 male, 2 female; birth in ms, birthStr
 * yyyy-MM-dd; hobbyList the ids of the chosen purpose labels).
 */
public class UserInfo {
    /**
     * uid and erbanNo are primitive longs, so a value missing from the JSON reads as 0 rather than
     * null.
     */
    private long uid;
    private long erbanNo;
    private String phone;
    private String nick;
    private String avatar;
    /**
     * An int, so an absent gender reads as 0, which is neither of the two known codes 1 and 2.
     */
    private int gender;
    /**
     * birth and birthStr are separate fields and each setter changes only its own, so a caller
     * that edits the date must set both to keep them in step.
     */
    private long birth;
    private String birthStr;
    /**
     * Height and weight are kept as text, not numbers, so whatever format the server sends passes
     * through unchanged.
     */
    private String height;
    private String weight;
    private String hobby;
    /**
     * Holds label ids, not names; the label names come from elsewhere.
     */
    private List<Long> hobbyList;
    private String beInvitationCode;
    private String wxId;
    private int identity;
    private int experLevel;
    private int charmLevel;
    private int followNum;
    private int fansNum;
    private int liveness;
    /** The name of the user's city. */
    private String region;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getErbanNo() {
        return erbanNo;
    }

    public void setErbanNo(long erbanNo) {
        this.erbanNo = erbanNo;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public long getBirth() {
        return birth;
    }

    public void setBirth(long birth) {
        this.birth = birth;
    }

    public String getBirthStr() {
        return birthStr;
    }

    public void setBirthStr(String birthStr) {
        this.birthStr = birthStr;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getHobby() {
        return hobby;
    }

    public void setHobby(String hobby) {
        this.hobby = hobby;
    }

    public List<Long> getHobbyList() {
        return hobbyList;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show in this
     * profile.
     */
    public void setHobbyList(List<Long> hobbyList) {
        this.hobbyList = hobbyList;
    }

    public String getBeInvitationCode() {
        return beInvitationCode;
    }

    public void setBeInvitationCode(String beInvitationCode) {
        this.beInvitationCode = beInvitationCode;
    }

    public String getWxId() {
        return wxId;
    }

    public void setWxId(String wxId) {
        this.wxId = wxId;
    }

    public int getIdentity() {
        return identity;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }

    public int getExperLevel() {
        return experLevel;
    }

    public void setExperLevel(int experLevel) {
        this.experLevel = experLevel;
    }

    public int getCharmLevel() {
        return charmLevel;
    }

    public void setCharmLevel(int charmLevel) {
        this.charmLevel = charmLevel;
    }

    public int getFollowNum() {
        return followNum;
    }

    public void setFollowNum(int followNum) {
        this.followNum = followNum;
    }

    public int getFansNum() {
        return fansNum;
    }

    public void setFansNum(int fansNum) {
        this.fansNum = fansNum;
    }

    public int getLiveness() {
        return liveness;
    }

    public void setLiveness(int liveness) {
        this.liveness = liveness;
    }

    /** 1: the user passed real-name authentication. */
    private int nameAuth;
    /** 1: the user passed the real-person check. */
    private int realAuth;

    /**
     * nameAuth and realAuth are separate ints, so a user can have one at 1 and the other at 0.
     */
    public int getNameAuth() {
        return nameAuth;
    }

    public void setNameAuth(int nameAuth) {
        this.nameAuth = nameAuth;
    }

    public int getRealAuth() {
        return realAuth;
    }

    public void setRealAuth(int realAuth) {
        this.realAuth = realAuth;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    /** The user's signature. */
    private String userDesc;
    /** The user's album. */
    private io.realm.RealmList<UserPhoto> privatePhoto;
    /** The user's profile videos (the first one is shown). */
    private io.realm.RealmList<UserVideo> video;

    public String getUserDesc() {
        return userDesc;
    }

    public void setUserDesc(String userDesc) {
        this.userDesc = userDesc;
    }

    /**
     * No setter exists for the album or the videos: they change only through deserialisation or
     * through the returned RealmList.
     */
    public io.realm.RealmList<UserPhoto> getPrivatePhoto() {
        return privatePhoto;
    }

    /**
     * Returns the list held by this profile, not a copy, so a caller that edits it changes this
     * profile.
     */
    public io.realm.RealmList<UserVideo> getVideo() {
        return video;
    }

    /** The incoming-call poll (GET /call/loop): the ringing call's id. */
    private long callId;
    /** The incoming-call poll: 1/2 a video call started by the anchor/the user, 21/22 a voice call. */
    private int callDirection;

    /**
     * callId and callDirection have no setters, so they are filled only when a poll answer is
     * deserialised into this class.
     */
    public long getCallId() {
        return callId;
    }

    public int getCallDirection() {
        return callDirection;
    }

    /** Ticked in a pick list (MsgHiDialog); never sent by the server. */
    private transient boolean isSelect;

    public boolean isSelect() {
        return isSelect;
    }

    /**
     * Changes only this local flag; nothing here is sent back to the server.
     */
    public void setSelect(boolean select) {
        isSelect = select;
    }
}
