/*
 * Shows which room the user is inviting friends to, read once in onCreate from AvRoomDataManager's
 * current room. It shows that room's title and erbanNo, or a not-in-room notice when there is no
 * current room. The back text closes the screen.
 */
package com.talvevex.myyw.room.avroom.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.talvevex.myyw.R;

/**
 * Invites friends to the current room: shows the room to invite to, with its ID to pass on.
 */
public class ShareFansActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_fans);
        setTitle("邀请好友");
        // The room is read only at creation, so a later change of room does not update the text.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        TextView room = findViewById(R.id.tv_share_fans_room);
        room.setText(roomInfo == null ? "当前不在房间中"
                : "邀请好友进入「" + roomInfo.getTitle() + "」，房间ID：" + roomInfo.getErbanNo());
        findViewById(R.id.tv_share_fans_back).setOnClickListener(v -> finish());
    }
}
