package com.pelridor.xchat_core.home;

import com.pelridor.xchat_core.room.bean.RoomInfo;

/** A recommended room shown by its purpose picture; roomVo is the room a tap opens. */
public class HomePurposeRoom {
    private String pict;
    private RoomInfo roomVo;

    public String getPict() { return pict; }
    public void setPict(String pict) { this.pict = pict; }
    public RoomInfo getRoomVo() { return roomVo; }
    public void setRoomVo(RoomInfo roomVo) { this.roomVo = roomVo; }
}
