/*
 * Lists room members from a copy of AvRoomDataManager's member list, taken once in onCreate,
 * leaving out the current user and anyone on a mic. Tapping a row returns that member's account
 * and the seat position from the launch intent through setResult, then closes. The list is not
 * refreshed while the screen is open.
 */
package com.talvevex.myyw.room.avroom.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.bean.IMChatRoomMember;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.talvevex.myyw.R;
import com.talvevex.myyw.base.activity.BaseActivity;
import com.talvevex.myyw.room.widget.dialog.RoomUserAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks an online member who is not seated to bring up to a seat ("抱TA上麦"). The pick goes back
 * to the caller with request code 200 and result code 100: extras "account" (the uid) and
 * "position" (the seat).
 */
public class RoomInviteActivity extends BaseActivity {
    /**
     * The caller must match both codes, since the result code is 100 and not RESULT_OK.
     */
    public static final int REQUEST_CODE = 200;
    public static final int RESULT_CODE = 100;
    private static final String EXTRA_POSITION = "position";

    private int position;
    private RoomUserAdapter adapter;
    private TextView emptyView;

    /**
     * Starts this screen for result with the seat position. A null activity starts nothing.
     */
    public static void a(Activity activity, int position) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, RoomInviteActivity.class);
        intent.putExtra(EXTRA_POSITION, position);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_room_list);
        // If there is no position extra, Integer.MIN_VALUE is returned to the caller unchanged.
        position = getIntent().getIntExtra(EXTRA_POSITION, Integer.MIN_VALUE);
        ((TextView) findViewById(R.id.tv_title)).setText("邀请上麦");
        emptyView = findViewById(R.id.tv_empty);
        ListView listView = findViewById(R.id.lv_list);
        adapter = new RoomUserAdapter();
        listView.setAdapter(adapter);
        // Each row's tag holds its member, and it is cast back here.
        listView.setOnItemClickListener((parent, view, index, id) -> pick((IMChatRoomMember) adapter.getItem(index).tag));
        List<IMChatRoomMember> members;
        // The list is copied while holding the manager's monitor, and the filtering then runs on
        // the copy outside the lock.
        synchronized (AvRoomDataManager.get()) {
            members = new ArrayList<>(AvRoomDataManager.get().mRoomAllMemberList);
        }
        show(members);
    }

    private void show(List<IMChatRoomMember> members) {
        if (isFinishing()) {
            return;
        }
        String myUid = String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid());
        List<RoomUserAdapter.Row> rows = new ArrayList<>();
        if (members != null) {
            for (IMChatRoomMember member : members) {
                // Accounts are compared as strings with the current uid's decimal text.
                if (myUid.equals(member.getAccount()) || isSeated(member.getAccount())) {
                    continue;
                }
                rows.add(new RoomUserAdapter.Row(member.getAvatar(), member.getNick(), "ID: " + member.getAccount(), member));
            }
        }
        adapter.setRows(rows);
        emptyView.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * An account that is not a number counts as not seated, so it is still listed.
     */
    private static boolean isSeated(String account) {
        try {
            return AvRoomDataManager.get().isOnMic(Long.parseLong(account));
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private void pick(IMChatRoomMember member) {
        Intent data = new Intent();
        Bundle extras = new Bundle();
        extras.putString("account", member.getAccount());
        extras.putInt("position", position);
        data.putExtras(extras);
        // The account is returned as a string, just as the member holds it.
        setResult(RESULT_CODE, data);
        finish();
    }
}
