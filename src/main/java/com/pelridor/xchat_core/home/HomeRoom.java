/*
 * Room entry of the home lists, extending RoomInfo with the row type the hot list adapter switches
 * on, label and frame fields, a heat value and a nested list of rooms for a recommend row. The
 * overridden getters only forward inherited or own fields, so a label adapter reads the same
 * object the list adapter holds.
 */
package com.pelridor.xchat_core.home;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_core.user.ILabel;

import java.util.List;

/**
 * A room of the home lists. itemType picks the row of the hot list (0 a room, 1 a row of
 * recommendList, 2 the rising tag); the label fields feed the label adapters.
 */
public class HomeRoom extends RoomInfo implements MultiItemEntity, ILabel {
    private int itemType;
    private String customLabel;
    private String frameUrl;
    private String labelName;
    private long roomHot;
    private List<HomeRoom> recommendList;

    public HomeRoom() {
    }

    /**
     * Sets the inherited RoomInfo type field, not itemType, so itemType stays 0 until setItemType
     * is called.
     */
    public HomeRoom(int type) {
        this.type = type;
    }

    @Override
    public int getItemType() { return itemType; }
    public void setItemType(int itemType) { this.itemType = itemType; }
    public String getCustomLabel() { return customLabel; }
    public void setCustomLabel(String customLabel) { this.customLabel = customLabel; }
    public String getFrameUrl() { return frameUrl; }
    public void setFrameUrl(String frameUrl) { this.frameUrl = frameUrl; }
    public String getLabelName() { return labelName; }
    public void setLabelName(String labelName) { this.labelName = labelName; }
    public List<HomeRoom> getRecommendList() { return recommendList; }
    public void setRecommendList(List<HomeRoom> recommendList) { this.recommendList = recommendList; }

    @Override
    public long getRoomHot() { return roomHot; }
    public void setRoomHot(long roomHot) { this.roomHot = roomHot; }

    @Override
    public String getProxyCover() { return avatar; }

    @Override
    public String getProxyTitle() { return title; }

    /**
     * Converted on each call, so 0 online users reads as "0", never null.
     */
    @Override
    public String getProxyOnLineCount() { return String.valueOf(onlineNum); }

    @Override
    public String getProxyLabel() { return labelName; }

    /**
     * Answers with the inherited erbanNo rather than a room id field.
     */
    @Override
    public long roomId() { return erbanNo; }
}
