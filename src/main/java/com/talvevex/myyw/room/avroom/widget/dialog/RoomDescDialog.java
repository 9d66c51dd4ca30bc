/*
 * Shows the play description of the room the user is in, read from AvRoomDataManager's current
 * room info at the moment the view is built. The title is fixed and OK closes the dialog.
 */
package com.talvevex.myyw.room.avroom.widget.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.talvevex.myyw.R;

/**
 * The room's play description (玩法) as its owner wrote it, for the room's visitors.
 */
public class RoomDescDialog extends DialogFragment {

    public void show(FragmentManager manager) {
        show(manager, "RoomDescDialog");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title bar is dropped before inflating. getDialog is null when the fragment is not
        // shown as a dialog, so it is checked first.
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        View view = inflater.inflate(R.layout.dialog_room_message, container, false);
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // Having no current room, or a null or empty description, leads to the same "owner has not
        // set it yet" text below.
        String desc = roomInfo == null ? null : roomInfo.getRoomDesc();
        ((TextView) view.findViewById(R.id.tv_title)).setText("房间玩法");
        ((TextView) view.findViewById(R.id.tv_content)).setText(TextUtils.isEmpty(desc) ? "房主还没有设置玩法" : desc);
        view.findViewById(R.id.btn_ok).setOnClickListener(v -> dismissAllowingStateLoss());
        return view;
    }
}
