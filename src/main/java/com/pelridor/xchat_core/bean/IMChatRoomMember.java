/*
 * A plain Serializable holder with one getter and setter per field and no other logic. Objects of
 * this type are the sender of a ChatRoomMessage and the occupant of a RoomQueueInfo seat.
 */
package com.pelridor.xchat_core.bean;

import java.io.Serializable;

/**
 * A member of a room as the room socket reports it: who they are (account = uid), how they look,
 * and, on entry notices, the room's online count and the time of the notice.
 */
public class IMChatRoomMember implements Serializable {
    /**
     * The uid is held as a String, so comparing it with a long uid needs a parse or String.valueOf
     * on the other side. It is null until set.
     */
    private String account;
    private String nick;
    private String avatar;
    private int gender;
    private long timestamp;
    /**
     * Being an int, it reads 0 when a notice did not fill it, so a real count of 0 cannot be told
     * apart from an absent one.
     */
    private int online_num;
    private int charmLevel;
    private int experLevel;
    private boolean is_new_user;
    private boolean is_manager;
    private String car_name;
    private String car_url;
    /**
     * A boolean here, whereas MicroFloatBean.MicroFloatDetailBean keeps the same flag as an int.
     */
    private boolean hasVgg;
    /**
     * Together with picUrl and ornUrl, this holds a link the room socket sent. The class does no
     * checking or loading of its own.
     */
    private String vggUrl;
    private String picUrl;
    private String ornUrl;

    public String getAccount() { return account; }
    public void setAccount(String account) { this.account = account; }
    public String getNick() { return nick; }
    public void setNick(String nick) { this.nick = nick; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public int getGender() { return gender; }
    public void setGender(int gender) { this.gender = gender; }
    public long getTimestamp() { return timestamp; }
    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }
    public int getOnline_num() { return online_num; }
    public void setOnline_num(int online_num) { this.online_num = online_num; }
    public int getCharmLevel() { return charmLevel; }
    public void setCharmLevel(int charmLevel) { this.charmLevel = charmLevel; }
    public int getExperLevel() { return experLevel; }
    public void setExperLevel(int experLevel) { this.experLevel = experLevel; }
    public boolean isIs_new_user() { return is_new_user; }
    public void setIs_new_user(boolean is_new_user) { this.is_new_user = is_new_user; }
    public boolean isIs_manager() { return is_manager; }
    public void setIs_manager(boolean is_manager) { this.is_manager = is_manager; }
    public String getCar_name() { return car_name; }
    public void setCar_name(String car_name) { this.car_name = car_name; }
    public String getCar_url() { return car_url; }
    public void setCar_url(String car_url) { this.car_url = car_url; }
    public boolean isHasVgg() { return hasVgg; }
    public void setHasVgg(boolean hasVgg) { this.hasVgg = hasVgg; }
    public String getVggUrl() { return vggUrl; }
    public void setVggUrl(String vggUrl) { this.vggUrl = vggUrl; }
    public String getPicUrl() { return picUrl; }
    public void setPicUrl(String picUrl) { this.picUrl = picUrl; }
    public String getOrnUrl() { return ornUrl; }
    public void setOrnUrl(String ornUrl) { this.ornUrl = ornUrl; }

    @Override
    public String toString() {
        // Prints only account and nick, so logs of a member leave out the levels, car and
        // decoration links.
        return "IMChatRoomMember{account=" + account + ", nick=" + nick + "}";
    }
}
