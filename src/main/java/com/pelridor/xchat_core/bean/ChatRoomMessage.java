package com.pelridor.xchat_core.bean;

import com.pelridor.xchat_core.im.custom.bean.IMCustomAttachment;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.List;

/**
 * A message of a room as the room socket carries it. route says what it is: "sendTextReport" (a
 * chat text in content), "sendMessageReport" (a custom attachment), "chatRoomMemberIn" (someone
 * came in), "QueueMemberUpdateNotice" (seats changed), "ChatRoomTip" (a local tip). The sender is
 * imChatRoomMember.
 */
public class ChatRoomMessage implements Serializable {
    private String room_id;
    private String route;
    private String content;
    private IMCustomAttachment attachment;
    private IMChatRoomMember imChatRoomMember;
    private List<PropBean> propBeanList;
    private transient JSONObject extraDataJson;
    private long time;

    public String getRoom_id() { return room_id; }
    public void setRoom_id(String room_id) { this.room_id = room_id; }
    public String getRoute() { return route; }
    public void setRoute(String route) { this.route = route; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public IMCustomAttachment getAttachment() { return attachment; }
    public void setAttachment(IMCustomAttachment attachment) { this.attachment = attachment; }
    public IMChatRoomMember getImChatRoomMember() { return imChatRoomMember; }
    public void setImChatRoomMember(IMChatRoomMember imChatRoomMember) { this.imChatRoomMember = imChatRoomMember; }
    public List<PropBean> getPropBeanList() { return propBeanList; }
    public void setPropBeanList(List<PropBean> propBeanList) { this.propBeanList = propBeanList; }
    public JSONObject getExtraDataJson() { return extraDataJson; }
    public void setExtraDataJson(JSONObject extraDataJson) { this.extraDataJson = extraDataJson; }
    public long getTime() { return time; }
    public void setTime(long time) { this.time = time; }

    /** The sender's nick. */
    public String getNick() {
        return imChatRoomMember == null || imChatRoomMember.getNick() == null ? "" : imChatRoomMember.getNick();
    }
}
