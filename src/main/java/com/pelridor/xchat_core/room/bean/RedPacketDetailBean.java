/*
 * Holds a red packet together with the grabs made from it, as two plain fields the server reply
 * fills; nothing is checked, so either field stays null until it is set.
 */
package com.pelridor.xchat_core.room.bean;

import java.util.List;

/**
 * One red packet (packetDTO) with the grabs made from it (redPacketDTOList).
 */
public class RedPacketDetailBean {
    private RedPacketListBean packetDTO;
    private List<RedPacketListBean> redPacketDTOList;

    public RedPacketListBean getPacketDTO() { return packetDTO; }
    public void setPacketDTO(RedPacketListBean packetDTO) { this.packetDTO = packetDTO; }
    public List<RedPacketListBean> getRedPacketDTOList() { return redPacketDTOList; }
    public void setRedPacketDTOList(List<RedPacketListBean> list) { this.redPacketDTOList = list; }
}
