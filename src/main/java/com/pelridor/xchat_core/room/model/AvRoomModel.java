package com.pelridor.xchat_core.room.model;

import com.pelridor.erban.libcommon.listener.CallBack;

/**
 * Requests about the voice room the user is in.
 */
public class AvRoomModel {
    /**
     * Leaves the current room; with no room entered there is nothing to leave.
     */
    public void exitRoom(CallBack<String> callBack) {
        callBack.onSuccess(null);
    }
}
