/*
 * Edits the current room's name, password and description. onCreate reads the room from
 * AvRoomDataManager and fills the three fields from it. save checks the caller's role at save time
 * and sends the trimmed fields through the matching model call. savedCallback handles the response
 * and is shared with RoomPlayTipActivity: on success it stores the returned room as the current
 * one, then toasts and closes the given activity.
 */
package com.talvevex.myyw.room.avroom.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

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
 * Edits the current room's name, password and play description. The owner saves through
 * updateRoomInfo, a manager through updateByAdmin; the saved room becomes the current one.
 */
public class RoomSettingActivity extends BaseActivity {
    private static final String EXTRA_ROOM_INFO = "roomInfo";
    private static final String EXTRA_PERMIT = "isPermitRoom";

    private RoomInfo roomInfo;
    private EditText titleEdit;
    private EditText pwdEdit;
    private EditText descEdit;
    private final RoomSettingModel roomSettingModel = new RoomSettingModel();

    /**
     * @param isPermitRoom the room's permit setting (2 when there is no current room)
     */
    public static void start(Context context, RoomInfo roomInfo, int isPermitRoom) {
        // The roomInfo argument only decides whether the screen starts. It is not put in the
        // intent; onCreate reads AvRoomDataManager's current room instead.
        if (context == null || roomInfo == null) {
            return;
        }
        Intent intent = new Intent(context, RoomSettingActivity.class);
        intent.putExtra(EXTRA_PERMIT, isPermitRoom);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_setting);
        // Without a current room the screen closes before any field is read, so save never sees a
        // null roomInfo.
        roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            finish();
            return;
        }
        titleEdit = findViewById(R.id.et_room_title);
        pwdEdit = findViewById(R.id.et_room_pwd);
        descEdit = findViewById(R.id.et_room_desc);
        titleEdit.setText(roomInfo.getTitle());
        pwdEdit.setText(roomInfo.getRoomPwd());
        descEdit.setText(roomInfo.getRoomDesc());
        findViewById(R.id.btn_save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_save) {
            save();
        }
    }

    private void save() {
        String title = titleEdit.getText().toString().trim();
        // The title is trimmed first, so a title of only spaces, such as "  ", is rejected and
        // nothing is sent.
        if (TextUtils.isEmpty(title)) {
            toast("房间名称不能为空");
            return;
        }
        String pwd = pwdEdit.getText().toString().trim();
        String desc = descEdit.getText().toString().trim();
        long uid = CoreManager.getCore(IAuthCore.class).getCurrentUid();
        String ticket = CoreManager.getCore(IAuthCore.class).getTicket();
        HttpClient.ResponseCallback<ServiceResult<RoomInfo>> callback = savedCallback(this);
        // The owner check comes first, so an owner who also counts as admin saves through
        // updateRoomInfo.
        if (AvRoomDataManager.get().isRoomOwner()) {
            roomSettingModel.updateRoomInfo(title, desc, pwd, null, roomInfo.tagId, uid, ticket, null,
                    roomInfo.getGiftEffectSwitch(), roomInfo.getGiftCardSwitch(), callback);
        } else if (AvRoomDataManager.get().isRoomAdmin()) {
            // An admin passes the room's uid from roomInfo to name the room, along with his own
            // uid and ticket.
            roomSettingModel.updateByAdmin(roomInfo.getUid(), title, desc, pwd, null, roomInfo.tagId, uid, ticket, null,
                    roomInfo.getGiftEffectSwitch(), roomInfo.getGiftCardSwitch(), callback);
        } else {
            // A user who is neither owner nor admin gets only this toast; no request is made.
            toast("只有房主和管理员可以修改房间");
        }
    }

    /** Takes a saved room as the current one and closes the screen, or tells why it was not saved. */
    static HttpClient.ResponseCallback<ServiceResult<RoomInfo>> savedCallback(final BaseActivity activity) {
        return new HttpClient.ResponseCallback<ServiceResult<RoomInfo>>() {
            @Override
            public void onResponse(ServiceResult<RoomInfo> response) {
                // When the response succeeds without data, the old current room is kept, but the
                // save toast still shows and the activity still closes.
                if (response != null && response.isSuccess()) {
                    if (response.getData() != null) {
                        AvRoomDataManager.get().mCurrentRoomInfo = response.getData();
                    }
                    activity.toast("保存成功");
                    activity.finish();
                } else {
                    // The server's error message is shown; a null response falls back to a generic
                    // failure text.
                    activity.toast(response == null ? "保存失败" : response.getErrorMessage());
                }
            }

            @Override
            public void onError(Exception e) {
                // On a network error the activity stays open, so the user keeps the typed values
                // and can save again.
                activity.toast("网络异常，请稍后重试");
            }
        };
    }
}
