/*
 * Carries one blind-date couple as read from a room message: the two users' ids, nicks and images,
 * the marriage grade, and the room it took place in. Every field has a getter and none has a
 * setter, so the fields are filled only by whatever deserializes the message.
 */
package com.pelridor.xchat_core.room.bean;

/**
 * One couple of a blind date (hand-holding or marriage result), as the room message carries it.
 */
public class RoomBLindDateResult {
    private long uid;
    private long userLoverId;
    private String userNick;
    private String userImage;
    private String userLoverNick;
    private String userLoverImage;
    private int marriageGrade;
    private long charmValueDif;
    private String nextMarriageGradeName;
    /**
     * roomId, roomUid and roomName stay null when the message carries no room, unlike the
     * primitive fields above, which default to zero.
     */
    private Long roomId;
    private Long roomUid;
    private String roomName;

    public long getUid() { return uid; }
    public long getUserLoverId() { return userLoverId; }
    public String getUserNick() { return userNick; }
    public String getUserImage() { return userImage; }
    public String getUserLoverNick() { return userLoverNick; }
    public String getUserLoverImage() { return userLoverImage; }
    public int getMarriageGrade() { return marriageGrade; }
    public long getCharmValueDif() { return charmValueDif; }
    public String getNextMarriageGradeName() { return nextMarriageGradeName; }
    public Long getRoomId() { return roomId; }
    public Long getRoomUid() { return roomUid; }
    public String getRoomName() { return roomName; }

    @Override
    public String toString() {
        // Prints only the two ids, the grade and roomUid, leaving out nicks, images and the room
        // name.
        return "RoomBLindDateResult{uid=" + uid + ", userLoverId=" + userLoverId + ", marriageGrade="
                + marriageGrade + ", roomUid=" + roomUid + "}";
    }
}
