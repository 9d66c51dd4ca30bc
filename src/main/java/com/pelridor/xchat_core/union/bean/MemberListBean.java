/*
 * Holds one member row as plain fields with getters and setters and no logic; values are 0 or null
 * until set.
 */
package com.pelridor.xchat_core.union.bean;

/** One member row of a union or a hall; roleStatus 1 marks the president. */
public class MemberListBean {
    private long uid;
    private long erbanNo;
    private String nick;
    private String avatar;
    private int gender;
    /**
     * Compare roleStatus with 1 to find the president; this code gives no meaning to other values.
     */
    private int roleStatus;

    public long getUid() { return uid; }
    public void setUid(long uid) { this.uid = uid; }
    public long getErbanNo() { return erbanNo; }
    public void setErbanNo(long erbanNo) { this.erbanNo = erbanNo; }
    public String getNick() { return nick; }
    public void setNick(String nick) { this.nick = nick; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public int getGender() { return gender; }
    public void setGender(int gender) { this.gender = gender; }
    public int getRoleStatus() { return roleStatus; }
    public void setRoleStatus(int roleStatus) { this.roleStatus = roleStatus; }
}
