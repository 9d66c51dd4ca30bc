/*
 * Loads the current room's contribution ranking over HTTP and shows it as a numbered list in a
 * bottom dialog. onCreateView builds an empty adapter and calls load(). The load callback hands
 * the server's list, or null on any failure, to showItems. A tap on a row passes that row's uid to
 * the SelectOptionAction if one is set.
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
import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.http_image.util.DefaultParams;
import com.talvevex.myyw.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The room's ranking (房间排行榜): who sent the most coins' worth of gifts in this room.
 */
public class BigListDataDialog extends BaseDialogFragment {

    /** What the host does with a picked row; every method is optional. */
    public interface SelectOptionAction {
        /**
         * The empty default body lets a host implement the interface without handling taps.
         */
        default void onSelectUser(long uid) {
        }
    }

    /** One row of the ranking as the server gives it. */
    public static class RankItem {
        public long uid;
        public String nick;
        public String avatar;
        /**
         * Total the server reports for this user, shown unchanged in the row's info text.
         */
        public long sumGold;
    }

    private SelectOptionAction selectOptionAction;
    private RoomUserAdapter adapter;
    private TextView emptyView;

    public static BigListDataDialog newInstance(Context context) {
        return new BigListDataDialog();
    }

    public void setSelectOptionAction(SelectOptionAction selectOptionAction) {
        this.selectOptionAction = selectOptionAction;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        View view = inflater.inflate(R.layout.layout_room_list, container, false);
        ((TextView) view.findViewById(R.id.tv_title)).setText("房间贡献榜");
        emptyView = view.findViewById(R.id.tv_empty);
        ListView listView = view.findViewById(R.id.lv_list);
        adapter = new RoomUserAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, v, position, id) -> {
            if (selectOptionAction != null) {
                // Each row's tag is its RankItem, so the tapped position maps back to that user's
                // uid.
                selectOptionAction.onSelectUser(((RankItem) adapter.getItem(position).tag).uid);
            }
        });
        load();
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

    /**
     * Without a current room nothing is requested and the empty hint shows at once.
     */
    private void load() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            showItems(null);
            return;
        }
        Map<String, String> params = DefaultParams.create();
        params.put("roomUid", String.valueOf(roomInfo.getUid()));
        HttpClient.getInstance().get(UriProvider.getRoomContributionList(), params,
                new HttpClient.ResponseCallback<ServiceResult<List<RankItem>>>() {
                    @Override
                    public void onResponse(ServiceResult<List<RankItem>> response) {
                        // A failed result, a null response or a transport error all end as null,
                        // which showItems turns into an empty list with the hint.
                        showItems(response != null && response.isSuccess() ? response.getData() : null);
                    }

                    @Override
                    public void onError(Exception e) {
                        showItems(null);
                    }
                });
    }

    private void showItems(List<RankItem> items) {
        // The answer arrives asynchronously and may come after the dialog is gone; the check stops
        // it from touching the views of a detached fragment.
        if (adapter == null || !isAdded()) {
            return;
        }
        List<RoomUserAdapter.Row> rows = new ArrayList<>();
        if (items != null) {
            // Rank follows the server's order, starting at 1: the third item reads "3. nick".
            int rank = 1;
            for (RankItem item : items) {
                rows.add(new RoomUserAdapter.Row(item.avatar, rank + ". " + item.nick, "贡献 " + item.sumGold, item));
                rank++;
            }
        }
        adapter.setRows(rows);
        emptyView.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
