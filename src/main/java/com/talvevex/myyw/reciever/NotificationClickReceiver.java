/*
 * Handles notification clicks by action string. The daemon-service action reopens the current room
 * through EmptyActivity with the room's uid, and the float-window action hands off to
 * FloatWindowLauncher. Any other action is ignored.
 */
package com.talvevex.myyw.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talvevex.myyw.ui.EmptyActivity;
import com.talvevex.myyw.ui.floatwindow.FloatWindowLauncher;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.room.bean.RoomInfo;

public class NotificationClickReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("action_click_by_daemon_service".equals(action)) {
            RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
            // When mCurrentRoomInfo is null, the click opens nothing.
            if (roomInfo != null) {
                EmptyActivity.launch(context, roomInfo.getUid());
            }
        } else if ("action_click_by_float_window_service".equals(action)) {
            FloatWindowLauncher.launch(context);
        }
    }
}
