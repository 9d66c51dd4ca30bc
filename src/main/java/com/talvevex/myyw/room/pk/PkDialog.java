/*
 * Lets the user pick exactly two seated members and start a timed PK between them through
 * chat-room messages. onCreateView lists every occupied seat as a row whose tag is its
 * IMChatRoomMember, and toggle keeps at most two rows selected. start() turns the two rows into a
 * PkVoteInfo, sends the start message, marks the PK open in AvRoomDataManager and schedules the
 * result message. The isPkOpen flag shared through AvRoomDataManager is what stops a second PK
 * from starting while one runs.
 */
package com.talvevex.myyw.room.pk;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.talvevex.myyw.base.fragment.BaseDialogFragment;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.bean.IMChatRoomMember;
import com.pelridor.xchat_core.bean.RoomQueueInfo;
import com.pelridor.xchat_core.im.custom.bean.PkCustomAttachment;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.manager.IMNetEaseManager;
import com.pelridor.xchat_core.pk.bean.PkVoteInfo;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.util.util.ToastMessageUtils;
import com.talvevex.myyw.R;
import com.talvevex.myyw.room.widget.dialog.RoomUserAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts a PK between two seated members: the room gets the PK message (first 19, second 25),
 * and when the time is up the result (second 28).
 */
public class PkDialog extends BaseDialogFragment {
    /**
     * Message type shared by both PK messages; PK_START and PK_RESULT are the subtypes that send()
     * pairs with it.
     */
    public static final int PK_FIRST = 19;
    public static final int PK_START = 25;
    public static final int PK_RESULT = 28;
    /** Length of a PK, in seconds. */
    private static final int DURATION = 180;

    private RoomUserAdapter adapter;

    public void showDialog(FragmentManager manager) {
        show(manager);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        View view = inflater.inflate(R.layout.layout_room_list, container, false);
        ((TextView) view.findViewById(R.id.tv_title)).setText("选择两位麦上用户PK");
        ListView listView = view.findViewById(R.id.lv_list);
        adapter = new RoomUserAdapter();
        List<RoomUserAdapter.Row> rows = new ArrayList<>();
        SparseArray<RoomQueueInfo> seats = AvRoomDataManager.get().mMicQueueMemberMap;
        // Rows follow the seat map's order and empty seats are left out, so a row position is not
        // a seat number.
        for (int i = 0; i < seats.size(); i++) {
            RoomQueueInfo info = seats.valueAt(i);
            if (info != null && info.mChatRoomMember != null) {
                IMChatRoomMember member = info.mChatRoomMember;
                rows.add(new RoomUserAdapter.Row(member.getAvatar(), member.getNick(), null, member));
            }
        }
        adapter.setRows(rows);
        listView.setAdapter(adapter);
        // With fewer than two occupied seats the hint shows; start() refuses any selection count
        // other than two either way.
        view.findViewById(R.id.tv_empty).setVisibility(rows.size() < 2 ? View.VISIBLE : View.GONE);
        ((TextView) view.findViewById(R.id.tv_empty)).setText("麦上至少需要两位用户");
        listView.setOnItemClickListener((parent, v, position, id) -> toggle(position));
        Button start = view.findViewById(R.id.btn_action);
        start.setVisibility(View.VISIBLE);
        // DURATION / 60 is integer division: 180 gives "3分钟".
        start.setText("开始PK（" + DURATION / 60 + "分钟）");
        start.setOnClickListener(v -> start());
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    /** At most two rows are picked; picking a third drops the earliest. */
    private void toggle(int position) {
        RoomUserAdapter.Row row = adapter.getItem(position);
        // Here "earliest" means the first selected row in list order, not the first one tapped:
        // with rows 0 and 3 picked, tapping row 5 leaves 3 and 5. Tapping a picked row just clears
        // it.
        if (!row.selected && selected().size() >= 2) {
            selected().get(0).selected = false;
        }
        row.selected = !row.selected;
        adapter.notifyDataSetChanged();
    }

    private List<RoomUserAdapter.Row> selected() {
        List<RoomUserAdapter.Row> picked = new ArrayList<>();
        for (RoomUserAdapter.Row row : adapter.getRows()) {
            if (row.selected) {
                picked.add(row);
            }
        }
        return picked;
    }

    private void start() {
        List<RoomUserAdapter.Row> picked = selected();
        if (picked.size() != 2) {
            ToastMessageUtils.showToast("请选择两位PK用户");
            return;
        }
        if (AvRoomDataManager.get().isPkOpen()) {
            ToastMessageUtils.showToast("请先完成当前PK");
            return;
        }
        // List order decides the roles: the upper row becomes uid, the lower one pkUid.
        IMChatRoomMember one = (IMChatRoomMember) picked.get(0).tag;
        IMChatRoomMember two = (IMChatRoomMember) picked.get(1).tag;
        final PkVoteInfo info = new PkVoteInfo();
        info.setUid(Long.parseLong(one.getAccount()));
        info.setNick(one.getNick());
        info.setAvatar(one.getAvatar());
        info.setPkUid(Long.parseLong(two.getAccount()));
        info.setPkNick(two.getNick());
        info.setPkAvatar(two.getAvatar());
        // opUid records the current user as the one who started the PK.
        info.setOpUid(CoreManager.getCore(IAuthCore.class).getCurrentUid());
        info.setDuration(DURATION);
        send(PK_START, info);
        // Set right after the start message so a second tap or another dialog hits the isPkOpen
        // check above.
        AvRoomDataManager.get().setPkOpen(true);
        final RoomInfo room = AvRoomDataManager.get().mCurrentRoomInfo;
        // Room uid at start, or 0 when no room is open; the delayed task compares it with the
        // current room after 180000 ms (DURATION * 1000).
        final long roomUid = room == null ? 0 : room.getUid();
        // Posted on the main looper, so the task still runs after this dialog is dismissed below.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            // The PK ends only in the room it was started in.
            RoomInfo current = AvRoomDataManager.get().mCurrentRoomInfo;
            if (current != null && current.getUid() == roomUid) {
                send(PK_RESULT, info);
                AvRoomDataManager.get().setPkOpen(false);
            }
        }, DURATION * 1000L);
        dismissAllowingStateLoss();
    }

    private static void send(int second, PkVoteInfo info) {
        // Every PK message carries PK_FIRST as its first type and the given second type, with the
        // vote info attached, and goes to the room through IMNetEaseManager.
        PkCustomAttachment attachment = new PkCustomAttachment(PK_FIRST, second);
        attachment.setPkVoteInfo(info);
        IMNetEaseManager.get().sendChatRoomMessage(attachment);
    }
}
