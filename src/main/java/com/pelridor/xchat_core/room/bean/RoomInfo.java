/*
 * Holds a room as the server describes it, with public fields and getters and setters that do
 * nothing but read and write them, so either route gives the same value. It implements
 * Serializable, so every field, the charm map included, goes through Java serialization with the
 * object. Nothing here checks values: the switches are plain ints whose meaning is given by the
 * code that reads them.
 */
package com.pelridor.xchat_core.room.bean;

import java.io.Serializable;
import java.util.Map;

/**
 * A room as the server describes it: its owner (uid), its id (roomId) and type (3 voice party,
 * 5/6 one-to-one calls), title, password, switches (public chat, gift card, gift effect, full
 * notice, charm, count down) and the channels for the room socket (roomId) and voice (channelId).
 */
public class RoomInfo implements Serializable {
    /**
     * The owner's user id, not the room's own id (roomId); FingerGuessingGameModel sends this
     * value as roomUid.
     */
    public long uid;
    public long roomId;
    public int type;
    public String title;
    public String roomDesc;
    public String roomNotice;
    public String roomPwd;
    public String avatar;
    public String nick;
    public long erbanNo;
    public int tagId;
    public String tagPict;
    public String roomTag;
    public String backPic;
    public String backPicUrl;
    public int onlineNum;
    public boolean valid;
    public int isPermitRoom;
    /**
     * The switches and charmOpen are ints rather than booleans, and no range is checked here.
     */
    public int publicChatSwitch;
    public int giftCardSwitch;
    public int giftEffectSwitch;
    public int fullNoticeSwitch;
    public int charmOpen;
    /** The charm each member received in the room, by uid. */
    public Map<String, Long> charm;
    public int countDown;
    /**
     * A RoomInfo made with new starts with audioChannel 1; every other field starts at its type's
     * default.
     */
    public int audioChannel = 1;
    /**
     * The voice channel has its own id, separate from roomId: AvRoomModel.getAgoraToken asks for a
     * token by this channelId string.
     */
    public String channelId;
    public int roomModeType;

    public long getUid() { return uid; }
    public void setUid(long uid) { this.uid = uid; }
    public long getRoomId() { return roomId; }
    public void setRoomId(long roomId) { this.roomId = roomId; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getRoomDesc() { return roomDesc; }
    public void setRoomDesc(String roomDesc) { this.roomDesc = roomDesc; }
    public String getRoomNotice() { return roomNotice; }
    public void setRoomNotice(String roomNotice) { this.roomNotice = roomNotice; }
    public String getRoomPwd() { return roomPwd; }
    public void setRoomPwd(String roomPwd) { this.roomPwd = roomPwd; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public String getNick() { return nick; }
    public void setNick(String nick) { this.nick = nick; }
    public long getErbanNo() { return erbanNo; }
    public void setErbanNo(long erbanNo) { this.erbanNo = erbanNo; }
    public int getTagId() { return tagId; }
    public void setTagId(int tagId) { this.tagId = tagId; }
    public String getTagPict() { return tagPict; }
    public void setTagPict(String tagPict) { this.tagPict = tagPict; }
    public String getRoomTag() { return roomTag; }
    public void setRoomTag(String roomTag) { this.roomTag = roomTag; }
    public String getBackPic() { return backPic; }
    public void setBackPic(String backPic) { this.backPic = backPic; }
    public String getBackPicUrl() { return backPicUrl; }
    public void setBackPicUrl(String backPicUrl) { this.backPicUrl = backPicUrl; }
    public int getOnlineNum() { return onlineNum; }
    public void setOnlineNum(int onlineNum) { this.onlineNum = onlineNum; }
    public boolean isValid() { return valid; }
    public void setValid(boolean valid) { this.valid = valid; }
    public int getIsPermitRoom() { return isPermitRoom; }
    public void setIsPermitRoom(int isPermitRoom) { this.isPermitRoom = isPermitRoom; }
    public int getPublicChatSwitch() { return publicChatSwitch; }
    public void setPublicChatSwitch(int publicChatSwitch) { this.publicChatSwitch = publicChatSwitch; }
    public int getGiftCardSwitch() { return giftCardSwitch; }
    public void setGiftCardSwitch(int giftCardSwitch) { this.giftCardSwitch = giftCardSwitch; }
    public int getGiftEffectSwitch() { return giftEffectSwitch; }
    public void setGiftEffectSwitch(int giftEffectSwitch) { this.giftEffectSwitch = giftEffectSwitch; }
    public int getFullNoticeSwitch() { return fullNoticeSwitch; }
    public void setFullNoticeSwitch(int fullNoticeSwitch) { this.fullNoticeSwitch = fullNoticeSwitch; }
    public int getCharmOpen() { return charmOpen; }
    public void setCharmOpen(int charmOpen) { this.charmOpen = charmOpen; }
    /**
     * charm has a getter but no setter, so it is filled only by writing the public field or by a
     * deserializer; the map returned is the field itself, so changes made through it show in this
     * RoomInfo.
     */
    public Map<String, Long> getCharm() { return charm; }
    public int getCountDown() { return countDown; }
    public void setCountDown(int countDown) { this.countDown = countDown; }
    public int getAudioChannel() { return audioChannel; }
    public void setAudioChannel(int audioChannel) { this.audioChannel = audioChannel; }
    public String getChannelId() { return channelId; }
    public void setChannelId(String channelId) { this.channelId = channelId; }
    public int getRoomModeType() { return roomModeType; }
    public void setRoomModeType(int roomModeType) { this.roomModeType = roomModeType; }
}
