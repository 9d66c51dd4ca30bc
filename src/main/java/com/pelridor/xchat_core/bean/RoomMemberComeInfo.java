/*
 * A plain holder of the fields the entry banner needs. They match IMChatRoomMember's nick,
 * car_name, car_url, levels and avatar under other names.
 */
package com.pelridor.xchat_core.bean;

/**
 * Someone who just came into the room, queued for the entry banner.
 */
public class RoomMemberComeInfo {
    /**
     * Unlike the other room beans, this class is not Serializable, so it cannot be passed on as a
     * Serializable extra the way they can.
     */
    private String nickName;
    private String carName;
    private String carImgUrl;
    private int experLevel;
    private int charmLevel;
    private String avatar;

    public String getNickName() { return nickName; }
    public void setNickName(String nickName) { this.nickName = nickName; }
    public String getCarName() { return carName; }
    public void setCarName(String carName) { this.carName = carName; }
    public String getCarImgUrl() { return carImgUrl; }
    public void setCarImgUrl(String carImgUrl) { this.carImgUrl = carImgUrl; }
    public int getExperLevel() { return experLevel; }
    public void setExperLevel(int experLevel) { this.experLevel = experLevel; }
    public int getCharmLevel() { return charmLevel; }
    public void setCharmLevel(int charmLevel) { this.charmLevel = charmLevel; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
}
