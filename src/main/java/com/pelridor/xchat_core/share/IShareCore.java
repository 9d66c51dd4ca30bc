package com.pelridor.xchat_core.share;

import cn.sharesdk.framework.Platform;

/** Sharing a room to a ShareSDK platform. */
public interface IShareCore {
    /** Shares the room of roomUid; IShareCoreClient.onShareRoom / onShareRoomFail / onShareRoomCancel answer. */
    void shareRoom(Platform platform, long roomUid, String title);
}
