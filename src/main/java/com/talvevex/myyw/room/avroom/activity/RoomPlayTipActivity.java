/*
 * Edits only the current room's play description, reusing the room setting layout. onCreate takes
 * the room from AvRoomDataManager and closes if there is none. It disables the title field, hides
 * the password fields and fills in the current description. Saving sends the trimmed description
 * through updateRoomInfo for the owner and through updateByAdmin for anyone else.
 * RoomSettingActivity.savedCallback then stores the returned room and closes the screen.
 */
package com.talvevex.myyw.room.avroom.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_core.room.model.RoomSettingModel;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.talvevex.myyw.R;
import com.talvevex.myyw.base.activity.BaseActivity;

/**
 * The owner or a manager writes the room's play description (玩法) that visitors read in
 * RoomDescDialog.
 */
public class RoomPlayTipActivity extends BaseActivity {

    private RoomInfo roomInfo;
    private EditText descEdit;

    public static void a(Context context) {
        if (context != null) {
            context.startActivity(new Intent(context, RoomPlayTipActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_setting);
        roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // With no current room there is nothing to edit. Finishing here also means onClick never
        // runs with a null roomInfo.
        if (roomInfo == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.tv_title)).setText("房间玩法");
        // Only the description is edited here.
        findViewById(R.id.et_room_title).setEnabled(false);
        ((EditText) findViewById(R.id.et_room_title)).setText(roomInfo.getTitle());
        findViewById(R.id.tv_room_pwd_label).setVisibility(View.GONE);
        findViewById(R.id.et_room_pwd).setVisibility(View.GONE);
        descEdit = findViewById(R.id.et_room_desc);
        descEdit.setText(roomInfo.getRoomDesc());
        // The activity's own onClick handles the save button.
        findViewById(R.id.btn_save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.btn_save) {
            return;
        }
        String desc = descEdit.getText().toString().trim();
        long uid = CoreManager.getCore(IAuthCore.class).getCurrentUid();
        String ticket = CoreManager.getCore(IAuthCore.class).getTicket();
        HttpClient.ResponseCallback<ServiceResult<RoomInfo>> callback = RoomSettingActivity.savedCallback(this);
        RoomSettingModel model = new RoomSettingModel();
        // Any caller who is not the owner goes through updateByAdmin. Nothing here checks for the
        // admin role, unlike RoomSettingActivity.save.
        if (AvRoomDataManager.get().isRoomOwner()) {
            // Only desc is filled; the other text arguments are null. tagId and both gift switches
            // are taken from the current room, so they are sent with their current values.
            model.updateRoomInfo(null, desc, null, null, roomInfo.tagId, uid, ticket, null,
                    roomInfo.getGiftEffectSwitch(), roomInfo.getGiftCardSwitch(), callback);
        } else {
            // The room's uid identifies the room being edited, next to the caller's own uid and
            // ticket.
            model.updateByAdmin(roomInfo.getUid(), null, desc, null, null, roomInfo.tagId, uid, ticket, null,
                    roomInfo.getGiftEffectSwitch(), roomInfo.getGiftCardSwitch(), callback);
        }
    }
}
