/*
 * A plain data holder for one hall, filled and read through getter and setter pairs with no logic
 * of its own.
 */
package com.pelridor.xchat_core.union.bean;

/** A hall ("厅"): its owner (uid, erbanNo, nick, avatar), its introduction and its head count. */
public class HallInfoBean {
    /**
     * Fields keep their defaults until set, so an unfilled bean reads as 0 members, uid 0, and a
     * null nick, avatar and notice.
     */
    private long uid;
    private long erbanNo;
    private String nick;
    private String avatar;
    private String notice;
    private int memberCount;
    private long createTime;

    public long getUid() { return uid; }
    public void setUid(long uid) { this.uid = uid; }
    public long getErbanNo() { return erbanNo; }
    public void setErbanNo(long erbanNo) { this.erbanNo = erbanNo; }
    public String getNick() { return nick; }
    public void setNick(String nick) { this.nick = nick; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public String getNotice() { return notice; }
    public void setNotice(String notice) { this.notice = notice; }
    public int getMemberCount() { return memberCount; }
    public void setMemberCount(int memberCount) { this.memberCount = memberCount; }
    public long getCreateTime() { return createTime; }
    public void setCreateTime(long createTime) { this.createTime = createTime; }
}
