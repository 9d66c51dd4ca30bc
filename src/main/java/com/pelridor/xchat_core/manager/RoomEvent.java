package com.pelridor.xchat_core.manager;

import com.pelridor.xchat_core.bean.ChatRoomMessage;
import com.pelridor.xchat_core.bean.SendRedEnvelopeBean;
import com.pelridor.xchat_core.im.custom.bean.IMCustomAttachment;
import com.pelridor.xchat_core.room.bean.RoomInfo;

/**
 * Something that happened in the current room, sent on IMNetEaseManager's room event stream.
 * The codes its subscribers switch on are the constants below.
 */
public class RoomEvent {
    /** The room is entered: its info, members and seats are in AvRoomDataManager. */
    public static final int ENTER_ROOM = 1;
    /** This user was put out of the room (reason_no, reason_msg). */
    public static final int KICK_OUT_ROOM = 2;
    /** A message this user sent reached the room (chatRoomMessage). */
    public static final int RECEIVE_MSG = 3;
    /** This user was taken off a seat by the owner or a manager. */
    public static final int KICK_DOWN_MIC = 4;
    /** This user was put on a seat by the owner or a manager. */
    public static final int INVITE_UP_MIC = 5;
    /** Someone took a seat (micPosition, account). */
    public static final int UP_MIC = 6;
    /** A seat changed: locked, unlocked, muted, unmuted or left (micPosition). */
    public static final int MIC_QUEUE_STATE_CHANGE = 7;
    /** Someone left a seat (micPosition, account). */
    public static final int DOWN_MIC = 8;
    /** Someone moved from one seat to another (oldMicPosition, micPosition). */
    public static final int MIC_POSITION_CHANGE = 9;
    /** The room's info changed (roomInfo), the online count included. */
    public static final int ROOM_INFO_UPDATE = 10;
    public static final int ROOM_MANAGER_ADD = 11;
    public static final int ROOM_MANAGER_REMOVE = 12;
    /** This user left the room; the current room is cleared. */
    public static final int ROOM_EXIT = 20;
    /** The connection to the room socket was lost. */
    public static final int SOCKET_ROOM_ENTER_FAIL = 23;
    /** Someone came in (chatRoomMessage with the member and the online count). */
    public static final int ROOM_MEMBER_IN = 34;
    /** Someone went out (chatRoomMessage with the member and the online count). */
    public static final int ROOM_MEMBER_EXIT = 35;
    /** The owner took this user's seat. */
    public static final int ROOM_CHAT_CROWDED_DOWN = 37;
    /** The room's charm values changed (roomCharmAttachment, a RoomCharmAttachment). */
    public static final int ROOM_CHARM = 49;
    /** The red packets of the room changed. */
    public static final int RED_PACKET_CHANGE = 234;

    private int event;
    private int reason_no;
    private String reason_msg;
    private String account;
    private int micPosition = Integer.MIN_VALUE;
    private int oldMicPosition = Integer.MIN_VALUE;
    private ChatRoomMessage chatRoomMessage;
    private IMCustomAttachment roomCharmAttachment;
    private RoomInfo roomInfo;
    private SendRedEnvelopeBean sendRedEnvelope;
    private boolean showToast = true;

    public int getEvent() { return event; }
    public RoomEvent setEvent(int event) { this.event = event; return this; }
    public int getReason_no() { return reason_no; }
    public RoomEvent setReason_no(int reason_no) { this.reason_no = reason_no; return this; }
    public String getReason_msg() { return reason_msg; }
    public RoomEvent setReason_msg(String reason_msg) { this.reason_msg = reason_msg; return this; }
    public String getAccount() { return account; }
    public RoomEvent setAccount(String account) { this.account = account; return this; }
    public int getMicPosition() { return micPosition; }
    public RoomEvent setMicPosition(int micPosition) { this.micPosition = micPosition; return this; }
    public int getOldMicPosition() { return oldMicPosition; }
    public RoomEvent setOldMicPosition(int oldMicPosition) { this.oldMicPosition = oldMicPosition; return this; }
    public ChatRoomMessage getChatRoomMessage() { return chatRoomMessage; }
    public RoomEvent setChatRoomMessage(ChatRoomMessage chatRoomMessage) { this.chatRoomMessage = chatRoomMessage; return this; }
    public IMCustomAttachment getRoomCharmAttachment() { return roomCharmAttachment; }
    public RoomEvent setRoomCharmAttachment(IMCustomAttachment roomCharmAttachment) { this.roomCharmAttachment = roomCharmAttachment; return this; }
    public RoomInfo getRoomInfo() { return roomInfo; }
    public RoomEvent setRoomInfo(RoomInfo roomInfo) { this.roomInfo = roomInfo; return this; }
    public SendRedEnvelopeBean getSendRedEnvelope() { return sendRedEnvelope; }
    public RoomEvent setSendRedEnvelope(SendRedEnvelopeBean sendRedEnvelope) { this.sendRedEnvelope = sendRedEnvelope; return this; }
    public boolean isShowToast() { return showToast; }
    public RoomEvent setShowToast(boolean showToast) { this.showToast = showToast; return this; }
}
