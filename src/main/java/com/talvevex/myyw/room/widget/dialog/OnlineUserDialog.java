/*
 * Lists the room's online members in a dialog fragment anchored to the bottom, marking the owner
 * and the admins. onCreateView builds the list and fills it once from the member list held by
 * AvRoomDataManager, so the rows do not change while the dialog stays open. onStart sizes the
 * window to full width.
 */
package com.talvevex.myyw.room.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.talvevex.myyw.base.fragment.BaseDialogFragment;
import com.pelridor.xchat_core.bean.IMChatRoomMember;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.talvevex.myyw.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The room's online members as the room's socket reported them; the owner and the managers are
 * marked.
 */
public class OnlineUserDialog extends BaseDialogFragment {

    private RoomUserAdapter adapter;
    private TextView emptyView;
    private TextView titleView;

    /**
     * The context is not used; each call returns a new dialog with no arguments.
     */
    public static OnlineUserDialog newInstance(Context context) {
        return new OnlineUserDialog();
    }

    public void showDialog(FragmentManager manager) {
        show(manager);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title feature has to be dropped before the fragment puts the view into the dialog.
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        View view = inflater.inflate(R.layout.layout_room_list, container, false);
        titleView = view.findViewById(R.id.tv_title);
        emptyView = view.findViewById(R.id.tv_empty);
        ListView listView = view.findViewById(R.id.lv_list);
        adapter = new RoomUserAdapter();
        listView.setAdapter(adapter);
        titleView.setText("在线用户");
        loadMembers();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window is sized here, once the fragment's dialog exists; getDialog is null when the
        // fragment is not shown as a dialog.
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    /** The members the room's socket reported; it keeps the list as members come and go. */
    private void loadMembers() {
        List<IMChatRoomMember> members;
        // The list is copied while holding the manager's lock, so rows are built from a snapshot
        // that later joins or leaves do not change.
        synchronized (AvRoomDataManager.get()) {
            members = new ArrayList<>(AvRoomDataManager.get().mRoomAllMemberList);
        }
        showMembers(members);
    }

    private void showMembers(List<IMChatRoomMember> members) {
        // Skips building when the views are not yet created or the fragment is detached.
        if (adapter == null || !isAdded()) {
            return;
        }
        List<RoomUserAdapter.Row> rows = new ArrayList<>();
        if (members != null) {
            for (IMChatRoomMember member : members) {
                String role = "";
                // The owner test comes first, so a member who is both owner and admin shows only
                // as owner; everyone else gets an empty role, which the adapter hides.
                if (AvRoomDataManager.get().isRoomOwner(member.getAccount())) {
                    role = "房主";
                } else if (AvRoomDataManager.get().isRoomAdmin(member.getAccount())) {
                    role = "管理员";
                }
                rows.add(new RoomUserAdapter.Row(member.getAvatar(), member.getNick(), role, member));
            }
        }
        adapter.setRows(rows);
        // The count is the number of rows: 12 members give a count of 12.
        titleView.setText("在线用户(" + rows.size() + ")");
        emptyView.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
