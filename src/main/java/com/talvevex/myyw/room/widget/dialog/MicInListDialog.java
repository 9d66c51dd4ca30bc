package com.talvevex.myyw.room.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.pelridor.xchat_core.bean.IMChatRoomMember;
import com.pelridor.xchat_core.im.avroom.IAVRoomCoreClient;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.talvevex.myyw.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The room's mic queue (排麦): who waits for a seat, in order. Users join or leave the queue with
 * the button; the host decides what joining does through onJoinClick.
 */
public class MicInListDialog extends Dialog {

    /** Managers and the owner see the queue; set before show(). */
    public boolean isManager;
    public boolean isOwner;
    /** Runs when the join/leave button is pressed. */
    public Runnable onJoinClick;

    private RoomUserAdapter adapter;
    private TextView emptyView;
    private TextView titleView;
    private Button joinButton;

    public MicInListDialog(Context context) {
        super(context, R.style.D2BottomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_room_list);
        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
        setCanceledOnTouchOutside(true);
        titleView = findViewById(R.id.tv_title);
        emptyView = findViewById(R.id.tv_empty);
        ListView listView = findViewById(R.id.lv_list);
        adapter = new RoomUserAdapter();
        listView.setAdapter(adapter);
        joinButton = findViewById(R.id.btn_action);
        joinButton.setVisibility(View.VISIBLE);
        joinButton.setOnClickListener(v -> {
            if (onJoinClick != null) {
                onJoinClick.run();
            }
            dismiss();
        });
        refresh();
    }

    @Override
    protected void onStart() {
        super.onStart();
        CoreManager.addClient(this);
    }

    @Override
    protected void onStop() {
        CoreManager.removeClient(this);
        super.onStop();
    }

    @CoreEvent(coreClientClass = IAVRoomCoreClient.class)
    public void onMicInListChange() {
        refresh();
    }

    /** Reads the queue again from the room's data. */
    public void refresh() {
        if (adapter == null) {
            return;
        }
        List<RoomUserAdapter.Row> rows = new ArrayList<>();
        int index = 1;
        List<IMChatRoomMember> queue;
        synchronized (AvRoomDataManager.get().mMicInListMap) {
            queue = new ArrayList<>(AvRoomDataManager.get().mMicInListMap.values());
        }
        for (IMChatRoomMember member : queue) {
            if (member != null) {
                rows.add(new RoomUserAdapter.Row(member.getAvatar(), member.getNick(), "第" + index + "位", member));
                index++;
            }
        }
        // Only the owner and the managers see who is waiting; everybody sees how many.
        adapter.setRows(isManager || isOwner ? rows : new ArrayList<>());
        titleView.setText("排麦(" + rows.size() + ")");
        emptyView.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
        joinButton.setText(AvRoomDataManager.get().checkInMicInlist() ? "取消排麦" : "我要排麦");
    }
}
