package com.pelridor.xchat_core.user;

import com.pelridor.xchat_core.user.bean.NewRecommendBean;

/** The room the server recommends the user enter: its owner in roomInfo. */
public class RecommendRoomBean {
    private NewRecommendBean roomInfo;

    public NewRecommendBean getRoomInfo() { return roomInfo; }
    public void setRoomInfo(NewRecommendBean roomInfo) { this.roomInfo = roomInfo; }
}
