/*
 * Centred, full-width dialog showing the current room's title and room number. Both are read from
 * AvRoomDataManager once, when the dialog is created. The close control is the only thing here
 * that dismisses it in code.
 */
package com.talvevex.myyw.ui.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.talvevex.myyw.R;

/**
 * The room's share card (title and room ID) to show or screenshot for sharing; a tap on close
 * dismisses it.
 */
public class PictureShareDialog extends Dialog {

    public PictureShareDialog(Activity activity) {
        super(activity, R.style.dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_picture_share);
        Window window = getWindow();
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
        }
        // Read once in onCreate, so later room changes do not update an open dialog.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        TextView title = findViewById(R.id.tv_picture_share_title);
        TextView roomId = findViewById(R.id.tv_picture_share_id);
        // With no current room, both text views keep the text they got from the layout.
        if (roomInfo != null) {
            title.setText(roomInfo.getTitle());
            // The label is put in front of getErbanNo, which is the number shown as the room ID.
            roomId.setText("房间ID：" + roomInfo.getErbanNo());
        }
        findViewById(R.id.tv_picture_share_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
