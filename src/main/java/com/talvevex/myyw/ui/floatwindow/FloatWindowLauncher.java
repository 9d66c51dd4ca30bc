package com.talvevex.myyw.ui.floatwindow;

import android.content.Context;

import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.talvevex.myyw.ui.EmptyActivity;

/** A tap on the floating window's notification: back into the current room (none: nothing). */
public class FloatWindowLauncher {
    public static void launch(Context context) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo != null) {
            EmptyActivity.launch(context, roomInfo.getUid());
        }
    }
}
