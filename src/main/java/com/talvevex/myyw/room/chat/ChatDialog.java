/*
 * A bottom sheet in the shared room list layout, titled for private chat, that states how many
 * private messages are unread. The count comes from IIMMessageCore when the view is created. The
 * list view is hidden and the empty-text view carries the message instead.
 */
package com.talvevex.myyw.room.chat;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.pelridor.xchat_core.im.message.IIMMessageCore;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.talvevex.myyw.R;

/**
 * Private messages, opened from the room's bottom bar without leaving the room: how many are
 * unread. The room passes on results of screens started from here (request 260) through
 * onActivityResult.
 */
public class ChatDialog extends DialogFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        View view = inflater.inflate(R.layout.layout_room_list, container, false);
        ((TextView) view.findViewById(R.id.tv_title)).setText("私聊");
        // The count is read once, so the text does not change while the dialog stays open.
        int unread = CoreManager.getCore(IIMMessageCore.class).queryUnreadMsg();
        TextView emptyView = view.findViewById(R.id.tv_empty);
        emptyView.setVisibility(View.VISIBLE);
        // A count above zero gives "你有3条未读私聊消息" for 3. Zero or a negative count gives the
        // no-unread text.
        emptyView.setText(unread > 0 ? "你有" + unread + "条未读私聊消息" : "暂无未读私聊消息");
        view.findViewById(R.id.lv_list).setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sizing happens in onStart, once the dialog's window is set up, to make the dialog a
        // full-width sheet at the bottom.
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
    }
}
