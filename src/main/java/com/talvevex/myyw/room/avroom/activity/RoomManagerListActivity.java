/*
 * Lists the current room's managers and lets the room owner remove them. onCreate wires the list
 * and its adapter, then calls load. load fetches the managers, stores them as AvRoomDataManager's
 * shared manager list and passes them to show. show turns each member into an adapter row, updates
 * the title count and toggles the empty view. The row's action calls remove, which demotes the
 * member through markManager and, on success, runs load again so the list comes back from the
 * server.
 */
package com.talvevex.myyw.room.avroom.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelridor.erban.libcommon.listener.CallBack;
import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.bean.IMChatRoomMember;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.room.model.AvRoomModel;
import com.pelridor.xchat_framework.im.IMReportResult;
import com.talvevex.myyw.R;
import com.talvevex.myyw.base.activity.BaseActivity;
import com.talvevex.myyw.room.widget.dialog.RoomUserAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The current room's managers; the owner removes one with the row's button.
 */
public class RoomManagerListActivity extends BaseActivity {

    private final AvRoomModel avRoomModel = new AvRoomModel();
    private RoomUserAdapter adapter;
    private TextView titleView;
    private TextView emptyView;

    public static void start(Activity activity) {
        if (activity != null) {
            activity.startActivity(new Intent(activity, RoomManagerListActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_room_list);
        titleView = findViewById(R.id.tv_title);
        emptyView = findViewById(R.id.tv_empty);
        titleView.setText("管理员");
        ListView listView = findViewById(R.id.lv_list);
        adapter = new RoomUserAdapter();
        listView.setAdapter(adapter);
        // The cast works because show passes each IMChatRoomMember as the Row's last constructor
        // argument, which comes back here as row.tag.
        adapter.setOnActionListener((row, position) -> remove((IMChatRoomMember) row.tag));
        load();
    }

    private void load() {
        avRoomModel.fetchRoomManagers(new HttpClient.ResponseCallback<IMReportResult<List<IMChatRoomMember>>>() {
            @Override
            public void onResponse(IMReportResult<List<IMChatRoomMember>> result) {
                if (result != null && result.isSuccess()) {
                    // A successful result with no data counts as zero managers, not as a failure:
                    // an empty list is stored and shown.
                    List<IMChatRoomMember> managers = result.getData() == null ? new ArrayList<>() : result.getData();
                    // The fetched list replaces the shared manager list, so other room code reads
                    // the same managers this screen shows.
                    AvRoomDataManager.get().mRoomManagerList = managers;
                    show(managers);
                } else {
                    // On failure the list is cleared instead of keeping old rows, so the title
                    // shows (0) and the empty view appears.
                    show(null);
                    toast("加载失败");
                }
            }

            @Override
            public void onError(Exception e) {
                show(null);
                toast("加载失败");
            }
        });
    }

    private void show(List<IMChatRoomMember> managers) {
        // The response can arrive after the screen has started closing; its views are then left
        // untouched.
        if (isFinishing()) {
            return;
        }
        boolean isOwner = AvRoomDataManager.get().isRoomOwner();
        List<RoomUserAdapter.Row> rows = new ArrayList<>();
        if (managers != null) {
            for (IMChatRoomMember member : managers) {
                RoomUserAdapter.Row row = new RoomUserAdapter.Row(member.getAvatar(), member.getNick(), "ID: " + member.getAccount(), member);
                // Ownership is checked when the rows are built. Only the owner's rows carry the
                // remove label; everyone else gets a null action.
                row.action = isOwner ? "移除" : null;
                rows.add(row);
            }
        }
        adapter.setRows(rows);
        // For example, three managers give the title "管理员(3)".
        titleView.setText("管理员(" + rows.size() + ")");
        emptyView.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void remove(final IMChatRoomMember member) {
        avRoomModel.markManager(member.getAccount(), false, new CallBack<String>() {
            @Override
            public void onSuccess(String data) {
                toast("已移除" + member.getNick());
                // The list is fetched again instead of dropping the row locally, so both the
                // screen and the shared manager list match the server.
                load();
            }

            @Override
            public void onFail(int code, String error) {
                toast(error == null ? "操作失败" : error);
            }
        });
    }
}
